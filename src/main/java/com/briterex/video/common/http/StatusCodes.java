/*
 * Status values compared against a response envelope's status field; 200 means success, and 202
 * makes the callbacks post LoginRequiredEvent.
 */
package com.briterex.video.common.http;

public class StatusCodes {
    public static final int statusOk = 200;
    public static final int statusLoginRequired = 202;

    public static final int statusPhoneCanBind = 294;
    public static final int statusPhoneTaken = 292;
    public static final int statusCode1145 = 1145;
    public static final int statusWeixinTaken = 1152;
    public static final int statusSmsTooOften = 1155;
}
