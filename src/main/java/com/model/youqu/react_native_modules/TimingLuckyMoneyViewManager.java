/*
 * Deprecated view manager for TimingLuckyMoneyView that passes "pk" straight to the view and
 * converts the "moneyInfo" map into a TimingLuckyMoneyInfoObject. The converted object is parked
 * in a manager field and applied to the view in onAfterUpdateTransaction, after all props of the
 * update are set. It is then cleared, so each parsed value is applied once.
 */
package com.model.youqu.react_native_modules;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.model.youqu.models.TimingLuckyMoneyInfoObject;
import com.model.youqu.models.UserObject;
import com.model.youqu.views.TimingLuckyMoneyView;

@Deprecated
public class TimingLuckyMoneyViewManager extends SimpleViewManager<TimingLuckyMoneyView> {
    @Override
    public String getName() {
        return "TimingLuckyMoneyView";
    }

    @Override
    protected TimingLuckyMoneyView createViewInstance(ThemedReactContext reactContext) {
        return new TimingLuckyMoneyView(reactContext);
    }

    @ReactProp(name = "pk")
    public void setPk(final TimingLuckyMoneyView view, String pk) {
        view.setPk(pk);
    }

    /**
     * One field shared by every view this manager creates. It holds the latest parsed moneyInfo
     * between setMoneyInfo and the end of the update transaction.
     */
    TimingLuckyMoneyInfoObject timingLuckyMoneyInfoObject;
    @ReactProp(name = "moneyInfo")
    public void setMoneyInfo(final TimingLuckyMoneyView view, ReadableMap obj) {
        // A null map only clears the pending value, so the view keeps whatever info it already
        // had.
        if (obj == null) {
            timingLuckyMoneyInfoObject = null;
            return;
        }
        try {
            TimingLuckyMoneyInfoObject moneyInfo = new TimingLuckyMoneyInfoObject();
            // tipsMsg and getTime are optional and default to empty strings, while groupId,
            // isGroupOwner and isGet are read without checks. If a read throws, the exception is
            // printed and the field keeps its previous value.
            String tipsMsg = "";
            String getTime = "";
            if (obj.hasKey("tipsMsg"))
                tipsMsg = obj.getString("tipsMsg");

            if (obj.hasKey("getTime"))
                getTime = obj.getString("getTime");

            moneyInfo.setTipsMsg(tipsMsg);
            moneyInfo.setGetTime(getTime);

            String groupId = obj.getString("groupId");
            boolean isGroupOwner = obj.getBoolean("isGroupOwner");
            boolean isGet = obj.getBoolean("isGet");
            moneyInfo.setGroupId(groupId);
            moneyInfo.setIsGroupOwner(isGroupOwner);
            moneyInfo.setIsGet(isGet);

            // userInfo itself is optional, and within it only avatar is optional; nickname and id
            // are read directly.
            if (obj.hasKey("userInfo")) {
                ReadableMap userInfo = obj.getMap("userInfo");
                UserObject userObject = new UserObject();
                if (userInfo.hasKey("avatar")) {
                    String avatar = userInfo.getString("avatar");
                    userObject.setAvatar(avatar);
                }
                String nickName = userInfo.getString("nickname");
                String id = userInfo.getString("id");
                userObject.setNickname(nickName);
                userObject.setId(id);
                moneyInfo.setUserInfo(userObject);
            }
            timingLuckyMoneyInfoObject = moneyInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAfterUpdateTransaction(TimingLuckyMoneyView view) {
        super.onAfterUpdateTransaction(view);
        if (timingLuckyMoneyInfoObject != null) {
            view.setMoneyInfo(timingLuckyMoneyInfoObject);
            timingLuckyMoneyInfoObject = null;
        }
    }
}
