package com.model.youqu.models;

/**
 * A backend answer read only for meta.state, meta.amount (the diamonds a receive gave) and the
 * top-level message.
 */
public class CommonResult {
    private Meta meta;
    private String message;

    public Meta getMeta() { return meta; }
    public void setMeta(Meta meta) { this.meta = meta; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public static class Meta {
        private int state;
        private int amount;

        public int getState() { return state; }
        public void setState(int state) { this.state = state; }
        public int getAmount() { return amount; }
        public void setAmount(int amount) { this.amount = amount; }
    }
}
