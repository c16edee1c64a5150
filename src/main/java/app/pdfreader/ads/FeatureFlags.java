package app.pdfreader.ads;

/**
 * Flag values are read through INSTANCE. The non-final fields are private and this class has no
 * setters, so none of them change after class initialization.
 */
public final class FeatureFlags {

    public static final FeatureFlags INSTANCE;
    private static int flagLevel;
    private static final boolean legacyMode;
    private static final boolean betaMode;
    private static final boolean trialMode;
    private static boolean adsEnabled;
    private static boolean premiumEnabled;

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

    public final boolean getPremiumEnabled() {
        return premiumEnabled;
    }

    public final boolean getTrialMode() {
        return trialMode;
    }

    public final boolean getAdsEnabled() {
        return adsEnabled;
    }

    public final int getFlagLevel() {
        return flagLevel;
    }

    public final boolean getLegacyMode() {
        return legacyMode;
    }

    public final boolean getBetaMode() {
        return betaMode;
    }

    private FeatureFlags()
    {
    }
}
