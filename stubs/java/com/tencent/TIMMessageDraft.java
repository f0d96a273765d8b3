// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

/** Named by the chat view interface only. */
public class TIMMessageDraft {
}
