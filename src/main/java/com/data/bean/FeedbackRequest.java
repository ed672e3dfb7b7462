/*
 * Write-only body of a feedback message. The caller fills the fields through setters, and with no
 * getters the fields can be read only by reflection, as a JSON serializer does.
 */
package com.data.bean;

/**
 * The feedback the user sends.
 */
public class FeedbackRequest {
    private String appSource;
    private String appVersion;
    private String deviceId;
    private String content;
    private String contactInformation;
    /**
     * Stays 0 unless setFeedbackType is called; the string fields stay null when not set.
     */
    private int feedbackType;

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContactInformation(String contactInformation) {
        this.contactInformation = contactInformation;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }
}
