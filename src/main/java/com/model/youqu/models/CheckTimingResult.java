package com.model.youqu.models;

/**
 * The answer of a timed packet check: data is the group owner, meta.receive_time the time the
 * next packet is due (state 409).
 */
public class CheckTimingResult {
    private Meta meta;
    private UserObject data;
    private String message;

    public Meta getMeta() { return meta; }
    public void setMeta(Meta meta) { this.meta = meta; }
    public UserObject getData() { return data; }
    public void setData(UserObject data) { this.data = data; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public static class Meta extends CommonResult.Meta {
        private String receive_time;

        public String getReceive_time() { return receive_time; }
        public void setReceive_time(String receive_time) { this.receive_time = receive_time; }
    }
}
