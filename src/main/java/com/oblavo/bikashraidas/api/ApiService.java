/*
 * Declares, as a Retrofit service interface, every HTTP call the app makes to its clinic backend:
 * registration, login and OTP checks, password recovery, patient and doctor profiles, appointments
 * and payments, feedback, attachments and blog posts. Each method pairs a relative path from
 * AppConfig with the shared token segment that always follows it, and sends either form-encoded
 * fields or multipart parts. Each method also names the response class that the converter
 * configured on Retrofit must fill. The interface holds no state: Retrofit builds the
 * implementation, and callers run each returned Call themselves.
 */
package com.oblavo.bikashraidas.api;

import com.oblavo.bikashraidas.common.response.BlogListResponse;
import com.oblavo.bikashraidas.common.response.ChangePasswordResponse;
import com.oblavo.bikashraidas.common.response.CommentSubmitResponse;
import com.oblavo.bikashraidas.common.response.DoctorSettingUpdateResponse;
import com.oblavo.bikashraidas.common.response.ForgetPasswordResponse;
import com.oblavo.bikashraidas.common.response.LoginResponse;
import com.oblavo.bikashraidas.common.response.NewsHealthyDescreptionResponse;
import com.oblavo.bikashraidas.common.response.NewsHealthyLikeUnlikeResponse;
import com.oblavo.bikashraidas.common.response.OtpResponse;
import com.oblavo.bikashraidas.common.response.PaymentDetailResponse;
import com.oblavo.bikashraidas.common.response.ReSendOTPResponse;
import com.oblavo.bikashraidas.common.response.SettingResponse;
import com.oblavo.bikashraidas.common.response.UpdatePassword;
import com.oblavo.bikashraidas.common.response.reUserOtpResponse;
import com.oblavo.bikashraidas.doctor.response.AllAttachmentResponse;
import com.oblavo.bikashraidas.doctor.response.AppointmentPriceUpdateResponse;
import com.oblavo.bikashraidas.doctor.response.DoctorAcceptCancelResponse;
import com.oblavo.bikashraidas.doctor.response.DoctorProfileUpdateResponse;
import com.oblavo.bikashraidas.doctor.response.FEeedBackListingResponse;
import com.oblavo.bikashraidas.doctor.response.FeedBackStatusResponse;
import com.oblavo.bikashraidas.doctor.response.FeedBackSubmitResponse;
import com.oblavo.bikashraidas.doctor.response.PatientListResponse;
import com.oblavo.bikashraidas.doctor.response.PatientVerifyStatusResponse;
import com.oblavo.bikashraidas.doctor.response.TimeSlotResponse;
import com.oblavo.bikashraidas.doctor.response.UpdateTimeSlotResponse;
import com.oblavo.bikashraidas.doctor.response.UploadAttachmentModel;
import com.oblavo.bikashraidas.doctor.response.UploadNewsHealthyResponse;
import com.oblavo.bikashraidas.patient.response.AppointmentDetailsResponse;
import com.oblavo.bikashraidas.patient.response.BookAppointmentResoponse;
import com.oblavo.bikashraidas.patient.response.BookingAppointmentTimeResponse;
import com.oblavo.bikashraidas.patient.response.PatientProfileResponse;
import com.oblavo.bikashraidas.patient.response.PaymentResponse;
import com.oblavo.bikashraidas.patient.response.ProfilePicUpdateResponse;
import com.oblavo.bikashraidas.patient.response.RegistrationResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit.create turns this interface into a proxy that reads each method's annotations and
 * builds requests from them, so any change here changes what goes over the wire. Each returned
 * Call runs one request, either through execute on the calling thread or through enqueue with a
 * callback. A Call can run only once, so a retry needs clone(). FormUrlEncoded methods send their
 * Field values as name=value pairs in the body and skip null values. Multipart methods send each
 * Part as its own section, and an unnamed MultipartBody.Part must carry its own form-data name and
 * file name.
 */
public interface ApiService {

    /**
     * Relative annotation paths are resolved against a base URL, and when this value is given to
     * Retrofit its trailing slash matters. URL resolution drops a last path segment that lacks
     * one, so sample-doctor would be replaced by api and every endpoint would move. Retrofit also
     * rejects a base URL that does not end in a slash. As an interface field it is implicitly
     * public static final.
     */
    String BaseUrl = "https://www.digitalclinic.example/accounts/sample-doctor/";
    /**
     * Appended after every endpoint path, so it forms part of the URL path rather than a header or
     * query parameter: URL_LOGIN plus token yields api/Userslogin/ followed by the token and its
     * closing slash. Interface fields are implicitly static final and this one is a literal, so
     * each concatenation stays a compile-time constant, which is what lets it appear inside the
     * POST and GET annotations. Making it a value computed at runtime would stop those annotations
     * from compiling. Its trailing slash is what separates it from the USER_DETAILS segment that
     * getPatientProfileDetails adds after it.
     */
    String token="YOUR_API_TOKEN/";



    // Reg Api
    @FormUrlEncoded
    @POST(AppConfig.URL_REG+token)
    Call<RegistrationResponse> getRegister(
            @Field("name") String name,
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("registration_token") String registration_token);

    // Login Api
    @FormUrlEncoded
    @POST(AppConfig.URL_LOGIN+token)
    Call<LoginResponse> getLogin( @Field("mobile") String mobile,
                                  @Field("password") String password,
                                  @Field("registration_token") String registration_token);

    //ReSend OTP
    @FormUrlEncoded
    @POST(AppConfig.URL_RESEND_OTP+token)
    Call<ReSendOTPResponse> getResendOtp( @Field("mobile") String mobile);



    // OTP Api
    @FormUrlEncoded
    @POST(AppConfig.URL_OTP_VERIFICATION+token)
    Call<OtpResponse> getOtpVerification( @Field("mobile") String mobile,
                                          @Field("otp") String otp);

    // Forget Password Api
    @FormUrlEncoded
    @POST(AppConfig.URL_FORGOT_PASSWORD+token)
    Call<ForgetPasswordResponse> mForgetPassword(@Field("mobile") String mobile);

    // Forget Password OTP Api
    @FormUrlEncoded
    @POST(AppConfig.URL_FORGOT_PASSWORD_OTP+token)
    Call<reUserOtpResponse> reUserOtpVerification(@Field("mobile") String mobile,
                                                  @Field("otp") String otp);

    // Change Password Api
    @FormUrlEncoded
    @POST(AppConfig.URL_CHANGE_PASSWORD+token)
    Call<ChangePasswordResponse> setChangePassword(@Field("mobile") String mobile,
                                                   @Field("password") String password);

    // Profile Update Api
    @FormUrlEncoded
    @POST(AppConfig.URL_PROFILE_UPDATE+token)
    Call<PatientProfileResponse> getPatientProfileUpdate( @Field("user_id") String user_id,
                                                          @Field("name") String full_name,
                                                          @Field("dob") String dob,
                                                          @Field("sex") String sex,
                                                          @Field("email") String email,
                                                          @Field("height") String height,
                                                          @Field("weight") String weight,
                                                          @Field("address") String address);

    // Update Password Api
    @FormUrlEncoded
    @POST(AppConfig.URL_UPDATE_PASSWORD+token)
    Call<UpdatePassword> mUpdatePassword( @Field("mobile") String mobile,
                                          @Field("old_password") String old_password,
                                          @Field("new_password") String new_password,
                                          @Field("confirm_password") String confirm_password);

    // Update Profile Pic
    @Multipart
    @POST(AppConfig.URL_ADD_PROFILE_PIC+token)
    Call<ProfilePicUpdateResponse> getUpdateProfilePic(@Part("user_id") RequestBody user_id,
                                                       @Part MultipartBody.Part profile_pic);

    /**
     * Fetches a patient profile by user id with a form POST to URL_PROFILE rather than a GET with
     * a query. The same PatientProfileResponse class also parses the replies of the patient
     * profile update, the doctor profile and the profile details calls, so adding or renaming a
     * field in that class affects all four endpoints at once. A null user_id is dropped from the
     * body by Retrofit rather than sent empty, so the request then carries no fields at all.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_PROFILE+token)
    Call<PatientProfileResponse> getPatientProfile(@Field("user_id") String user_id);

    // ------------------------Doctor -----------------------------------
    // doctor setting list
    @FormUrlEncoded
    @POST(AppConfig.URL_DOCTOR_SETTING+token)
    Call<SettingResponse> getDoctorSetting(@Field("user_id") String user_id);

    // doctor setting Update
    @FormUrlEncoded
    @POST(AppConfig.URL_DOCTORSETTING_UPDATE+token)
    Call<DoctorSettingUpdateResponse> getDoctorSettingUpdate(@Field("setting_id") String setting_id,
                                                             @Field("setting_status") String setting_status);

    // doctor Profile
    @GET(AppConfig.GET_DOCTOR_PROFILE+token)
    Call<PatientProfileResponse> getDoctorProfile();

    /**
     * Sends a doctor's name, about text and speciality, keyed by user_id, to
     * URL_DOCTOR_PROFILE_UPDATE. The Java parameter is full_name but the form key is name; only
     * the string inside Field reaches the server, so renaming parameters changes nothing on the
     * wire while editing those keys does. Unlike the patient update, this call parses its reply as
     * DoctorProfileUpdateResponse rather than PatientProfileResponse. Retrofit URL-encodes the
     * values, so spaces and non-ASCII letters in about need no escaping by the caller. Passing
     * null for one argument omits that key entirely, which is a different request from sending an
     * empty string.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_DOCTOR_PROFILE_UPDATE+token)
    Call<DoctorProfileUpdateResponse> getDoctorProfileUpdate( @Field("user_id") String user_id,
                                                              @Field("name") String full_name,
                                                              @Field("about") String about,
                                                              @Field("speciality") String speciality);

  //Get Patient List
  @FormUrlEncoded
  @POST(AppConfig.URL_PATIENT_LIST+token)
  Call<PatientListResponse> getPatientList(@Field("mobile") String mobile);

    // All Appointment List Api
    @FormUrlEncoded
    @POST(AppConfig.URL_APPOINTMENT_LIST+token)
    Call<AppointmentDetailsResponse> getAppointmentList( @Field("user_id") String user_id);

    // Appointment Price Api
    @FormUrlEncoded
    @POST(AppConfig.URL_APPOINTMENT_PRICE_UPDATE+token)
    Call<AppointmentPriceUpdateResponse> getAppointmentPriceUpdate( @Field("user_id") String user_id,
                                                                    @Field("appointment_price") String appointment_price);

    // Appointment Reschedule Api
    @FormUrlEncoded
    @POST(AppConfig.URL_BOOKAPPOINTMENT_RESCHEDULE+token)
    Call<AppointmentDetailsResponse> getAppointmentReschedule( @Field("user_id") String user_id,
                                                               @Field("appointment_id") String appointment_id,
                                                               @Field("user_appointment_date") String user_appointment_date,
                                                               @Field("time_slot") String time_slot,
                                                               @Field("payment_id") String payment_id,
                                                               @Field("payment_status") String payment_status);

    // Appointment Accept Cancel Api
    @FormUrlEncoded
    @POST(AppConfig.URL_APPOINTMENT_ACCEPT_CANCEL+token)
    Call<DoctorAcceptCancelResponse> getAppointmentAcceptCancel( @Field("user_id") String user_id,
                                                                 @Field("appointment_id") String appointment_id,
                                                                 @Field("appointment_status") String appointment_status);

    // Patient Attachment List Api
    @FormUrlEncoded
    @POST(AppConfig.ALL_ATTACHMENT_OF_PATIENT+token)
    Call<AllAttachmentResponse> getPatientAttachmentList( @Field("user_id") String user_id,
                                                    @Field("appointment_id") String appointment_id);

    // Profile Details Api
    @FormUrlEncoded
    @POST(AppConfig.URL_PROFILE_DETAILS+token+AppConfig.USER_DETAILS)
    Call<PatientProfileResponse> getPatientProfileDetails( @Field("user_id") String user_id);

    // Upload Patient Attachment
    @Multipart
    @POST(AppConfig.UPLOAD_ATTACHMENT+token)
    Call<UploadAttachmentModel> uploadFiles(@Part("user_id") RequestBody user_id,
                                            @Part("appointment_id") RequestBody appointment_id,
                                            @Part MultipartBody.Part file);


    // ---------------------Patient------------------------------------
    // Doctor Schedule
    @GET(AppConfig.URL_DOCTOR_SCHEDULE+token)
    Call<TimeSlotResponse> getDoctorSchedule();

    // Booking Time
    @FormUrlEncoded
    @POST(AppConfig.URL_BOOKINGAPPOINTMENT_TIME+token)
    Call<BookingAppointmentTimeResponse> mBookingAppointmentTimeSlot(@Field("id") String id,
                                                                     @Field("user_appointment_date") String user_appointment_date);

    // Booking in App
    @FormUrlEncoded
    @POST(AppConfig.URL_BOOKINGAPPOINTMENT+token)
    Call<BookAppointmentResoponse> getBookingAppointment( @Field("user_id") String user_id,
                                                          @Field("referral_name") String referral_name,
                                                          @Field("name") String name,
                                                          @Field("dob") String dob,
                                                          @Field("mobile") String mobile,
                                                          @Field("gender") String gender,
                                                          @Field("problem") String problem,
                                                          @Field("user_appointment_date") String user_appointment_date,
                                                          @Field("time_slot") String time_slot,
                                                          @Field("payment_id") String payment_id,
                                                          @Field("payment_status") String payment_status);


    // filter list
    @FormUrlEncoded
    @POST(AppConfig.URL_MANAGE_APPOINTMENT_LIST+token)
    Call<AppointmentDetailsResponse> filterAppointmentList(@Field("date") String date);

    // Payment
    @FormUrlEncoded
    @POST(AppConfig.URL_PAYMENT+token)
    Call<PaymentResponse> getPayment(@Field("user_id") String user_id,
                                     @Field("payment_id") String payment_id,
                                     @Field("amount") String amount,
                                     @Field("payment_status") String payment_status,
                                     @Field("error_response") String error_response);



    //................................Patient Details ................................

    @FormUrlEncoded
    @POST(AppConfig.URL_PAYMENT_DETAIL+token)
    Call<PaymentDetailResponse> getPaymentDetail( @Field("user_id") String user_id);

    // Feedback
    @FormUrlEncoded
    @POST(AppConfig.URL_FEEDBACK_SUBMIT+token)
    Call<FeedBackSubmitResponse> getFeedBackSubmit(@Field("user_id") String user_id,
                                                   @Field("feedback") String feedback,
                                                   @Field("rating") Double rating);
    //Status
    @FormUrlEncoded
    @POST(AppConfig.URL_FEEDBACK_STATUS+token)
    Call<FeedBackStatusResponse> getFeedBackLStatus(@Field("user_id") String user_id,
                                                    @Field("feedback_id") String feedback_id,
                                                    @Field("status") String status);

    /**
     * Lists feedback for one user with the same user_id key used by the feedback submit and status
     * calls. In the submit call, rating is a Double sent through the default string conversion, so
     * 4.5 goes out as 4.5 and a whole 4 as 4.0. A FormUrlEncoded method must declare at least one
     * Field, or Retrofit throws when it first parses that method. The list calls that send no
     * body, getNewsHealthy and getDoctorSchedule, are GET methods without that annotation.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_FEEDBACK_LIST+token)
    Call<FEeedBackListingResponse> getFeedBackList(@Field("user_id") String user_id);

    //...........doctor............
    @GET(AppConfig.URL_BLOG_LIST+token)
    Call<BlogListResponse> getNewsHealthy();

    // News Healthy Like UnLike Api
    @FormUrlEncoded
    @POST(AppConfig.URL_NEWSHEALTHY_LIKE_UNLIKE+token)
    Call<NewsHealthyLikeUnlikeResponse> getNewsHealthyBlogLike( @Field("user_id") String user_id,
                                                                @Field("blog_id") String blog_id);

    // Upload news Healthy
    @Multipart
    @POST(AppConfig.URL_UPLOAD_HEALTHY_NEWS+token)
    Call<UploadNewsHealthyResponse> getUploadNewsHealthy(@Part("title") RequestBody title,
                                                         @Part("description") RequestBody description,
                                                         @Part("user_id") RequestBody user_id,
                                                         @Part("status") RequestBody status,
                                                         @Part MultipartBody.Part blog_icon);



    //News Healthy Blog Description
    @FormUrlEncoded
    @POST(AppConfig.URL_NEWSHEALTHY_BLOG_DESC+token)
    Call<NewsHealthyDescreptionResponse> getNewsHealthyBlogDesc(@Field("blog_id") String blog_id);

    // Comment Submit Api
    @FormUrlEncoded
    @POST(AppConfig.URL_COMMENT_SUBMIT+token)
    Call<CommentSubmitResponse> getCommentSubmit(@Field("user_id") String user_id,
                                                 @Field("blog_id") String blog_id,
                                                 @Field("description") String description);

    //Doctor Update Time Slot
    @FormUrlEncoded
    @POST(AppConfig.URL_UPDATE_TIME_SLOT+token)
    Call<UpdateTimeSlotResponse>mUpdateTimeSlot(@Field("id") String id,
                                                @Field("shift") String shift,
                                                @Field("time_interval") String time_interval,
                                                @Field("shift_time") String shift_time,
                                                @Field("status") String status);

    //get verify status of patient
    @FormUrlEncoded
    @POST(AppConfig.URL_PATIENT_VERIFY+token)
    Call<PatientVerifyStatusResponse> getPatientVerifyStatus(@Field("user_id") String user_id,
                                                             @Field("verified_status") String verified_status);
}
