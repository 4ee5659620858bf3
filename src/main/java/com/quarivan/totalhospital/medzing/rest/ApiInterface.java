/*
 * Declares the Retrofit endpoints of the hospital webservice; an implementation comes from
 * ApiClient.getClient().create(...), and each method returns a Call that can be executed once
 * through execute or enqueue. Relative paths resolve against ApiClient.BASE_URL, so "auth/login/"
 * becomes BASE_URL + "auth/login/". Most POST methods carry every argument as a URL query
 * parameter and send no form body, JSON replies arrive as Gson JsonObject, and the @Url methods
 * take a full URL and return the raw body.
 */
package com.quarivan.totalhospital.medzing.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("auth/login/")
    Call<JsonObject> userLogin(@Field("login_identity") String login_identity, @Field("login_password") String logint_password,
                               @Field("device_id") String device_id, @Field("notification_token") String notification_token,
                               @Field("device_type") String device_type, @Field("v") String v
    );

    /**
     * As in the calls below, patient_id and token identify the session; here they ride in the
     * query string together with notification_token and v.
     */
    @POST("status/work_status2")
    Call<JsonObject> getWorkStatus(@Query("patient_id") String patient_id, @Query("token") String token,
                                   @Query("notification_token") String notification_token,
                                   @Query("v") String v);

    @POST("status/notification/")
    Call<JsonObject> getUserNotification(@Query("patient_id") String patient_id, @Query("token") String token);

    @POST("status/tasklist")
    Call<JsonObject> getStatusTaskList(@Query("patient_id") String patient_id, @Query("token") String token,
                                       @Query("type") String type);

    @POST("status/delete_notification/")
    Call<JsonObject> deleteNotification(@Query("patient_id") String patient_id, @Query("token") String token,
                                        @Query("id") String id);

    @POST("patient/get_district_list")
    Call<JsonObject> get_district_list(@Query("state") String state);

    /**
     * Takes a district value, one level below the state used by get_district_list.
     */
    @POST("patient/get_tehsil_list")
    Call<JsonObject> get_tehsil_list(@Query("district") String district);

    /**
     * Resolves to BASE_URL + "contact_information", not the patient/ path used by
     * updateContactInformation2, and sends only father_name and marital_status.
     */
    @POST("contact_information")
    Call<JsonObject> updateContactInformation(@Query("patient_id") String patient_id, @Query("token") String token
            , @Query("father_name") String father_name, @Query("marital_status") String marital_status
    );

    /**
     * Full contact update with eleven query parameters, from patient_id and token through pin_code
     * and contact.
     */
    @POST("patient/contact_information")
    Call<JsonObject> updateContactInformation2(@Query("patient_id") String patient_id, @Query("token") String token
            , @Query("father_name") String father_name, @Query("marital_status") String marital_status
            , @Query("email") String email, @Query("state") String state, @Query("district") String district
            , @Query("tehsil") String tehsil, @Query("address") String address,
                                              @Query("pin_code") String pin_code, @Query("contact") String contact

    );

    @POST("patient/common_address")
    Call<JsonObject> updateCommonAddress(@Query("patient_id") String patient_id, @Query("token") String token
            , @Query("email") String email, @Query("address") String address
            , @Query("pin_code") String pin_code, @Query("phone") String phone
            , @Query("contact") String contact


    );

    @POST("patient/health_remark")
    Call<JsonObject> updateHealthRemark(@Query("patient_id") String patient_id, @Query("token") String token
            , @Query("height") String height, @Query("weight") String weight
    );


    /*************************************** Appointment Flow ****************************************/
    @POST("appointment/add/")
    Call<JsonObject> appointmentget(@Query("patient_id") String patient_id, @Query("token") String token);

    /**
     * Besides the session pair, passes device_token and device_id.
     */
    @POST("appointment/")
    Call<JsonObject> tracAppointment(@Query("patient_id") String patient_id, @Query("token") String token,
                                     @Query("device_token") String device_token, @Query("device_id") String device_id
    );

    /**
     * Ten query parameters describe one booking; date and time go as plain strings in whatever
     * format the caller builds.
     */
    @POST("appointment/save/")
    Call<JsonObject> appointmentsave(@Query("patient_id") String patient_id,
                                     @Query("token") String token, @Query("first_name") String first_name,
                                     @Query("last_name") String last_name, @Query("email") String email,
                                     @Query("contact") String contact, @Query("date") String date,
                                     @Query("time") String time, @Query("device_id") String device_id,
                                     @Query("device_type") String device_type
    );

    @POST("appointment/appointment_flow_up")
    Call<JsonObject> appointment_flow_up(@Query("patient_id") String patient_id, @Query("token") String token,
                                         @Query("date") String date, @Query("time") String time);

    /************************************ Educational videos and Diet Plan Link********************************************/

    @POST("education/index")
    Call<JsonObject> getDocument_list(@Query("patient_id") String patient_id, @Query("token") String token,
                                      @Query("type") String type

    );

    /**
     * Same path and parameters as getVideoLIst; only the type value the caller passes tells the
     * two requests apart.
     */
    @POST("education")
    Call<JsonObject> getPdfLIst(@Query("patient_id") String patient_id, @Query("token") String token,
                                @Query("type") String type

    );

    @POST("education/general_link")
    Call<JsonObject> getGeneralList(@Query("patient_id") String patient_id, @Query("token") String token,
                                    @Query("type") String type
    );

    @POST("education")
    Call<JsonObject> getVideoLIst(@Query("patient_id") String patient_id, @Query("token") String token,
                                  @Query("type") String type

    );

    /**
     * Sends only patient_id and token, with no type or id.
     */
    @POST("education/share_count")
    Call<JsonObject> share_count(@Query("patient_id") String patient_id, @Query("token") String token

    );

    /************************************ Diet Plan ********************************************/

    @POST("education/delete_diet")
    Call<JsonObject> delete_diet(@Query("patient_id") String patient_id, @Query("token") String token,
                                 @Query("type") String type, @Query("diet_id") String diet_id

    );

    /**
     * Takes diet_id and patient_id but no token, unlike the surrounding calls.
     */
    @POST("education/my_calorie")
    Call<JsonObject> my_calorie_data(@Query("diet_id") String diet_id, @Query("patient_id") String patient_id

    );

    /************************************Educational videos and Diet Plan Delete********************************************/

    @POST("education/delete_share")
    Call<JsonObject> deleteVideoDocument(@Query("patient_id") String patient_id, @Query("token") String token,
                                         @Query("type") String type, @Query("share_id") String share_id

    );

    @POST("patient/profile_add")
    Call<JsonObject> getProfileData(@Query("patient_id") String patient_id, @Query("token") String token

    );


    @GET
    Call<ResponseBody> clickHere(@Url String url);

    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

    @GET
    Call<ResponseBody> my_calorie(@Url String fileUrl);


    /**
     * Takes no arguments, so the request carries neither patient_id nor token.
     */
    @POST("education/general_link2")
    Call<JsonObject> getGeneralList2();


    /**
     * Parsed as a top-level JSON array, and the patient id travels under the query name pid.
     */
    @POST("chat/get_chat_list")
    Call<JsonArray> fetchUserChat(@Query("pid") String patient_id);


}
