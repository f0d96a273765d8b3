/*
 * Receives group pendency items, either as the full list or as the latest item together with a
 * count cnt.
 */
package com.ixvotia.view_interfaces;

import com.tencent.TIMGroupPendencyItem;

import java.util.List;

public interface GroupManageMessageViewInterface {
    void onGetGroupManageMessage(List<TIMGroupPendencyItem> items);
    void onGetGroupManageLastMessage(TIMGroupPendencyItem item,long cnt);
}
