/*
 * Holds fixed integer ids for four layout resources, referenced by constant name.
 */
package app.ids;

public final class ResourceIds {

    public static final int toolbarLayout = 2130771983;

    public static final int panelLayout = 2130771988;

    public static final int itemLayout = 2130771993;

    public static final int dialogLayout = 2130772044;

}
