/*
 * Plain data holder for one feedback submission, serialized by fastjson under the names given in
 * each @JSONField. It carries contact details and message text as strings, plus client and device
 * details as nested objects. The setters do no checking, so every field may be null and is sent as
 * set.
 */
package com.nordavik.app.modules.settings.feedback;

import com.alibaba.fastjson.annotation.JSONField;
import com.nordavik.app.utility.EscapeProguard;

import app.wire.FirstSubMessage;
import app.wire.SecondSubMessage;

public class FeedbackRequest implements EscapeProguard {

    /**
     * The JSON names equal the field names, so renaming a field here leaves the wire format
     * unchanged.
     */
    @JSONField(name = "clientInfo")
    private FirstSubMessage clientInfo;

    @JSONField(name = "contactInfo")
    private String contactInfo;

    @JSONField(name = "contactWay")
    private String contactWay;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "deviceInfo")
    private SecondSubMessage deviceInfo;

    public FirstSubMessage getClientInfo() {
        return clientInfo;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getContent() {
        return content;
    }

    public SecondSubMessage getDeviceInfo() {
        return deviceInfo;
    }

    public void setClientInfo(FirstSubMessage clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceInfo(SecondSubMessage deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
