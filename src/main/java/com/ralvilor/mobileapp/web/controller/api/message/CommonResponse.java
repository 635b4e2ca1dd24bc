/*
 * Base response class that gives each subclass a reason string and two int codes.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class CommonResponse {

    private String reason;

    /**
     * Explicitly 0, which is the same as the int default. promptType has no initializer and also
     * starts at 0, while reason starts null.
     */
    private int statusCode = 0;

    private int promptType;

    public int getPromptType() {
        return promptType;
    }

    public String getReason() {
        return reason;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setPromptType(int promptType) {
        this.promptType = promptType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
