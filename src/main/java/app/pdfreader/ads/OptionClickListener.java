package app.pdfreader.ads;

import com.bratelor.simplepdfreader2018.data.MyFile;

public interface OptionClickListener {
    /**
     * Like ItemClickListener, but also passes an int position with the MyFile.
     */
    void onOptionClick(int position, MyFile file);
}
