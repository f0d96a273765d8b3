// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

/**
 * Agree puts me in the requester's friend list; AgreeAndAdd also puts the requester in mine.
 */
public enum TIMFriendResponseType {
    Agree, AgreeAndAdd, Reject
}
