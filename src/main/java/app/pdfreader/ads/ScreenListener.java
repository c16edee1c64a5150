package app.pdfreader.ads;

import com.bratelor.simplepdfreader2018.data.MyFile;

public interface ScreenListener {
    /**
     * Called with the selected MyFile, not a Screen value.
     */
    void onScreenSelected(MyFile screen);
}
