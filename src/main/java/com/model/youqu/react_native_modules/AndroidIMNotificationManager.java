/*
 * Exposes friend and group notification operations to React Native as thin wrappers. Friend lists
 * and friend acceptance go to static IMController methods. Group lists and index-based answers to
 * join requests and invites go to a single GroupNotificationPresenterForRN, built in the
 * constructor and shared by all calls. Results reach JS through the callbacks passed in.
 */
package com.model.youqu.react_native_modules;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.model.youqu.controllers.GroupNotificationPresenterForRN;
import com.model.youqu.controllers.IMController;

public class AndroidIMNotificationManager extends ReactContextBaseJavaModule {

    public AndroidIMNotificationManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // Created once with the module, so the list call and the index-based calls all use the
        // same presenter instance.
        groupNotificationPresenterForRN = new GroupNotificationPresenterForRN(reactContext);
    }

    @Override
    public String getName() {
        return "AndroidIMNotificationManager";
    }

    GroupNotificationPresenterForRN groupNotificationPresenterForRN;

    @ReactMethod
    public void getFriendsNotificationList(Double time, Callback callback)
    {
        // JS numbers arrive as Double, and longValue drops any fraction, so 1500000000000.7
        // becomes 1500000000000.
        IMController.getFriendsNotificationList(callback, time.longValue());
    }

    @ReactMethod
    public void getGroupNotificationList(Double time, Callback callback)
    {
        groupNotificationPresenterForRN.getGroupNotificationList(callback, time.longValue());
    }

    @ReactMethod
    public void acceptFriends(String userId, String tickId, Callback callback)
    {
        Log.e("AndroidIMNotificationManager","acceptFriends userId : "+userId+" tickId : "+tickId);
        IMController.acceptFriends(userId, tickId, callback);
    }

    @ReactMethod
    public void agreeEnterGroup(Integer index, Callback callback)
    {
        // index is passed unchanged to the shared presenter, which resolves it.
        groupNotificationPresenterForRN.agreeEnterGroup(index, callback);
    }

    @ReactMethod
    public void refuseEnterGroup(Integer index, Callback callback)
    {
        groupNotificationPresenterForRN.refuseEnterGroup(index, callback);
    }

    @ReactMethod
    public void agreeInvite(Integer index,Callback callback)
    {
        groupNotificationPresenterForRN.agreeInvite(index, callback);
    }
}
