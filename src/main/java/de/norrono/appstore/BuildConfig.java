package de.norrono.appstore;

public final class BuildConfig {
    public static final String APPLICATION_ID = "de.norrono.appstore";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String STORE_BASE_URL = "https://appstore.example/api/mobile/";
    public static final String VERSION_NAME = "1.0.9";
    public static final int VERSION_CODE = 10;
}
