package com.veldavio.android.data.network.response;

/**
 * Status reply of the comments API: status 1 means done; code tells why not (12 duplicate comment,
 * 17 already voted).
 */
public class ServerResponse {

    private int status;
    private int code;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
