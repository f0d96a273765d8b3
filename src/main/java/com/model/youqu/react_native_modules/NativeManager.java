/*
 * Exposes native app services to JavaScript as the "NativeManager" module: saved credentials and
 * profile, the IM controller (conversations, friends, groups, blacklist), Umeng social login and
 * sharing, loading dialogs, analytics, image preview and push toggling. Most methods only forward
 * their arguments, including the caller's Promise or Callback, to a controller, which then answers
 * JavaScript itself. updatePersonInfoSuccessWithInfo is the method here that initialises the IM
 * controller and logs it in. Methods that show UI all use the current activity.
 */
package com.model.youqu.react_native_modules;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.model.youqu.R;
import com.model.youqu.controllers.IMController;
import com.model.youqu.controllers.SplashController;
import com.model.youqu.controllers.UserInfoSaver;
import com.model.youqu.models.GetUserInfoResult;
import com.model.youqu.models.GetUserInfoResultFromRN;
import com.model.youqu.models.UserObject;
import com.model.youqu.utils.FastJsonUtil;
import com.model.youqu.views.CustomProgressDialog;
import com.model.youqu.views.TipsView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.Map;

import module.imageselect.ImagesPreviewActivity;

public class NativeManager extends ReactContextBaseJavaModule {
    public NativeManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    final String TAG = "NativeManager";

    @Override
    public String getName() {
        return "NativeManager";
    }

    @ReactMethod
    public void updateToken(ReadableMap info) {
        Log.e(TAG, "updateToken");
        // Reads the "token", "account" and "password" keys of the map and hands them to
        // UserInfoSaver.
        UserInfoSaver.saveToken(getReactApplicationContext(), info.getString("token"));
        UserInfoSaver.saveLastAccountAndPassword(getReactApplicationContext(), info.getString("account"), info.getString("password"));
    }

    @ReactMethod
    public void updatePersonInfoSuccessWithInfo(ReadableMap info) {
        Log.e(TAG, "updatePersonInfoSuccessWithInfo");
        // The map is serialised with toString and parsed as JSON into GetUserInfoResultFromRN,
        // whose native map yields the meta sig and the user object. Any exception in the chain,
        // from parsing to IM login, is caught and only printed, so JavaScript receives no error
        // signal.
        try {
            String data = info.toString();
            GetUserInfoResultFromRN r = FastJsonUtil.fromJson(data, GetUserInfoResultFromRN.class);
            GetUserInfoResult result = r.getNativeMap();
            String sig = result.getMeta().getSig();
            UserObject userObject = result.getData();
            UserInfoSaver.saveSig(getReactApplicationContext(), sig);
            UserInfoSaver.saveUserObject(getReactApplicationContext(), userObject);
            // IM is initialised with the application context before login, which uses the user's
            // mobile number as the identity and the sig just saved.
            IMController.init(getReactApplicationContext().getApplicationContext());
            IMController.login(userObject.getMobile(), sig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void logout() {
        IMController.logout();
    }

    @ReactMethod
    public void getGroupRectiveMessageTypeWithGroupId(String groupId, Promise promise) {
        // The controller reads the group's receive setting and settles the promise itself; the
        // change method below passes the new value through unchanged.
        IMController.checkGroupMessageReceiveState(groupId, promise);
    }

    @ReactMethod
    public void ChangeGroupRectiveMessageTypeWithGroupId(String groupId, int valueChange, Promise promise) {
        IMController.changeGroupMessageReceiveSwitch(groupId, valueChange, promise);
    }

    @ReactMethod
    public void loginWechat(final Callback callback) {
        // On success the callback gets (null, map) with six fields copied from the returned
        // profile data, and absent keys become null entries. On error or cancel it gets a single
        // message string, following the error-first callback convention.
        UMShareAPI.get(getReactApplicationContext()).getPlatformInfo(getReactApplicationContext().getCurrentActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                WritableMap map = new WritableNativeMap();
                map.putString("uid", data.get("uid"));
                map.putString("openid", data.get("openid"));
                map.putString("unionid", data.get("unionid"));
                map.putString("nickname", data.get("nickname"));
                map.putString("iconurl", data.get("iconurl"));
                map.putString("unionGender", data.get("unionGender"));
                callback.invoke(null, map);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                callback.invoke("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                callback.invoke("授权取消");
            }
        });
    }

    @ReactMethod
    public void share(Integer tag, String title, String content) {
        // Builds a web share card with a fixed link, the caller's title and description, and the
        // launcher icon as thumbnail.
        UMWeb web = new UMWeb("https://itunes.apple.com/cn/app/id1240240242?mt=8");
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(new UMImage(getReactApplicationContext(), R.mipmap.ic_launcher));

        ShareAction shareAction = new ShareAction(getCurrentActivity());
        // tag picks the target, for example tag 2 selects WEIXIN_CIRCLE and tag 0 selects SINA.
        // Values outside 0 to 4 set no platform before share is called.
        if (tag == 1) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        } else if (tag == 2) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (tag == 3) {
            shareAction.setPlatform(SHARE_MEDIA.QQ);
        } else if (tag == 4) {
            shareAction.setPlatform(SHARE_MEDIA.QZONE);
        } else if (tag == 0) {
            shareAction.setPlatform(SHARE_MEDIA.SINA);
        }

        shareAction.withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                TipsView.showTip(getCurrentActivity(), "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // A failure message containing the "错误码：2008" text shows the install-the-app tip;
                // every other failure shows the generic share-failed tip.
                if (throwable.getMessage().contains("错误码：2008")) {
                    TipsView.showError(getCurrentActivity(), "您的手机没有安装该应用，请安装后重试");
                } else {
                    TipsView.showError(getCurrentActivity(), "分享失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                TipsView.showError(getCurrentActivity(), "分享取消");
            }
        }).share();
    }

    @ReactMethod
    public void showShareViewTitle(String title, String content, final Callback callback) {
        UMWeb web = new UMWeb("https://itunes.apple.com/cn/app/id1240240242?mt=8");
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(new UMImage(getReactApplicationContext(), R.mipmap.ic_launcher));
        // Unlike share, this opens a share board listing five platforms under a fixed board title.
        // Only a successful share invokes the callback, with no arguments; error and cancel show
        // tips but never call back.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleText("邀请好友抢红包");

        new ShareAction(getReactApplicationContext().getCurrentActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        TipsView.showTip(getCurrentActivity(), "分享成功");
                        callback.invoke();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        if (throwable.getMessage().contains("错误码：2008")) {
                            TipsView.showError(getCurrentActivity(), "您的手机没有安装该应用，请安装后重试");
                        } else {
                            TipsView.showError(getCurrentActivity(), "分享失败");
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        TipsView.showError(getCurrentActivity(), "分享取消");
                    }
                }).open(config);
    }

    @ReactMethod
    public void showHUD() {
        // React methods run off the UI thread, so both HUD methods post the dialog work to the
        // current activity's UI thread.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomProgressDialog.showLoading(getCurrentActivity());
            }
        });
    }

    @ReactMethod
    public void hideHUD() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomProgressDialog.closeLoading();
            }
        });
    }

    @ReactMethod
    public void getMessageMainData(Callback callback) {
        // The controller answers through the callback itself; the returned string is only logged.
        String json = IMController.getConversationListInfoJSONForRN(callback);
        Log.e(TAG, "getMessageMainData json : " + json);
    }

    @ReactMethod
    public void getMyNotUnReadCount(Callback callback) {
        String json = IMController.getMyNotUnReadCount(callback);
        Log.e(TAG, "getMyNotUnReadCount json : " + json);
    }

    /**
     * Friend list and unread count are delivered to JavaScript by the controller through the
     * callback.
     */
    @ReactMethod
    public void getFriendList(Callback callback) {
        IMController.getFriendsList(callback);
    }

    @ReactMethod
    public void getUnMessageCount(Callback callback) {
        IMController.getUnReadMessageCount(callback);
    }

    //0为用户1为群
    @ReactMethod
    public void deleteConversationisGroup(String is_group, String conversationId) {
        // Only the exact string "1" marks a group. "0" or any other value, including null, deletes
        // a one-to-one conversation.
        boolean isGroup = "1".equals(is_group);
        IMController.deleteConversation(isGroup, conversationId);
    }

    @ReactMethod
    public void checkIsFriend(String userId, Promise promise) {
        // Friendship, group invitation and group application all pass the promise to the
        // controller, which resolves or rejects it.
        IMController.checkIsFriends(userId, promise);
    }

    @ReactMethod
    public void InviteToGroup(String groupId, ReadableArray personIds, Promise promise) {
        // personIds is forwarded as the raw ReadableArray, so the controller does any conversion.
        IMController.inviteFriendsToGroup(groupId, personIds, promise);
    }

    @ReactMethod
    public void ApplyToGroup(String groupId, String message, Promise promise) {
        IMController.applyToGroup(groupId, message, promise);
    }

    @ReactMethod
    public void hideLaunchImage() {
        SplashController.closeSplash();
    }

    //统计平台
    @ReactMethod
    public void MobClickEvent(String event) {
        // Forwards the event id to the Umeng analytics agent, using the current activity as
        // context.
        MobclickAgent.onEvent(getCurrentActivity(), event);
    }

    //显示图片浏览器
    @ReactMethod
    public void presentImageBrowser(ReadableArray imageUrlArray, Integer index) {
        // Copies the readable array into a plain String array for the preview activity. With three
        // URLs and index 2 the preview opens on the third image; with a null index it opens at
        // position 0.
        int count = imageUrlArray.size();
        String[] imageUrls = new String[count];
        for (int i = 0; i < count; i++) {
            String imageUrl = imageUrlArray.getString(i);
            imageUrls[i] = imageUrl;
        }
        int position;
        if (index == null)
            position = 0;
        else
            position = index;

        ImagesPreviewActivity.showImagesPreview(getCurrentActivity(), imageUrls, position);
    }

    @ReactMethod
    public void TurnNotifiction(Boolean on) {
        // The preference is saved before the push agent call, so it holds the requested state even
        // if enabling or disabling later fails. Both callbacks only log the outcome.
        UserInfoSaver.setPushOpen(getCurrentActivity(), on);
        if (on) {
            PushAgent.getInstance(getCurrentActivity()).enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    Log.e("Application", "enable Umeng PushAgent");
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.e("Application", "enable Umeng PushAgent onFailure : " + s + " , " + s1);
                }
            });
        } else {
            PushAgent.getInstance(getCurrentActivity()).disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    Log.e("Application", "disable Umeng PushAgent");
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.e("Application", "disable Umeng PushAgent onFailure : " + s + " , " + s1);
                }
            });
        }
    }

    //判断是否在黑名单中
    @ReactMethod
    public void checkIsInBlackList(String userId, Promise promise) {
        // Each blacklist method forwards the user id and promise, and the controller settles the
        // promise.
        IMController.checkIsInBlackList(userId, promise);
    }

    @ReactMethod
    public void DelBlackList(String userId, Promise promise) {
        IMController.removeFromBlackList(userId, promise);
    }

    @ReactMethod
    public void addBlackList(String userId, Promise promise) {
        IMController.addToBlackList(userId, promise);
    }
}
