package com.model.youqu.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A page of group history for visitors: meta.RspMsgList is the JSON text of the entries.
 */
public class GetVisitorMessageResult {
    private Meta meta;

    public Meta getMeta() { return meta; }
    public void setMeta(Meta meta) { this.meta = meta; }

    public static class Meta {
        private String rspMsgList;

        @JSONField(name = "RspMsgList")
        public String getRspMsgList() { return rspMsgList; }
        @JSONField(name = "RspMsgList")
        public void setRspMsgList(String rspMsgList) { this.rspMsgList = rspMsgList; }
    }
}
