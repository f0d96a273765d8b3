// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

public class TIMFriendCheckResult {
    private final String identifier;
    private final TIMFriendRelationType relationType;

    TIMFriendCheckResult(String identifier, TIMFriendRelationType relationType) {
        this.identifier = identifier;
        this.relationType = relationType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public TIMFriendRelationType getRelationType() {
        return relationType;
    }
}
