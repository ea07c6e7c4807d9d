/*
 * Compile-time build constants: a debug switch, the package name with its deprecated alias, and
 * the build type, flavor and version fields.
 */
package app.core;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.seldelor.open.sdk";
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = PACKAGE_NAME;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
