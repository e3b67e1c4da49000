/*
 * Gson model for the forgot-password OTP reply: the same error flag, message and user details as
 * the login reply.
 */
package com.oblavo.bikashraidas.common.response;

public class reUserOtpResponse extends LoginResponse {

}
