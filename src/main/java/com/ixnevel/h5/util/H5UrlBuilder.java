/*
 * Builds the H5 page addresses by appending fixed page paths to the base URL read from AppConfig
 * on every call, so a changed base takes effect at once. Paths are appended without a slash, so
 * the base must end with one. page() passes whole http and https addresses through unchanged.
 */
package com.ixnevel.h5.util;

import com.galnerex.data.store.AppConfig;

/**
 * The H5 pages' addresses, on the H5 base URL that AppConfig holds.
 */
public class H5UrlBuilder {

    public static final int WORK_LIST_UNFINISHED = 0;
    public static final int WORK_LIST_COMPLETE = 1;

    private static String base() {
        return AppConfig.getInstance().getH5BaseUrl();
    }

    /** A page path as the pages hand it over, or a whole address. */
    private static String page(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return base() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** The homework list: unfinished (0) or complete (1). */
    public static String buildWorkListUrl(int type) {
        // Any type other than 1 gives the unfinished list, so 5 also yields
        // worklist/unfinished.html.
        return base() + "worklist/" + (type == WORK_LIST_COMPLETE ? "complete" : "unfinished") + ".html";
    }

    /** The practice list (the exercise tab). */
    public static String buildPracticeUrl() {
        return base() + "practice/list.html";
    }

    public static String buildExamUrl(String url) {
        return page(url);
    }

    /** A mock exam's report. */
    public static String buildUrl(String resultId) {
        // resultId is appended exactly as given.
        return base() + "report.html?result_id=" + resultId;
    }

    public static String buildVipUrl(String vipUrl) {
        return page(vipUrl);
    }

    public static String getVipCenterUrl() {
        return base() + "vip/center.html";
    }

    public static String getResumeUrl() {
        return base() + "vip/resume.html";
    }
}
