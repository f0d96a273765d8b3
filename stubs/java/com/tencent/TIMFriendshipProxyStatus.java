// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

/** Named by TIMFriendshipProxyListener only; the stand-in never sends one. */
public enum TIMFriendshipProxyStatus {
}
