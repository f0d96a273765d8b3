/*
 * Bridges React Native chat screens to per-conversation ChatPresenterForRN instances. start
 * creates a presenter under a timestamp key, returns that key to JS and pushes it on a stack.
 * Later calls pass the key back to find the presenter, and stop destroys it and removes the key.
 * Presenter callbacks arrive through ChatViewInterfaceImp, which acts only when its key is on top
 * of the stack. It turns them into JS events, tips, dialogs or activity launches. Activity results
 * for request codes 168 and 169 are also routed to the topmost chat as lucky money events.
 */
package com.model.youqu.react_native_modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.model.youqu.LuckyOpenActivity;
import com.model.youqu.PhotoLuckyMoneyViewerActivity;
import com.model.youqu.controllers.ChatPresenterForRN;
import com.model.youqu.controllers.TimingMoneyActionController;
import com.model.youqu.controllers.UserInfoSaver;
import com.model.youqu.dialogs.PrivacyAnswerDialog;
import com.model.youqu.dialogs.ThankBossDialog;
import com.model.youqu.models.CustomMessageObject;
import com.model.youqu.models.MessageObject;
import com.model.youqu.models.TimingLuckyMoneyInfoObject;
import com.model.youqu.models.UserObject;
import com.model.youqu.utils.FastJsonUtil;
import com.model.youqu.utils.FileUtil;
import com.model.youqu.utils.MediaUtil;
import com.model.youqu.utils.RecorderUtil;
import com.model.youqu.views.CustomProgressDialog;
import com.model.youqu.views.TipsView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.qalsdk.util.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AndroidChatManager extends ReactContextBaseJavaModule {

    /**
     * Created lazily by soundListen and reused for every later recording; sendSoundMessage does
     * nothing while it is still null.
     */
    RecorderUtil recorderUtil;

    public AndroidChatManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registered once per module, so onActivityResult below sees results of activities started
        // from any chat screen.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "AndroidChatManager";
    }

    /**
     * Keys of open chats in start order; the last entry is the foreground chat used by isCurrentPk
     * and getCurrentPK.
     */
    ArrayList<String> keyStack = new ArrayList<>();

    /**
     * Maps each key returned by start to its presenter; an entry lives until stop is called with
     * that key.
     */
    HashMap<String,ChatPresenterForRN> presenterHashMap = new HashMap<>();

    /**
     * Each instance keeps the key of the chat it was made for. Every callback can then check
     * whether that chat is still in the foreground, and it tags the events it sends with that key.
     */
    class ChatViewInterfaceImp implements ChatPresenterForRN.IChatViewInterface{

        String pk;
        public ChatViewInterfaceImp(String pk)
        {
            this.pk = pk;
        }

        @Override
        public void showGlobalLoading() {

            // Callbacks from chats covered by a newer one are dropped. With keys A then B started,
            // A's calls do nothing until B is stopped and A is on top again.
            if (!isCurrentPk(pk)) {
                return;
            }


            CustomProgressDialog.showLoading(getCurrentActivity());
        }

        @Override
        public void showNormalGroupCountDown(String countDownStr) {
            if (!isCurrentPk(pk)) {
                return;
            }

            WritableMap map = new WritableNativeMap();
            map.putString("action", "normalGroupCountDown");
            // A null countdown is sent as "-1", so the JS side always receives a string in "time".
            map.putString("time", countDownStr == null ? "-1" : countDownStr);
            map.putString("pk", pk);
            EventSender.sendChatAction(getReactApplicationContext(), map);
        }

        @Override
        public void closeGlobalLoading() {
            if (!isCurrentPk(pk)) {
                return;
            }

            CustomProgressDialog.closeLoading();
        }

        @Override
        public void closeListLoading() {

            if (!isCurrentPk(pk)) {
                return;
            }

            WritableMap map = new WritableNativeMap();
            map.putString("action", "closeLoading");
            map.putString("pk", pk);
            EventSender.sendChatAction(getReactApplicationContext(), map);
        }

        @Override
        public void updateTitle(String title) {

            if (!isCurrentPk(pk)) {
                return;
            }

            WritableMap map = new WritableNativeMap();
            map.putString("action", "updateTitle");
            map.putString("pk", pk);
            map.putString("title", title);
            EventSender.sendChatAction(getReactApplicationContext(), map);
        }

        @Override
        public void updateMessageItems(boolean isScrollToBottom, String json) {
            if (!isCurrentPk(pk)) {
                return;
            }
            WritableMap map = new WritableNativeMap();
            map.putString("action", "updateList");
            // The JS key is named isFirst, but it carries the scroll-to-bottom flag.
            map.putBoolean("isFirst", isScrollToBottom);
            map.putString("pk", pk);
            map.putString("json", json);
            EventSender.sendChatAction(getReactApplicationContext(), map);
        }

        @Override
        public void showTip(String tip) {
            if (!isCurrentPk(pk)) {
                return;
            }

            TipsView.showTip(getCurrentActivity(), tip);
        }

        @Override
        public void showError(String errorTip) {
            if (!isCurrentPk(pk)) {
                return;
            }

            TipsView.showError(getCurrentActivity(), errorTip);
        }

        @Override
        public void showBottomSubmitState(int state) {
            if (!isCurrentPk(pk)) {
                return;
            }

            WritableMap map = new WritableNativeMap();
            map.putString("action", "setGroupSubmitState");
            map.putString("pk", pk);
            map.putInt("state", state);
            EventSender.sendChatAction(getReactApplicationContext(), map);
        }

        @Override
        public void updateTimingMoneyView(TimingLuckyMoneyInfoObject timingLuckyMoneyInfoObject) {
            if (!isCurrentPk(pk)) {
                return;
            }

            final TimingMoneyActionController controller;

            // A new controller is created and started on each call. Handing it to the presenter is
            // what lets openTiming reach it later.
            controller = new TimingMoneyActionController(
                    getReactApplicationContext(), timingLuckyMoneyInfoObject, pk);

            controller.start();

            ChatPresenterForRN presenter = presenterHashMap.get(pk);

            presenter.setTimingMoneyActionController(controller);

        }

        @Override
        public void toLuckyMoneyList(String messageObject) {
            if (!isCurrentPk(pk)) {
                return;
            }

            WritableMap map = new WritableNativeMap();
            map.putString("pk", pk);
            map.putString("action", "openGroupLuckyMoneyList");
            map.putString("obj", messageObject);
            EventSender.sendLuckyMoneyAction(getReactApplicationContext(), map);
        }

        @Override
        public void toLuckyMoneyListInSingle(String messageObject, int amount, String amountMsg) {
            if (!isCurrentPk(pk)) {
                return;
            }

            WritableMap map = new WritableNativeMap();
            map.putString("pk", pk);
            map.putString("action", "openSingleLuckyMoneyList");
            map.putString("obj", messageObject);
            // An amount of -1 means none, so the key is left out rather than sent as -1; a null or
            // empty amountMsg is likewise left out.
            if (amount != -1) {
                map.putInt("amount",amount);
            }
            if (!TextUtils.isEmpty(amountMsg)) {
                map.putString("amountMsg", amountMsg);
            }
            EventSender.sendLuckyMoneyAction(getReactApplicationContext(), map);
        }

        @Override
        public void showOpenLuckyMoneyDialog(MessageObject messageObject, String exception) {
            if (!isCurrentPk(pk)) {
                return;
            }
            LuckyOpenActivity.openLuckyMoney(getCurrentActivity(), messageObject, exception);
        }

        @Override
        public void showGroupDismissTip() {
            if (!isCurrentPk(pk)) {
                return;
            }

            // The dialog is built on the UI thread and cannot be cancelled. Its single button
            // sends a "back" chat action for this key, so JS leaves the dismissed group.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WritableMap map = new WritableNativeMap();
                                    map.putString("pk", pk);
                                    map.putString("action", "back");
                                    EventSender.sendChatAction(getReactApplicationContext(), map);
                                }
                            })
                            .setTitle("提示")
                            .setMessage("该群已经被解散了")
                            .setCancelable(false);

                    builder.show();
                }
            });

        }
    }

    @ReactMethod
    public void start(String id, Boolean isGroup, Callback callback)
    {
        // The key is the current time in milliseconds as a string. JS must keep it and pass it to
        // every other method of this module.
        String key = ""+System.currentTimeMillis();

        Log.e("AndroidChatManager","start pk : "+key);

        // isGroup selects a group conversation; otherwise the conversation is one-to-one (C2C).
        ChatPresenterForRN presenterForRN = new ChatPresenterForRN(
                getReactApplicationContext(),
                id,
                isGroup ? TIMConversationType.Group : TIMConversationType.C2C);

        presenterForRN.setIChatViewInterface(new ChatViewInterfaceImp(key));

        // Pushing the key makes the new chat the foreground one, so callbacks from earlier chats
        // are suppressed from now on.
        keyStack.add(key);

        presenterHashMap.put(key, presenterForRN);

        callback.invoke(key);
    }

    @ReactMethod
    public void update(String pk)
    {
        // A null key is ignored. Any other key must have come from start and must not have been
        // stopped yet.
        if (pk != null)
        {
            ChatPresenterForRN presenterForRN = presenterHashMap.get(pk);
            presenterForRN.update();
        }
    }

    @ReactMethod
    public void stop(String pk)
    {
        if (pk != null)
        {
            Log.e("AndroidChatManager","stop pk : "+pk);
            ChatPresenterForRN presenterForRN = presenterHashMap.get(pk);
            if (presenterForRN != null)
            {
                // The presenter is destroyed before its key leaves the map and the stack. Once the
                // key is removed, the previous key on the stack is current again; remove(Object)
                // drops the first equal entry.
                presenterForRN.onDestroy();

                presenterHashMap.remove(pk);
                keyStack.remove(pk);
            }
        }
    }

    @ReactMethod
    public void load(String pk)
    {
        // load and loadMore expect a key from start that is still registered.
        ChatPresenterForRN presenterForRN = presenterHashMap.get(pk);
        presenterForRN.load();
    }

    @ReactMethod
    public void loadMore(String pk)
    {
        ChatPresenterForRN presenterForRN = presenterHashMap.get(pk);
        presenterForRN.loadMoreMessage();
    }

    @ReactMethod
    public void sendTextMessage(final String pk, final String text)
    {
        Log.e("sendTextMessage","pk : "+pk+" , text : "+text);
        // Presenter work is posted to the UI thread because React methods are not invoked on it.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatPresenterForRN presenterForRN = presenterHashMap.get(pk);

                presenterForRN.sendText(text);
            }
        });
    }

    @ReactMethod
    public void sendImageMessage(final String pk, final String imagePath)
    {
        Log.e("sendImageMessage","pk : "+pk+" , imagePath : "+imagePath);
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String path = imagePath;

                if (imagePath.contains("file://")) {
                    path = imagePath.substring(7);
                }

                presenterHashMap.get(pk).sendPicture(path, true);
            }
        });
    }

    @ReactMethod
    public void sendSoundMessage(final String pk)
    {
        // A recording must first have been started through soundListen. Recording stops on the
        // calling thread before the length check runs.
        if (recorderUtil != null) {
            recorderUtil.stopRecording();

            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A recording whose getTimeInterval is below 1 is not sent; a toast is shown
                    // instead.
                    if (recorderUtil.getTimeInterval() < 1) {
                        Toast.makeText(getReactApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    } else {
                        ChatPresenterForRN presenter = presenterHashMap.get(pk);

                        presenter.sendVoice(recorderUtil.getFilePath(), recorderUtil.getTimeInterval());
                    }
                }
            });
        }
    }

    @ReactMethod
    public void soundListen()
    {
        if (recorderUtil == null)
        {
            // Bound to the activity that is current at first use and kept after that.
            recorderUtil = new RecorderUtil(getCurrentActivity());
        }
        recorderUtil.startRecording();
    }

    @ReactMethod
    public void showThankView(final String pk)
    {
        // Only the foreground chat can open the thank dialog.
        if (!isCurrentPk(pk)) {
            return;
        }

        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ChatPresenterForRN presenter = presenterHashMap.get(pk);

                UserObject userObject = presenter.getGroupOwnerInfo();

                ThankBossDialog thankBossDialog;

                // Falls back to a fixed placeholder name when the presenter has no group owner
                // info.
                if (userObject != null) {
                    thankBossDialog = new ThankBossDialog(getCurrentActivity());
                    thankBossDialog.setName(userObject.getNickname());
                } else {
                    thankBossDialog = new ThankBossDialog(getCurrentActivity());
                    thankBossDialog.setName("人家");
                }

                thankBossDialog.setSendImageCallback(new ThankBossDialog.SendImageCallback() {
                    @Override
                    public void sendImage(String filePath) {
                        Log.e("showThankView", "sendImage : " + filePath);

                        String path = filePath;

                        // Same prefix stripping as sendImageMessage; the chosen image is sent
                        // through this chat's presenter.
                        if (filePath.contains("file://")) {
                            path = filePath.substring(7);
                        }


                        presenter.sendPicture(path, true);

                    }
                });

                thankBossDialog.show();
            }
        });



    }

    @ReactMethod
    public void openPrivacyAnswer(final String pk, final Integer index)
    {
        if (index != null)
        {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChatPresenterForRN presenterForRN = presenterHashMap.get(pk);

                    // Visitors cannot open private answers. index selects a message from the
                    // presenter's current message list.
                    if (!presenterForRN.isVisitor())
                    {
                        TIMMessage timMessage = presenterForRN.getMessages().get(index);

                        PrivacyAnswerDialog dialog = new PrivacyAnswerDialog(getCurrentActivity());

                        dialog.setTimMessage(timMessage);

                        dialog.show();
                    }
                }
            });
        }
    }

    @ReactMethod
    public void openPhoto(final String pk, final Integer index)
    {
        if (index != null)
        {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChatPresenterForRN presenterForRN = presenterHashMap.get(pk);

                    if (!presenterForRN.isVisitor()) {
                        TIMMessage timMessage = presenterForRN.getMessages().get(index);

                        try {
                            // Element 0 is read as a custom element whose bytes are UTF-8 JSON. A
                            // cast or parse failure lands in the catch below, and nothing opens.
                            TIMCustomElem element = (TIMCustomElem) timMessage.getElement(0);

                            UserObject userObject = UserInfoSaver.getUserObject(getCurrentActivity());

                            String json = new String(element.getData(), "UTF-8");

                            CustomMessageObject object = FastJsonUtil.fromJson(json, CustomMessageObject.class);

                            boolean canShowReal = true;

                            // In one-to-one chats the real photo is always allowed. In group chats
                            // it is allowed only when the logged-in user's id matches the sender
                            // or receiver id.
                            if (presenterForRN.isGroupChat()) {

                                UserObject sendUser = FastJsonUtil.fromJson(object.getSendid(), UserObject.class);
                                UserObject receiveUser = FastJsonUtil.fromJson(object.getReceiveid(), UserObject.class);

                                if (receiveUser.getId().equals(userObject.getId()) || sendUser.getId().equals(userObject.getId())) {
                                    canShowReal = true;
                                } else {
                                    canShowReal = false;
                                }
                            }

                            PhotoLuckyMoneyViewerActivity.openPhoto(getCurrentActivity(), object.getPhoto_url(), canShowReal);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    @ReactMethod
    public void openLuckyMoney(final String pk, final Integer index)
    {
        if (index != null)
        {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChatPresenterForRN presenterForRN = presenterHashMap.get(pk);

                    // The presenter handles the message at this index, including its visitor
                    // checks.
                    presenterForRN.openLuckyMoney(index);
                }
            });
        }
    }

    @ReactMethod
    public void openSound(final String pk, final Integer index)
    {
        ChatPresenterForRN presenterForRN = presenterHashMap.get(pk);

        if (!presenterForRN.isVisitor()) {
            TIMMessage timMessage = presenterForRN.getMessages().get(index);

            // Only sound messages are handled. The cache file name is the MD5 of the sound uuid,
            // so the same message always maps to the same file.
            if (timMessage.getElement(0) instanceof TIMSoundElem) {

                TIMSoundElem timSoundElem = (TIMSoundElem) timMessage.getElement(0);
                final String path = FileUtil.getCacheFilePath(MD5.toMD5(timSoundElem.getUuid()));

                if (new File(path).exists()) {

                    boolean result = MediaUtil.getInstance().play(path);

                    if (!result) {
                        Toast.makeText(getCurrentActivity(), "无法播放语音", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A sound that is not cached yet is first downloaded to that path and played
                    // on success. Download errors are only logged.
                    timSoundElem.getSoundToFile(path, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            Log.e("openSound", "getSoundToFile onError code : " + i + " , msg : " + s);
                        }

                        @Override
                        public void onSuccess() {
                            Log.e("openSound", "getSoundToFile onSuccess path : " + path);

                            boolean result = MediaUtil.getInstance().play(path);

                            if (!result) {
                                Toast.makeText(getCurrentActivity(), "无法播放语音", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }
    }

    @ReactMethod
    public void isVisitor(String pk, Callback callback)
    {
        ChatPresenterForRN presenter = presenterHashMap.get(pk);

        // The key must still be registered, as for the other lookups by key.
        callback.invoke(presenter.isVisitor());
    }

    @ReactMethod
    public void isFriend(String pk, Callback callback)
    {
        ChatPresenterForRN presenter = presenterHashMap.get(pk);

        callback.invoke(presenter.isFriend());
    }

    @ReactMethod
    public void openTiming(String pk)
    {
        ChatPresenterForRN presenter = presenterHashMap.get(pk);
        try {
            // The controller is set by updateTimingMoneyView. Any exception from this lookup or
            // from open is printed and ignored.
            presenter.getTimingMoneyActionController().open();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

            if (requestCode == 168) { // lucky money result: open the matching list

                if (resultCode == Activity.RESULT_OK) {

                    // Results go to the foreground chat. Nothing is sent when no chat is open or
                    // the result carries no data.
                    String pk = getCurrentPK();

                    if (pk != null && data != null) {
                        MessageObject messageObject = data.getParcelableExtra("messageObj");
                        WritableMap map = new WritableNativeMap();
                        map.putString("pk", pk);
                        // The message's isGroup flag picks the group or the single lucky money
                        // list.
                        map.putString("action", messageObject.isGroup() ? "openGroupLuckyMoneyList":"openSingleLuckyMoneyList");
                        map.putString("obj",FastJsonUtil.toJSONString(messageObject));

                        // -1 is the default when the extra is absent, and in that case no amount
                        // is sent.
                        int amount = data.getIntExtra("amount",-1);

                        if (amount != -1)
                        {
                            map.putInt("amount",amount);
                        }

                        EventSender.sendLuckyMoneyAction(getReactApplicationContext(), map);
                    }


                }

            } else if (requestCode == 169) { // timing lucky money result

                if (resultCode == Activity.RESULT_OK) {
                    String pk = getCurrentPK();

                    if (pk != null && data != null) {
                        TimingLuckyMoneyInfoObject timingLuckyMoneyInfoObject = data.getParcelableExtra("timingMoneyInfo");
                        WritableMap map = new WritableNativeMap();
                        map.putString("pk", pk);
                        map.putString("action", "timingMoneyList");
                        map.putString("obj", FastJsonUtil.toJSONString(timingLuckyMoneyInfoObject));

                        ChatPresenterForRN presenterForRN = presenterHashMap.get(pk);

                        // The presenter rechecks its timing red package state before JS is told to
                        // show the list.
                        presenterForRN.checkTimingRedPackage();

                        EventSender.sendLuckyMoneyAction(getReactApplicationContext(), map);
                    }
                }
            }

        }
    };

    /**
     * Returns true when no chat is registered, so callbacks are not suppressed then. Otherwise it
     * is true only for the top key.
     */
    protected boolean isCurrentPk(String pk)
    {
        return !keyStack.isEmpty() ? pk.equals(getCurrentPK()):true;
    }

    protected String getCurrentPK()
    {
        // The last pushed key, or null when no chat is open.
        return !keyStack.isEmpty() ? keyStack.get(keyStack.size()-1) : null;
    }
}
