// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

public class TIMFriendFutureMeta {
    long reqNum = 20;
    private long timestamp;
    long pendencyUnReadCnt;

    public void setReqNum(long reqNum) {
        this.reqNum = reqNum;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getPendencyUnReadCnt() {
        return pendencyUnReadCnt;
    }
}
