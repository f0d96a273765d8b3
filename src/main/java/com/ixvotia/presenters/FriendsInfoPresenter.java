/*
 * Fetches user profiles for a fixed list of ids and hands them to a view. getFriendsInfo starts
 * the request, and the presenter itself is the SDK callback, so a successful result goes straight
 * to showUserInfo.
 */
package com.ixvotia.presenters;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.ixvotia.view_interfaces.FriendInfoViewInterface;

import java.util.List;

public class FriendsInfoPresenter implements TIMValueCallBack<List<TIMUserProfile>> {
    private FriendInfoViewInterface view;
    private boolean isInChat;
    private List<String> userIds;

    public FriendsInfoPresenter(FriendInfoViewInterface view, List<String> userIds, boolean isInChat) {
        this.view = view;
        this.isInChat = isInChat;
        this.userIds = userIds;
    }

    public void getFriendsInfo() {
        // isInChat selects getFriendsProfile; otherwise getUsersProfile is asked for the same ids.
        if (isInChat) {
            TIMFriendshipManager.getInstance().getFriendsProfile(userIds, this);
        } else {
            TIMFriendshipManager.getInstance().getUsersProfile(userIds, this);
        }
    }

    @Override
    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
        view.showUserInfo(timUserProfiles);
    }

    @Override
    public void onError(int i, String s) {
    }
}
