package app.pdfreader.ads;

import com.bratelor.simplepdfreader2018.data.MyFile;

public interface IndexedScreenListener {
    /**
     * Like ScreenListener, but also passes an int position with the MyFile.
     */
    void onIndexedScreenSelected(int position, MyFile screen);
}
