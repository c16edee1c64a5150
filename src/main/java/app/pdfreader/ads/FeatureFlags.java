package app.pdfreader.ads;

/**
 * Flag values are read statically. This class has no setters, and nothing assigns the fields after
 * class initialization.
 */
public final class FeatureFlags {

    public static final FeatureFlags INSTANCE;
    public static int flagLevel;
    public static final boolean legacyMode;
    public static final boolean betaMode;
    public static final boolean trialMode;
    public static boolean adsEnabled;
    public static boolean premiumEnabled;

    /**
     * After this block, flagLevel is 1, adsEnabled and premiumEnabled are true, and the three
     * final modes are false. The repeat after INSTANCE changes nothing because the constructor is
     * empty.
     */
    static
    {
        flagLevel = 1;
        legacyMode = false;
        betaMode = false;
        trialMode = false;
        adsEnabled = true;
        premiumEnabled = true;
        INSTANCE = new FeatureFlags();
        flagLevel = 1;
        adsEnabled = true;
        premiumEnabled = true;
    }

    public static boolean getPremiumEnabled() {
        return premiumEnabled;
    }

    public static boolean getTrialMode() {
        return trialMode;
    }

    public static boolean getAdsEnabled() {
        return adsEnabled;
    }

    public static int getFlagLevel() {
        return flagLevel;
    }

    public static boolean getLegacyMode() {
        return legacyMode;
    }

    public static boolean getBetaMode() {
        return betaMode;
    }

    private FeatureFlags()
    {
    }
}
