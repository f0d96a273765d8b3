/*
 * Presents one chat for a React Native view, rebuilding a MessageObject list and passing it as
 * JSON to IChatViewInterface after each change. load() starts a callback chain: group chats check
 * the user's standing, then load group info and the own profile; one-to-one chats load the peer's
 * profile, then the own one, with a friendship check alongside; both end in loadNewMessage.
 * Members read IM SDK messages, visitors read server JSON pages, and new messages or refreshes
 * arrive through the Observer callback. It also sends messages, counts down to a grade-1 group's
 * dismissal and checks lucky money before the view opens it.
 */
package com.model.youqu.controllers;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.WritableNativeMap;
import com.model.youqu.constants.EmojiData;
import com.model.youqu.models.CheckTimingResult;
import com.model.youqu.models.CommonResult;
import com.model.youqu.models.CustomMessageObject;
import com.model.youqu.models.GetGroupInfoResult;
import com.model.youqu.models.GetVisitorMessageResult;
import com.model.youqu.models.LuckyMoneyInfoObject;
import com.model.youqu.models.MessageObject;
import com.model.youqu.models.TextContentObject;
import com.model.youqu.models.TimingLuckyMoneyInfoObject;
import com.model.youqu.models.UserObject;
import com.model.youqu.utils.DateUIUtil;
import com.model.youqu.utils.FastJsonUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.ixvotia.events.MessageEvent;
import com.ixvotia.events.RefreshEvent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Observer so the MessageEvent and RefreshEvent singletons can push into
 * update(Observable, Object). Registration happens only in setIChatViewInterface and removal only
 * in onDestroy, so the two calls must be paired for each presenter.
 */
public class ChatPresenterForRN implements Observer {

    /**
     * Callbacks into the view. Every call site checks the view for null first, so an
     * implementation is reached only between setIChatViewInterface and onDestroy.
     * checkGroupPermission passes -2, 0, 1 or -1 to showBottomSubmitState depending on the server
     * state, and updateMessageItems always receives the JSON of the whole itemObjects list.
     */
    public interface IChatViewInterface {
        void updateMessageItems(boolean isScrollToBottom, String data);
        void showError(String error);
        void showTip(String tip);
        void closeListLoading();
        void updateTitle(String title);
        void showGlobalLoading();
        void closeGlobalLoading();
        void showGroupDismissTip();                                                                         //群已经解散
        void showBottomSubmitState(int state);                                                              //底部文本编辑区域状态
        void showNormalGroupCountDown(String countDownStr);                                                 //是否显示普通群倒计时
        void updateTimingMoneyView(TimingLuckyMoneyInfoObject infoObject);                                  //该更新定时器红包状态
        void showOpenLuckyMoneyDialog(MessageObject messageObject, String openTip);                         //打开红包
        void toLuckyMoneyList(String messageObject);                                                        //阅读红包列表
        void toLuckyMoneyListInSingle(String messageObject, int amount, String amountMsg);                 //阅读红包列表
    }

    final String TAG = "ChatPresenterForRN";
    Context context;
    /**
     * Peer id given to getConversation in load(). Every item built in updateItems and
     * updateItemsForVisitor also carries it as its group id, and checkTimingRedPackage copies it
     * into the timing info.
     */
    String chat_room_id;
    TIMConversationType type;
    IChatViewInterface iChatViewInterface;
    /**
     * Set from the data of every checkTimingRedPackage response, whatever its state; null until
     * the first response arrives.
     */
    UserObject groupOwnerInfo;
    /**
     * Raw visitor messages from the server, each a JSONObject with From_Account, MsgSeq,
     * MsgTimeStamp and MsgBody, plus avatar and nickname when profiles were fetched. Each new page
     * is inserted at the head, and loadMoreMessage reads the head's MsgSeq to page further back.
     */
    ArrayList<JSONObject> visitorMessageList = new ArrayList<>();
    /**
     * IM messages in display order. loadMoreMessage anchors on the head to fetch older ones and
     * loadNewMessage anchors on the tail to fetch newer ones. No path adds a message whose first
     * element is a group tip.
     */
    ArrayList<TIMMessage> messages = new ArrayList<>();
    /**
     * Cleared and refilled on every updateItems or updateItemsForVisitor call; openLuckyMoney
     * looks up entries here by the index the view passes back.
     */
    ArrayList<MessageObject> itemObjects = new ArrayList<>();
    /**
     * Owned here once set: replacing it, onDestroy and a failed timing check each close it.
     */
    TimingMoneyActionController timingMoneyActionController;
    /**
     * 群信息
     */
    TIMGroupDetailInfo timGroupInfo;
    /**
     * Own profile, set by loadMyUserInfo. updateItems uses it for own messages, and
     * updateItemsForVisitor and the open methods read its identifier, so those paths assume
     * loadMyUserInfo has already succeeded.
     */
    TIMUserProfile selfInfo;
    /**
     * Peer profile for one-to-one chats; updateItems uses it as the sender of every message not
     * sent by self.
     */
    TIMUserProfile friendInfo;
    /**
     * Server-side group record; its grade picks the countdown in loadGroupInfo and the upgrade
     * hint in checkTimingRedPackage.
     */
    GetGroupInfoResult groupInfo;

    /**
     * Null until load(). Most requests call conversation.getPeer(), so load() must run before
     * them.
     */
    TIMConversation conversation;
    /**
     * Maps bracketed emoji tokens to face indexes for sendText; a null result means the token is
     * sent as plain text.
     */
    EmojiData emojiData = new EmojiData();
    /**
     * update() 的调用次数，从第二次起才重新检查
     */
    int canUpdateMark = 0;
    /**
     * True only when the group's grade is 1; only such groups get the dismissal countdown.
     */
    boolean isCommonGroup = false;
    /**
     * Set for server states 1 and 204 and cleared for 205 in checkGroupPermission. While true,
     * messages come from the visitor endpoint, events are ignored in update, and lucky money
     * cannot be opened.
     */
    boolean isVisitor = false;
    /**
     * Filled asynchronously by checkIsFriends. Until its promise settles it stays false, so
     * sendMessage in a one-to-one chat reports the not-friend error during that time.
     */
    boolean isFriend = false;
    /**
     * JSON of the last itemObjects list handed to the view.
     */
    String lastJson;

    public boolean isVisitor() {
        return isVisitor;
    }

    public boolean isFriend() {
        return isFriend;
    }

    /**
     * Counts down to the dismissal time of a grade-1 group; cancelled before each new timer is
     * built in loadGroupInfo and in onDestroy.
     */
    CountDownTimer countDownTimerForNormalGroup;

    public UserObject getGroupOwnerInfo() {
        return groupOwnerInfo;
    }

    /**
     * Event delivery starts only once a view is attached. The MessageEvent path in update reads
     * conversation, so load() should also have run before events arrive.
     */
    public void setIChatViewInterface(IChatViewInterface iChatViewInterface) {
        this.iChatViewInterface = iChatViewInterface;
        RefreshEvent.getInstance().addObserver(this);
        MessageEvent.getInstance().addObserver(this);
    }

    /**
     * save timing money controller, closing the previous one
     */
    public void setTimingMoneyActionController(TimingMoneyActionController timingMoneyActionController) {
        // Closing the replaced controller first keeps it from running alongside the new one;
        // passing the same instance again closes it and then keeps it.
        if (this.timingMoneyActionController != null) {
            this.timingMoneyActionController.close();
        }
        this.timingMoneyActionController = timingMoneyActionController;
    }

    /**
     * get timing money controller
     */
    public TimingMoneyActionController getTimingMoneyActionController() {
        return timingMoneyActionController;
    }

    public void onDestroy() {
        // Every callback checks the view for null, so requests still in flight after this point
        // may update fields and start follow-up requests but no longer reach the UI.
        iChatViewInterface = null;
        RefreshEvent.getInstance().deleteObserver(this);
        MessageEvent.getInstance().deleteObserver(this);
        if (countDownTimerForNormalGroup != null) {
            countDownTimerForNormalGroup.cancel();
            countDownTimerForNormalGroup = null;
        }

        if (timingMoneyActionController != null) {
            timingMoneyActionController.close();
            timingMoneyActionController = null;
        }
    }

    /**
     * Returns the live list, not a copy; it is cleared and refilled on every render.
     */
    public ArrayList<MessageObject> getItemObjects() {
        return itemObjects;
    }

    /**
     * The live message list; changes made through it affect the next render and both paging
     * anchors.
     */
    public ArrayList<TIMMessage> getMessages() {
        return messages;
    }


    /**
     * Only stores the arguments; nothing talks to the IM SDK until load() obtains the
     * conversation.
     */
    public ChatPresenterForRN(Context context, String chat_room_id, TIMConversationType type) {
        this.context = context;
        this.chat_room_id = chat_room_id;
        this.type = type;
        canUpdateMark = 0;
    }

    /**
     * Entry point of the loading chain. The global loading indicator shown here is closed by
     * whichever step ends the chain: a permission error, a visitor or dismissed state, a profile
     * error, or loadMyUserInfo succeeding.
     */
    public void load() {
        // The conversation is created here, not in the constructor, and every later request reads
        // its peer id.
        conversation = TIMManager.getInstance().getConversation(type, chat_room_id);

        if (iChatViewInterface != null) {
            iChatViewInterface.showGlobalLoading();
        }

        // Group chats gate everything on the server permission check. One-to-one chats fetch the
        // peer profile, which leads on to the own profile and the messages, while the friendship
        // check runs in parallel.
        if (isGroupChat()) {
            checkGroupPermission();
        } else {
            loadOtherUserInfo();
            // The friendship result arrives independently of the profile chain, so it may land
            // before or after the first render.
            checkIsFriends();
        }
    }

    /**
     * Reads the type from the conversation once load() has created it and falls back to the
     * constructor type before that; with neither set it returns false.
     */
    public boolean isGroupChat() {
        boolean isGroup = false;
        if (conversation != null) {
            isGroup = conversation.getType() == TIMConversationType.Group;
        } else if (type != null) {
            isGroup = type == TIMConversationType.Group;
        }
        return isGroup;
    }

    /**
     * Asks the server for this user's standing in the group and branches on meta state: 205 loads
     * as a member, 1 and 204 load as a visitor with bottom state 0 or 1, and 207 shows the
     * dismissal tip and stops. Any other state leaves the loading indicator open and loads
     * nothing.
     */
    protected void checkGroupPermission() {
        RequestController.checkGroupPermission(conversation.getPeer(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e(TAG, "checkGroupPermission onError : " + e.getMessage());

                if (iChatViewInterface != null) {
                    // A failed permission check ends the chain here: no group info, profile or
                    // messages are loaded.
                    iChatViewInterface.closeGlobalLoading();
                    iChatViewInterface.showError("无法读取群信息");
                }
            }

            @Override
            public void onResponse(String s, int i) {
                Log.e(TAG, "checkGroupPermission onResponse : " + s);
                CommonResult commonResult = FastJsonUtil.fromJson(s, CommonResult.class);

                /**
                 * 群成员
                 */
                if (commonResult.getMeta().getState() == 205) {
                    // Members keep the loading indicator open here; loadMyUserInfo closes it once
                    // the own profile arrives.
                    isVisitor = false;
                    loadGroupInfo();      //请求成功后再加载
                    if (iChatViewInterface != null) {
                        iChatViewInterface.showBottomSubmitState(-2);
                    }
                }
                /**
                 * 群游客
                 */
                else if (commonResult.getMeta().getState() == 1) {
                    // For visitors the indicator closes right away, so the later close in
                    // loadMyUserInfo repeats it; loadGroupInfo is started only while a view is
                    // attached.
                    isVisitor = true;
                    if (iChatViewInterface != null) {
                        iChatViewInterface.closeGlobalLoading();
                        iChatViewInterface.showBottomSubmitState(0);
                        loadGroupInfo();      //请求成功后再加载
                    }
                }
                /**
                 * 群游客
                 */
                else if (commonResult.getMeta().getState() == 204) {
                    isVisitor = true;
                    if (iChatViewInterface != null) {
                        iChatViewInterface.closeGlobalLoading();
                        iChatViewInterface.showBottomSubmitState(1);
                        loadGroupInfo();      //请求成功后再加载
                    }
                }
                /**
                 * 群已解散
                 */
                else if (commonResult.getMeta().getState() == 207) {
                    // A dismissed group sets no visitor flag and loads no group info or messages.
                    if (iChatViewInterface != null) {
                        iChatViewInterface.closeGlobalLoading();
                        iChatViewInterface.showBottomSubmitState(-1);
                        iChatViewInterface.showGroupDismissTip();
                    }
                }
            }
        });
    }

    /**
     * Calls IMController with a PromiseImpl built from two bridge callbacks. The resolve callback
     * reads the boolean result key from its first argument, a WritableNativeMap; the reject
     * callback, or a resolve with no arguments, sets isFriend to false.
     */
    protected void checkIsFriends() {
        IMController.checkIsFriends(conversation.getPeer(),
                new PromiseImpl(new Callback() {
                    @Override
                    public void invoke(Object... args) {
                        if (args.length > 0) {
                            isFriend = ((WritableNativeMap)args[0]).getBoolean("result");
                        }
                        else {
                            isFriend = false;
                        }
                    }
                }, new Callback() {
                    @Override
                    public void invoke(Object... args) {
                        isFriend = false;
                    }
                }));
    }

    /**
     * Group chats rerun checkGroupPermission, which can reload group info and fetch newer
     * messages; one-to-one chats rerun only checkIsFriends, leaving friendInfo and the title as
     * first loaded. The counter never resets, so every call after the first rechecks.
     */
    public void update() {
        canUpdateMark++;
        if (canUpdateMark >= 2) {
            if (isGroupChat()) {
                checkGroupPermission();
            } else {
                checkIsFriends();
            }
        }
    }

    /**
     * Starts three independent requests whose callbacks can finish in any order: the server group
     * record (grade, countdown and timing check), the IM public group info (title), and the own
     * profile, which leads on to the messages.
     */
    protected void loadGroupInfo() {
        RequestController.getGroupInfo(conversation.getPeer(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On failure no grade, countdown or timing check is set, while the title and
                // profile requests below still run.
                Log.e(TAG, "getGroupInfo onError: " + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                groupInfo = FastJsonUtil.fromJson(s, GetGroupInfoResult.class);

                // Only grade 1 counts as a common group; any other grade hides the countdown
                // below.
                if (groupInfo.getData().getGrade() == 1) {
                    isCommonGroup = true;
                } else {
                    isCommonGroup = false;
                }

                // Called after groupInfo is assigned, so the grade-based upgrade hint in
                // checkTimingRedPackage can read it.
                checkTimingRedPackage();

                // Cancelling first keeps a reload from leaving two timers ticking on the view.
                if (countDownTimerForNormalGroup != null) {
                    countDownTimerForNormalGroup.cancel();
                }

                if (isCommonGroup) {
                    // 普通群在创建两天后解散
                    String createAt = groupInfo.getData().getCreated_at();
                    // TWO_DAY is multiplied by 1000, so it is counted in seconds while the sum is
                    // in milliseconds; the dismissal time is the creation time plus two days.
                    long endTime = DateUIUtil.changeTimeFromStr(createAt) + DateUIUtil.TWO_DAY * 1000;
                    long leftTime = endTime - System.currentTimeMillis();

                    // A group already past that moment gets no timer and no dismissal tip from
                    // here, and the countdown view keeps whatever it last showed.
                    if (leftTime > 0) {
                        // Ticks every 1000 ms over the remaining time; onFinish fires when it
                        // reaches zero.
                        countDownTimerForNormalGroup = new CountDownTimer(leftTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Splits the remaining seconds using the DateUIUtil constants as
                                // seconds-per-unit divisors. Hours are not wrapped at a day:
                                // assuming HOUR is 3600 and MINUTE is 60, 172799 seconds gives 47
                                // hours, 59 minutes and 59 seconds, shown as 47:59:59.
                                long second = millisUntilFinished / 1000;
                                long hours = second / DateUIUtil.HOUR;
                                long minute = (second - DateUIUtil.HOUR*hours) / DateUIUtil.MINUTE;
                                long sec = second - DateUIUtil.HOUR*hours - DateUIUtil.MINUTE*minute;
                                StringBuilder builder = new StringBuilder();
                                // Each field below 10 gets a leading zero, so 5 hours, 3 minutes
                                // and 9 seconds reads 05:03:09.
                                if (hours < 10) {
                                    builder.append("0" + hours);
                                } else {
                                    builder.append("" + hours);
                                }
                                builder.append(":");
                                if (minute < 10) {
                                    builder.append("0" + minute);
                                } else {
                                    builder.append("" + minute);
                                }
                                builder.append(":");
                                if (sec < 10) {
                                    builder.append("0" + sec);
                                } else {
                                    builder.append("" + sec);
                                }

                                if (iChatViewInterface != null) {
                                    iChatViewInterface.showNormalGroupCountDown(builder.toString());
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (iChatViewInterface != null) {
                                    iChatViewInterface.showGroupDismissTip();
                                }
                            }
                        };

                        countDownTimerForNormalGroup.start();
                    }

                } else {
                    if (iChatViewInterface != null) {
                        // Null tells the view there is no countdown to show.
                        iChatViewInterface.showNormalGroupCountDown(null);
                    }
                }
            }
        });

        // The IM SDK's public group info supplies the title; one group id is requested, so the
        // first element of the result is this group.
        TIMGroupManager.getInstance().getGroupPublicInfo(Collections.singletonList(conversation.getPeer()), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "loadGroupInfo onError :" + s);
                if (iChatViewInterface != null) {
                    iChatViewInterface.closeGlobalLoading();
                    iChatViewInterface.showTip(s);
                }
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                // Stored for updateItems and updateItemsForVisitor, which copy its name into
                // notice items. A group named Fans with 12 members is titled Fans(12).
                timGroupInfo = timGroupDetailInfos.get(0);
                if (iChatViewInterface != null) {
                    iChatViewInterface.updateTitle(timGroupInfo.getGroupName()+"("+timGroupInfo.getMemberNum()+")");
                }
            }
        });

        // Runs alongside the two requests above; message loading does not wait for the group
        // record or the title.
        loadMyUserInfo();
    }

    /**
     * Last shared step of both loading chains: it stores the own profile, closes the global
     * loading indicator and only then loads messages, so both render methods can rely on selfInfo.
     */
    protected void loadMyUserInfo() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "loadMyUserInfo onError :" + s);
                if (iChatViewInterface != null) {
                    iChatViewInterface.closeGlobalLoading();
                    iChatViewInterface.showError(s);
                }
            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
                // Stored before any message loading so the render can tell own messages apart.
                selfInfo = timUserProfile;

                if (iChatViewInterface != null) {
                    iChatViewInterface.closeGlobalLoading();
                }

                // Does a first load when no items exist yet and an incremental load on later runs,
                // such as those started by update().
                loadNewMessage();
            }
        });
    }

    /**
     * One-to-one chats fetch the peer first and the own profile afterwards, so the two profile
     * requests run one after the other.
     */
    protected void loadOtherUserInfo() {
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(conversation.getPeer()), new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "loadOtherUserInfo onError :" + s);
                if (iChatViewInterface != null) {
                    iChatViewInterface.closeGlobalLoading();
                    iChatViewInterface.showError(s);
                }
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // One id is requested, so the first profile is the peer's.
                friendInfo = timUserProfiles.get(0);

                String friendName = friendInfo.getNickName();
                // The admin account is titled with a fixed display name instead of its nickname,
                // matching changeUserObjFromIMUser.
                if (friendInfo.getIdentifier().equals("admin")) {
                    friendName = "尤趣老司机";
                }
                if (iChatViewInterface != null) {
                    iChatViewInterface.updateTitle(friendName);
                }

                loadMyUserInfo();
            }
        });
    }

    /**
     * Fetches one page of raw group messages for visitors. requestTime 0 asks for the first page
     * and empties visitorMessageList; loadMoreMessage passes a MsgSeq minus one to page back. When
     * any message names a sender, profiles are fetched and copied onto the objects before
     * filtering; otherwise the page is filtered as it is. The kept messages go to the head of
     * visitorMessageList and the whole list is rendered.
     */
    protected void loadVisitorGroupMessage(final int requestTime) {
        if (requestTime == 0) {
            visitorMessageList.clear();
        }

        RequestController.getGroupMessageForVisitor(conversation.getPeer(), requestTime, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The list loading indicator closes on failure and visitorMessageList keeps what
                // it had, except that a first-page request has already cleared it.
                Log.e(TAG, "loadVisitorGroupMessage onError" + e.getMessage());
                if (iChatViewInterface != null) {
                    iChatViewInterface.showError(e.getMessage());
                    iChatViewInterface.closeListLoading();
                }
            }

            @Override
            public void onResponse(String s, int i) {
                Log.e(TAG, "response : " + s);
                GetVisitorMessageResult getVisitorMessageResult = FastJsonUtil.fromJson(s, GetVisitorMessageResult.class);
                // The message array arrives as a JSON string inside meta, so it is parsed again
                // with org.json.
                String msgListJSON = getVisitorMessageResult.getMeta().getRspMsgList();

                try {
                    final JSONArray jsonArray = new JSONArray(msgListJSON);

                    int len = jsonArray.length();
                    ArrayList<String> userIds = new ArrayList<>();
                    // Collects each distinct non-empty sender id once, so one profile request
                    // covers the page; three messages from two senders ask for two profiles.
                    for (int j = 0; j < len; j++) {
                        JSONObject object = jsonArray.optJSONObject(j);
                        String userId = object.optString("From_Account");
                        if (!TextUtils.isEmpty(userId)) {
                            if(!userIds.contains(userId)){
                                userIds.add(userId);
                            }
                        }
                    }

                    // An empty page ends paging without rendering; the existing list stays on
                    // screen.
                    if (jsonArray.length() == 0) {
                        if(iChatViewInterface!=null){
                            iChatViewInterface.closeListLoading();
                        }
                    } else if (userIds.isEmpty()) {
                        int size = jsonArray.length();

                        for (int j = 0; j < size; j++) {
                            JSONObject object = jsonArray.optJSONObject(j);

                            try {
                                // optInt returns 0 for a missing key, so only messages with
                                // IsPlaceMsg set to 1 are skipped; the IsSystemMsg check defaults
                                // to 0 the same way.
                                if (object.optInt("IsPlaceMsg") == 1) {
                                    continue;   //不显示占位消息
                                }
                                if( object.optInt("IsSystemMsg",0)==1){
                                    //系统提醒信息不显示
                                    continue;
                                }
                                if(object.optJSONArray("MsgBody") == null){
                                    continue;   //不显示不能识别的消息
                                }

                                Log.e("visitor Message", "index : " + j + " MsgSeq : " + object.optInt("MsgSeq"));
                                // Inserting each kept message at index 0 reverses the page and
                                // puts it before any page loaded earlier; a page delivered as seqs
                                // 40, 39, 38 leaves the head as 38, then 39 and 40.
                                visitorMessageList.add(0, object);
                            }
                            catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        // Only the first page is rendered with isScrollToBottom true; older pages
                        // pass false.
                        updateItemsForVisitor(requestTime == 0, visitorMessageList);
                    } else {
                        // Profiles are fetched before rendering so each object can carry avatar
                        // and nickname; if this lookup fails only the list loading closes and the
                        // page is neither stored nor rendered.
                        TIMFriendshipManager.getInstance().getUsersProfile(userIds, new TIMValueCallBack<List<TIMUserProfile>>() {
                            @Override
                            public void onError(int i, String s) {
                                Log.e(TAG, "loadVisitorGroupMessage getUsersProfile onError : " + s);
                                if (iChatViewInterface != null) {
                                    iChatViewInterface.closeListLoading();
                                }
                            }

                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                int len = jsonArray.length();
                                for (int j = 0; j < len; j++) {
                                    JSONObject object = jsonArray.optJSONObject(j);
                                    String userId = object.optString("From_Account");
                                    // Each object is matched against every returned profile by
                                    // identifier; a sender with no returned profile gets no avatar
                                    // or nickname, which updateItemsForVisitor then reads as empty
                                    // strings through optString.
                                    for (TIMUserProfile timUserProfile : timUserProfiles) {
                                        if (timUserProfile.getIdentifier().equals(userId)) {
                                            try {
                                                object.put("avatar", timUserProfile.getFaceUrl());
                                                object.put("nickname", timUserProfile.getNickName());
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }

                                    try {
                                        if (object.optInt("IsPlaceMsg") == 1) {
                                            continue;   //不显示占位消息
                                        }

                                        if(object.optInt("IsSystemMsg",0)==1){
                                            //系统提醒信息不显示
                                            continue;
                                        }
                                        if(object.optJSONArray("MsgBody") == null){
                                            continue;   //不显示不能识别的消息
                                        }

                                        Log.e("visitor Message", "index : " + j + " MsgSeq : " + object.optInt("MsgSeq"));
                                        visitorMessageList.add(0, object);
                                    }
                                    catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                updateItemsForVisitor(requestTime == 0, visitorMessageList);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Restarts the list by clearing messages; visitors then load the first server page and members
     * the latest 20 IM messages. Also run on every RefreshEvent.
     */
    protected void loadFirstMessage() {
        messages.clear();

        if (isVisitor) {
            // Visitors never read the conversation's own message store; the server page replaces
            // the list.
            loadVisitorGroupMessage(0);
        } else {
            // Each kept message is inserted at the front, so messages ends in the reverse of the
            // order the callback delivers them.
            conversation.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {
                    Log.e(TAG, "loadFirstMessage onError :" + s);
                    if (iChatViewInterface != null) {
                        iChatViewInterface.showError(s);
                    }
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    for (TIMMessage msg : timMessages) {
                        // Only the first element's type decides whether a message is a group tip;
                        // the same check guards every path that adds to messages.
                        if (msg.getElement(0).getType() != TIMElemType.GroupTips) {
                            // 群组提示不显示
                            messages.add(0, msg);
                        }
                    }

                    // Marks the conversation read once its messages are fetched, then renders
                    // scrolled to the bottom.
                    conversation.setReadMessage();
                    updateItems(true);
                }
            });
        }
    }

    /**
     * Pages back from the oldest loaded message. Visitors use the head of visitorMessageList: a
     * head with MsgSeq 41 requests 40, while a missing MsgSeq (-1) or 1 means nothing older, so
     * only the list loading closes. Members ask the SDK for 20 messages before messages.get(0).
     */
    public void loadMoreMessage() {
        if (isVisitor) {
            if(visitorMessageList.size()==0){
                if(iChatViewInterface!=null){
                    iChatViewInterface.closeListLoading();
                }
            }else{
                JSONObject jsonObject= visitorMessageList.get(0);
                if(jsonObject!=null){
                    int index=jsonObject.optInt("MsgSeq",-1);
                    if(index!=-1&&index!=1){
                        loadVisitorGroupMessage(index-1);
                    }
                    else{
                        if(iChatViewInterface!=null){
                            iChatViewInterface.closeListLoading();
                        }
                    }
                }else{
                    if(iChatViewInterface!=null){
                        iChatViewInterface.closeListLoading();
                    }
                }
            }
        } else {
            if (messages.isEmpty()) {
                if(iChatViewInterface!=null){
                    iChatViewInterface.closeListLoading();
                }
            } else {
                // Results are inserted one by one at the front, the same way as in
                // loadFirstMessage, and the view is not forced to scroll.
                conversation.getMessage(20, messages.get(0), new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "loadMoreMessage onError :" + s);
                        if (iChatViewInterface != null) {
                            iChatViewInterface.showError(s);
                            iChatViewInterface.closeListLoading();
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                        // The list loading closes before the result is checked, so it closes for
                        // empty and non-empty pages alike.
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeListLoading();
                        }

                        // An empty page is reported as a tip and leaves the items as they are.
                        if (timMessages == null || timMessages.isEmpty()) {
                            if (iChatViewInterface != null) {
                                iChatViewInterface.showTip("没有更多消息");
                            }
                        } else {
                            for (TIMMessage msg : timMessages) {
                                if (msg.getElement(0).getType() != TIMElemType.GroupTips) {
                                    messages.add(0, msg);
                                }
                            }
                            updateItems(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Chooses a full first load or an incremental one by whether any items have been rendered. The
     * member path asks for up to 20 messages after the tail of messages, appends them, marks the
     * conversation read and re-renders without forcing a scroll.
     */
    protected void loadNewMessage() {
        if (itemObjects.size() == 0) {
            loadFirstMessage();
        } else {


            if (isVisitor) {
                // The first page holds the newest messages, so reloading it replaces the list and
                // puts anything new at the end.
                loadVisitorGroupMessage(0);
            }
            else {
                // An error here is only logged; the list keeps its current content.
                conversation.getMessageForward(20, messages.get(messages.size() - 1), new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "loadNewMessage onError :" + s);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                        //已经加载了部分消息记录
                        if (timMessages != null && timMessages.size() > 0) {
                            for (TIMMessage msg : timMessages) {
                                if (msg.getElement(0).getType() != TIMElemType.GroupTips) {
                                    messages.add(msg);
                                }
                            }
                        }
                        conversation.setReadMessage();
                        updateItems(false);
                    }
                });
            }
        }
    }

    //检测定时红包
    public void checkTimingRedPackage() {
        // Visitors skip the check entirely. A request error builds an info object holding only the
        // group id and the error text, closes the timing controller and still hands the object to
        // the view.
        if (!isVisitor) {
            RequestController.groupTimeRedPackage(conversation.getPeer(), 1, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.e(TAG, "checkTimingRedPackage onError : "+e.getMessage());

                    TimingLuckyMoneyInfoObject timingLuckyMoneyInfoObject = new TimingLuckyMoneyInfoObject();
                    timingLuckyMoneyInfoObject.setGroupId(chat_room_id);
                    timingLuckyMoneyInfoObject.setTipsMsg(e.getMessage());

                    // Closing the controller on failure stops its timing work for this group until
                    // a new controller is set.
                    if (timingMoneyActionController != null) {
                        timingMoneyActionController.close();
                    }

                    if (iChatViewInterface != null) {
                        iChatViewInterface.updateTimingMoneyView(timingLuckyMoneyInfoObject);
                    }
                }

                @Override
                public void onResponse(String s, int i) {
                    Log.e(TAG, "checkTimingRedPackage onResponse : "+s);
                    CheckTimingResult checkTimingResult = FastJsonUtil.fromJson(s, CheckTimingResult.class);

                    // Each response builds a fresh info object that starts as not collected; the
                    // state branches below add tips, receive time, owner flag or the collected
                    // flag before it goes to the view.
                    TimingLuckyMoneyInfoObject timingLuckyMoneyInfoObject = new TimingLuckyMoneyInfoObject();
                    timingLuckyMoneyInfoObject.setUserInfo(checkTimingResult.getData());
                    timingLuckyMoneyInfoObject.setIsGet(false);
                    timingLuckyMoneyInfoObject.setGroupId(chat_room_id);

                    // When this runs from loadGroupInfo's response, groupInfo has just been set;
                    // the null check covers other callers. Grades other than 1 and 2 get no
                    // upgrade hint, and the number shown is the meta disparity.
                    if (groupInfo != null) {
                        if (groupInfo.getData().getGrade() == 1) {
                            timingLuckyMoneyInfoObject.setUpdateTipMsg("升级为泳池派对房还差" + groupInfo.getMeta().getDisparity() + "钻哦~");
                        } else if (groupInfo.getData().getGrade() == 2) {
                            timingLuckyMoneyInfoObject.setUpdateTipMsg("升级为海洋宫殿房还差" + groupInfo.getMeta().getDisparity() + "钻哦~");
                        }
                    }

                    // Stored whatever state follows, so getGroupOwnerInfo reflects the latest
                    // check.
                    groupOwnerInfo = checkTimingResult.getData();

                    int luckyMoneyState = checkTimingResult.getMeta().getState();

                    // States 405, 403 and 401 only carry the server message as a tip and leave the
                    // owner flag unset.
                    if (luckyMoneyState == 405) {
                        timingLuckyMoneyInfoObject.setTipsMsg(checkTimingResult.getMessage());
                        if (iChatViewInterface != null) {
                            iChatViewInterface.updateTimingMoneyView(timingLuckyMoneyInfoObject);
                        }
                    }
                    /**
                     * 已经获取过定时红包
                     */
                    else if (luckyMoneyState == 409) {
                        // The receive time comes from meta; isGet stays false here, unlike the
                        // fallback branch.
                        timingLuckyMoneyInfoObject.setGetTime(checkTimingResult.getMeta().getReceive_time());
                        // Group owner status is decided by comparing the owner's mobile with the
                        // logged-in IM identifier, which is known before loadMyUserInfo answers.
                        timingLuckyMoneyInfoObject.setIsGroupOwner(groupOwnerInfo.getMobile().equals(TIMManager.getInstance().getLoginUser()));
                        if (iChatViewInterface != null) {
                            iChatViewInterface.updateTimingMoneyView(timingLuckyMoneyInfoObject);
                        }
                    }
                    else if (luckyMoneyState == 403) {
                        timingLuckyMoneyInfoObject.setTipsMsg(checkTimingResult.getMessage());
                        if (iChatViewInterface != null) {
                            iChatViewInterface.updateTimingMoneyView(timingLuckyMoneyInfoObject);
                        }
                    }
                    else if (luckyMoneyState == 401) {
                        timingLuckyMoneyInfoObject.setTipsMsg(checkTimingResult.getMessage());
                        if (iChatViewInterface != null) {
                            iChatViewInterface.updateTimingMoneyView(timingLuckyMoneyInfoObject);
                        }
                    } else {
                        // Any state not listed above, including success, marks the packet as
                        // collected and works out the owner flag as state 409 does, but without a
                        // receive time.
                        timingLuckyMoneyInfoObject.setIsGet(true);
                        timingLuckyMoneyInfoObject.setIsGroupOwner(groupOwnerInfo.getMobile().equals(TIMManager.getInstance().getLoginUser()));

                        if (iChatViewInterface != null) {
                            iChatViewInterface.updateTimingMoneyView(timingLuckyMoneyInfoObject);
                        }
                    }
                }
            });
        }
    }

    /**
     * Translates the custom payload type into the item type the view understands, for example 0 to
     * 2 and 10 to 18; unlisted types give -1. No output is 11, 12 or 13, which the render methods
     * set directly for text or unknown, image and sound items, so the two ranges never collide.
     */
    protected int getRNMessageTypeFromIMCustomMessageType(int im_type) {
        int RNMessageType = -1;
        switch (im_type) {
            case 0:
                RNMessageType = 2;
                break;
            case 1:
                RNMessageType = 3;
                break;
            case 2:
                RNMessageType = 4;
                break;
            case 3:
                // Custom types 3 to 6 land on 14 to 17, which openLuckyMoney maps to the happy,
                // true, privacy and photo open methods in that order.
                RNMessageType = 14;
                break;
            case 4:
                RNMessageType = 15;
                break;
            case 5:
                RNMessageType = 16;
                break;
            case 6:
                RNMessageType = 17;
                break;
            case 7:
                RNMessageType = 7;
                break;
            case 8:
                RNMessageType = 19;
                break;
            case 9:
                RNMessageType = 20;
                break;
            case 10:
                RNMessageType = 18;
                break;
            case 11:
                RNMessageType = 5;
                break;
            case 12:
                RNMessageType = 6;
                break;
            case 13:
                RNMessageType = 8;
                break;
            case 14:
                RNMessageType = 9;
                break;
            case 15:
                RNMessageType = 10;
                break;
            default:
                RNMessageType = -1;
                break;
        }
        return RNMessageType;
    }

    /**
     * Compares the user's id with the local user stored by UserInfoSaver and returns 你 for that
     * user, otherwise the nickname carried in the message.
     */
    protected String getNicknameForOther(UserObject other) {
        String nickname = "";
        UserObject userObject = UserInfoSaver.getUserObject(context);

        if(other.getId().equals(userObject.getId())) {
            nickname = "你";
        }
        else {
            nickname = other.getNickname();
        }

        return nickname;
    }

    /**
     * Same rule as getNicknameForOther, applied to the payload's flat sender id and name;
     * getNicknameForReceiveLuckyMoney does the same with the receiver fields.
     */
    protected String getNicknameForSendLuckMoney(CustomMessageObject item) {
        String nickname = "";
        UserObject userObject = UserInfoSaver.getUserObject(context);

        if(item.getSendid().equals(userObject.getId())) {
            nickname = "你";
        }
        else {
            nickname = item.getSendename();
        }

        return nickname;
    }

    protected String getNicknameForReceiveLuckyMoney(CustomMessageObject item) {
        String nickname = "";
        UserObject userObject = UserInfoSaver.getUserObject(context);

        if(item.getReceiveid().equals(userObject.getId())) {
            nickname = "你";
        }
        else {
            nickname = item.getReceivename();
        }

        return nickname;
    }

    /**
     * Chooses the title text by custom type: 3 shows the blessing, 4 and 5 the problem, 6 the
     * requirement. Any other type, including 8 and 9 which also call this, gets an empty title.
     */
    protected String getLuckyMoneyTitle(CustomMessageObject item) {
        String title = "";
        switch (item.getType()) {
            case 3:
                title = item.getBlessing();
                break;
            case 4:
                title = item.getProblem();
                break;
            case 5:
                title = item.getProblem();
                break;
            case 6:
                title = item.getRequirement();
                break;
            default:
                title = "";
                break;
        }

        return title;
    }

    /**
     * Converts an IM profile into the view's user shape. A null profile (selfInfo or friendInfo
     * not yet loaded, or a null sender profile) becomes a placeholder user with an empty id and
     * avatar; the admin account gets a fixed name and avatar key; every other user keeps nickname
     * and face URL.
     */
    protected UserObject changeUserObjFromIMUser(TIMUserProfile user) {
        UserObject retObj = new UserObject();
        if(user == null) {
            retObj.setNickname("未知用户");
            retObj.setAvatar("");
            retObj.setId("");
        }
        else {
            // The constant is on the left of equals, so a profile with a null identifier takes the
            // normal branch instead of throwing.
            if(!"admin".equals(user.getIdentifier())) {
                retObj.setNickname(user.getNickName());
                retObj.setAvatar(user.getFaceUrl());
            }
            else {
                retObj.setNickname("尤趣老司机");
                retObj.setAvatar("siji");
            }

            retObj.setId(user.getIdentifier());
        }

        return retObj;
    }

    /**
     * Rebuilds itemObjects from messages in order and sends the JSON to the view. The sender comes
     * from selfInfo for own messages, from friendInfo for the peer in one-to-one chats and from
     * the message itself in groups; the first element decides which branch builds the item.
     */
    protected void updateItems(boolean isScrollToBottom) {
        itemObjects.clear();

        //消息体
        int count=messages.size();
        for (int i = 0; i<count; i++) {
            TIMMessage msg = messages.get(i);
            TIMElem elem=msg.getElement(0);

            // Recomputed per message; until the IM group info arrives, notice items carry an empty
            // group name.
            String groupName = "";
            if(timGroupInfo!=null){
                groupName = timGroupInfo.getGroupName();
            }

            TIMUserProfile userProfile;
            if (msg.isSelf()) {
                userProfile = selfInfo;
            }
            else {
                if(!isGroupChat()) {
                    userProfile = friendInfo;
                }
                else {
                    userProfile = msg.getSenderProfile();
                }
            }

            // A time label is shown for the first message and for any message more than five
            // DateUIUtil minutes after the previous one. Assuming seconds and MINUTE of 60, stamps
            // 100 and 450 differ by 350, more than 300, so the second gets a time; 100 and 350
            // would not.
            boolean isShowTime;
            if (i > 0) {
                TIMMessage lastMsg = messages.get(i - 1);
                long time = msg.timestamp() - lastMsg.timestamp();
                isShowTime = time > 5 * DateUIUtil.MINUTE;
            }
            else {
                isShowTime = true;
            }

            /**
             * 自定义数据类型同一处理
             */
            if (elem.getType() == TIMElemType.Custom) {
                // Custom payloads are UTF-8 JSON. Any exception while decoding or building the
                // item, such as a missing nested user, is caught below, and that message adds no
                // item.
                TIMCustomElem customElem = (TIMCustomElem) elem;

                try {
                    String strContent = new String(customElem.getData(), "UTF-8");
                    Log.e(TAG, "updateItems TIMCustomElem data : " + strContent);

                    // An empty payload still produces an unknown-type text item, so the message is
                    // not dropped.
                    if (TextUtils.isEmpty(strContent)) {
                        //RN不识别的数据
                        MessageObject item = new MessageObject();
                        item.setGroupId(chat_room_id);
                        item.setGroup(isGroupChat());
                        item.setType(11);
                        item.setUser(changeUserObjFromIMUser(userProfile));
                        item.setIsLeft(!msg.isSelf());
                        ArrayList<TextContentObject> contents = new ArrayList<>();
                        TextContentObject textContent = new TextContentObject();
                        textContent.setContent("[未知类型]");
                        contents.add(textContent);
                        item.setTexts(contents);
                        // setIndex stores the position in messages, not in itemObjects; the two
                        // match only while every earlier message produced exactly one item.
                        item.setIndex(i);
                        itemObjects.add(item);
                    }
                    else {
                        CustomMessageObject object = FastJsonUtil.fromJson(strContent, CustomMessageObject.class);
                        // Custom types outside the branches below, such as 16, match none of them
                        // and add no item.
                        int type = object.getType();
                        // Group notices carry no sender, side or time. The name comes from
                        // userinfo for type 2 (with 你 for the local user), from userinfo's raw
                        // nickname for type 0, and from the username field for 1, 11 and 12.
                        if (type == 0 || type == 1 || type == 2 || type == 11 || type == 12) {
                            //群通知
                            MessageObject item = new MessageObject();
                            item.setGroupId(chat_room_id);
                            item.setGroup(isGroupChat());
                            item.setType(getRNMessageTypeFromIMCustomMessageType(type));
                            item.setGroupName(groupName);
                            item.setGrade(object.getGrade());
                            item.setAmount(object.getAmount());
                            item.setIndex(i);
                            if(type == 2) {
                                item.setUsername(getNicknameForOther(object.getUserinfo()));
                            }
                            else if(type == 0) {
                                item.setUsername(object.getUserinfo().getNickname());
                            }
                            else {
                                item.setUsername(object.getUsername());
                            }

                            itemObjects.add(item);
                        } else if (type == 7 || type == 15 || type == 13 || type == 14) {
                            //接收方与发送方的通知
                            MessageObject item = new MessageObject();
                            item.setGroupId(chat_room_id);
                            item.setGroup(isGroupChat());
                            item.setType(getRNMessageTypeFromIMCustomMessageType(type));

                            // One-to-one chats take names from the nested acceptUser and sendUser
                            // objects, groups from the flat receive and send fields; both resolve
                            // the local user to 你.
                            if(!isGroupChat()) {
                                item.setUsername(getNicknameForOther(object.getAcceptUser()));
                                item.setUsername2(getNicknameForOther(object.getSendUser()));
                            }
                            else {
                                item.setUsername(getNicknameForReceiveLuckyMoney(object));
                                item.setUsername2(getNicknameForSendLuckMoney(object));
                            }

                            // Only these notices carry a time; the group notices above never do.
                            if (isShowTime) {
                                String timeStr = DateUIUtil.changeStrFromTime(msg.timestamp());
                                item.setTime(timeStr);
                            }
                            item.setIndex(i);
                            itemObjects.add(item);
                        } else if (type == 3 || type == 4 || type == 5 || type == 6) {
                            Log.e(TAG, "红包数据 TIMCustomElem data : " + strContent);
                            //红包数据
                            MessageObject item = new MessageObject();
                            item.setGroupId(chat_room_id);
                            item.setGroup(isGroupChat());
                            item.setType(getRNMessageTypeFromIMCustomMessageType(type));
                            item.setIsLeft(!msg.isSelf());
                            item.setUser(changeUserObjFromIMUser(userProfile));
                            item.setTitle(getLuckyMoneyTitle(object));

                            // The view gets every id field, and each open method later reads the
                            // one it needs: users_redpackets_id in groups, and happypackets_id,
                            // photopackets_id or privatepackets_id in one-to-one chats.
                            LuckyMoneyInfoObject moneyInfoObject = new LuckyMoneyInfoObject();
                            moneyInfoObject.setBlessing(object.getBlessing());
                            moneyInfoObject.setProblem(object.getProblem());
                            moneyInfoObject.setRequirement(object.getRequirement());
                            moneyInfoObject.setSender(object.getSender());
                            /**
                             * 四种红包的id
                             */
                            moneyInfoObject.setHappypackets_id(object.getHappypackets_id());
                            moneyInfoObject.setUsers_redpackets_id(object.getUsers_redpackets_id());
                            moneyInfoObject.setPhotopackets_id(object.getPhotopackets_id());
                            moneyInfoObject.setPrivatepackets_id(object.getPrivatepackets_id());

                            item.setMoneyInfo(moneyInfoObject);
                            item.setIndex(i);

                            if (isShowTime) {
                                String timeStr = DateUIUtil.changeStrFromTime(msg.timestamp());
                                item.setTime(timeStr);
                            }

                            itemObjects.add(item);

                        } else if (type==8||type==9) {
                            //真心话、私密话红包
                            MessageObject item = new MessageObject();
                            item.setGroupId(chat_room_id);
                            item.setGroup(isGroupChat());
                            item.setType(getRNMessageTypeFromIMCustomMessageType(type));
                            item.setIsLeft(!msg.isSelf());
                            item.setUser(changeUserObjFromIMUser(userProfile));
                            item.setTitle(getLuckyMoneyTitle(object));
                            item.setIndex(i);

                            // Type 8 builds the question from the sender's name alone and shows
                            // the answer text; type 9 appends the problem to the question and
                            // replaces the answer with a fixed tap-to-view prompt.
                            item.setQuestion(object.getSend().getNickname()+"的"+(type == 8 ? "真心话红包" : ("私密话红包:\n" + object.getProblem())));
                            if (type == 9) {
                                item.setAnswer(object.getReceive().getNickname() + "的回答："+"点击查看");
                            }
                            else {
                                item.setAnswer(object.getReceive().getNickname() + "的回答："+ object.getAnswer());
                            }

                            if (isShowTime) {
                                String timeStr = DateUIUtil.changeStrFromTime(msg.timestamp());
                                item.setTime(timeStr);
                            }

                            itemObjects.add(item);
                        }
                        //图片消息
                        else if(type == 10) {
                            // Custom type 10 is an image sent as a URL in the payload and becomes
                            // item type 18, unlike native image elements, which become type 12.
                            MessageObject item = new MessageObject();
                            item.setGroupId(chat_room_id);
                            item.setGroup(isGroupChat());
                            item.setType(getRNMessageTypeFromIMCustomMessageType(type));

                            item.setIsLeft(!msg.isSelf());
                            item.setUser(changeUserObjFromIMUser(userProfile));
                            // The payload's photo_url goes to the view as it is, without the file
                            // prefix the native image branch adds.
                            item.setImageUrl(object.getPhoto_url());
                            item.setIndex(i);
                            if (isShowTime) {
                                String timeStr = DateUIUtil.changeStrFromTime(msg.timestamp());
                                item.setTime(timeStr);
                            }

                            itemObjects.add(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                elem = msg.getElement(0);
                if (elem.getType() == TIMElemType.Image) {
                    // Only the first entry of the image list is read, since the loop breaks after
                    // one pass, and its URL is used whatever its image type.
                    TIMImageElem imageElem = (TIMImageElem) elem;

                    MessageObject item = new MessageObject();
                    item.setGroupId(chat_room_id);
                    item.setGroup(isGroupChat());
                    item.setType(12);
                    item.setUser(changeUserObjFromIMUser(userProfile));
                    item.setIsLeft(!msg.isSelf());
                    item.setIndex(i);

                    String url = null;
                    ArrayList<TIMImage> images = imageElem.getImageList();
                    if (images != null) {
                        for (TIMImage image : images) {
                            if (image.getType() == TIMImageType.Thumb) {
                                url = image.getUrl();
                            } else {
                                url = image.getUrl();
                            }
                            break;
                        }
                    }

                    if (url == null) {
                        url = imageElem.getPath();
                        if (!url.contains("file://")) {
                            url = "file://"+url;
                        }
                    }

                    item.setImageUrl(url);

                    if (isShowTime) {
                        String timeStr = DateUIUtil.changeStrFromTime(msg.timestamp());
                        item.setTime(timeStr);
                    }

                    itemObjects.add(item);

                } else if (elem.getType() == TIMElemType.Sound) {

                    TIMSoundElem soundElem = (TIMSoundElem) elem;
                    // The duration is truncated to whole seconds for the view.
                    int second = (int) soundElem.getDuration();
                    MessageObject item = new MessageObject();
                    item.setGroupId(chat_room_id);
                    item.setGroup(isGroupChat());
                    item.setType(13);
                    item.setUser(changeUserObjFromIMUser(userProfile));
                    item.setIsLeft(!msg.isSelf());
                    item.setSoundTime(second);
                    item.setIndex(i);
                    itemObjects.add(item);
                }
                //文本统一处理
                else if (elem.getType() == TIMElemType.Text||elem.getType() == TIMElemType.Face) {
                    MessageObject item = new MessageObject();
                    item.setGroupId(chat_room_id);
                    item.setGroup(isGroupChat());
                    item.setType(11);
                    item.setUser(changeUserObjFromIMUser(userProfile));
                    item.setIsLeft(!msg.isSelf());
                    item.setIndex(i);

                    // Every element of the message is walked, not just the first: text elements
                    // add their text, face elements their index, and other element types are
                    // dropped. Text hi, face 3 and text yo become three contents.
                    long eleCount = msg.getElementCount();
                    ArrayList<TextContentObject> contents = new ArrayList<>();
                    for(int j = 0; j < eleCount; j++) {
                        TIMElem tmpElem = msg.getElement(j);
                        if (tmpElem.getType() == TIMElemType.Text) {
                            TextContentObject text = new TextContentObject();
                            TIMTextElem textElem = (TIMTextElem) tmpElem;
                            text.setContent(textElem.getText());
                            contents.add(text);
                        }
                        else if(tmpElem.getType() == TIMElemType.Face) {
                            TextContentObject text = new TextContentObject();
                            TIMFaceElem faceElem = (TIMFaceElem) tmpElem;
                            text.setIndex(faceElem.getIndex());
                            contents.add(text);
                        }
                    }
                    item.setTexts(contents);

                    itemObjects.add(item);

                } else {
                    // 未知消息类型
                    MessageObject item = new MessageObject();
                    item.setGroupId(chat_room_id);
                    item.setGroup(isGroupChat());
                    item.setType(11);
                    item.setUser(changeUserObjFromIMUser(userProfile));
                    item.setIsLeft(!msg.isSelf());
                    ArrayList<TextContentObject> contents = new ArrayList<>();
                    TextContentObject textContent = new TextContentObject();
                    textContent.setContent("[未知类型]");
                    contents.add(textContent);
                    item.setTexts(contents);
                    item.setIndex(i);

                    itemObjects.add(item);
                }
            }
        }

        // The serialized list is kept in lastJson as well as sent; the view always receives the
        // whole list, never just the changes.
        lastJson = FastJsonUtil.toJSONString(itemObjects);

        if (iChatViewInterface != null) {
            iChatViewInterface.updateMessageItems(isScrollToBottom, lastJson);
        }
    }

    /**
     * Mirrors updateItems for the raw server JSON. The sender is built from the From_Account,
     * avatar and nickname fields, the side is decided against selfInfo's identifier, and times
     * come from MsgTimeStamp with the same five-minute rule.
     */
    protected void updateItemsForVisitor(boolean isScrollToBottom, ArrayList<JSONObject> msgList) {
        itemObjects.clear();

        //消息体
        int count=msgList.size();
        for (int i = 0; i<count; i++) {
            JSONObject msg = msgList.get(i);
            JSONArray msgBodyArray = msg.optJSONArray("MsgBody");

            String groupName = "";
            if(timGroupInfo!=null){
                groupName = timGroupInfo.getGroupName();
            }

            long msgTime = msg.optLong("MsgTimeStamp");
            // Needs selfInfo; loadMyUserInfo sets it before loadNewMessage can start the visitor
            // load.
            boolean isLeft = !(msg.optString("From_Account").equals(selfInfo.getIdentifier()));
            boolean isShowTime;
            if (i > 0) {
                JSONObject lastMsg = msgList.get(i -1);
                long time = msgTime - lastMsg.optLong("MsgTimeStamp");
                isShowTime = time > 5 * DateUIUtil.MINUTE;
            }
            else {
                isShowTime = true;
            }

            // loadVisitorGroupMessage drops messages without MsgBody before adding them, so lists
            // built there never reach this branch.
            if (msgBodyArray==null) {           //不能识别的消息类型
                MessageObject item = new MessageObject();
                item.setGroupId(chat_room_id);
                item.setGroup(isGroupChat());
                item.setType(11);
                UserObject userProfile = new UserObject();
                userProfile.setAvatar(msg.optString("avatar"));
                userProfile.setNickname(msg.optString("nickname"));
                userProfile.setId(msg.optString("From_Account"));
                item.setUser(userProfile);
                item.setIsLeft(isLeft);
                ArrayList<TextContentObject> contents = new ArrayList<>();
                TextContentObject textContent = new TextContentObject();
                textContent.setContent("[未知类型]");
                contents.add(textContent);
                item.setTexts(contents);
                item.setIndex(i);
                if (isShowTime) {
                    String timeStr = DateUIUtil.changeStrFromTime(msgTime);
                    item.setTime(timeStr);
                }
                itemObjects.add(item);
            }
            else {
                // Only the first MsgBody entry's MsgType decides the branch, as the first element
                // does in updateItems.
                JSONObject bodyItem =  msgBodyArray.optJSONObject(0);

                String msgType = bodyItem.optString("MsgType");

                /**
                 * 自定义数据类型同一处理
                 */
                if (msgType.equals("TIMCustomElem")) {
                    try {
                        JSONObject msgContent = bodyItem.optJSONObject("MsgContent");
                        // The custom payload is the Data string inside MsgContent and is parsed
                        // the same way as the SDK payload in updateItems.
                        String strContent = msgContent.optString("Data");

                        Log.e(TAG, "updateItems TIMCustomElem data : " + strContent);

                        if (TextUtils.isEmpty(strContent)) {
                            //RN不识别的数据
                            MessageObject item = new MessageObject();
                            item.setGroupId(chat_room_id);
                            item.setGroup(isGroupChat());
                            item.setType(11);
                            UserObject userProfile = new UserObject();
                            userProfile.setAvatar(msg.optString("avatar"));
                            userProfile.setNickname(msg.optString("nickname"));
                            userProfile.setId(msg.optString("From_Account"));
                            item.setUser(userProfile);
                            item.setIsLeft(isLeft);
                            ArrayList<TextContentObject> contents = new ArrayList<>();
                            TextContentObject textContent = new TextContentObject();
                            textContent.setContent("[未知类型]");
                            contents.add(textContent);
                            item.setTexts(contents);
                            item.setIndex(i);
                            itemObjects.add(item);
                        } else {
                            CustomMessageObject object = FastJsonUtil.fromJson(strContent, CustomMessageObject.class);
                            int type = object.getType();
                            if (type == 0 || type == 1 || type == 2 || type == 11 || type == 12) {
                                //群通知
                                MessageObject item = new MessageObject();
                                item.setGroupId(chat_room_id);
                                item.setGroup(isGroupChat());
                                item.setType(getRNMessageTypeFromIMCustomMessageType(type));
                                item.setGroupName(groupName);
                                item.setGrade(object.getGrade());
                                item.setAmount(object.getAmount());
                                item.setIndex(i);
                                if(type == 2) {
                                    item.setUsername(getNicknameForOther(object.getUserinfo()));
                                }
                                else if(type == 0) {
                                    item.setUsername(object.getUserinfo().getNickname());
                                }
                                else {
                                    item.setUsername(object.getUsername());
                                }


                                itemObjects.add(item);
                            } else if (type == 7 || type == 15 || type == 13 || type == 14) {
                                //接收方与发送方的通知
                                MessageObject item = new MessageObject();
                                item.setGroupId(chat_room_id);
                                item.setGroup(isGroupChat());
                                item.setType(getRNMessageTypeFromIMCustomMessageType(type));
                                // Unlike updateItems, this always uses the flat receive and send
                                // fields, whatever the chat type.
                                item.setUsername(getNicknameForReceiveLuckyMoney(object));
                                item.setUsername2(getNicknameForSendLuckMoney(object));

                                if (isShowTime) {
                                    String timeStr = DateUIUtil.changeStrFromTime(msgTime);
                                    item.setTime(timeStr);
                                }
                                item.setIndex(i);
                                itemObjects.add(item);
                            } else if (type == 3 || type == 4 || type == 5 || type == 6) {
                                Log.e(TAG, "红包数据 TIMCustomElem data : " + strContent);
                                //红包数据
                                MessageObject item = new MessageObject();
                                item.setGroupId(chat_room_id);
                                item.setGroup(isGroupChat());
                                item.setType(getRNMessageTypeFromIMCustomMessageType(type));
                                item.setIsLeft(isLeft);
                                UserObject userProfile = new UserObject();
                                userProfile.setAvatar(msg.optString("avatar"));
                                userProfile.setNickname(msg.optString("nickname"));
                                userProfile.setId(msg.optString("From_Account"));
                                item.setUser(userProfile);
                                item.setTitle(getLuckyMoneyTitle(object));

                                LuckyMoneyInfoObject moneyInfoObject = new LuckyMoneyInfoObject();
                                moneyInfoObject.setBlessing(object.getBlessing());
                                moneyInfoObject.setProblem(object.getProblem());
                                moneyInfoObject.setRequirement(object.getRequirement());
                                moneyInfoObject.setSender(object.getSender());
                                /**
                                 * 四种红包的id
                                 */
                                moneyInfoObject.setHappypackets_id(object.getHappypackets_id());
                                moneyInfoObject.setUsers_redpackets_id(object.getUsers_redpackets_id());
                                moneyInfoObject.setPhotopackets_id(object.getPhotopackets_id());
                                moneyInfoObject.setPrivatepackets_id(object.getPrivatepackets_id());

                                item.setMoneyInfo(moneyInfoObject);
                                item.setIndex(i);

                                if (isShowTime) {
                                    String timeStr = DateUIUtil.changeStrFromTime(msgTime);
                                    item.setTime(timeStr);
                                }

                                itemObjects.add(item);

                            } else if (type==8||type==9) {
                                //真心话、私密话红包
                                MessageObject item = new MessageObject();
                                item.setGroupId(chat_room_id);
                                item.setGroup(isGroupChat());
                                item.setType(getRNMessageTypeFromIMCustomMessageType(type));
                                item.setIsLeft(isLeft);
                                UserObject userProfile = new UserObject();
                                userProfile.setAvatar(msg.optString("avatar"));
                                userProfile.setNickname(msg.optString("nickname"));
                                userProfile.setId(msg.optString("From_Account"));
                                item.setUser(userProfile);
                                item.setTitle(getLuckyMoneyTitle(object));
                                item.setIndex(i);

                                item.setQuestion(object.getSend().getNickname()+"的"+(type == 8 ? "真心话红包" : ("私密话红包:\n" + object.getProblem())));
                                if (type == 9) {
                                    item.setAnswer(object.getReceive().getNickname() + "的回答："+"点击查看");
                                }
                                else {
                                    item.setAnswer(object.getReceive().getNickname() + "的回答："+ object.getAnswer());
                                }

                                if (isShowTime) {
                                    String timeStr = DateUIUtil.changeStrFromTime(msgTime);
                                    item.setTime(timeStr);
                                }

                                itemObjects.add(item);
                            }
                            //图片消息
                            else if(type == 10) {
                                MessageObject item = new MessageObject();
                                item.setGroupId(chat_room_id);
                                item.setGroup(isGroupChat());
                                item.setType(getRNMessageTypeFromIMCustomMessageType(type));

                                item.setIsLeft(isLeft);
                                UserObject userProfile = new UserObject();
                                userProfile.setAvatar(msg.optString("avatar"));
                                userProfile.setNickname(msg.optString("nickname"));
                                userProfile.setId(msg.optString("From_Account"));
                                item.setUser(userProfile);
                                item.setImageUrl(object.getPhoto_url());
                                item.setIndex(i);
                                if (isShowTime) {
                                    String timeStr = DateUIUtil.changeStrFromTime(msgTime);
                                    item.setTime(timeStr);
                                }

                                itemObjects.add(item);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    if (msgType.equals("TIMImageElem")) {

                        MessageObject item = new MessageObject();
                        item.setGroupId(chat_room_id);
                        item.setGroup(isGroupChat());
                        item.setType(12);
                        UserObject userProfile = new UserObject();
                        userProfile.setAvatar(msg.optString("avatar"));
                        userProfile.setNickname(msg.optString("nickname"));
                        userProfile.setId(msg.optString("From_Account"));
                        item.setUser(userProfile);
                        item.setIsLeft(isLeft);
                        item.setIndex(i);

                        JSONObject msgContent = bodyItem.optJSONObject("MsgContent");
                        // Only the URL of the first ImageInfoArray entry is used.
                        JSONArray imageInfoArray = msgContent.optJSONArray("ImageInfoArray");
                        JSONObject tmpObj = imageInfoArray.optJSONObject(0);
                        String resultUrl = tmpObj.optString("URL");
                        item.setImageUrl(resultUrl);

                        if (isShowTime) {
                            String timeStr = DateUIUtil.changeStrFromTime(msgTime);
                            item.setTime(timeStr);
                        }
                        itemObjects.add(item);

                    }
                    else if (msgType.equals("TIMSoundElem")) {

                        JSONObject msgContent = bodyItem.optJSONObject("MsgContent");
                        // optInt gives 0 when Second is absent.
                        int second = msgContent.optInt("Second");
                        MessageObject item = new MessageObject();
                        item.setGroupId(chat_room_id);
                        item.setGroup(isGroupChat());
                        item.setType(13);
                        UserObject userProfile = new UserObject();
                        userProfile.setAvatar(msg.optString("avatar"));
                        userProfile.setNickname(msg.optString("nickname"));
                        userProfile.setId(msg.optString("From_Account"));
                        item.setUser(userProfile);
                        item.setIsLeft(isLeft);
                        item.setSoundTime(second);
                        item.setIndex(i);
                        if (isShowTime) {
                            String timeStr = DateUIUtil.changeStrFromTime(msgTime);
                            item.setTime(timeStr);
                        }

                        itemObjects.add(item);
                    }
                    //文本统一处理
                    else if (msgType.equals("TIMTextElem")||msgType.equals("TIMFaceElem")) {
                        MessageObject item = new MessageObject();
                        item.setGroupId(chat_room_id);
                        item.setGroup(isGroupChat());
                        item.setType(11);
                        UserObject userProfile = new UserObject();
                        userProfile.setAvatar(msg.optString("avatar"));
                        userProfile.setNickname(msg.optString("nickname"));
                        userProfile.setId(msg.optString("From_Account"));
                        item.setUser(userProfile);
                        item.setIsLeft(isLeft);

                        // As in updateItems, every MsgBody entry is walked: TIMTextElem entries
                        // add their Text and TIMFaceElem entries their Index; other types are
                        // dropped.
                        int itemsNum = msgBodyArray.length();
                        ArrayList<TextContentObject> contents = new ArrayList<>();
                        for(int j=0;j<itemsNum;j++){
                            JSONObject tmpObj = msgBodyArray.optJSONObject(j);
                            String key = tmpObj.optString("MsgType");
                            JSONObject content = tmpObj.optJSONObject("MsgContent");
                            if("TIMTextElem".equals(key)){
                                TextContentObject text = new TextContentObject();
                                text.setContent(content.optString("Text"));
                                contents.add(text);
                            }
                            else if("TIMFaceElem".equals(key)){
                                TextContentObject text = new TextContentObject();
                                text.setIndex(content.optInt("Index"));
                                contents.add(text);
                            }
                        }
                        item.setTexts(contents);
                        item.setIndex(i);
                        if (isShowTime) {
                            String timeStr = DateUIUtil.changeStrFromTime(msgTime);
                            item.setTime(timeStr);
                        }

                        itemObjects.add(item);

                    } else {
                        // 未知消息类型
                        MessageObject item = new MessageObject();
                        item.setGroupId(chat_room_id);
                        item.setGroup(isGroupChat());
                        item.setType(11);
                        UserObject userProfile = new UserObject();
                        userProfile.setAvatar(msg.optString("avatar"));
                        userProfile.setNickname(msg.optString("nickname"));
                        userProfile.setId(msg.optString("From_Account"));
                        item.setUser(userProfile);
                        item.setIsLeft(isLeft);
                        ArrayList<TextContentObject> contents = new ArrayList<>();
                        TextContentObject textContent = new TextContentObject();
                        textContent.setContent("[未知类型]");
                        contents.add(textContent);
                        item.setTexts(contents);
                        item.setIndex(i);
                        if (isShowTime) {
                            String timeStr = DateUIUtil.changeStrFromTime(msgTime);
                            item.setTime(timeStr);
                        }
                        itemObjects.add(item);
                    }
                }
            }
        }

        lastJson = FastJsonUtil.toJSONString(itemObjects);

        if (iChatViewInterface != null) {
            iChatViewInterface.updateMessageItems(isScrollToBottom, lastJson);
        }
    }

    /**
     * One-to-one chats with a non-friend show an error and send nothing; group chats and friends
     * send through the conversation. The message is also published on MessageEvent at once, so
     * update appends and renders it before the send completes; on success a null event follows,
     * which only marks the conversation read. A send error is only logged and the shown message
     * stays.
     */
    protected void sendMessage(TIMMessage message) {
        if (!isGroupChat() && !isFriend && iChatViewInterface != null) {
            iChatViewInterface.showError("你尚未添加该好友，无法进行聊天");
        }
        else {
            conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "onError code : " + code + " , desc : " + desc);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    MessageEvent.getInstance().onNewMessage(null);
                    Log.e(TAG, "sendMessage onSuccess");
                }
            });

            MessageEvent.getInstance().onNewMessage(message);
        }
    }

    /**
     * Builds a one-element image message from a local path; isOri true sets level 0, false sets
     * level 1.
     */
    public void sendPicture(String path, boolean isOri) {
        TIMMessage message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
        sendMessage(message);
    }

    /**
     * Builds a one-element sound message; the duration is passed on as given and updateItems later
     * reads it back as whole seconds.
     */
    public void sendVoice(String filePath, long duration) {
        TIMMessage message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);

        sendMessage(message);
    }

    /**
     * Splits text around bracketed runs of CJK ideographs (U+4E00 to U+9FA5), keeping each match
     * as its own entry. hi[笑]yo gives hi, [笑], yo; a match at the very start adds an empty first
     * entry, text without matches comes back as one entry, and empty input gives an empty list.
     */
    protected ArrayList<String> getTexts(String text) {
        String regex = "\\[{1}[\\u4e00-\\u9fa5]+\\]{1}";
        Pattern pet = Pattern.compile(regex);
        Matcher matcher = pet.matcher(text);
        ArrayList<String> strs=new ArrayList<>();
        int currentIndex=0;
        while(matcher.find()){
            MatchResult ms=matcher.toMatchResult();
            String result = ms.group();
            int startIndex=ms.start();
            int endIndex=ms.end();
            strs.add(text.substring(currentIndex,startIndex));
            strs.add(result);
            currentIndex=endIndex;
        }
        if(currentIndex<text.length()){
            strs.add(text.substring(currentIndex));
        }

        return strs;
    }

    /**
     * Turns the pieces from getTexts into message elements: a bracketed piece that emojiData knows
     * becomes a face element after flushing the text gathered so far, and everything else, unknown
     * tokens included, is concatenated into text. hi[笑]yo with a known token yields text hi, a
     * face and text yo; with an unknown token it yields one text element.
     */
    public void sendText(String text) {
        ArrayList<String> strings = getTexts(text);
        ArrayList<TIMElem> elems = new ArrayList<>();
        String value="";
        for (String string : strings) {

            int index1 = string.indexOf("[");
            int index2 = string.indexOf("]");
            // indexOf looks at the first brackets only, so a piece is a token candidate when its
            // first [ comes before its first ].
            if (index1!=-1&&index2!=-1&&index2>index1) {
                try {
                    // getIndex receives the whole piece, brackets included.
                    Integer index = emojiData.getIndex(string);
                    if (index!=null) {
                        if (!TextUtils.isEmpty(value)) {
                            TIMTextElem timTextElem = new TIMTextElem();
                            timTextElem.setText(value);
                            elems.add(timTextElem);
                            value = "";
                        }

                        TIMFaceElem timFaceElem = new TIMFaceElem();
                        timFaceElem.setIndex(index);
                        elems.add(timFaceElem);
                    } else {
                        value += string;
                    }
                } catch (Exception e) {
                    // A lookup that throws is treated like an unknown token and kept as text.
                    e.printStackTrace();
                    value += string;
                }
            } else {
                value += string;
            }
        }

        // Text after the last face element is flushed here.
        if (!TextUtils.isEmpty(value)) {
            TIMTextElem timTextElem = new TIMTextElem();
            timTextElem.setText(value);
            elems.add(timTextElem);
        }

        // Empty input yields no elements, so nothing is sent.
        if (elems.size() > 0) {
            TIMMessage message = new TIMMessage();
            for (TIMElem elem : elems) {
                message.addElement(elem);
            }
            sendMessage(message);
        }
    }

    /**
     * Copies the spans into a new list and sorts them by start offset in editInput, ascending; a
     * span not attached to editInput has start -1 and sorts first.
     */
    private List<ImageSpan> sortByIndex(final Editable editInput, ImageSpan[] array) {
        List<ImageSpan> sortList = new ArrayList<>();
        for (ImageSpan item : array) {
            sortList.add(item);
        }
        Collections.sort(sortList, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan lhs, ImageSpan rhs) {
                return editInput.getSpanStart(lhs) - editInput.getSpanStart(rhs);
            }
        });
        return sortList;
    }

    /**
     * Visitors ignore both events. A MessageEvent for another conversation returns early; a
     * non-tip message for this one is appended and rendered scrolled to the bottom; and every case
     * that gets past the early return marks the conversation read. A RefreshEvent reloads the
     * first page.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (!isVisitor) {
            if (observable instanceof MessageEvent) {

                // Cast without a type check, so every MessageEvent payload is expected to be a
                // TIMMessage or null.
                TIMMessage msg = (TIMMessage) o;
                if (msg != null) {
                    // Both peer id and conversation type must match, so a group and a one-to-one
                    // chat sharing an id stay apart.
                    if (!msg.getConversation().getPeer().equals(conversation.getPeer()) || msg.getConversation().getType() != conversation.getType()) {
                        return;
                    }
                }

                if (msg != null && msg.getElement(0).getType() != TIMElemType.GroupTips) {
                    messages.add(msg);
                    updateItems(true);
                }

                // Also reached for null events and group tips, so a send success marks the
                // conversation read without re-rendering.
                conversation.setReadMessage();

            } else if (observable instanceof RefreshEvent) {
                // Reloads from scratch for members: messages is cleared and the latest page
                // fetched again.
                loadFirstMessage();
            }
        }
    }

    /**
     * Looks up the item in the list built by the last render and dispatches on its item type, 14
     * to 17, to the four open methods; other types only close the loading indicator again. Each
     * open method closes the indicator on every path it takes.
     */
    public void openLuckyMoney(final int index) {
        if (!isVisitor) {
            // index must be a valid position in itemObjects; an out-of-range value throws here.
            final MessageObject messageObj = itemObjects.get(index);
            int type = messageObj.getType();

            Log.e("TAG", "openLuckyMoney : "+type);

            if (iChatViewInterface != null) {
                iChatViewInterface.showGlobalLoading();
            }

            switch (type) {
                case 14: {
                    openHappyLuckyMoney(messageObj);
                    break;
                }

                case 15: {
                    openTrueLuckyMoney(messageObj);
                    break;
                }

                case 16: {
                    openPrivacyLuckyMoney(messageObj);
                    break;
                }

                case 17: {
                    openPhotoLuckyMoney(messageObj);
                    break;
                }

                default: {
                    if (iChatViewInterface != null) {
                        iChatViewInterface.closeGlobalLoading();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Maps the server state for a group packet: 402 opens the recipients list, 401 and 403 open
     * the dialog with the server message as tip, 1 opens it with no tip, and any other state does
     * nothing beyond the loading close the caller already made.
     */
    protected void checkGroupLuckyMoney(CommonResult commonResult, final MessageObject messageObject) {
        //已被抢完
        if (commonResult.getMeta().getState() == 402) {
            if (iChatViewInterface != null) {
                iChatViewInterface.toLuckyMoneyList(FastJsonUtil.toJSONString(messageObject));
            }
        }
        else if (commonResult.getMeta().getState() == 401) {
            if (iChatViewInterface != null) {
                iChatViewInterface.showOpenLuckyMoneyDialog(messageObject, commonResult.getMessage());
            }
        }
        else if (commonResult.getMeta().getState() == 403) {
            if (iChatViewInterface != null) {
                iChatViewInterface.showOpenLuckyMoneyDialog(messageObject, commonResult.getMessage());
            }
        }
        //可以点开红包
        else if (commonResult.getMeta().getState() == 1) {
            if (iChatViewInterface != null) {
                iChatViewInterface.showOpenLuckyMoneyDialog(messageObject, null);
            }
        }
    }

    /**
     * One-to-one counterpart: 1 opens the dialog with no tip, 2 opens the single list with the
     * amount from meta, 3 opens it with amount -1 and the server message, 4 opens the dialog with
     * the server message; other states do nothing.
     */
    protected void checkSingleLuckyMoney(CommonResult commonResult, MessageObject messageObject) {
        //可以打开红包
        if (commonResult.getMeta().getState() == 1) {
            if (iChatViewInterface != null) {
                iChatViewInterface.showOpenLuckyMoneyDialog(messageObject, null);
            }
        }
        else if (commonResult.getMeta().getState() == 2) {
            if (iChatViewInterface != null) {
                iChatViewInterface.toLuckyMoneyListInSingle(FastJsonUtil.toJSONString(messageObject), commonResult.getMeta().getAmount(), null);
            }
        }
        else if (commonResult.getMeta().getState() == 3) {
            if (iChatViewInterface != null) {
                iChatViewInterface.toLuckyMoneyListInSingle(FastJsonUtil.toJSONString(messageObject), -1, commonResult.getMessage());
            }
        }
        else if (commonResult.getMeta().getState() == 4) {
            if (iChatViewInterface != null) {
                iChatViewInterface.showOpenLuckyMoneyDialog(messageObject, commonResult.getMessage());
            }
        }
    }

    /**
     * Always asks the server, even when the local user sent the packet; groups check by
     * users_redpackets_id and one-to-one chats by happypackets_id, and the answer goes to
     * checkGroupLuckyMoney or checkSingleLuckyMoney.
     */
    protected void openHappyLuckyMoney(final MessageObject messageObject) {
        if (isGroupChat()) {
            RequestController.checkHappyLuckyMoney(messageObject.getMoneyInfo().getUsers_redpackets_id(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    if (iChatViewInterface != null) {
                        iChatViewInterface.closeGlobalLoading();
                        iChatViewInterface.showError(e.getMessage());
                    }
                }

                @Override
                public void onResponse(String s, int i) {
                    if (iChatViewInterface != null) {
                        iChatViewInterface.closeGlobalLoading();
                    }

                    CommonResult commonResult = FastJsonUtil.fromJson(s, CommonResult.class);
                    checkGroupLuckyMoney(commonResult, messageObject);
                }
            });
        } else {
            RequestController.checkSingleHappyLuckyMoney(messageObject.getMoneyInfo().getHappypackets_id(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    if (iChatViewInterface != null) {
                        iChatViewInterface.closeGlobalLoading();
                        iChatViewInterface.showError(e.getMessage());
                    }
                }

                @Override
                public void onResponse(String s, int i) {
                    if (iChatViewInterface != null) {
                        iChatViewInterface.closeGlobalLoading();
                    }
                    CommonResult commonResult = FastJsonUtil.fromJson(s, CommonResult.class);
                    checkSingleLuckyMoney(commonResult, messageObject);
                }
            });
        }
    }

    /**
     * A packet whose sender mobile equals the own IM identifier goes straight to its list without
     * a request, in groups and one-to-one chats alike. Otherwise groups check by
     * users_redpackets_id and one-to-one chats by photopackets_id.
     */
    protected void openPhotoLuckyMoney(final MessageObject messageObject) {
        if (isGroupChat()) {
            // Sender identity is decided by comparing the sender's mobile with selfInfo's
            // identifier, the same rule checkTimingRedPackage applies to the group owner.
            if (selfInfo.getIdentifier().equals(messageObject.getMoneyInfo().getSender().getMobile())) {
                if (iChatViewInterface != null) {
                    iChatViewInterface.closeGlobalLoading();
                    iChatViewInterface.toLuckyMoneyList(FastJsonUtil.toJSONString(messageObject));
                }
            } else {
                RequestController.checkPhotoLuckyMoney(messageObject.getMoneyInfo().getUsers_redpackets_id(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeGlobalLoading();
                            iChatViewInterface.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeGlobalLoading();
                        }

                        CommonResult commonResult = FastJsonUtil.fromJson(s, CommonResult.class);
                        checkGroupLuckyMoney(commonResult, messageObject);
                    }
                });
            }
        } else {
            if (selfInfo.getIdentifier().equals(messageObject.getMoneyInfo().getSender().getMobile())) {
                if (iChatViewInterface != null) {
                    iChatViewInterface.closeGlobalLoading();
                    // The sender path passes amount -1 and no message, like state 3 in
                    // checkSingleLuckyMoney but without its text.
                    iChatViewInterface.toLuckyMoneyListInSingle(FastJsonUtil.toJSONString(messageObject), -1, null);
                }
            } else {
                RequestController.checkSinglePhotoLuckyMoney(messageObject.getMoneyInfo().getPhotopackets_id(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeGlobalLoading();
                            iChatViewInterface.showTip(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeGlobalLoading();
                        }
                        CommonResult commonResult = FastJsonUtil.fromJson(s, CommonResult.class);
                        checkSingleLuckyMoney(commonResult, messageObject);
                    }
                });
            }
        }
    }

    /**
     * Same shape as openPhotoLuckyMoney, except that the one-to-one check keys on
     * privatepackets_id.
     */
    protected void openTrueLuckyMoney(final MessageObject messageObject) {
        if (isGroupChat()) {
            if (selfInfo.getIdentifier().equals(messageObject.getMoneyInfo().getSender().getMobile())) {
                if (iChatViewInterface != null) {
                    iChatViewInterface.closeGlobalLoading();
                    iChatViewInterface.toLuckyMoneyList(FastJsonUtil.toJSONString(messageObject));
                }
            } else {
                RequestController.checkTrueLuckyMoney(messageObject.getMoneyInfo().getUsers_redpackets_id(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeGlobalLoading();
                            iChatViewInterface.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeGlobalLoading();
                        }
                        CommonResult commonResult = FastJsonUtil.fromJson(s, CommonResult.class);
                        checkGroupLuckyMoney(commonResult, messageObject);
                    }
                });
            }
        } else {
            if (selfInfo.getIdentifier().equals(messageObject.getMoneyInfo().getSender().getMobile())) {
                if (iChatViewInterface != null) {
                    iChatViewInterface.closeGlobalLoading();
                    iChatViewInterface.toLuckyMoneyListInSingle(FastJsonUtil.toJSONString(messageObject), -1, null);
                }
            } else {
                RequestController.checkSingleTrueLuckyMoney(messageObject.getMoneyInfo().getPrivatepackets_id(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeGlobalLoading();
                            iChatViewInterface.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeGlobalLoading();
                        }
                        CommonResult commonResult = FastJsonUtil.fromJson(s, CommonResult.class);
                        checkSingleLuckyMoney(commonResult, messageObject);
                    }
                });
            }
        }
    }

    /**
     * Same shape again; the one-to-one check also keys on privatepackets_id, like
     * openTrueLuckyMoney, but goes through its own RequestController method.
     */
    protected void openPrivacyLuckyMoney(final MessageObject messageObject) {
        if (isGroupChat()) {
            if (selfInfo.getIdentifier().equals(messageObject.getMoneyInfo().getSender().getMobile())) {
                if (iChatViewInterface != null) {
                    iChatViewInterface.closeGlobalLoading();
                    iChatViewInterface.toLuckyMoneyList(FastJsonUtil.toJSONString(messageObject));
                }
            } else {
                RequestController.checkPrivacyLuckyMoney(messageObject.getMoneyInfo().getUsers_redpackets_id(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeGlobalLoading();
                            iChatViewInterface.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeGlobalLoading();
                        }
                        CommonResult commonResult = FastJsonUtil.fromJson(s, CommonResult.class);
                        checkGroupLuckyMoney(commonResult, messageObject);
                    }
                });
            }
        } else {
            if (selfInfo.getIdentifier().equals(messageObject.getMoneyInfo().getSender().getMobile())) {
                if (iChatViewInterface != null) {
                    iChatViewInterface.closeGlobalLoading();
                    iChatViewInterface.toLuckyMoneyListInSingle(FastJsonUtil.toJSONString(messageObject), -1, null);
                }
            } else {
                RequestController.checkSinglePrivacyLuckyMoney(messageObject.getMoneyInfo().getPrivatepackets_id(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeGlobalLoading();
                            iChatViewInterface.showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (iChatViewInterface != null) {
                            iChatViewInterface.closeGlobalLoading();
                        }
                        CommonResult commonResult = FastJsonUtil.fromJson(s, CommonResult.class);
                        checkSingleLuckyMoney(commonResult, messageObject);
                    }
                });
            }
        }
    }
}
