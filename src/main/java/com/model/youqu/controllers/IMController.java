package com.model.youqu.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.model.youqu.MainApplication;
import com.model.youqu.models.ConversationObject;
import com.model.youqu.models.CustomMessageObject;
import com.model.youqu.models.FriendNotificationObject;
import com.model.youqu.models.FriendObject;
import com.model.youqu.models.UnreadCountObject;
import com.model.youqu.models.UnrealMessageCountObject;
import com.model.youqu.utils.DateUIUtil;
import com.model.youqu.utils.FastJsonUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFriendAddResponse;
import com.tencent.TIMFriendCheckParam;
import com.tencent.TIMFriendCheckResult;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFriendFutureMeta;
import com.tencent.TIMFriendGenderType;
import com.tencent.TIMFriendRelationType;
import com.tencent.TIMFriendResponseType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMGroupPendencyGetParam;
import com.tencent.TIMGroupPendencyListGetSucc;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMGroupSelfInfo;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.ixvotia.TencentIM;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

import org.json.JSONObject;

public class IMController {
    private static final String TAG = "IMController";

    public static void init(Context context){
        TencentIM.start(context);
    }

    public static boolean loginIM(Context context){
        TencentIM.start(context);
        String sig = UserInfoSaver.getSig(context);
        Log.e("TAG","sig empty : "+TextUtils.isEmpty(sig));
        boolean result = false;
        if(TextUtils.isEmpty(sig)){
            result = false;
        }else{
            result = true;
            login(UserInfoSaver.getUserObject(context).getMobile(),sig);
        }
        return result;
    }

    public static void login(String identity, String userSig){
        TencentIM.login(identity, userSig, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,"TencentIM login Error code : "+i+" msg : "+s);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG,"TencentIM login Success ");
                APPOnlineController.start();
            }
        });
    }

    public static void logout(){
        UserInfoSaver.remove(MainApplication.getContext());
        TencentIM.logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,"TencentIM logout Error code : "+i+" msg : "+s);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG,"TencentIM logout Success ");
                APPOnlineController.close();
            }
        });
    }

    public static String getConversationListInfoJSONForRN(final Callback callback){
        TIMManager timManager = TIMManager.getInstance();
        final ArrayList<String> errorStr = new ArrayList<>();
        final ArrayList<ConversationObject> conversationObjects = new ArrayList<>();
        final HashMap<String,ConversationObject> conversationObjectForRNHashMap = new HashMap<>();
        final List<TIMConversation> conversationList = timManager.getConversionList();
        final ArrayList<TIMConversation> validConversationList = new ArrayList<>();
        final List<String> conversationIdsForC2C = new ArrayList<String>();
        final List<String> conversationIdsForGroup = new ArrayList<String>();
        for(TIMConversation conversation : conversationList){
            TIMConversationType timConversationType = conversation.getType();
            if(timConversationType == TIMConversationType.C2C){
                conversationIdsForC2C.add(conversation.getPeer());
                ConversationObject conversationObject = new ConversationObject();
                conversationObject.setChatId(conversation.getPeer());
                conversationObject.setUnreadNum(""+conversation.getUnreadMessageNum());
                conversationObjects.add(conversationObject);
                conversationObjectForRNHashMap.put(conversation.getPeer(),conversationObject);
                validConversationList.add(conversation);
            }else if(timConversationType == TIMConversationType.Group){
                conversationIdsForGroup.add(conversation.getPeer());
                ConversationObject conversationObject = new ConversationObject();
                conversationObject.setChatId(conversation.getPeer());
                conversationObject.setUnreadNum(""+conversation.getUnreadMessageNum());
                conversationObjects.add(conversationObject);
                conversationObjectForRNHashMap.put(conversation.getPeer(),conversationObject);
                validConversationList.add(conversation);
            }
        }

        final CountDownLatch countDownLatchForGetInfo = new CountDownLatch(2);

        TIMFriendshipManager.getInstance().getUsersProfile(conversationIdsForC2C,
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG,"getUsersProfile onError code : "+i+" msg : "+s);
                        errorStr.add("error");
                        errorStr.add(s);
                        countDownLatchForGetInfo.countDown();
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        Log.e(TAG,"getUsersProfile onSuccess ");
                        int count = timUserProfiles.size();
                        for(int i=0;i<count;i++){
                            TIMUserProfile timUserProfile = timUserProfiles.get(i);
                            String key = timUserProfile.getIdentifier();
                            ConversationObject conversationObject = conversationObjectForRNHashMap.get(key);
                            if(!key.equals("admin")){
                                conversationObject.setName(timUserProfile.getNickName());
                                conversationObject.setHeadImg(timUserProfile.getFaceUrl());
                            }else{
                                conversationObject.setName("尤趣老司机");
                                conversationObject.setHeadImg("siji");
                            }
                            conversationObject.setIsGroup("0");
                        }
                        countDownLatchForGetInfo.countDown();
                    }
                });

        TIMGroupManager.getInstance().getGroupPublicInfo(conversationIdsForGroup, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,"getGroupPublicInfo onError code : "+i+" msg : "+s);
                errorStr.add("error");
                errorStr.add(s);
                countDownLatchForGetInfo.countDown();
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfo) {
                Log.e(TAG,"getGroupPublicInfo onSuccess");
                int count = timGroupDetailInfo.size();
                for(int i=0;i<count;i++){
                    TIMGroupDetailInfo groupDetailInfo = timGroupDetailInfo.get(i);
                    String key = groupDetailInfo.getGroupId();
                    ConversationObject conversationObject = conversationObjectForRNHashMap.get(key);
                    conversationObject.setName(groupDetailInfo.getGroupName()+
                            "("+groupDetailInfo.getMemberNum()+")");
                    conversationObject.setHeadImg(groupDetailInfo.getFaceUrl());
                    conversationObject.setIsGroup("1");
                }
                countDownLatchForGetInfo.countDown();
            }
        });

        try{
            countDownLatchForGetInfo.await();
        }catch (Exception e){
            e.printStackTrace();
        }

        final CountDownLatch countDownLatchForGetMessage = new CountDownLatch(validConversationList.size());
        for(final TIMConversation timConversation : validConversationList){
            timConversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {
                    Log.e(TAG,"getMessage onError code : "+i+" msg : "+s);
                    errorStr.add("error");
                    errorStr.add(s);
                    countDownLatchForGetMessage.countDown();
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    Log.e(TAG,"getMessage onSuccess ");
                    if(timMessages.isEmpty()){
                        countDownLatchForGetMessage.countDown();
                        return;
                    }
                    TIMMessage timMessage = timMessages.get(0);
                    ConversationObject conversationObject = conversationObjectForRNHashMap.get(timConversation.getPeer());
                    conversationObject.setTime(DateUIUtil.changeRelativeStrFromTime(timMessage.timestamp()));
                    TIMElem timElem = timMessage.getElement(0);
                    StringBuilder content = new StringBuilder();
                    if(!timMessage.isSelf() && timConversation.getType() == TIMConversationType.Group
                            && timMessage.getSenderProfile() != null){
                        content.append(timMessage.getSenderProfile().getNickName()+":");
                    }
                    if(timElem.getType() == TIMElemType.Text){
                        int elementCount = (int)timMessage.getElementCount();
                        for(int count=0;count<elementCount;count++){
                            TIMElem elem = timMessage.getElement(count);
                            if(elem.getType() == TIMElemType.Text){
                                TIMTextElem textElem = (TIMTextElem)elem;
                                content.append(textElem.getText());
                            }
                        }
                    }else if(timElem.getType() == TIMElemType.Face){
                        content.append("[表情]");
                    }else if(timElem.getType() == TIMElemType.Image){
                        content.append("[图片]");
                    }else if(timElem.getType() == TIMElemType.Sound){
                        content.append("[声音]");
                    }else if(timElem.getType() == TIMElemType.Custom){
                        TIMCustomElem customElem = (TIMCustomElem)timElem;
                        try{
                            String data = new String(customElem.getData(), "UTF-8");
                            Log.e(TAG,"updateItems TIMCustomElem data : "+data);
                            CustomMessageObject customMessageObject =
                                    FastJsonUtil.fromJson(data,CustomMessageObject.class);
                            int type = customMessageObject.getType();
                            switch (type){
                                case 3:
                                    content.append("[你收到一个开心红包！]");
                                    break;
                                case 4:
                                    content.append("[你收到一个真心话红包！]");
                                    break;
                                case 5:
                                    content.append("[你收到一个私密话红包！]");
                                    break;
                                case 6:
                                    content.append("[你收到一个爆照红包！]");
                                    break;
                                default:
                                    //自定义消息咯
                                    if(timConversation.getType() == TIMConversationType.Group){
                                        content.append("[群自定义消息]");
                                    }else{
                                        content.append("[自定义消息]");
                                    }
                                    break;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            content.append("[未知消息]");
                        }
                    }else if(timElem.getType() == TIMElemType.GroupTips){
                        content = new StringBuilder("[系统消息]");
                        TIMGroupTipsElem groupTipsElem = (TIMGroupTipsElem)timElem;
                        if(groupTipsElem.getTipsType() == TIMGroupTipsType.Kick){
                            content = new StringBuilder(groupTipsElem.getUserList().get(0)+"被提出群了");
                        }
                    }else{
                        content.append("[未知消息]");
                    }
                    conversationObject.setContent(content.toString());
                    countDownLatchForGetMessage.countDown();
                }
            });
        }

        try{
            countDownLatchForGetMessage.await();
        }catch (Exception e){
            e.printStackTrace();
        }

        String result;
        if(errorStr.size() == 0){
            result = FastJsonUtil.toJSONString(conversationObjects);
            callback.invoke(null,result);
        }else{
            callback.invoke(errorStr.get(1));
            result = errorStr.get(1);
        }
        return result;
    }

    public static String getMyNotUnReadCount(final Callback callback){
        final ArrayList<String> errorStr = new ArrayList<>();
        final UnreadCountObject unreadCountObject = new UnreadCountObject();
        final CountDownLatch countDownLatch = new CountDownLatch(2);

        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        meta.setReqNum(10);
        meta.setTimestamp(0);
        TIMFriendshipManager.getInstance().getFutureFriends(
                7L,
                9L,
                null,
                meta,
                new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG,"getMyNotUnReadCount onError code : "+code+" msg : "+desc);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onSuccess(TIMGetFriendFutureListSucc result) {
                        Log.e(TAG,"getMyNotUnReadCount onSuccess ");
                        int friCount = (int)result.getMeta().getPendencyUnReadCnt();
                        unreadCountObject.setFriCount(friCount);
                        countDownLatch.countDown();
                    }
                });

        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        param.setTimestamp(0);
        param.setNumPerPage(10);
        TIMGroupManager.getInstance().getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,"getGroupPendencyList onError code : "+i+" msg : "+s);
                countDownLatch.countDown();
            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc) {
                Log.e(TAG,"getGroupPendencyList onSuccess ");
                int totalCount = (int)timGroupPendencyListGetSucc.getPendencyMeta().getUnReadCount();
                unreadCountObject.setGroupCount(totalCount);
                countDownLatch.countDown();
            }
        });

        try{
            countDownLatch.await();
        }catch (Exception e){
            e.printStackTrace();
        }

        String result;
        if(errorStr.size() == 0){
            int count = unreadCountObject.getFriCount()+ unreadCountObject.getGroupCount();
            boolean isUnread = false;
            if(count > 99){
                count = 99;
            }
            if(count > 0){
                isUnread = true;
            }
            unreadCountObject.setTotalCount(count);
            unreadCountObject.setIsUnRead(isUnread);
            result = FastJsonUtil.toJSONString(unreadCountObject);
            callback.invoke(null,result);
        }else{
            callback.invoke(errorStr.get(0));
            result = errorStr.get(0);
        }
        return result;
    }

    public static void changeGroupMessageReceiveSwitch(String groupId, int state, final Promise promise) {
        TIMGroupManager.getInstance().modifyReceiveMessageOpt(groupId, state == 1 ? TIMGroupReceiveMessageOpt.NotReceive :
                TIMGroupReceiveMessageOpt.ReceiveAndNotify, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,"changeGroupMessageReceiveSwitch onError code : "+i+" msg : "+s);
                promise.reject("fail", s);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG,"changeGroupMessageReceiveSwitch onSuccess ");
                promise.resolve("ok");
            }
        });
    }

    public static void checkGroupMessageReceiveState(String groupId, final Promise promise) {
        TIMGroupManager.getInstance().getSelfInfo(groupId, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,"checkGroupMessageReceiveState onError code : "+i+" msg : "+s);
                promise.reject("fail", s);
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                TIMGroupReceiveMessageOpt state = timGroupSelfInfo.getRecvOpt();
                WritableMap writableMap = new WritableNativeMap();
                if(state == TIMGroupReceiveMessageOpt.ReceiveAndNotify){
                    writableMap.putBoolean("isReceive",true);
                }else{
                    writableMap.putBoolean("isReceive",false);
                }
                promise.resolve(writableMap);
            }
        });
    }

    public static void getFriendsList(final Callback callback){
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,"getFriendsList onError code : "+i+" msg : "+s);
                callback.invoke("fail",s);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                ArrayList<FriendObject> friendObjects = new ArrayList<>();
                for(TIMUserProfile userProfile : timUserProfiles){
                    FriendObject friendObject = new FriendObject();
                    friendObject.setFaceURL(userProfile.getFaceUrl());
                    friendObject.setGender(userProfile.getGender() == TIMFriendGenderType.Female ? 0 : 1);
                    friendObject.setNickname(userProfile.getNickName());
                    friendObject.setIdentifier(userProfile.getIdentifier());
                    friendObject.setBirthday(DateUIUtil.changeNumericDateStrFromTime(userProfile.getBirthday()));
                    friendObjects.add(friendObject);
                }
                String json = FastJsonUtil.toJSONString(friendObjects);
                Log.e(TAG,"getFriendList json : "+json);
                callback.invoke(null,json);
            }
        });
    }

    public static void getFriendsNotificationList(final Callback callback, final long timestamp){
        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        meta.setReqNum(10);
        meta.setTimestamp(timestamp);
        TIMFriendshipManager.getInstance().getFutureFriends(
                7L,
                9L,
                null,
                meta,
                new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG,"getFriendsNotificationList onError code : "+code+" msg : "+desc);
                        callback.invoke(desc);
                    }

                    @Override
                    public void onSuccess(TIMGetFriendFutureListSucc result) {
                        checkFriendsRelation(callback,result);
                    }
                });
    }

    static void checkFriendsRelation(final Callback callback, final TIMGetFriendFutureListSucc futureListSucc){
        final TIMFriendFutureMeta newMeta = futureListSucc.getMeta();
        List<TIMFriendFutureItem> items = futureListSucc.getItems();
        if(items != null && !items.isEmpty()){
            TIMFriendFutureItem firstItem = items.get(0);
            long addTime = firstItem.getAddTime();
            TIMFriendshipManager.getInstance().pendencyReport(addTime, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG,"TIMFriendshipManager pendencyReport onError code : "+code+" msg : "+desc);
                }

                @Override
                public void onSuccess() {
                    Log.e(TAG,"TIMFriendshipManager pendencyReport onSuccess");
                }
            });
            int count = items.size();
            final ArrayList<FriendNotificationObject> friendNotificationObjects = new ArrayList<>();
            final HashMap<String,FriendNotificationObject> friendNotificationObjectForRNHashMap = new HashMap<>();
            final ArrayList<String> userIds = new ArrayList<>();
            for(int i=0;i<count;i++){
                FriendNotificationObject friendNotificationObject = new FriendNotificationObject();
                TIMFriendFutureItem timFriendFutureItem = items.get(i);
                TIMUserProfile userProfile = timFriendFutureItem.getProfile();
                friendNotificationObject.setKey(System.nanoTime());
                friendNotificationObject.setUserId(userProfile.getIdentifier());
                friendNotificationObject.setHeaderImg(userProfile.getFaceUrl());
                friendNotificationObject.setTime(DateUIUtil.changeNumericStrFromTime(timFriendFutureItem.getAddTime()));
                String wording = timFriendFutureItem.getAddWording();
                friendNotificationObject.setTitle(userProfile.getNickName()+"请求加你为好友");
                if(!TextUtils.isEmpty(wording)){
                    try{
                        JSONObject jsonObject = new JSONObject(wording);
                        int amount = jsonObject.optInt("amount");
                        if(amount > 0){
                            //说明是红包好友
                            friendNotificationObject.setTitle("");
                        }
                        friendNotificationObject.setAmount(amount);
                        friendNotificationObject.setUsername(userProfile.getNickName());
                        friendNotificationObject.setHappypackets_id(jsonObject.optString("happypackets_id"));
                        friendNotificationObject.setContent(jsonObject.optString("Postscript"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                friendNotificationObjects.add(friendNotificationObject);
                friendNotificationObjectForRNHashMap.put(userProfile.getIdentifier(),friendNotificationObject);
                userIds.add(userProfile.getIdentifier());
            }

            TIMFriendCheckParam param = new TIMFriendCheckParam();
            param.setIdentifiers(userIds);
            TIMFriendshipManager.getInstance().checkFriends(param, new TIMValueCallBack<List<TIMFriendCheckResult>>() {
                @Override
                public void onError(int i, String s) {
                    Log.e(TAG,"checkFriendsRelation onError code : "+i+" msg : "+s);
                    callback.invoke(s);
                }

                @Override
                public void onSuccess(List<TIMFriendCheckResult> timFriendCheckResults) {
                    for(TIMFriendCheckResult timFriendCheckResult : timFriendCheckResults){
                        String key = timFriendCheckResult.getIdentifier();
                        FriendNotificationObject friendNotificationObject = friendNotificationObjectForRNHashMap.get(key);
                        boolean isFriend =
                                timFriendCheckResult.getRelationType() == TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_BOTH;
                        friendNotificationObject.setIsFriend(isFriend ? 1 : 0);
                    }
                    String json = FastJsonUtil.toJSONString(friendNotificationObjects);
                    Log.e(TAG,"getFriendsNotificationList json : "+json);
                    callback.invoke(null,json,(double) futureListSucc.getMeta().getTimestamp());
                }
            });
        }else{
            callback.invoke(null,"[]",(double) newMeta.getTimestamp());
        }
    }

    public static void getUnReadMessageCount(final Callback callback){
        long count = TIMManager.getInstance().getConversationCount();
        final UnrealMessageCountObject unrealMessageCountObject = new UnrealMessageCountObject();
        for(int i=0;i<count;i++){
            TIMConversation timConversation = TIMManager.getInstance().getConversationByIndex(i);
            //去除系统消息
            if(timConversation.getType() != TIMConversationType.System){
                unrealMessageCountObject.setBaddageValue(
                        unrealMessageCountObject.getBaddageValue() + timConversation.getUnreadMessageNum());
            }
        }

        TIMFriendFutureMeta meta = new TIMFriendFutureMeta();
        meta.setReqNum(10);
        meta.setTimestamp(0);
        TIMFriendshipManager.getInstance().getFutureFriends(
                7L,
                9L,
                null,
                meta,
                new TIMValueCallBack<TIMGetFriendFutureListSucc>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG,"getFutureFriends onError code : "+code+" msg : "+desc);
                        loadGroupCountForUnReadMessageCount(unrealMessageCountObject, 0L, callback);
                    }

                    @Override
                    public void onSuccess(TIMGetFriendFutureListSucc result) {
                        loadGroupCountForUnReadMessageCount(unrealMessageCountObject,
                                result.getMeta().getPendencyUnReadCnt(),callback);
                    }
                });
    }

    protected static void loadGroupCountForUnReadMessageCount(final UnrealMessageCountObject unrealMessageCountObject,
                                                              long friendRequestCount,
                                                              final Callback callback){
        unrealMessageCountObject.setFriCount(friendRequestCount);

        TIMGroupPendencyGetParam timGroupPendencyGetParam = new TIMGroupPendencyGetParam();
        timGroupPendencyGetParam.setTimestamp(0);
        timGroupPendencyGetParam.setNumPerPage(10);
        TIMGroupManager.getInstance().getGroupPendencyList(timGroupPendencyGetParam, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,"getGroupPendencyList onError code : "+i+" msg : "+s);
                callback.invoke(null,(unrealMessageCountObject.getBaddageValue()+
                        unrealMessageCountObject.getFriCount()+unrealMessageCountObject.getGroupCount())+"");
            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc) {
                unrealMessageCountObject.setGroupCount(timGroupPendencyListGetSucc.getPendencyMeta().getUnReadCount());
                callback.invoke(null,(unrealMessageCountObject.getBaddageValue()+
                        unrealMessageCountObject.getFriCount()+unrealMessageCountObject.getGroupCount())+"");
            }
        });
    }

    public static void acceptFriends(final String userId, final String ticketId, final Callback callback){
        TIMFriendAddResponse response = new TIMFriendAddResponse();
        response.setType(TIMFriendResponseType.AgreeAndAdd);
        response.setIdentifier(userId);
        response.setRemark("");

        TIMFriendshipManager.getInstance().addFriendResponse(response, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,"acceptFriends onError code : "+i+" msg : "+s);
                callback.invoke(s);
            }

            @Override
            public void onSuccess(TIMFriendResult timFriendResult) {
                if(timFriendResult.getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC){
                    RequestController.addFriends(userId,ticketId,new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            callback.invoke(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            callback.invoke(null,"ok");
                        }
                    });
                }else{
                    Log.e(TAG," onSuccess error status : "+timFriendResult.getStatus());
                    callback.invoke("add friend error");
                }
            }
        });
    }

    public static void deleteConversation(boolean isGroup,String peer){
        TIMConversationType type = isGroup ? TIMConversationType.Group : TIMConversationType.C2C;
        TIMManager.getInstance().deleteConversation(type,peer);
    }

    public static void checkIsFriends(final String userId, final Promise promise){
        TIMFriendCheckParam param = new TIMFriendCheckParam();
        param.setBidirection(true);
        final List<String> ids = Collections.singletonList(userId);
        param.setIdentifiers(ids);
        TIMFriendshipManager.getInstance().checkFriends(param, new TIMValueCallBack<List<TIMFriendCheckResult>>() {
            @Override
            public void onError(int i, String s) {
                promise.reject(i+"",s);
                Log.e(TAG,"checkFriends onError code : "+i+" msg : "+s);
            }

            @Override
            public void onSuccess(List<TIMFriendCheckResult> timFriendCheckResults) {
                TIMFriendCheckResult res = timFriendCheckResults.get(0);
                WritableMap writableMap = new WritableNativeMap();
                if(res.getRelationType() == TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_BOTH){
                    Log.e(TAG,"checkFriends onSuccess isFriend : true");
                    writableMap.putBoolean("result",true);
                }else{
                    Log.e(TAG,"checkFriends onSuccess isFriend : false");
                    writableMap.putBoolean("result",false);
                }

                promise.resolve(writableMap);
            }
        });
    }

    public static void inviteFriendsToGroup(final String groupId, ReadableArray readableArray,final Promise promise){
        ArrayList<String> invitePersonIds = new ArrayList<>();
        for(int i=0,size=readableArray.size();i<size;i++){
            String userId = readableArray.getString(i);
            invitePersonIds.add(userId);
        }
        TIMGroupManager.getInstance().inviteGroupMember(groupId, invitePersonIds, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
            @Override
            public void onError(int i, String s) {
                promise.reject(i+"",s);
                Log.e(TAG,"inviteGroupMember onError code : "+i+" msg : "+s);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                for(TIMGroupMemberResult result : timGroupMemberResults){
                    Log.e(TAG,"user : "+result.getUser()+" status : "+result.getResult());
                    if(result.getResult() == 0 || result.getResult() == 2){
                        promise.reject("fail","好友已在该群组列表");
                        return;
                    }
                }
                promise.resolve(null);
            }
        });
    }

    public static void applyToGroup(final String groupId, String reason,final Promise promise){
      TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, new TIMCallBack() {
          @Override
          public void onError(int i, String s) {
              if(i == 10014){
                  promise.reject("fail","群成员已经满了");
              }else if(i == 10013){
                  promise.reject("fail","您已经是群成员了");
              }else{
                  promise.reject(i+"",s);
              }
              Log.e(TAG,"inviteGroupMember onError code : "+i+" msg : "+s);
          }

          @Override
          public void onSuccess() {
              RequestController.applyGroup(groupId, new StringCallback() {
                  @Override
                  public void onError(Call call, Exception e, int id) {
                      Log.e(TAG,"applyGroup onError : "+e.getMessage());
                      promise.reject("fail",e.getMessage());
                  }

                  @Override
                  public void onResponse(String response, int id) {
                      promise.resolve(null);
                  }
              });

          }
      });
    };

    public static void addToBlackList(final String userId,final Promise promise){
      TIMFriendshipManager.getInstance().addBlackList(Collections.singletonList(userId), new TIMValueCallBack<List<TIMFriendResult>>() {
          @Override
          public void onError(int i, String s) {
              Log.e(TAG,"addToBlackList onError :"+i+" s  : "+s);
              promise.reject("fail",s);
          }

          @Override
          public void onSuccess(List<TIMFriendResult> timFriendResults) {
              Log.e(TAG,"addToBlackList onSuccess");
              WritableMap writableMap = new WritableNativeMap();
              writableMap.putBoolean("result",true);
              promise.resolve(writableMap);
          }
      });
    };

    public static void removeFromBlackList(String userId,final Promise promise){
      TIMFriendshipManager.getInstance().delBlackList(Collections.singletonList(userId), new TIMValueCallBack<List<TIMFriendResult>>() {
          @Override
          public void onError(int i, String s) {
              Log.e(TAG,"removeFromBlackList onError :"+i+" s  : "+s);
              promise.reject("fail",s);
          }

          @Override
          public void onSuccess(List<TIMFriendResult> timFriendResults) {
              Log.e(TAG,"removeFromBlackList onSuccess");
              WritableMap writableMap = new WritableNativeMap();
              writableMap.putBoolean("result",true);
              promise.resolve(writableMap);
          }
      });
    };

    public static void checkIsInBlackList(final String userId,final Promise promise){
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG,"checkIsInBlackList onError :"+i+" s  : "+s);
                promise.reject("fail",s);
            }

            @Override
            public void onSuccess(List<String> strings) {
                Log.e(TAG,"checkIsInBlackList onSuccess");
                WritableMap writableMap = new WritableNativeMap();
                for(String id : strings){
                    if(id.equals(userId)){
                        writableMap.putBoolean("result",true);
                        promise.resolve(writableMap);
                        return;
                    }
                }
                writableMap.putBoolean("result",false);
                promise.resolve(writableMap);
            }
        });
    }
}
