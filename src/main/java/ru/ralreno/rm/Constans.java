package ru.ralreno.rm;

public class Constans {

    /**
     * Base URLs for the different services; endpoint paths below are appended to HOST, so it must
     * keep its trailing slash. When the system property rm.backend.url is set, it replaces all four
     * (HOST_FOTO takes it without the trailing slash).
     */
    public static class URL {
        private static final String BACKEND = System.getProperty("rm.backend.url");
        public static final String HOST = BACKEND != null ? BACKEND : "http://192.168.50.108:8080/";
        public static final String HOST_WS = BACKEND != null ? BACKEND : "https://api.school-app.example/";
        public static final String HOST_WS_ELIB = BACKEND != null ? BACKEND : "https://elib.school-app.example/";
        public static final String HOST_FOTO = BACKEND != null ? BACKEND.replaceAll("/$", "") : "https://portal.school-app.example";

        public final static String GET_SCHOOL_ITEM = HOST + "schools/";
        public final static String GET_REMIND_ITEM = HOST + "reminders/";
    }

    /**
     * Tab positions are zero-based indexes.
     */
    public static final int TAB_ONE = 0;
    public static final int TAB_TWO = 1;
    public static final int TAB_THREE = 2;

    /**
     * Fixed identifiers sent with library and rental point requests.
     */
    public final static String libID = "11111111-1111-1111-1111-111111111113";
    public final static String rentalID = "11111111-1111-1111-1111-111111111112";

    public static final String serviceAccToken = "YOUR_SERVICE_ACCESS_TOKEN";

    public static final String sortStringRu = "name_ru";
    public static final String sortStringEn = "name_en";

}
