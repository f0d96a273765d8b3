/*
 * Keeps a single Observable instance, made at class load, that getInstance always returns.
 */
package com.ixvotia.events;

import java.util.Observable;

/**
 * Observable for group changes.
 */
public class GroupEvent extends Observable {
    private static final GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }
}
