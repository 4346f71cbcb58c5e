package app;

/**
 * The build's constants, as ACRA reads them (MyApplication: withBuildConfigClass).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zaldelia.QuickTest";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "china";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "4.8.8";
}
