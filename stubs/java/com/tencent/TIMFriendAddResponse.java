// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

/**
 * Only the identifier is kept: the stand-in always agrees and adds (AgreeAndAdd).
 */
public class TIMFriendAddResponse {
    String identifier;

    public void setType(TIMFriendResponseType type) {
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setRemark(String remark) {
    }
}
