package com.ixvotia.events;

import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;

import java.util.Observable;

/**
 * Tells its observers that the SDK has refreshed its conversations, so they reload.
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {
    private static final RefreshEvent instance = new RefreshEvent();

    private RefreshEvent() {
        TIMManager.getInstance().setRefreshListener(this);
    }

    public static RefreshEvent getInstance() {
        return instance;
    }

    @Override
    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}
