/*
 * Holds the fields of an authorization request body. The nested Builder fills the project, time
 * zone and hardware id, and the constructor supplies the remaining defaults. Getters and setters
 * expose every field, so callers can adjust values such as the push token after creation. With
 * Gson, pushToken is written under the key "token" and the other fields under their own names.
 */
package com.veldavio.android.data.network.request;

import com.veldavio.android.BuildConfig;
import com.veldavio.android.data.Device;
import com.google.gson.annotations.SerializedName;

import java.util.TimeZone;

public class AuthorizationRequest {

    private int projectId;
    private int deviceType;
    private String lang;
    /**
     * The JSON key differs from the field name, so renaming this field does not change the
     * payload.
     */
    @SerializedName("token")
    private String pushToken;
    private String timeZone;
    private String hardwareId;
    private int codeVersion;
    private String versionName;

    public static class Builder {
        /**
         * Always passes project id 5, the default time zone ID (for example "Europe/Berlin") and
         * the device's hardware id. pushToken stays null until setPushToken is called.
         */
        public AuthorizationRequest create(Device device) {
            return new AuthorizationRequest(
                    5,
                    TimeZone.getDefault().getID(),
                    device.getHardwareId()
            );
        }
    }

    /**
     * Device type 7 and the build's version code and name are fixed here rather than passed in.
     * lang starts as an empty string.
     */
    public AuthorizationRequest(int projectId, String timeZone, String hardwareId) {
        this.projectId = projectId;
        this.deviceType = 7;
        this.lang = "";
        this.timeZone = timeZone;
        this.hardwareId = hardwareId;
        this.codeVersion = BuildConfig.VERSION_CODE;
        this.versionName = BuildConfig.VERSION_NAME;
    }

    public int getCodeVersion() {
        return codeVersion;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public String getLang() {
        return lang;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setCodeVersion(int codeVersion) {
        this.codeVersion = codeVersion;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
