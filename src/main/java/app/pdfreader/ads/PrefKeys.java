/*
 * Holds the string keys for stored settings, a log tag, a default int and eight fixed hex strings,
 * all read through static getters. Each field gets a value twice. First come the field
 * initializers, and then the private constructor runs when INSTANCE is created during class
 * initialization. INSTANCE is declared after the other fields, so the constructor runs last and
 * its values are the ones that stay. filePathKey, fileNameKey and fileSizeKey have no initializer
 * and get their values only from the constructor.
 */
package app.pdfreader.ads;

/**
 * Holds setting key strings, a log tag and eight fixed hex strings, all reached statically.
 */
public final class PrefKeys {

    /**
     * These fields are public and not final, so any code can reassign them, and the getters then
     * return the new value.
     */
    public static String currentPageKey = "current_page_key";
    /**
     * This stays null until the constructor runs, which happens during class initialization before
     * any static getter returns.
     */
    public static String filePathKey;
    public static String fileNameKey;
    public static String fileSizeKey;
    public static String gridKey = "grid_key";
    public static String nightModeKey = "night_mode_key";
    public static String settingsPrefKey = "settings_pref_key";
    public static String swipeKey = "swipe_key";
    public static String horizontalKey = "horizoltal_key";
    public static String screenOnKey = "screen_on_key";
    public static String hideZoomKey = "hide_zoom_key";
    private static String logTag = "TTT";
    /**
     * This is a compile-time constant, so getDefaultInt always returns 0.
     */
    private static final int defaultInt = 0;
    public static String firstTimeKey = "first_time_key";

    /**
     * These strings are private and reachable only through getEncryptedKeyN, which returns
     * hexValueN. Nothing in this class reads or changes their contents.
     */
    private static String hexValue1 = "6DB1ECADFE6FF1A9A2446C353207BC3C";
    private static String hexValue2 = "C9053817FFA8076C0F665E3A724D159A";
    private static String hexValue3 = "C1FB5035DEA4092F991D568D42F3DAC3";
    private static String hexValue4 = "52EB4C4D39BC6A21C04F32B0F2968160";
    private static String hexValue5 = "ECF365819C5C4252D93245808C82FDE1";
    private static String hexValue6 = "9FCBA1D3C622FF6F5CD83679A66FD98F";
    private static String hexValue7 = "2ED41AEC2F9BE080CF63A8CC8FFC28D5";
    private static String hexValue8 = "27758E2AB0DCE30B8606C124E7BA51CD";

    /**
     * This must be declared after the fields above. Static initializers run in textual order, so
     * the constructor's assignments come last.
     */
    public static final PrefKeys INSTANCE = new PrefKeys();

    /**
     * The constructor is private, so INSTANCE is the only instance. It assigns the same strings
     * the initializers set, and also the three keys that have none.
     */
    private PrefKeys() {

        currentPageKey = "current_page_key";
        filePathKey = "file_path_key";
        fileNameKey = "file_Name_key";
        fileSizeKey = "file_size_key";
        gridKey = "grid_key";
        nightModeKey = "night_mode_key";
        settingsPrefKey = "settings_pref_key";
        swipeKey = "swipe_key";
        horizontalKey = "horizoltal_key";
        screenOnKey = "screen_on_key";
        hideZoomKey = "hide_zoom_key";
        logTag = "TTT";
        firstTimeKey = "first_time_key";

        // The getEncryptedKey getters return these strings exactly as stored, and nothing here
        // interprets them.
        hexValue1 = "6DB1ECADFE6FF1A9A2446C353207BC3C";
        hexValue2 = "C9053817FFA8076C0F665E3A724D159A";
        hexValue3 = "C1FB5035DEA4092F991D568D42F3DAC3";
        hexValue4 = "52EB4C4D39BC6A21C04F32B0F2968160";
        hexValue5 = "ECF365819C5C4252D93245808C82FDE1";
        hexValue6 = "9FCBA1D3C622FF6F5CD83679A66FD98F";
        hexValue7 = "2ED41AEC2F9BE080CF63A8CC8FFC28D5";
        hexValue8 = "27758E2AB0DCE30B8606C124E7BA51CD";
    }

    public static int getDefaultInt() { return defaultInt; }

    public static String getEncryptedKey1() {
        return hexValue1;
    }

    public static String getCurrentPageKey() {
        return currentPageKey;
    }

    public static String getFileNameKey() {
        return fileNameKey;
    }

    public static String getFilePathKey() {
        return filePathKey;
    }

    public static String getFileSizeKey() {
        return fileSizeKey;
    }

    public static String getFirstTimeKey() {
        return firstTimeKey;
    }

    public static String getEncryptedKey3() {
        return hexValue3;
    }

    public static String getGridKey() {
        return gridKey;
    }

    public static String getHideZoomKey() {
        return hideZoomKey;
    }

    public static String getHorizontalKey() {
        return horizontalKey;
    }

    public static String getEncryptedKey2() {
        return hexValue2;
    }

    /**
     * PdfPrintAdapter uses this as the tag for its Log.d calls, and it returns "TTT" unless logTag
     * is reassigned.
     */
    public static String getLogTag() {
        return logTag;
    }

    public static String getNightModeKey() {
        return nightModeKey;
    }

    public static String getEncryptedKey5() {
        return hexValue5;
    }

    public static String getEncryptedKey4() {
        return hexValue4;
    }

    public static String getScreenOnKey() {
        return screenOnKey;
    }

    public static String getSettingsPrefKey() {
        return settingsPrefKey;
    }

    public static String getSwipeKey() {
        return swipeKey;
    }

    public static String getEncryptedKey6() {
        return hexValue6;
    }

    public static String getEncryptedKey7() {
        return hexValue7;
    }

    public static String getEncryptedKey8() {
        return hexValue8;
    }
}
