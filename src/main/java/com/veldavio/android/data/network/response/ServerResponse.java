package com.veldavio.android.data.network.response;

/**
 * Status reply of the comments API: status 1 means done; code tells why not (12 duplicate comment,
 * 17 already voted).
 */
public class ServerResponse {

    private int status;
    private int code;

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }
}
