package com.model.youqu.models;

/**
 * The state of a group's timed packet for the current user: owner flag, whether it can be had
 * now (isGet), when it can be had next (getTime, "yyyy-MM-dd HH:mm:ss") or why not (tipsMsg).
 */
public class TimingLuckyMoneyInfoObject extends JsonParcelable {
    private String groupId;
    private UserObject userInfo;
    private boolean isGet;
    private boolean isGroupOwner;
    private String getTime;
    private String tipsMsg;
    private String updateTipMsg;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public UserObject getUserInfo() { return userInfo; }
    public void setUserInfo(UserObject userInfo) { this.userInfo = userInfo; }
    public boolean getIsGet() { return isGet; }
    public void setIsGet(boolean isGet) { this.isGet = isGet; }
    public boolean getIsGroupOwner() { return isGroupOwner; }
    public void setIsGroupOwner(boolean isGroupOwner) { this.isGroupOwner = isGroupOwner; }
    public String getGetTime() { return getTime; }
    public void setGetTime(String getTime) { this.getTime = getTime; }
    public String getTipsMsg() { return tipsMsg; }
    public void setTipsMsg(String tipsMsg) { this.tipsMsg = tipsMsg; }
    public String getUpdateTipMsg() { return updateTipMsg; }
    public void setUpdateTipMsg(String updateTipMsg) { this.updateTipMsg = updateTipMsg; }

    public static final Creator<TimingLuckyMoneyInfoObject> CREATOR = new JsonCreator<>(TimingLuckyMoneyInfoObject.class);
}
