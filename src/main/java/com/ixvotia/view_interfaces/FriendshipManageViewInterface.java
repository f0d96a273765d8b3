/*
 * Receives a TIMFriendStatus result for friend add, delete and group change operations, the last
 * also with an identify.
 */
package com.ixvotia.view_interfaces;

import com.tencent.TIMFriendStatus;

public interface FriendshipManageViewInterface{
    void onAddFriend(TIMFriendStatus status);
    void onDelFriend(TIMFriendStatus status);
    void onChangeGroup(TIMFriendStatus status,String identify);
}
