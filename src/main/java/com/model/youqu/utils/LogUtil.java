/*
 * Prints diagnostic lines to standard output: a class with a method name and line number taken
 * from a stack frame, a class followed by an exception trace, or each entry of a map.
 */
package com.model.youqu.utils;

import java.util.Map;

public class LogUtil {
    public static void logMethod(Object object, StackTraceElement stackTraceElement){
        System.out.println("Class: " + object.getClass().getName() + " method: " + stackTraceElement.getMethodName()+" line:"+stackTraceElement.getLineNumber());
    }

    public static void logMethodStack(Object object, Exception e){
        System.out.println("Class: " + object.getClass().getName());
        e.printStackTrace();
    }

    public static void logMap(Map<String, ?> newData) {
        // Each value is looked up by its key, so a null value prints as "null".
        for (String key : newData.keySet()) {
            System.out.println("key= "+ key + " and value= " + newData.get(key));
        }
    }
}
