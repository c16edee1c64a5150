// Stand-in for the Google Mobile Ads SDK (no network; loads fill with a plain placeholder ad).
package com.google.android.gms.ads;

public final class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
