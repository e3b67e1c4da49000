/*
 * Holds the relative endpoint paths that ApiService joins with its token inside request
 * annotations. Each path is a public static final string literal and therefore a compile-time
 * constant, which annotation values require. The path constants end with a slash so that the
 * appended token starts a new path segment.
 */
package com.oblavo.bikashraidas.api;

public class AppConfig {


  public static final String URL_REG = "api/Usersreg/";
  public static final String URL_LOGIN = "api/Userslogin/";


  public static final String URL_OTP_VERIFICATION = "api/Usersotpverification/";
  public static final String URL_RESEND_OTP = "api/Resendotp/";


  public static final String URL_FORGOT_PASSWORD = "api/Userforgetpassword/";
  public static final String URL_FORGOT_PASSWORD_OTP = "api/Reuserotpverification/";
  public static final String URL_CHANGE_PASSWORD = "api/userchangepassword/";

  public static final String URL_PROFILE_UPDATE = "api/userspro/patient_update/";
  public static final String URL_PROFILE_DETAILS = "api/userspro/index/";
  /**
   * Unlike the other paths, this value is placed after the token, and only
   * getPatientProfileDetails uses it, giving api/userspro/index/, then the token, then total. It
   * has no trailing slash, so the URL ends there.
   */
  public static final String USER_DETAILS = "total";


  public static final String URL_PROFILE = "api/Userspro/";
  public static final String URL_DOCTOR_SETTING = "api/doctor_setting/";
  public static final String URL_DOCTORSETTING_UPDATE = "api/doctor_setting/update/";
  public static final String GET_DOCTOR_PROFILE = "api/userspro/doctor/";
  public static final String URL_DOCTOR_PROFILE_UPDATE = "api/userspro/doctor_update/";
  public static final String URL_UPDATE_PASSWORD = "api/updatepassword/";
  public static final String URL_ADD_PROFILE_PIC = "api/userspro/pic/";
  public static final String URL_PATIENT_LIST = "api/get_pateints_list/";
  public static final String URL_APPOINTMENT_LIST = "api/book_appointment/list/";
  public static final String URL_APPOINTMENT_PRICE_UPDATE = "api/Appointment_payment/";
  public static final String URL_BOOKAPPOINTMENT_RESCHEDULE = "api/book_appointment/reschedule/";
  public static final String URL_APPOINTMENT_ACCEPT_CANCEL = "api/book_appointment/fix_cancle/";
  public static final String URL_BOOKINGAPPOINTMENT_TIME = "api//Doctor_schedule/time/";
  /**
   * URL_PAYMENT is a prefix of URL_PAYMENT_DETAIL, just as URL_BOOKINGAPPOINTMENT is a prefix of
   * the list, reschedule and search paths. Because the token follows the full path, api/Payment/
   * plus the token and api/Payment/history/ plus the token remain distinct URLs.
   */
  public static final String URL_PAYMENT = "api/Payment/";
  public static final String URL_PAYMENT_DETAIL = "api/Payment/history/";
  public static final String URL_DOCTOR_SCHEDULE = "api/Doctor_schedule/";
  public static final String URL_BOOKINGAPPOINTMENT = "api/book_appointment/";
  public static final String URL_MANAGE_APPOINTMENT_LIST = "api/book_appointment/search/";
  public static final String URL_BLOG_LIST = "api/blog/list/";
  public static final String URL_NEWSHEALTHY_LIKE_UNLIKE= "api/blog/like/";
  public static final String URL_NEWSHEALTHY_BLOG_DESC= "api/blog/detail/";
  public static final String URL_COMMENT_SUBMIT= "api/blog/comment/";
  public static final String URL_FEEDBACK_LIST= "api/Feedback/list/";
  public static final String URL_FEEDBACK_SUBMIT= "api/Feedback/";
  public static final String URL_FEEDBACK_STATUS= "api/Feedback/status/";
  public static final String URL_UPDATE_TIME_SLOT= "api/Doctor_schedule/update/";
  /**
   * Not final, so it is not a compile-time constant, cannot appear in an annotation value, and can
   * be reassigned by any code at runtime. None of the requests declared in ApiService refer to it.
   */
  public static String secretKey = "YOUR_SECRET_KEY";
  public static final String URL_UPLOAD_HEALTHY_NEWS = "api/blog/";
  public static final String ALL_ATTACHMENT_OF_PATIENT = "api/attachment/list/";
  public static final String UPLOAD_ATTACHMENT = "api/attachment/";
  public static final String URL_PATIENT_VERIFY = "api/Pateints_verified/";


}
