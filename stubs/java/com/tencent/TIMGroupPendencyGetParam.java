// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

/**
 * timestamp is where the page starts (0: the newest), numPerPage its size.
 */
public class TIMGroupPendencyGetParam {
    long timestamp;
    long numPerPage = 20;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNumPerPage(long numPerPage) {
        this.numPerPage = numPerPage;
    }
}
