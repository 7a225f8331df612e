/*
 * Has public fields only, which stay null until filled. TokenFetcher creates it from the JSON of
 * the token answer.
 */
package com.briterex.video.common.upload;

/**
 * An upload token from the server: the storage key the file goes under and the token that allows
 * it.
 */
public class UpTokenInfo {

    public String key;

    public String uptoken;
}
