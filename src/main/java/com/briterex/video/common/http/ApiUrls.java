/*
 * Lists every server endpoint the app calls, each as a public string constant. Each one is
 * apiBaseUrl plus a fixed path, and apiBaseUrl is the https scheme joined to prodHostPath, so the
 * host is set in one place and every endpoint follows it. None of these URLs carries a query
 * string or a placeholder, so ids and other values have to travel in the request's parameters or
 * headers.
 */
package com.briterex.video.common.http;

public class ApiUrls {
    //改动这里即可
    public static  final String prodHostPath = "c.api.videoapp.example/api";
    public static  final String testHostPath = "test.c.videoapp.example/api" ;

    /**
     * These fields are static final Strings built only from literals and other such constants, so
     * Java treats each as a constant expression that reading classes embed when they are built;
     * after changing the host, those classes keep the old address until they are rebuilt.
     */
    public static final String apiBaseUrl = "https://" + prodHostPath;

    /**
     * The host constant has no trailing slash and each path begins with one, so every join has
     * exactly one separator: loginUrl is the https prefix, then prodHostPath, then /scy/login.
     */
    public static final String loginUrl = apiBaseUrl + "/scy/login";
    public static final String loginSmsUrl = apiBaseUrl + "/scy/loginsms";
    public static final String recommendTaggedVideosUrl = apiBaseUrl + "/vdo/rtagvdo";
    public static final String logoutUrl = apiBaseUrl + "/scy/logout";
    /**
     * userInfoUrl, userInfoByIdUrl and usersInfoUrl use three different paths, myinfo, usrinfo and
     * usrsinfo, so pick by field name rather than by a path that looks alike.
     */
    public static final String userInfoUrl = apiBaseUrl + "/usr/myinfo";
    public static final String extensionPageUrl = apiBaseUrl + "/ext/mypage";
    public static final String updateUserInfoUrl = apiBaseUrl + "/usr/updinfo";
    public static final String uploadUserVideoUrl = apiBaseUrl + "/vdo/uupld";
    public static final String updateReceiptQrUrl = apiBaseUrl + "/ext/updreceiptqr";
    public static final String uploadTokenUrl = apiBaseUrl + "/vdo/uptoken";
    /**
     * Liking a video and deleting that like are two separate paths, not one toggle URL.
     */
    public static final String likeVideoUrl = apiBaseUrl + "/vdo/like";
    public static final String deleteVideoLikeUrl = apiBaseUrl + "/vdo/dellike";
    public static final String playInfoUrl = apiBaseUrl + "/vdo/plyinfo";
    public static final String playUrl = apiBaseUrl + "/vdo/plyurl";
    /**
     * Posting and fetching comments each exist under several paths that differ only by a v2 or v3
     * suffix; which version a request uses depends only on which field its caller reads.
     */
    public static final String postCommentUrl = apiBaseUrl + "/cmt/comment";
    public static final String postCommentV2Url = apiBaseUrl + "/cmt/commentv2";
    public static final String postReplyUrl = apiBaseUrl + "/cmt/reply";
    public static final String getCommentsUrl = apiBaseUrl + "/cmt/getcomment";
    public static final String getCommentsV2Url = apiBaseUrl + "/cmt/getcommentv2";
    public static final String getCommentsV3Url = apiBaseUrl + "/cmt/getcommentv3";
    public static final String likeCommentUrl = apiBaseUrl + "/cmt/likecomment";
    public static final String deleteReplyUrl = apiBaseUrl + "/cmt/delreply";
    public static final String likeReplyUrl = apiBaseUrl + "/cmt/likereply";
    public static final String reportCommentUrl = apiBaseUrl + "/cmt/complain";
    public static final String userPlayedVideosUrl = apiBaseUrl + "/vdo/usrplyx";
    public static final String usersInfoUrl = apiBaseUrl + "/usr/usrsinfo";
    public static final String uploadOtherVideoUrl = apiBaseUrl + "/vdo/otupld";
    /**
     * The my and other follow and fan lists are four separate paths; none of them embeds a user,
     * so the user whose list is wanted cannot come from the URL.
     */
    public static final String myFollowsUrl = apiBaseUrl + "/flw/myfollows";
    public static final String myFansUrl = apiBaseUrl + "/flw/myfans";
    public static final String otherFollowsUrl = apiBaseUrl + "/flw/otherfollows";
    public static final String otherFansUrl = apiBaseUrl + "/flw/otherfans";
    public static final String userInfoByIdUrl = apiBaseUrl + "/usr/usrinfo";
    public static final String followUrl = apiBaseUrl + "/flw/follow";
    public static final String unfollowUrl = apiBaseUrl + "/flw/unfollow";
    public static final String recommendLocalVideosUrl = apiBaseUrl + "/vdo/rloclvdo";
    public static final String playHistoryUrl = apiBaseUrl + "/vdo/plyhsty";
    public static final String myUploadsUrl = apiBaseUrl + "/vdo/myupld";
    public static final String bindWeixinUrl = apiBaseUrl + "/usr/weixinbind";
    public static final String weixinBindStatusUrl = apiBaseUrl + "/usr/weixinstat";
    public static final String shareWeixinUrl = apiBaseUrl + "/ext/wxshare";
    public static final String spreadShareUrl = apiBaseUrl + "/ext/spreadshare";
    public static final String deleteCommentUrl = apiBaseUrl + "/cmt/delcomment";
    public static final String loginVerifyUrl = apiBaseUrl + "/scy/loginverify";
    public static final String getCommentCountUrl = apiBaseUrl + "/cmt/getcommentcount";
    public static final String openLoginUrl = apiBaseUrl + "/scy/openlogin";
    public static final String myTabVideosUrl = apiBaseUrl + "/vdo/mtabvdo";
    public static final String headerProclaimUrl = apiBaseUrl + "/adv/headerproclam";
    public static final String videoTabsUrl = apiBaseUrl + "/vdo/vmtabs";
    public static final String apprenticeUrl = apiBaseUrl + "/apnc/apprentice";
    public static final String appConfigUrl = apiBaseUrl + "/app/appconfig";
    public static final String clearPlayHistoryUrl = apiBaseUrl + "/vdo/clsplyhsty";
    public static final String removePlayHistoryUrl = apiBaseUrl + "/vdo/rmplyhsty";
    public static final String myFavoritesUrl = apiBaseUrl + "/vdo/myenshrine";
    public static final String deleteFavoriteUrl = apiBaseUrl + "/vdo/delenshrine";
    public static final String bindStatusUrl = apiBaseUrl + "/usr/bindstatus";
    public static final String phoneBindUrl = apiBaseUrl + "/usr/phonebind";
    public static final String phoneBindSmsUrl = apiBaseUrl + "/usr/phonebindsms";
    public static final String versionConfigUrl = apiBaseUrl + "/app/vercfg";
    public static final String launchMsgUrl = apiBaseUrl + "/info/launchmsg";
    public static final String popupPlayTaskUrl = apiBaseUrl + "/info/popupplytask";
    public static final String getMyMsgUrl = apiBaseUrl + "/info/getmymsg";
    public static final String getLikeUsersUrl = apiBaseUrl + "/cmt/getlikeusers";
    public static final String readMsgUrl = apiBaseUrl + "/info/readmsg";
    public static final String getUnreadCountUrl = apiBaseUrl + "/info/getunreadcnt";
    public static final String videoDisplayUrl = apiBaseUrl + "/vdo/vdisplay";
    public static final String videoPlayEndUrl = apiBaseUrl + "/vdo/vdoplyend";
    public static final String accessUrl = apiBaseUrl + "/ext/access";
    public static final String clearMsgUrl = apiBaseUrl + "/info/clearmsg";
    public static final String popupListUrl = apiBaseUrl + "/info/popuplist";
    public static final String correlatedVideosUrl = apiBaseUrl + "/vdo/corlnvdo";
    public static final String interestTagsUrl = apiBaseUrl + "/vdo/intrtusrtags";
    public static final String taskStatusUrl = apiBaseUrl + "/ext/tskstatus";
    public static final String searchUrl = apiBaseUrl + "/usr/search";
    /**
     * New endpoints follow the same pattern: apiBaseUrl plus a path that starts with a slash.
     */
    public static final String getReplyUrl = apiBaseUrl + "/cmt/getreply";
}
