package com.veldavio.android.data.network.response;

/**
 * Reply to a sent comment: status 1 delivered, code 12 duplicate.
 */
public class CommentServerResponse extends ServerResponse {
}
