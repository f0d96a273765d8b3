// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.util.ArrayList;

/**
 * The level is not kept: once sent, the image list holds the original, whose url is the path (a
 * file:// url for a local path).
 */
public class TIMImageElem extends TIMElem {
    private final ArrayList<TIMImage> images = new ArrayList<>();
    private String path;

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
