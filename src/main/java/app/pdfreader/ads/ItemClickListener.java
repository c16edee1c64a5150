package app.pdfreader.ads;

import com.bratelor.simplepdfreader2018.data.MyFile;

public interface ItemClickListener {
    /**
     * Called with the tapped file.
     */
    void onItemClick(MyFile file);
}
