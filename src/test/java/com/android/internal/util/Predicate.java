package com.android.internal.util;

/** Test-only: Fresco 1.3.0 names this hidden framework interface, which android-all lacks. */
public interface Predicate<T> {
    boolean apply(T t);
}
