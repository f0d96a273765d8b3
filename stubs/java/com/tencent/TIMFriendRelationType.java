// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

/**
 * MY_UNI: the other user is in my friend list only; OTHER_UNI: I am in theirs only.
 */
public enum TIMFriendRelationType {
    TIM_FRIEND_RELATION_TYPE_NONE, TIM_FRIEND_RELATION_TYPE_MY_UNI, TIM_FRIEND_RELATION_TYPE_OTHER_UNI,
    TIM_FRIEND_RELATION_TYPE_BOTH
}
