package com.nordavik.app.modules.settings.feedback;

import com.alibaba.fastjson.annotation.JSONField;
import com.nordavik.app.utility.EscapeProguard;

/**
 * The feedback endpoint's JSON answer: status 1 when the feedback was stored.
 */
public class FeedbackResponse implements EscapeProguard {

    @JSONField(name = "status")
    private int status;

    @JSONField(name = "message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
