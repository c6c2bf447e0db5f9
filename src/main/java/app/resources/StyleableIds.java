/*
 * Holds a table of integer constants: index fields that get small values in a static initializer,
 * plus int arrays of large fixed values. Nothing in the class computes or reads these values;
 * other code reads them directly as static fields. The static block runs once, when the class is
 * first initialized, so every index field and themeAttrs are set before any outside read. The
 * array fields declared after the block are then initialized in textual order. No field is tied in
 * code to a particular array, so which array an index is meant for rests entirely on the callers.
 */
package app.resources;

/**
 * The index fields are assigned in the static block rather than at their declarations, so they are
 * not compile-time constants, unlike the literal-initialized ints in the other resource classes. A
 * caller's read therefore goes through the field at run time and triggers this class's
 * initialization, and a changed value here takes effect without the caller being recompiled.
 */
public final class StyleableIds {
    /**
     * The letter-only fields restart their counting several times: E through L run 0 to 7, N
     * through P run 1 to 3, R through U run 0 to 3, and W through Z run 0 to 3. Equal values such
     * as 3 therefore recur across unrelated fields, so a value alone does not identify a field.
     */
    public static final int indexA;

    /**
     * A1 through L1 hold 11 to 22 in steps of one. The later fields with suffix 1 fall back to
     * small values such as N1 = 1, O1 = 5, P1 = 7 and Q1 = 8.
     */
    public static final int indexA1;

    /**
     * A2 through T2 hold 9 to 28 in steps of one, with A2 = 9 and T2 = 28. Position 28 is the last
     * one in each of the two 29-entry arrays, themeAttrs and textAppearanceAttrs. V2, W2, Y2 and
     * Z2 drop back to 0, 4, 0 and 1.
     */
    public static final int indexA2;

    public static final int indexB;

    /**
     * The fields with suffix 0 form short runs that each start at 0: B0 to D0 hold 0 to 2, F0 to
     * H0 hold 0 to 2, J0 to Q0 hold 0 to 7, and S0 to Z0 hold 0 to 7.
     */
    public static final int indexB0;

    public static final int indexB1;

    public static final int indexB2;

    public static final int indexC;

    public static final int indexC0;

    public static final int indexC1;

    public static final int indexC2;

    public static final int indexD0;

    public static final int indexD1;

    public static final int indexD2;

    public static final int indexE;

    public static final int indexE1;

    public static final int indexE2;

    public static final int indexF;

    public static final int indexF0;

    public static final int indexF1;

    public static final int indexF2;

    public static final int indexG;

    public static final int indexG0;

    public static final int indexG1;

    public static final int indexG2;

    public static final int indexH;

    public static final int indexH0;

    public static final int indexH1;

    public static final int indexH2;

    public static final int indexI;

    public static final int indexI1;

    public static final int indexI2;

    public static final int indexJ;

    public static final int indexJ0;

    public static final int indexJ1;

    public static final int indexJ2;

    public static final int indexK;

    public static final int indexK0;

    public static final int indexK1;

    public static final int indexK2;

    public static final int indexL;

    public static final int indexL0;

    public static final int indexL1;

    public static final int indexL2;

    public static final int indexM0;

    public static final int indexM2;

    public static final int indexN;

    public static final int indexN0;

    public static final int indexN1;

    public static final int indexN2;

    public static final int indexO;

    public static final int indexO0;

    public static final int indexO1;

    public static final int indexO2;

    public static final int indexP;

    public static final int indexP0;

    public static final int indexP1;

    public static final int indexP2;

    public static final int indexQ0;

    public static final int indexQ1;

    public static final int indexQ2;

    public static final int indexR;

    public static final int indexR2;

    public static final int indexS;

    public static final int indexS0;

    public static final int indexS1;

    public static final int indexS2;

    public static final int indexT;

    public static final int indexT0;

    public static final int indexT1;

    public static final int indexT2;

    public static final int indexU;

    public static final int indexU0;

    public static final int indexV0;

    public static final int indexV1;

    public static final int indexV2;

    public static final int indexW;

    public static final int indexW0;

    public static final int indexW1;

    public static final int indexW2;

    public static final int indexX;

    public static final int indexX0;

    public static final int indexY;

    public static final int indexY0;

    public static final int indexY1;

    public static final int indexY2;

    public static final int indexZ;

    public static final int indexZ0;

    public static final int indexZ1;

    public static final int indexZ2;

    /**
     * indexLowerA0, indexLowerB0 and indexLowerC0 hold 4, 5 and 6. indexLowerE0 through
     * indexLowerI0 then restart at 1 and run to 5.
     */
    public static final int indexLowerA0;

    public static final int indexLowerA1;

    public static final int indexLowerA2;

    /**
     * indexLowerA3, indexLowerC3, indexLowerD3 and indexLowerE3 are the only fields with suffix 3,
     * and they hold 2, 0, 1 and 2.
     */
    public static final int indexLowerA3;

    /**
     * indexLowerB through indexLowerS rise from 0 to 28 with gaps, for example 3, 7, 9, 10, 12.
     * The largest, 28, equals the last position of a 29-entry array. indexLowerU, indexLowerW and
     * indexLowerY are each 0, and indexLowerZ is 2.
     */
    public static final int indexLowerB;

    public static final int indexLowerB0;

    public static final int indexLowerB2;

    public static final int indexLowerC;

    public static final int indexLowerC0;

    public static final int indexLowerC1;

    public static final int indexLowerC2;

    public static final int indexLowerC3;

    public static final int indexLowerD;

    public static final int indexLowerD1;

    public static final int indexLowerD3;

    public static final int indexLowerE;

    public static final int indexLowerE0;

    /**
     * indexLowerE2 through indexLowerQ2 run 0 to 12 in steps of one. indexLowerT2 through
     * indexLowerZ2 run 2 to 8.
     */
    public static final int indexLowerE2;

    public static final int indexLowerE3;

    public static final int indexLowerF;

    public static final int indexLowerF0;

    public static final int indexLowerF1;

    public static final int indexLowerF2;

    public static final int indexLowerG;

    public static final int indexLowerG0;

    public static final int indexLowerG1;

    public static final int indexLowerG2;

    public static final int indexLowerH;

    public static final int indexLowerH0;

    public static final int indexLowerH2;

    public static final int indexLowerI;

    public static final int indexLowerI0;

    public static final int indexLowerI1;

    public static final int indexLowerI2;

    public static final int indexLowerJ;

    /**
     * indexLowerI1 through indexLowerN1 run 0 to 5, and indexLowerP1 through indexLowerZ1 restart
     * and run 0 to 10, so the same small numbers appear in both runs.
     */
    public static final int indexLowerJ1;

    public static final int indexLowerJ2;

    public static final int indexLowerK;

    public static final int indexLowerK0;

    public static final int indexLowerK1;

    public static final int indexLowerK2;

    public static final int indexLowerL;

    public static final int indexLowerL0;

    public static final int indexLowerL1;

    public static final int indexLowerL2;

    public static final int indexLowerM;

    /**
     * indexLowerM0 is 79, and indexLowerN0 through indexLowerX0 jump to 109 and run to 119 in
     * steps of one. These are the largest index values in the class, and 119 is the last position
     * of the 120-entry textInputAttrs, the only array long enough to hold them.
     */
    public static final int indexLowerM0;

    public static final int indexLowerM1;

    public static final int indexLowerM2;

    public static final int indexLowerN;

    public static final int indexLowerN0;

    public static final int indexLowerN1;

    public static final int indexLowerN2;

    public static final int indexLowerO;

    public static final int indexLowerO0;

    public static final int indexLowerO2;

    public static final int indexLowerP;

    public static final int indexLowerP0;

    public static final int indexLowerP1;

    public static final int indexLowerP2;

    public static final int indexLowerQ;

    public static final int indexLowerQ0;

    public static final int indexLowerQ1;

    public static final int indexLowerQ2;

    public static final int indexLowerR;

    public static final int indexLowerR0;

    public static final int indexLowerR1;

    public static final int indexLowerS;

    public static final int indexLowerS0;

    public static final int indexLowerS1;

    public static final int indexLowerS2;

    public static final int indexLowerT0;

    public static final int indexLowerT1;

    public static final int indexLowerT2;

    public static final int indexLowerU;

    public static final int indexLowerU0;

    public static final int indexLowerU1;

    public static final int indexLowerU2;

    public static final int indexLowerV0;

    public static final int indexLowerV1;

    public static final int indexLowerV2;

    public static final int indexLowerW;

    public static final int indexLowerW0;

    public static final int indexLowerW1;

    public static final int indexLowerW2;

    public static final int indexLowerX0;

    public static final int indexLowerX1;

    public static final int indexLowerX2;

    public static final int indexLowerY;

    public static final int indexLowerY1;

    public static final int indexLowerY2;

    public static final int indexLowerZ;

    public static final int indexLowerZ0;

    public static final int indexLowerZ1;

    public static final int indexLowerZ2;

    /**
     * Declared without an initializer and filled only in the static block, unlike the arrays
     * declared below it.
     */
    public static final int[] themeAttrs;

    static {
        // Java requires each blank static final field to be assigned exactly once in the static
        // initializer, so removing or repeating an assignment fails compilation. No assignment
        // reads another field, so their order within the block has no effect.
        indexA = 3;
        indexA1 = 11;
        indexA2 = 9;
        indexB = 4;
        indexB0 = 0;
        indexB1 = 12;
        indexB2 = 10;
        indexC = 5;
        indexC0 = 1;
        indexC1 = 13;
        indexC2 = 11;
        indexD0 = 2;
        indexD1 = 14;
        indexD2 = 12;
        indexE = 0;
        indexE1 = 15;
        indexE2 = 13;
        indexF = 1;
        indexF0 = 0;
        indexF1 = 16;
        indexF2 = 14;
        indexG = 2;
        indexG0 = 1;
        indexG1 = 17;
        indexG2 = 15;
        indexH = 3;
        indexH0 = 2;
        indexH1 = 18;
        indexH2 = 16;
        indexI = 4;
        indexI1 = 19;
        indexI2 = 17;
        indexJ = 5;
        indexJ0 = 0;
        indexJ1 = 20;
        indexJ2 = 18;
        indexK = 6;
        indexK0 = 1;
        indexK1 = 21;
        indexK2 = 19;
        indexL = 7;
        indexL0 = 2;
        indexL1 = 22;
        indexL2 = 20;
        indexM0 = 3;
        indexM2 = 21;
        indexN = 1;
        indexN0 = 4;
        indexN1 = 1;
        indexN2 = 22;
        indexO = 2;
        indexO0 = 5;
        indexO1 = 5;
        indexO2 = 23;
        indexP = 3;
        indexP0 = 6;
        indexP1 = 7;
        indexP2 = 24;
        indexQ0 = 7;
        indexQ1 = 8;
        indexQ2 = 25;
        indexR = 0;
        indexR2 = 26;
        indexS = 1;
        indexS0 = 0;
        indexS1 = 0;
        indexS2 = 27;
        indexT = 2;
        indexT0 = 1;
        indexT1 = 2;
        indexT2 = 28;
        indexU = 3;
        indexU0 = 2;
        indexV0 = 3;
        indexV1 = 0;
        indexV2 = 0;
        indexW = 0;
        indexW0 = 4;
        indexW1 = 1;
        indexW2 = 4;
        indexX = 1;
        indexX0 = 5;
        indexY = 2;
        indexY0 = 6;
        indexY1 = 0;
        indexY2 = 0;
        indexZ = 3;
        indexZ0 = 7;
        indexZ1 = 1;
        indexZ2 = 1;
        indexLowerA0 = 4;
        indexLowerA1 = 8;
        indexLowerA2 = 2;
        indexLowerA3 = 2;
        indexLowerB = 0;
        indexLowerB0 = 5;
        indexLowerB2 = 3;
        indexLowerC = 1;
        indexLowerC0 = 6;
        indexLowerC1 = 0;
        indexLowerC2 = 4;
        indexLowerC3 = 0;
        indexLowerD = 2;
        indexLowerD1 = 3;
        indexLowerD3 = 1;
        indexLowerE = 3;
        indexLowerE0 = 1;
        indexLowerE2 = 0;
        indexLowerE3 = 2;
        indexLowerF = 7;
        indexLowerF0 = 2;
        indexLowerF1 = 0;
        indexLowerF2 = 1;
        indexLowerG = 9;
        indexLowerG0 = 3;
        indexLowerG1 = 1;
        indexLowerG2 = 2;
        indexLowerH = 10;
        indexLowerH0 = 4;
        indexLowerH2 = 3;
        indexLowerI = 12;
        indexLowerI0 = 5;
        indexLowerI1 = 0;
        indexLowerI2 = 4;
        indexLowerJ = 13;
        indexLowerJ1 = 1;
        indexLowerJ2 = 5;
        indexLowerK = 14;
        indexLowerK0 = 0;
        indexLowerK1 = 2;
        indexLowerK2 = 6;
        indexLowerL = 15;
        indexLowerL0 = 1;
        indexLowerL1 = 3;
        indexLowerL2 = 7;
        indexLowerM = 17;
        indexLowerM0 = 79;
        indexLowerM1 = 4;
        indexLowerM2 = 8;
        indexLowerN = 20;
        indexLowerN0 = 109;
        indexLowerN1 = 5;
        indexLowerN2 = 9;
        indexLowerO = 22;
        indexLowerO0 = 110;
        indexLowerO2 = 10;
        indexLowerP = 25;
        indexLowerP0 = 111;
        indexLowerP1 = 0;
        indexLowerP2 = 11;
        indexLowerQ = 26;
        indexLowerQ0 = 112;
        indexLowerQ1 = 1;
        indexLowerQ2 = 12;
        indexLowerR = 27;
        indexLowerR0 = 113;
        indexLowerR1 = 2;
        indexLowerS = 28;
        indexLowerS0 = 114;
        indexLowerS1 = 3;
        indexLowerS2 = 0;
        indexLowerT0 = 115;
        indexLowerT1 = 4;
        indexLowerT2 = 2;
        indexLowerU = 0;
        indexLowerU0 = 116;
        indexLowerU1 = 5;
        indexLowerU2 = 3;
        indexLowerV0 = 117;
        indexLowerV1 = 6;
        indexLowerV2 = 4;
        indexLowerW = 0;
        indexLowerW0 = 118;
        indexLowerW1 = 7;
        indexLowerW2 = 5;
        indexLowerX0 = 119;
        indexLowerX1 = 8;
        indexLowerX2 = 6;
        indexLowerY = 0;
        indexLowerY1 = 9;
        indexLowerY2 = 7;
        indexLowerZ = 2;
        indexLowerZ0 = 0;
        indexLowerZ1 = 10;
        indexLowerZ2 = 8;
        // Holds 29 values in ascending order, at positions 0 to 28. Five of them also appear in
        // chipGroupAttrs, and several, such as the run ending in 758 to 763, also appear in
        // textAppearanceAttrs. The final keyword fixes only the array reference: every reader
        // shares this one array, so a write to an element is seen everywhere.
        themeAttrs = new int[]{2130968626, 2130968628, 2130968629, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968805, 2130968813, 2130968814, 2130968840, 2130968883, 2130968884, 2130968888, 2130968889, 2130968890, 2130968897, 2130968905, 2130968987, 2130969004, 2130969057, 2130969062, 2130969063, 2130969114, 2130969117, 2130969162, 2130969172};
    }

    /**
     * Every array from here down lists its values in ascending order, with the values near 16.8
     * million before those near 2.13 billion. Inserting a value in the middle shifts the position
     * of every later entry. This one-entry array has the same value as the first entry of
     * videoViewAttrs.
     */
    public static final int[] listDividerAttrs = new int[]{16842931};

    public static final int[] autoCompleteAttrs = new int[]{16843071};

    /**
     * Five of its six values, all but the third, are also entries of themeAttrs, but at different
     * positions: 2130968883 is at position 3 here and at position 13 in themeAttrs.
     */
    public static final int[] chipGroupAttrs = new int[]{2130968626, 2130968628, 2130968736, 2130968883, 2130969117, 2130969172};

    public static final int[] cardViewAttrs = new int[]{16842994, 2130968660, 2130968661, 2130968977, 2130968978, 2130969001, 2130969092, 2130969093};

    public static final int[] fontFamilyAttrs = new int[]{16843033, 2130969103, 2130969160, 2130969161};

    public static final int[] gradientAttrs = new int[]{16843074, 2130969157, 2130969158, 2130969159};

    /**
     * Starts with the same value as toolbarAttrs, so position 0 of the two arrays holds equal
     * values while every other position differs.
     */
    public static final int[] menuItemAttrs = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

    public static final int[] toolbarAttrs = new int[]{16842804, 2130968621, 2130968622, 2130968623, 2130968624, 2130968625, 2130968869, 2130969139};

    /**
     * Holds 120 values, the longest array here, at positions 0 to 119. Only its first two entries
     * come from the smaller value range, and the rest rise in ascending order with gaps. Inserting
     * or removing an entry moves every later position, including the positions 109 to 119 that the
     * largest index fields hold.
     */
    public static final int[] textInputAttrs = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968620, 2130968645, 2130968654, 2130968655, 2130968656, 2130968657, 2130968658, 2130968663, 2130968664, 2130968722, 2130968723, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968752, 2130968770, 2130968811, 2130968812, 2130968815, 2130968817, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968888, 2130968896, 2130968975, 2130968976, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130969031, 2130969033, 2130969034, 2130969056, 2130969058, 2130969066, 2130969068, 2130969069, 2130969070, 2130969079, 2130969080, 2130969081, 2130969082, 2130969100, 2130969101, 2130969121, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969149, 2130969151, 2130969175, 2130969176, 2130969177, 2130969178, 2130969192, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203};

    public static final int[] switchAttrs = new int[]{2130968614};

    public static final int[] tabLayoutAttrs = new int[]{16843173, 16843551, 2130968615};

    public static final int[] spinnerAttrs = new int[]{16843015, 2130968665, 2130968666};

    public static final int[] progressBarAttrs = new int[]{2130968618, 2130968619, 2130968633, 2130968741, 2130968833, 2130968880, 2130969099, 2130969153};

    /**
     * Holds nine values: five from the smaller range followed by four from the larger range.
     */
    public static final int[] swipeRefreshAttrs = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968814, 2130968816, 2130968994, 2130969090};

    public static final int[] videoViewAttrs = new int[]{16842931, 16842996, 16842997, 16843137};

    public static final int[] viewStubAttrs = new int[]{16843436, 16843437};

    public static final int[] snackbarAttrs = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

    /**
     * Holds 23 values: thirteen from the smaller range followed by ten from the larger range.
     */
    public static final int[] recyclerViewAttrs = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968608, 2130968616, 2130968757, 2130968891, 2130968892, 2130969024, 2130969089, 2130969179};

    public static final int[] navigationViewAttrs = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969060, 2130969112};

    public static final int[] bottomSheetAttrs = new int[]{16843126, 16843465, 2130969026};

    public static final int[] circleImageAttrs = new int[]{2130969027, 2130969030};

    public static final int[] drawerLayoutAttrs = new int[]{16842930, 16843126, 16843131, 16843362, 2130969057};

    /**
     * Holds 13 values: eleven from the smaller range, then two that also end toolbarAttrs in the
     * same order.
     */
    public static final int[] sliderAttrs = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 2130968869, 2130969139};

    /**
     * Has the same length, 29, as themeAttrs and shares several values with it. The shared values
     * sit at different positions in the two arrays, so the same index does not select the same
     * value from both.
     */
    public static final int[] textAppearanceAttrs = new int[]{16842927, 16843072, 2130968659, 2130968737, 2130968738, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968987, 2130968988, 2130968991, 2130969002, 2130969003, 2130969057, 2130969114, 2130969115, 2130969116, 2130969162, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171};

    public static final int[] tooltipAttrs = new int[]{16842752, 16842970, 2130969028, 2130969029, 2130969152};

    public static final int[] toggleAttrs = new int[]{16842964, 2130968630, 2130968631};

    /**
     * Holds three values, all from the smaller range. Its first value also appears in
     * snackbarAttrs and recyclerViewAttrs, and its second is the first value of cardViewAttrs.
     */
    public static final int[] badgeAttrs = new int[]{16842960, 16842994, 16842995};
}
