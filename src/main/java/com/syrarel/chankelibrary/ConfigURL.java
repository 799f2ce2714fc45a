package com.syrarel.chankelibrary;

/**
 * Server addresses. The host comes from the system property "chanke.api.url", then the
 * environment variable CHANKE_API_URL, else the backend replacement on this machine.
 */
public class ConfigURL {
    private static final String HOST = readHost();

    public static final String APICOMMONUTILS_CHECKTOKEN = getHost() + "api/commonutils/checkToken";

    private static String readHost() {
        String host = System.getProperty("chanke.api.url");
        if (host == null || host.isEmpty()) {
            host = System.getenv("CHANKE_API_URL");
        }
        if (host == null || host.isEmpty()) {
            host = "http://127.0.0.1:8090/";
        }
        return host.endsWith("/") ? host : host + "/";
    }

    /** Base URL of the backend, always ending in "/". */
    public static String getHost() {
        return HOST;
    }

    /** Download URL of a stored file; a full URL is returned unchanged. */
    public static String makeGetFileUrl(String fileRef) {
        if (fileRef.startsWith("http")) {
            return fileRef;
        }
        return getHost() + "api/commonutils/getFile?fileId=" + fileRef;
    }

    /** Thumbnail URL (type=s) to the original picture (type=o). */
    public static String toOriginalImageUrl(String thumbUrl) {
        return thumbUrl.replace("type=s", "type=o");
    }
}
