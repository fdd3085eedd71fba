package common.app.lib.base.naming;

/**
 * Names of saved files start with the last part of the package name ("collagemaker").
 */
public final class PackageNameUtil {

    private PackageNameUtil() {
    }

    public static String getFilePrefix(String packageName) {
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
