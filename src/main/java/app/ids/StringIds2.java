package app.ids;

/**
 * Compile-time int constants, inlined at each use, so dependents must be rebuilt after changing a
 * value.
 */
public final class StringIds2 {

    public static final int stringLabel = 2131886335;

    public static final int stringHint = 2131886835;
}
