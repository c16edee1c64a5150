package app.pdfreader.ads;

/**
 * Default values of the settings, and the list's column count, read statically. This class has no
 * setters, and nothing assigns the fields after class initialization.
 */
public final class SettingDefaults {

    public static final SettingDefaults INSTANCE;
    public static int listColumnCount;
    public static final boolean nightMode;
    public static final boolean swipeEnabled;
    public static final boolean horizontalMode;
    public static boolean keepScreenOn;
    public static boolean hideZoom;

    /**
     * After this block, listColumnCount is 1, keepScreenOn and hideZoom are true, and the three
     * final modes are false. The repeat after INSTANCE changes nothing because the constructor is
     * empty.
     */
    static
    {
        listColumnCount = 1;
        nightMode = false;
        swipeEnabled = false;
        horizontalMode = false;
        keepScreenOn = true;
        hideZoom = true;
        INSTANCE = new SettingDefaults();
        listColumnCount = 1;
        keepScreenOn = true;
        hideZoom = true;
    }

    public static boolean getHideZoom() {
        return hideZoom;
    }

    public static boolean getHorizontalMode() {
        return horizontalMode;
    }

    public static boolean getKeepScreenOn() {
        return keepScreenOn;
    }

    public static int getListColumnCount() {
        return listColumnCount;
    }

    public static boolean getNightMode() {
        return nightMode;
    }

    public static boolean getSwipeEnabled() {
        return swipeEnabled;
    }

    private SettingDefaults()
    {
    }
}
