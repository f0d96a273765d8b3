package com.model.youqu.models;

/**
 * The backend's user info: data is the user, meta.sig the IM signature.
 */
public class GetUserInfoResult {
    private Meta meta;
    private UserObject data;

    public Meta getMeta() { return meta; }
    public void setMeta(Meta meta) { this.meta = meta; }
    public UserObject getData() { return data; }
    public void setData(UserObject data) { this.data = data; }

    public static class Meta {
        private String sig;

        public String getSig() { return sig; }
        public void setSig(String sig) { this.sig = sig; }
    }
}
