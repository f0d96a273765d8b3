package com.model.youqu.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONType;
import com.model.youqu.utils.FastJsonUtil;

import java.lang.reflect.Array;

/**
 * A model that travels in Intents as its fastjson JSON, the same JSON the JS side reads, so every
 * property with a getter and a setter survives the parcel. Parcelable's own stability is no
 * property.
 */
@JSONType(ignores = "stability")
public abstract class JsonParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FastJsonUtil.toJSONString(this));
    }

    /**
     * Reads an object of the given class back from the JSON written by writeToParcel.
     */
    public static class JsonCreator<T> implements Creator<T> {
        private final Class<T> type;

        public JsonCreator(Class<T> type) {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel in) {
            return FastJsonUtil.fromJson(in.readString(), type);
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            return (T[]) Array.newInstance(type, size);
        }
    }
}
