// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

public enum TIMGroupPendencyGetType {
    APPLY_BY_SELF, INVITED_BY_OTHER
}
