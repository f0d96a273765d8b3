// Stand-in for the IM SDK (com.tencent), an in-memory replacement: not the real library.
package com.tencent;

import java.util.List;

public interface TIMGroupAssistantListener {
    void onMemberJoin(String groupId, List<TIMGroupMemberInfo> memberInfoList);

    void onMemberQuit(String groupId, List<String> memberList);

    void onMemberUpdate(String groupId, List<TIMGroupMemberInfo> memberInfoList);

    void onGroupAdd(TIMGroupCacheInfo groupCacheInfo);

    void onGroupDelete(String groupId);

    void onGroupUpdate(TIMGroupCacheInfo groupCacheInfo);
}
