/*
 * Addresses of the web pages the app opens or shares, kept as string constants.
 */
package com.briterex.video.common.http;

public class H5Urls {
    //改动这里即可
    public static final String baseUrl = "https://h5.videoapp.example/youyou/" ;

    /**
     * shareUrl and resignUrl end in a question mark so callers append query parameters directly;
     * shareHomeUrl instead holds a ${uid} placeholder, and nothing here substitutes it.
     */
    public static final String shareUrl = "http://h5.share-a.example/h5/youyou/share.html?" ;
    public static final String shareHomeUrl = "http://h5.share-b.example/h5/youyou/sharehome.html?uid=${uid}";
    public static final String bannerUrl = "http://h5.videoapp.example/h5/images/banner.png";

    public static final String aboutUrl = baseUrl + "about.html" ;
    public static final String agreementUrl = baseUrl + "agreementPage.html" ;
    public static final String myEarningsCoinUrl = baseUrl + "myearnings.html?type=coin" ;
    public static final String myEarningsCashUrl = baseUrl + "myearnings.html?type=cash" ;
    public static final String scanUrl = baseUrl + "scan.html" ;
    public static final String resignUrl = baseUrl + "resgin.html?" ;
    public static final String rechargeUrl = baseUrl + "recharge.html" ;
    public static final String noticeUrl = baseUrl + "notice.html" ;
    public static final String questionUrl = baseUrl + "question.html" ;
    public static final String feedbackUrl = baseUrl + "feedback.html" ;
    public static final String cashUrl = baseUrl + "cash.html" ;

}
