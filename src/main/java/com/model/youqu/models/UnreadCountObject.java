/*
 * A plain bean that tells the JS side how many friend and group requests are pending. Nothing here
 * keeps totalCount at or below 99 or ties it to friCount plus groupCount, so whoever fills it must
 * set it.
 */
package com.model.youqu.models;

/**
 * Pending friend and group requests for the JS side; totalCount is capped at 99.
 */
public class UnreadCountObject {
    private int friCount;
    private int groupCount;
    private int totalCount;
    /**
     * The getter is getIsUnRead, so the JSON key stays "isUnRead".
     */
    private boolean isUnRead;

    public int getFriCount() { return friCount; }
    public void setFriCount(int friCount) { this.friCount = friCount; }
    public int getGroupCount() { return groupCount; }
    public void setGroupCount(int groupCount) { this.groupCount = groupCount; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public boolean getIsUnRead() { return isUnRead; }
    public void setIsUnRead(boolean isUnRead) { this.isUnRead = isUnRead; }
}
