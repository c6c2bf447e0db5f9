/*
 * Five arrays of compile-time integer constants, holding eight, five, fifteen, one and one values.
 * Each position is fixed, so inserting or reordering an entry shifts the index of every later
 * value in that array.
 */
package com.telvolio.driver;

public final class StyleableIds {
	
	public static final int[] themeAttrs={
        2130968641,
        2130968643,
        2130968644,
        2130969083,
        2130969084,
        2130969085,
        2130969086,
        2130969087
   };
	
	
    public static final int[] sizeAttrs={
        2130968806,
        2130968807,
        2130968808,
        2130968809,
        2130969025
    };
    
    public static final int[] colorAttrs={ 
        2130968818,
        2130968819,
        2130968820,
        2130968821,
        2130968822,
        2130968823,
        2130968824,
        2130968825,
        2130968826,
        2130968827,
        2130968828,
        2130968829,
        2130968830,
        2130968831,
        2130968832
    };
	
	public static final int[] shapeAttrs={2130968870};
	
	public static final int[] layoutAttrs={2130968992};

}
