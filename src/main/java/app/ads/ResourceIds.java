/*
 * Declares four compile-time int constants whose literal values are copied into the classes that
 * use them.
 */
package app.ads;

public final class ResourceIds {


    public static final int resourceId1 = 2131493098;

    public static final int resourceId2 = 2131493270;

    public static final int resourceId3 = 2131493271;

    public static final int resourceId4 = 2131493272;

}
