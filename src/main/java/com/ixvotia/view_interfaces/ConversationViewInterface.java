/*
 * Defines the conversation list screen's callbacks: an initial list, full refreshes, removal by
 * identify, and updates from a new message, friendship messages or changed group info.
 */
package com.ixvotia.view_interfaces;

import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;

import java.util.List;

public interface ConversationViewInterface extends IViewInterface {
    void initView(List<TIMConversation> conversationList);
    void refresh();
    void removeConversation(String identify);
    void updateMessage(TIMMessage message);
    void updateFriendshipMessage();
    void updateGroupInfo(TIMGroupCacheInfo info);
}
