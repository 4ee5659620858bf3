/*
 * Holds the web service endpoint paths and builds full request addresses from them. getUrl
 * prefixes a relative path with the private service base, and getUrlVideo prefixes a name with the
 * video base. FAQ and Term already hold full addresses.
 */
package com.quarivan.totalhospital.medzing.webservice;

public class WebUrls {

    private static final String HOST_URL = "https://app.clinic.example/mdz/index.php/webservice/";
    /**
     * Not final, so it can be reassigned at run time, and getUrlVideo then uses the new base.
     */
    public static String Video_URL = "https://app.clinic.example/mdz/uploads/video/";

    public static final String USER_LOGIN = "auth/login/";

    public static final String SUBMIT_APPOINTMENT = "appointment/save/";

    public static final String ADD_DIET="diet/add";

    public static final String USER_STATUS = "status/";

    public static final String STATUS_NOTIFICATION = "status/notification/";


    public static final String KNOWLEDGE_CENTER = "education";

    public static final String CONTACT_INFORMATION = "patient/contact_information";

    public static final String WORK_STATUS = "status/work_status";

    public static final String PROFILE_ADD = "patient/profile_add";

    public static final String COMMON_ADDRESS = "patient/common_address";

    public static final String APPOINTMENT_TRACK = "appointment/";

    public static final String GET__APPOINTMENT_TIME_PURPOSE = "appointment/add/";

    public static final String HEAlTH_REMARK = "patient/health_remark";

    public static final String EDUCATION = "education";

    public static final String SAVE_DIET = "diet/save_diet";

    public static final String FAQ="https://app.clinic.example/portal/index.php/admin/sugesion_history_mobile/faq";
    public static final String Term="https://app.clinic.example/mdz/index.php/webservice/auth/terms_condition";

    /**
     * Plain concatenation: the base ends in a slash, so getUrl(USER_LOGIN) yields the base
     * followed directly by auth/login/.
     */
    public static String getUrl(String url) {
        return HOST_URL + url;
    }

    public static String getUrlVideo(String url) {
        return Video_URL + url;
    }
}
