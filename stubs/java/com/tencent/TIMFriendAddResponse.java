// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

/**
 * The remark is not kept by the stand-in.
 */
public class TIMFriendAddResponse {
    TIMFriendResponseType type = TIMFriendResponseType.Agree;
    String identifier;

    public void setType(TIMFriendResponseType type) {
        this.type = type;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setRemark(String remark) {
    }
}
