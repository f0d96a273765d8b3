// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

public class TIMFriendResult {
    private final TIMFriendStatus status;

    TIMFriendResult(TIMFriendStatus status) {
        this.status = status;
    }

    public TIMFriendStatus getStatus() {
        return status;
    }
}
