package app.resources;

/**
 * Each value must equal the id aapt packed, or lookups resolve another resource.
 */
public final class DimenIds {
    // aapt resource value: 0x7F050000
    public static final int dimenA = 2131034112;

    // aapt resource value: 0x7F050003
    public static final int dimenB = 2131034115;
}
