// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendCheckParam {
    List<String> identifiers = new ArrayList<>();

    public void setIdentifiers(List<String> identifiers) {
        this.identifiers = identifiers;
    }

    /**
     * The stand-in always checks both lists, so this changes nothing.
     */
    public void setBidirection(boolean bidirection) {
    }
}
