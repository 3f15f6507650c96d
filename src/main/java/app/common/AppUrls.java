package app.common;

import com.braderio.m9ikandian.common.utils.SettingUtil;

/**
 * The backend's addresses, read once from the settings (SetWebParamActivity changes them).
 */
public class AppUrls {

    public static String baseUrl = SettingUtil.getWebUrl(AppContext.mContext);
    public static String uiPath = baseUrl + SettingUtil.getJitvPath(AppContext.mContext);
    /** The feedback page (the search popup's "slow remote" line opens it). */
    public static String feedbackUrl = uiPath + "/page/my/feedback.html";
    /** The TV storage page the My TV tab asks for, under baseUrl. */
    public static String classificationPath = "/jitvui/action/storage/classification.action";
    /** The network speed test's actions (the depth speed test uploads under it). */
    public static String UT_TEST = uiPath + "/action/speedtest";
}
