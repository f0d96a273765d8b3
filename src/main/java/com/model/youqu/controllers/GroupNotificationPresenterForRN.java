/*
 * Loads group join requests and invitations from the Tencent IM SDK page by page and hands them to
 * a React Native callback as JSON. It also accepts or refuses single items on request.
 * getGroupNotificationList fetches a page. checkGroupRelation then caches the page's items in
 * timGroupPendencyItems, builds one GroupNotificationObject per item, and fetches group info and
 * sender profiles to finish the titles. The cache is shared state: each object's index is its
 * position in that list, and the agree and refuse methods use the index to find the SDK item
 * again. A fetch with seq 0 clears the cache, so indexes handed out before then no longer match.
 */
package com.model.youqu.controllers;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.model.youqu.models.GroupNotificationObject;
import com.model.youqu.utils.DateUIUtil;
import com.model.youqu.utils.FastJsonUtil;
import com.model.youqu.views.CustomProgressDialog;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupPendencyGetParam;
import com.tencent.TIMGroupPendencyGetType;
import com.tencent.TIMGroupPendencyHandledStatus;
import com.tencent.TIMGroupPendencyItem;
import com.tencent.TIMGroupPendencyListGetSucc;
import com.tencent.TIMGroupPendencyMeta;
import com.tencent.TIMGroupPendencyOperationType;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class GroupNotificationPresenterForRN {

    final String TAG = "GroupNotificationPresenterForRN";

    ReactApplicationContext context;
    /**
     * Grows with each page and is emptied only by a request with seq 0.
     */
    ArrayList<TIMGroupPendencyItem> timGroupPendencyItems = new ArrayList<>();
    public GroupNotificationPresenterForRN( ReactApplicationContext context){
        this.context = context;
    }

    /**
     * seq is the page's start timestamp. 0 means the first page, and later calls pass the next
     * start timestamp that the previous callback returned. The callback gets either one error
     * message or (null, json, next timestamp).
     */
    public void getGroupNotificationList(final Callback callback, long seq){
        if(seq == 0)
            timGroupPendencyItems.clear();
        TIMGroupPendencyGetParam timGroupPendencyGetParam = new TIMGroupPendencyGetParam();
        timGroupPendencyGetParam.setTimestamp(seq);
        timGroupPendencyGetParam.setNumPerPage(10);
        TIMGroupManager.getInstance().getGroupPendencyList(timGroupPendencyGetParam, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG,"getGroupNotificationList onError code : "+code + " msg : "+msg);
                callback.invoke(msg);
            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc) {
                checkGroupRelation(callback,timGroupPendencyListGetSucc);
            }
        });
    }

    /**
     * Runs from the SDK success callback. The pendency report, the group info lookup and the user
     * profile lookup all start from here. The callback fires once the profile lookup finishes, or
     * on the first lookup error.
     */
    public void checkGroupRelation(final Callback callback, TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc){
        final List<TIMGroupPendencyItem> groupPendencyItems = timGroupPendencyListGetSucc.getPendencies();
        final TIMGroupPendencyMeta pendencyMeta = timGroupPendencyListGetSucc.getPendencyMeta();
        if(groupPendencyItems == null || groupPendencyItems.isEmpty()){
         // An empty page still returns the next timestamp so paging can go on. The timestamp is
         // passed as a double because React Native bridge numbers are doubles.
         callback.invoke(null,"[]",(double) pendencyMeta.getNextStartTimestamp());
         return;
        }

        timGroupPendencyItems.addAll(groupPendencyItems);


        // The id lists are deduplicated with contains so each group and each user is requested
        // only once. The two maps later match the results back by id.
        final ArrayList<String> groupIds = new ArrayList<>();
        final ArrayList<String> fromUserIds = new ArrayList<>();
        final ArrayList<GroupNotificationObject> groupNotificationObjects = new ArrayList<>();
        final HashMap<String,TIMGroupDetailInfo> groupDetailInfoHashMap = new HashMap<>();
        final HashMap<String,TIMUserProfile> userProfileHashMap = new HashMap<>();

        int size = groupPendencyItems.size();
        for (int i = 0; i<size;i++){
            TIMGroupPendencyItem timGroupPendencyItem = groupPendencyItems.get(i);
            String fromUserId = timGroupPendencyItem.getFromUser();
            String groupId = timGroupPendencyItem.getGroupId();
            if(!groupIds.contains(groupId)){
                groupIds.add(groupId);
            }
            if(!fromUserIds.contains(fromUserId)){
                fromUserIds.add(fromUserId);
            }
            GroupNotificationObject groupNotificationObject = new GroupNotificationObject();
            // The index is the item's position in timGroupPendencyItems, after the earlier pages.
            groupNotificationObject.setIndex(timGroupPendencyItems.size() - size + i);
            // isApply is 1 for a request by the user to join and 0 for an invitation. The title
            // holds only the middle phrase here; names are added around it after the lookups.
            if(timGroupPendencyItem.getPendencyType() == TIMGroupPendencyGetType.APPLY_BY_SELF){
                groupNotificationObject.setIsApply(1);
                groupNotificationObject.setTitle("申请加入群");
            }else if(timGroupPendencyItem.getPendencyType() == TIMGroupPendencyGetType.INVITED_BY_OTHER) {
                groupNotificationObject.setIsApply(0);
                groupNotificationObject.setTitle("邀请你加入群");
            }

            // isDeal is 0 for unhandled items. For handled items, agree is 1 for ACCEPT and 0 for
            // any other operation. agree stays unset while the item is unhandled.
            if(timGroupPendencyItem.getHandledStatus() == TIMGroupPendencyHandledStatus.NOT_HANDLED){
                groupNotificationObject.setIsDeal(0);
            }else{
                groupNotificationObject.setIsDeal(1);
                if(timGroupPendencyItem.getOperationType() == TIMGroupPendencyOperationType.ACCEPT){
                    groupNotificationObject.setAgree(1);
                }else{
                    groupNotificationObject.setAgree(0);
                }
            }
            String requestMsg = timGroupPendencyItem.getRequestMsg();
            // A null or empty request message becomes an empty string, so content is never null in
            // the JSON.
            if(TextUtils.isEmpty(requestMsg))
                requestMsg = "";
            groupNotificationObject.setContent(requestMsg);
            groupNotificationObject.setUserId(fromUserId);
            groupNotificationObject.setGroupId(groupId);
            groupNotificationObject.setTime(DateUIUtil.changeNumericStrFromTime(timGroupPendencyItem.getAddTime()));
            groupNotificationObjects.add(groupNotificationObject);
        }

        if(size > 0) {
            // Reports the add time of the page's first item to the SDK. The result is only logged
            // and does not delay or change the reply to React Native.
            TIMGroupManager.getInstance().reportGroupPendency(groupPendencyItems.get(0).getAddTime(), new TIMCallBack() {
                @Override
                public void onSuccess() {
                    Log.e(TAG,"reportGroupPendency onSuccess");
                }

                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG,"reportGroupPendency onError : "+code +" msg : "+ desc);
                }
            });
        }

        // The profile lookup is nested inside the group info success so that both maps are filled
        // before titles are built. An error in either step sends only its message to the callback.
        TIMGroupManager.getInstance().getGroupPublicInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG,"getGroupPublicInfo onError code : "+code + " msg : "+msg);
                callback.invoke(msg);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                Log.e(TAG,"checkGroupRelation getGroupPublicInfo onSuccess ");
                for (TIMGroupDetailInfo timGroupDetailInfo:timGroupDetailInfos){
                    groupDetailInfoHashMap.put(timGroupDetailInfo.getGroupId(),timGroupDetailInfo);
                }
                TIMFriendshipManager.getInstance().getUsersProfile(fromUserIds, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e(TAG,"getUsersProfile onError code : " +code+ " msg : "+ msg);
                        callback.invoke(msg);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        Log.e(TAG,"checkGroupRelation getUsersProfile onSuccess ");
                        for (TIMUserProfile timUserProfile : timUserProfiles){
                            userProfileHashMap.put(timUserProfile.getIdentifier(),timUserProfile);
                        }

                        // Each object looks up its user by userId and its group by groupId in the
                        // maps filled above. A missing profile or group shows its id instead.
                        for (GroupNotificationObject groupNotificationObject : groupNotificationObjects){
                            String userId = groupNotificationObject.getUserId();
                            String groupId = groupNotificationObject.getGroupId();
                            TIMUserProfile timUserProfile = userProfileHashMap.get(userId);
                            TIMGroupDetailInfo timGroupDetailInfo = groupDetailInfoHashMap.get(groupId);
                            groupNotificationObject.setHeaderImg(timUserProfile == null ? null : timUserProfile.getFaceUrl());
                            // Example: a sender nicknamed Ann, the apply phrase and a group named
                            // Book Club give Ann, then the phrase, then Book Club, joined with no
                            // spaces.
                            groupNotificationObject.setTitle((timUserProfile == null ? userId : timUserProfile.getNickName())+groupNotificationObject.getTitle()
                                    +(timGroupDetailInfo == null ? groupId : timGroupDetailInfo.getGroupName()));
                        }

                        String json  = FastJsonUtil.toJSONString(groupNotificationObjects);
                        Log.e(TAG,"checkGroupRelation json :  "+json);
                        callback.invoke(null,json,(double) pendencyMeta.getNextStartTimestamp());
                    }
                });
            }
        });




    }


    /**
     * Accepts the cached item at index, then tells the server through
     * RequestController.agreeEnterGroup with the group and the applicant. A null or too-large
     * index returns without calling the callback. Success invokes the callback with no arguments,
     * and failure invokes it with "error" and a message. The loading dialog is closed on each of
     * these paths.
     */
    public void agreeEnterGroup(Integer index, final Callback callback) {
        if(index == null || index >= timGroupPendencyItems.size())
            return;

        CustomProgressDialog.showLoading(context.getCurrentActivity());
        final TIMGroupPendencyItem timGroupPendencyItem = timGroupPendencyItems.get(index);
        timGroupPendencyItem.accept(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG,"agreeEnterGroup onError code : "+ code +" message : "+desc);
                CustomProgressDialog.closeLoading();
                // SDK code 10014 gets a fixed message in place of desc; other codes pass desc
                // through.
                if(code == 10014){
                    callback.invoke("error","群组人数已满");
                    return;
                }
                callback.invoke("error",desc);
            }

            @Override
            public void onSuccess() {
                RequestController.agreeEnterGroup(timGroupPendencyItem.getGroupId(), timGroupPendencyItem.getFromUser(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e(TAG,"agreeEnterGroup onError  message : "+e.getMessage());
                        CustomProgressDialog.closeLoading();
                         callback.invoke("error",e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                            CustomProgressDialog.closeLoading();
                            callback.invoke();
                    }
                });
            }
        });
    }

    /**
     * Refuses through the SDK only, with no server request. It follows the same index rules and
     * callback arguments as agreeEnterGroup.
     */
    public void refuseEnterGroup(Integer index, final Callback callback) {
        if(index == null || index >= timGroupPendencyItems.size())
            return;

        CustomProgressDialog.showLoading(context.getCurrentActivity());
        final TIMGroupPendencyItem timGroupPendencyItem = timGroupPendencyItems.get(index);
        timGroupPendencyItem.refuse(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG,"refuseEnterGroup onError code : "+ code +" message : "+desc);
                CustomProgressDialog.closeLoading();
                callback.invoke("error",desc);
            }

            @Override
            public void onSuccess() {
                CustomProgressDialog.closeLoading();
                callback.invoke();
            }
        });
    }


    /**
     * Accepts an invitation, then registers the join with the server through
     * RequestController.agreePullGroup, which takes only the group id. It uses the same index
     * rules and 10014 handling as agreeEnterGroup.
     */
    public void agreeInvite(Integer index, final Callback callback) {
        if(index == null || index >= timGroupPendencyItems.size())
            return;

        CustomProgressDialog.showLoading(context.getCurrentActivity());
        final TIMGroupPendencyItem timGroupPendencyItem = timGroupPendencyItems.get(index);
        timGroupPendencyItem.accept(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG,"agreeInvite onError code : "+ code +" message : "+ desc);
                CustomProgressDialog.closeLoading();
                if(code == 10014){
                    callback.invoke("error","群组人数已满");
                    return;
                }
                callback.invoke("error",desc);
            }

            @Override
            public void onSuccess() {
                RequestController.agreePullGroup(timGroupPendencyItem.getGroupId(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e(TAG,"agreePullGroupUrl  message : "+e.getMessage());
                        CustomProgressDialog.closeLoading();
                        // The error reaches the callback before the quit is attempted. The quit's
                        // outcome is only logged, so the caller is not told whether the user is
                        // still in the group.
                        callback.invoke("error",e.getMessage());
                        // The server did not register the join, so leave the group again
                        TIMGroupManager.getInstance().quitGroup(timGroupPendencyItem.getGroupId(), new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {

                                Log.e(TAG,"quitGroup onError code : "+ code +" , message : "+desc);
                            }

                            @Override
                            public void onSuccess() {
                                Log.e(TAG,"quitGroup onSuccess");
                            }
                        });
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        CustomProgressDialog.closeLoading();
                        callback.invoke();
                    }
                });
            }
        });
    }

}
