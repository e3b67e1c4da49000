/*
 * Gson model for the OTP verification reply: the same error flag, message and user details as the
 * login reply.
 */
package com.oblavo.bikashraidas.common.response;

public class OtpResponse extends LoginResponse {

}
