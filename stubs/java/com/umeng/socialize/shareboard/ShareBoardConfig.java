// Stand-in for Umeng share's ShareBoardConfig, not the real library.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    private String titleText;

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
