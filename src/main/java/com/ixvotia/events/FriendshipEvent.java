/*
 * Holds one Observable, created when the class loads, that getInstance hands to every caller.
 */
package com.ixvotia.events;

import java.util.Observable;

/**
 * Observable for friendship changes.
 */
public class FriendshipEvent extends Observable {
    private static final FriendshipEvent instance = new FriendshipEvent();

    public static FriendshipEvent getInstance() {
        return instance;
    }
}
