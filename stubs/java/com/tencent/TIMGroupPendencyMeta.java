// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

public class TIMGroupPendencyMeta {
    private final long nextStartTimestamp;
    private final long unReadCount;

    TIMGroupPendencyMeta(long nextStartTimestamp, long unReadCount) {
        this.nextStartTimestamp = nextStartTimestamp;
        this.unReadCount = unReadCount;
    }

    public long getNextStartTimestamp() {
        return nextStartTimestamp;
    }

    public long getUnReadCount() {
        return unReadCount;
    }
}
