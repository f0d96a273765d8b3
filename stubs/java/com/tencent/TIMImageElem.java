// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.util.ArrayList;

/**
 * Level 0 sends the original, 1 a compressed copy. Once sent, the image list holds the original,
 * whose url is the path (a file:// url for a local path).
 */
public class TIMImageElem extends TIMElem {
    private final ArrayList<TIMImage> images = new ArrayList<>();
    private String path;
    private int level;

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ArrayList<TIMImage> getImageList() {
        return images;
    }

    @Override
    void prepare() {
        if (images.isEmpty() && path != null) {
            images.add(new TIMImage(TIMImageType.Original, path.contains("://") ? path : "file://" + path));
        }
    }
}
