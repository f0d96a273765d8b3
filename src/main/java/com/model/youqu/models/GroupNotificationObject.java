package com.model.youqu.models;

/**
 * One group join request or invite for the JS side. isApply is 1 for a request, 0 for an invite;
 * isDeal is 1 once handled, and agree then tells whether it was accepted.
 */
public class GroupNotificationObject extends NotificationObject {
    private int index;
    private String groupId;
    private int isApply;
    private int isDeal;
    private int agree;

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public int getIsApply() { return isApply; }
    public void setIsApply(int isApply) { this.isApply = isApply; }
    public int getIsDeal() { return isDeal; }
    public void setIsDeal(int isDeal) { this.isDeal = isDeal; }
    public int getAgree() { return agree; }
    public void setAgree(int agree) { this.agree = agree; }
}
