/*
 * Builds the server endpoint URLs used by request code, one static method per call. Each method
 * returns SERVER plus a fixed path. The paths fall into user, group, payment and diamond, and red
 * packet groups. Red packet calls come in a group-chat form under api/redpackets and a single-chat
 * form under api/singlechat. No method caches its result, but SERVER itself is fixed once loaded.
 */
package com.model.youqu.constants;

/**
 * Endpoints are built by appending a path to SERVER. SERVER ends with a slash, so each path starts
 * without one. The system property youqu.server overrides it (tests and the example point it at
 * this machine).
 */
public class UrlConstant {
    /**
     * This is read once when the class is initialised, so setting youqu.server after the first use
     * of any method here has no effect. getPicHost, by contrast, reads its property again on every
     * call.
     */
    private final static String SERVER = System.getProperty("youqu.server", "https://api.app.example/");
    public static String loginUrl() {
        return SERVER + "api/user/login";
    }

    public static String getUserInfoUrl() {
        return SERVER + "api/user/info";
    }

    public static String checkGroupPermissionUrl() {
        return SERVER + "api/group/group-apply-testing";
    }

    /**
     * This receive path has no matching test method in this class.
     */
    public static String groupTimeRedPackageUrl() {
        return SERVER + "api/redpackets/timing-receive";
    }

    public static String getDiamondStockListUrl() {
        return SERVER + "api/diamonds";
    }

    public static String payStockUrl() {
        return SERVER + "api/payment/recharge";
    }

    public static String addFriendsUrl() {
        return SERVER + "api/user/follow";
    }

    public static String applyToGroupUrl() {
        return SERVER + "api/group/group-apply";
    }

    public static String agreeToGroupUrl() {
        return SERVER + "api/group/group-agree";
    }
    public static String agreePullGroupUrl() {
        return SERVER + "api/group/group-member-pull";
    }

    /**
     * For the happy, photo, private and sincerely kinds, the test path and the receive path differ
     * only in the suffix, -testing versus -receive. So a new red packet kind needs a pair of
     * methods to match.
     */
    public static String testHappyLuckyMoneyUrl() {
        return SERVER + "api/redpackets/happy-testing";
    }

    public static String testSingleHappyLuckyMoneyUrl() {
        return SERVER + "api/singlechat/happy-testing";
    }

    public static String testTrueLuckyMoneyUrl() {
        return SERVER + "api/redpackets/sincerely-testing";
    }

    public static String testSingleTrueLuckyMoneyUrl() {
        return SERVER + "api/singlechat/private-testing";
    }

    public static String testPrivacyLuckyMoneyUrl() {
        return SERVER + "api/redpackets/private-testing";
    }

    public static String testSinglePrivacyLuckyMoneyUrl() {
        return SERVER + "api/singlechat/private-testing";
    }

    public static String testPhotoLuckyMoneyUrl() {
        return SERVER + "api/redpackets/photo-testing";
    }

    public static String testSinglePhotoLuckyMoneyUrl() {
        return SERVER + "api/singlechat/photo-testing";
    }

    public static String openHappyLuckyMoneyUrl() {
        return SERVER + "api/redpackets/happy-receive";
    }

    public static String openSingleHappyLuckyMoneyUrl() {
        return SERVER + "api/singlechat/happy-receive";
    }

    public static String openPhotoLuckyMoneyUrl() {
        return SERVER + "api/redpackets/photo-receive";
    }

    public static String openSinglePhotoLuckyMoneyUrl() {
        return SERVER + "api/singlechat/photo-receive";
    }

    public static String openPrivacyLuckyMoneyUrl() {
        return SERVER + "api/redpackets/private-receive";
    }

    public static String openSinglePrivacyLuckyMoneyUrl() {
        return SERVER + "api/singlechat/private-receive";
    }

    public static String openTrueLuckyMoneyUrl() {
        return SERVER + "api/redpackets/sincerely-receive";
    }

    public static String openSingleTrueLuckyMoneyUrl() {
        return SERVER + "api/singlechat/private-receive";
    }

    public static String getGroupMessageUrl() {
        return SERVER + "api/group/group-msg";
    }
    public static String getGroupInfoUrl() {
        return SERVER + "api/group/group-info";
    }

    /**
     * The path ends in is_online, with an underscore, unlike the hyphenated paths above.
     */
    public static String appIsOnlineUrl() { return SERVER + "api/user/is_online";}


    /**
     * The picture host stands alone and is not derived from SERVER. It also ends with a slash. The
     * system property youqu.pichost overrides it.
     */
    public static String getPicHost() {
        return System.getProperty("youqu.pichost", "http://pictures.cdn.example/");
    }
}
