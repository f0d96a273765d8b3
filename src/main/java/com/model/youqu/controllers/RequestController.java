/*
 * Builds and sends the app's server requests through the OkHttpUtils builder API. Three helpers
 * create GET, string POST and form POST builders, and each attaches an Authorization header
 * holding the token saved by UserInfoSaver. Each endpoint method fills a map of form fields, takes
 * its URL from UrlConstant and hands the result to the caller's Callback, except appIsOnline,
 * which waits for the reply itself. Most methods also send the token as a token field, so the
 * server receives it in both places. Nothing is kept between calls: the token is read again for
 * every request, so a token saved after login is used by the next request.
 */
package com.model.youqu.controllers;

import android.util.Log;

import com.model.youqu.MainApplication;
import com.model.youqu.constants.UrlConstant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.HashMap;

public class RequestController {

    /**
     * A new map is built on every call, so a token changed by login or logout is picked up by the
     * next request without any reset.
     */
    private static HashMap<String,String> getHeader() {
        HashMap<String,String> header = new HashMap<String,String>();
        header.put("Authorization", "Bearer " + UserInfoSaver.getToken(MainApplication.getContext()));
        return header;
    }

    /**
     * The builder helpers are protected, so callers in this package or in subclasses can chain
     * params and build() onto a builder that already carries the header and URL.
     */
    protected static GetBuilder getBuilder(String url){
        return OkHttpUtils
                .get()
                .headers(getHeader())
                .url(url);
    }

    /**
     * Returns a builder for a POST whose body is a raw string instead of form fields.
     */
    protected static PostStringBuilder postStringBuilder(String url){
        return OkHttpUtils
                .postString()
                .headers(getHeader())
                .url(url);
    }

    protected static PostFormBuilder postFormBuilder(String url){
        return OkHttpUtils
                .post()
                .headers(getHeader())
                .url(url);
    }

    /**
     * Sends mobile and password as form fields with no token field; the header is still added and
     * carries whatever token is saved at that moment.
     */
    public static void login(String account, String password, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("mobile", account);
        params.put("password", password);
        postFormBuilder(UrlConstant.loginUrl()).params(params).build().execute(callback);
    }

    /**
     * A GET request: the token is added to the query through addParams, on top of the header.
     */
    public static void getUserInfo( Callback callback) {
        GetBuilder getBuilder = getBuilder(UrlConstant.getUserInfoUrl());
        getBuilder.addParams("token", UserInfoSaver.getToken(MainApplication.getContext())).build().execute(callback);
    }

    public static void checkGroupPermission(String groupId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("groupid", groupId);
        postFormBuilder(UrlConstant.checkGroupPermissionUrl()).params(params).build().execute(callback);
    }

    /**
     * selfalling is turned into text by concatenation, so 0 is sent as "0".
     */
    public static void groupTimeRedPackage(String groupId, int selfalling, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("groupid", groupId);
        params.put("selfalling", "" + selfalling);
        postFormBuilder(UrlConstant.groupTimeRedPackageUrl()).params(params).build().execute(callback);
    }

    /**
     * The map goes to a GET builder, so the token ends up in the query string instead of a form
     * body.
     */
    public static void getStockList(Callback callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        getBuilder(UrlConstant.getDiamondStockListUrl()).params(params).build().execute(callback);
    }

    /**
     * productId is a long made into text, e.g. 42 becomes "42"; payment is passed through
     * unchanged.
     */
    public static void payStock(long productId, String payment, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("product_id", "" + productId);
        params.put("payment", payment);
        postFormBuilder(UrlConstant.payStockUrl()).params(params).build().execute(callback);
    }

    /**
     * userId is sent twice: appended to the URL after a slash and again as the userId field. If
     * addFriendsUrl() returns U and userId is 7, the request goes to U/7.
     */
    public static void addFriends(String userId,String happypackets_id, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("happypackets_id", happypackets_id);
        params.put("userId", userId);
        postFormBuilder(UrlConstant.addFriendsUrl() + "/" + userId).params(params).build().execute(callback);
    }

    public static void applyGroup(String groupId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("groupid", groupId);
        postFormBuilder(UrlConstant.applyToGroupUrl()).params(params).build().execute(callback);
    }

    public static void agreeEnterGroup(String groupId, String im_userid, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("im_userid", im_userid);
        params.put("groupid", groupId);
        postFormBuilder(UrlConstant.agreeToGroupUrl()).params(params).build().execute(callback);
    }

    public static void agreePullGroup(String groupId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("groupid", groupId);
        postFormBuilder(UrlConstant.agreePullGroupUrl()).params(params).build().execute(callback);
    }

    /**
     * Each check method takes one id and sends it under a field name that depends on the packet
     * kind. The happy and photo checks add the token field, while the true and privacy checks send
     * only the id and carry the token in the header alone.
     */
    public static void checkHappyLuckyMoney(String tickId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("users_redpackets_id", tickId);
        postFormBuilder(UrlConstant.testHappyLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    public static void checkSingleHappyLuckyMoney(String tickId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("happypackets_id", tickId);
        postFormBuilder(UrlConstant.testSingleHappyLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    public static void checkPhotoLuckyMoney(String tickId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("users_photopackets_id", tickId);
        postFormBuilder(UrlConstant.testPhotoLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    public static void checkSinglePhotoLuckyMoney(String tickId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("photopackets_id", tickId);
        postFormBuilder(UrlConstant.testSinglePhotoLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    /**
     * Uses the field users_sincerelypackets_id, the same name the matching open request uses.
     */
    public static void checkTrueLuckyMoney(String tickId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("users_sincerelypackets_id", tickId);
        postFormBuilder(UrlConstant.testTrueLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    public static void checkSingleTrueLuckyMoney(String tickId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("privatepackets_id", tickId);
        postFormBuilder(UrlConstant.testSingleTrueLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    public static void checkPrivacyLuckyMoney(String tickId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("users_privatepackets_id", tickId);
        postFormBuilder(UrlConstant.testPrivacyLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    public static void checkSinglePrivacyLuckyMoney(String tickId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("privatepackets_id", tickId);
        postFormBuilder(UrlConstant.testSinglePrivacyLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    /**
     * The open methods use the same id field names as the check methods, and the group variants
     * add groupid.
     */
    public static void openHappyLuckyMoney(String tickId, String groupId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("users_redpackets_id", tickId);
        params.put("groupid", groupId);
        postFormBuilder(UrlConstant.openHappyLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    public static void openSingleHappyLuckyMoney(String tickId, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("happypackets_id", tickId);
        postFormBuilder(UrlConstant.openSingleHappyLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    /**
     * Uploads the image as a multipart file under the field photo_url. The file name sent is the
     * current time in milliseconds written as text, not the local file's name.
     */
    public static void openPhotoLuckyMoney(String tickId, String groupId, String imagePath, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("users_photopackets_id", tickId);
        params.put("groupid", groupId);
        postFormBuilder(UrlConstant.openPhotoLuckyMoneyUrl()).params(params).addFile("photo_url", "" + System.currentTimeMillis(), new File(imagePath)).build().execute(callback);
    }

    public static void openSinglePhotoLuckyMoney(String tickId, String imagePath, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("photopackets_id", tickId);
        postFormBuilder(UrlConstant.openSinglePhotoLuckyMoneyUrl()).params(params).addFile("photo_url", "" + System.currentTimeMillis(), new File(imagePath)).build().execute(callback);
    }

    public static void openTrueLuckyMoney(String tickId, String groupId, String answer, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("users_sincerelypackets_id", tickId);
        params.put("groupid", groupId);
        params.put("answer", answer);
        postFormBuilder(UrlConstant.openTrueLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    /**
     * is_private is "0" here and "1" in openSinglePrivacyLuckyMoney. Both send privatepackets_id,
     * so this flag is what separates the two one-to-one requests.
     */
    public static void openSingleTrueLuckyMoney(String tickId, String answer, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("privatepackets_id", tickId);
        params.put("answer", answer);
        params.put("is_private", "0");
        postFormBuilder(UrlConstant.openSingleTrueLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    public static void openPrivacyLuckyMoney(String tickId, String groupId, String answer, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("users_privatepackets_id", tickId);
        params.put("groupid", groupId);
        params.put("answer", answer);
        postFormBuilder(UrlConstant.openPrivacyLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    public static void openSinglePrivacyLuckyMoney(String tickId, String answer, Callback callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("token", UserInfoSaver.getToken(MainApplication.getContext()));
        params.put("privatepackets_id", tickId);
        params.put("answer", answer);
        params.put("is_private", "1");
        postFormBuilder(UrlConstant.openSinglePrivacyLuckyMoneyUrl()).params(params).build().execute(callback);
    }

    /**
     * requestTime is sent as text under ReqMsgSeq. No token field is added, only the header, and
     * the Log.e line writes at error level on every call.
     */
    public static void getGroupMessageForVisitor(String groupId, long requestTime, Callback callback) {

        HashMap<String, String > params = new HashMap<>();
        params.put("groupid", groupId);
        params.put("ReqMsgSeq", "" + requestTime);
        Log.e("getGroupInfo", "getGroupMessageForVisitor : ");
        postFormBuilder(UrlConstant.getGroupMessageUrl()).params(params).build().execute(callback);
    }

    /**
     * Only the group id is sent as a field; the token travels in the header.
     */
    public static void getGroupInfo(String groupId, Callback callback) {

        HashMap<String, String > params = new HashMap<>();
        params.put("groupid", groupId);
        postFormBuilder(UrlConstant.getGroupInfoUrl()).params(params).build().execute(callback);
    }

    /**
     * is_online is sent as text, e.g. 1 becomes "1". The no-argument execute() runs the request on
     * the calling thread with no callback, and its response is closed. Any exception is only
     * printed and does not reach the caller.
     */
    public static void appIsOnline(int is_online) {

        HashMap<String, String > params = new HashMap<>();
        params.put("is_online", "" + is_online);
        try {
            postFormBuilder(UrlConstant.appIsOnlineUrl()).params(params).build().execute().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
