package com.model.youqu.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The user info as a ReadableMap prints it: {"NativeMap": {...}}.
 */
public class GetUserInfoResultFromRN {
    private GetUserInfoResult nativeMap;

    @JSONField(name = "NativeMap")
    public GetUserInfoResult getNativeMap() { return nativeMap; }
    @JSONField(name = "NativeMap")
    public void setNativeMap(GetUserInfoResult nativeMap) { this.nativeMap = nativeMap; }
}
