/*
 * Declares one callback that receives a list of group detail info to show.
 */
package com.ixvotia.view_interfaces;

import com.tencent.TIMGroupDetailInfo;

import java.util.List;

public interface GroupInfoViewInterface {
   void showGroupInfo(List<TIMGroupDetailInfo> timGroupDetailInfos);
}
