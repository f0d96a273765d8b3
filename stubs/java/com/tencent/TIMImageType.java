// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

public enum TIMImageType {
    Original, Thumb
}
