package app.resources;

/**
 * Must match the packaged resource table, or a lookup resolves a different string or none.
 */
public final class StringIds {
    // aapt resource value: 0x7F0F0001
    public static final int stringA = 2131689473;
}
