package com.model.youqu.models;

/**
 * The recharge answer: status_code 0 means the body is a charge for the payment SDK, any other
 * code comes with a message.
 */
public class GetPayStockResult {
    private int status_code;
    private String message;

    public int getStatus_code() { return status_code; }
    public void setStatus_code(int status_code) { this.status_code = status_code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
