// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

/**
 * onRefresh runs after each login completes.
 */
public interface TIMRefreshListener {
    void onRefresh();
}
