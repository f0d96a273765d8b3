// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.util.List;

public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final List<String> users;

    TIMGroupTipsElem(TIMGroupTipsType tipsType, List<String> users) {
        super(TIMElemType.GroupTips);
        this.tipsType = tipsType;
        this.users = users;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public List<String> getUserList() {
        return users;
    }
}
