/*
 * Declares the single callback that receives fetched user profiles for display.
 */
package com.ixvotia.view_interfaces;

import com.tencent.TIMUserProfile;

import java.util.List;

public interface FriendInfoViewInterface {
    void showUserInfo(List<TIMUserProfile> timUserProfiles);
}
