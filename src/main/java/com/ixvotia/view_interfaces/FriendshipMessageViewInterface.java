/*
 * Receives friendship future items, either as a full list or as the latest item with a count cnt.
 */
package com.ixvotia.view_interfaces;

import com.tencent.TIMFriendFutureItem;

import java.util.List;

public interface FriendshipMessageViewInterface {
    void onGetFriendshipMessage(List<TIMFriendFutureItem> items);
    void onGetFriendshipLastMessage(TIMFriendFutureItem item,long cnt);
}
