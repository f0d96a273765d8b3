package com.model.youqu.models;

/**
 * The backend's group info: data.grade (1 is a common group) and data.created_at
 * ("yyyy-MM-dd HH:mm:ss"), meta.disparity (diamonds missing for the next grade).
 */
public class GetGroupInfoResult {
    private Meta meta;
    private Data data;

    public Meta getMeta() { return meta; }
    public void setMeta(Meta meta) { this.meta = meta; }
    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Meta {
        private int disparity;

        public int getDisparity() { return disparity; }
        public void setDisparity(int disparity) { this.disparity = disparity; }
    }

    public static class Data {
        private int grade;
        private String created_at;

        public int getGrade() { return grade; }
        public void setGrade(int grade) { this.grade = grade; }
        public String getCreated_at() { return created_at; }
        public void setCreated_at(String created_at) { this.created_at = created_at; }
    }
}
