package com.model.youqu.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import com.model.youqu.models.UserObject;
import com.model.youqu.utils.FastJsonUtil;

/**
 * The saved session (token, IM sig, user), the last account and password, and the push switch,
 * kept in SharedPreferences so they survive a restart.
 */
public class UserInfoSaver {
    private static final String NAME = "user_info";
    private static final String TOKEN = "token";
    private static final String SIG = "sig";
    private static final String USER = "user";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * "" when no token is saved.
     */
    public static String getToken(Context context) {
        return preferences(context).getString(TOKEN, "");
    }

    public static void saveToken(Context context, String token) {
        save(context, TOKEN, token);
    }

    public static void saveLastAccountAndPassword(Context context, String account, String password) {
        preferences(context).edit().putString("account", account).putString("password", password).apply();
    }

    /**
     * "" when no sig is saved.
     */
    public static String getSig(Context context) {
        return preferences(context).getString(SIG, "");
    }

    public static void saveSig(Context context, String sig) {
        save(context, SIG, sig);
    }

    /**
     * null when no user is saved.
     */
    public static UserObject getUserObject(Context context) {
        return FastJsonUtil.fromJson(preferences(context).getString(USER, null), UserObject.class);
    }

    public static void saveUserObject(Context context, UserObject userObject) {
        save(context, USER, FastJsonUtil.toJSONString(userObject));
    }

    public static void setPushOpen(Context context, boolean open) {
        preferences(context).edit().putBoolean("push_open", open).apply();
    }

    /**
     * Clears the session; the last account and the push switch stay.
     */
    public static void remove(Context context) {
        preferences(context).edit().remove(TOKEN).remove(SIG).remove(USER).apply();
    }
}
