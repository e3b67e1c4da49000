/*
 * Stand-in for the clinic's REST server, which can't be had. A small HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) that answers every ApiService endpoint the app calls, at the
 * paths ApiService builds, with the JSON names of the app's response classes. Its state lives in
 * memory: accounts, OTPs, profiles and photos, the doctor's settings and weekly schedule,
 * appointments, payments, feedback, posts, likes, comments and attachments. One doctor account is
 * seeded from the system properties clinic.doctor.mobile, clinic.doctor.password and
 * clinic.doctor.name. An OTP is "sent" by printing it (the SMS gateway's stand-in). Uploaded files
 * are kept in memory and served back at files/<name>.
 */
package clinic.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ClinicServer {

    private static final String TOKEN = "YOUR_API_TOKEN/";
    private static final DateTimeFormatter TIME = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("h:mm a").toFormatter(Locale.ENGLISH);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("uuuu-M-d");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy, h:mm a", Locale.ENGLISH);
    private static final String[] DAYS = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};
    private static final String[] SHIFTS = {"morning", "evening"};
    /** Setting ids 1..5, under the keys SettingResponse reads. */
    private static final String[] SETTINGS = {"Auto Payment", "Auto Appointment", "Reschedule Appointment", "Appointment Cancel", "Feedback"};
    /** Appointment statuses 1..5. */
    private static final String[] STATUS_MESSAGES = {"Appointment is pending", "Appointment confirmed",
            "Appointment rejected", "Appointment expired", "Appointment completed"};

    private static class User {
        String id, name, mobile, password, type, otp, pendingPassword;
        boolean otpVerified;
        String verified = "0", email = "", dob = "", sex = "", address = "", height = "", weight = "", pic = "", about = "", speciality = "";
    }

    private static class Shift {
        String open, close, interval, status;

        Shift(String open, String close) {
            this.open = open;
            this.close = close;
            this.interval = "30";
            this.status = "1"; // "1" = open, "0" = closed
        }
    }

    private static class Appointment {
        String id, userId, name, mobile, age, gender, referral, problem, slot, paymentId, paymentStatus, status;
        LocalDate date;
        boolean reschedule;
    }

    private static class Payment {
        String userId, paymentId, amount, status, errorResponse;
        LocalDateTime added = LocalDateTime.now();
    }

    private static class Feedback {
        String id, userId, text, status;
        double rating;
        LocalDateTime posted = LocalDateTime.now();
    }

    private static class Post {
        String id, userId, title, description, image, status;
        final Set<String> likes = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    private static class Comment {
        String userId, text;
        LocalDateTime created = LocalDateTime.now();
    }

    private static class Attachment {
        String userId, appointmentId, url;
        LocalDateTime posted = LocalDateTime.now();
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> sentOtps = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final List<Appointment> appointments = new ArrayList<>();
    private final List<Payment> payments = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Attachment> attachments = new ArrayList<>();
    private final String[] settings = {"0", "0", "0", "0", "0"};
    private String appointmentPrice = "500";
    /** [day id - 1][0 morning, 1 evening] */
    private final Shift[][] schedule = new Shift[7][2];

    private ClinicServer(int port) throws IOException {
        User doctor = new User();
        doctor.id = "1";
        doctor.type = "2";
        doctor.mobile = System.getProperty("clinic.doctor.mobile", "9999999999");
        doctor.password = System.getProperty("clinic.doctor.password", "doctor123");
        doctor.name = System.getProperty("clinic.doctor.name", "Dr. Bikash Raidas");
        doctor.otpVerified = true;
        users.add(doctor);
        for (Shift[] day : schedule) {
            day[0] = new Shift("9:00 AM", "1:00 PM");
            day[1] = new Shift("5:00 PM", "8:00 PM");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ClinicServer start(int port) {
        try {
            return new ClinicServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Can't start the clinic server on port " + port, e);
        }
    }

    /** "http://127.0.0.1:<port>/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The last OTP "sent" by SMS to this mobile, or null. */
    public synchronized String lastOtp(String mobile) {
        return sentOtps.get(mobile);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        ClinicServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Clinic server stand-in on " + server.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(1);
            if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(exchange, 200, type != null ? type : "application/octet-stream", files.get(path.substring(6)));
                return;
            }
            Form form = new Form(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
            JsonObject reply = answer(path, form);
            if (reply == null) {
                send(exchange, 404, "application/json; charset=utf-8", gson.toJson(fail("Not found")).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", gson.toJson(fail("Server error")).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply for an API path, or null for an unknown path. */
    private JsonObject answer(String path, Form f) {
        switch (path) {
            case "api/Usersreg/" + TOKEN: return register(f);
            case "api/Usersotpverification/" + TOKEN: return verifyOtp(f);
            case "api/Resendotp/" + TOKEN: return resendOtp(f);
            case "api/Userslogin/" + TOKEN: return login(f);
            case "api/Userforgetpassword/" + TOKEN: return forgetPassword(f);
            case "api/userchangepassword/" + TOKEN: return changePassword(f);
            case "api/Reuserotpverification/" + TOKEN: return verifyPasswordOtp(f);
            case "api/updatepassword/" + TOKEN: return updatePassword(f);
            case "api/userspro/patient_update/" + TOKEN: return updatePatientProfile(f);
            case "api/Userspro/" + TOKEN:
            case "api/userspro/index/" + TOKEN + "total": return profile(f);
            case "api/userspro/doctor/" + TOKEN: return profileReply(users.get(0), "Profile");
            case "api/userspro/doctor_update/" + TOKEN: return updateDoctorProfile(f);
            case "api/userspro/pic/" + TOKEN: return updatePhoto(f);
            case "api/get_pateints_list/" + TOKEN: return patientList(f);
            case "api/Pateints_verified/" + TOKEN: return verifyPatient(f);
            case "api/doctor_setting/" + TOKEN: return doctorSetting(f);
            case "api/doctor_setting/update/" + TOKEN: return updateSetting(f);
            case "api/Appointment_payment/" + TOKEN: return updatePrice(f);
            case "api/Doctor_schedule/" + TOKEN: return doctorSchedule();
            case "api/Doctor_schedule/update/" + TOKEN: return updateTimeSlot(f);
            case "api//Doctor_schedule/time/" + TOKEN: return timeSlots(f);
            case "api/book_appointment/" + TOKEN: return book(f);
            case "api/book_appointment/list/" + TOKEN: return appointmentList(f);
            case "api/book_appointment/search/" + TOKEN: return appointmentsOnDate(f);
            case "api/book_appointment/reschedule/" + TOKEN: return reschedule(f);
            case "api/book_appointment/fix_cancle/" + TOKEN: return changeStatus(f);
            case "api/Payment/" + TOKEN: return payment(f);
            case "api/Payment/history/" + TOKEN: return paymentHistory(f);
            case "api/Feedback/" + TOKEN: return submitFeedback(f);
            case "api/Feedback/status/" + TOKEN: return feedbackStatus(f);
            case "api/Feedback/list/" + TOKEN: return feedbackList(f);
            case "api/blog/" + TOKEN: return uploadPost(f);
            case "api/blog/list/" + TOKEN: return postList();
            case "api/blog/detail/" + TOKEN: return postDetail(f);
            case "api/blog/like/" + TOKEN: return like(f);
            case "api/blog/comment/" + TOKEN: return comment(f);
            case "api/attachment/" + TOKEN: return uploadAttachment(f);
            case "api/attachment/list/" + TOKEN: return attachmentList(f);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject register(Form f) {
        JsonObject r = new JsonObject();
        if (userByMobile(f.get("mobile")) != null) {
            r.addProperty("error", true);
            r.addProperty("message", "This mobile number is already registered");
            return r;
        }
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.type = "1";
        u.name = f.get("name");
        u.mobile = f.get("mobile");
        u.password = f.get("password");
        users.add(u);
        sendOtp(u);
        r.addProperty("error", false);
        r.addProperty("message", "Registered. The OTP has been sent to " + u.mobile);
        return r;
    }

    private JsonObject verifyOtp(Form f) {
        User u = userByMobile(f.get("mobile"));
        if (u == null) {
            return fail("This mobile number is not registered");
        }
        if (u.otp == null || !u.otp.equals(f.get("otp"))) {
            return fail("Invalid OTP");
        }
        u.otp = null;
        u.otpVerified = true;
        return userReply(u, "Mobile number verified");
    }

    private JsonObject resendOtp(Form f) {
        User u = userByMobile(f.get("mobile"));
        if (u == null) {
            return fail("This mobile number is not registered");
        }
        sendOtp(u);
        return ok("The OTP has been sent to " + u.mobile);
    }

    private JsonObject login(Form f) {
        User u = userByMobile(f.get("mobile"));
        if (u == null || !u.password.equals(f.get("password"))) {
            return fail("Invalid mobile or password");
        }
        if (!u.otpVerified) {
            return fail("Please verify your mobile number with the OTP first");
        }
        return userReply(u, "Welcome " + u.name);
    }

    private JsonObject forgetPassword(Form f) {
        User u = userByMobile(f.get("mobile"));
        if (u == null) {
            return fail("This mobile number is not registered");
        }
        sendOtp(u);
        return ok("The OTP has been sent to " + u.mobile);
    }

    /** Keeps the new password until the OTP is confirmed (verifyPasswordOtp). */
    private JsonObject changePassword(Form f) {
        User u = userByMobile(f.get("mobile"));
        if (u == null) {
            return fail("This mobile number is not registered");
        }
        u.pendingPassword = f.get("password");
        return ok("Enter the OTP to confirm the new password");
    }

    private JsonObject verifyPasswordOtp(Form f) {
        User u = userByMobile(f.get("mobile"));
        if (u == null) {
            return fail("This mobile number is not registered");
        }
        if (u.otp == null || !u.otp.equals(f.get("otp"))) {
            return fail("Invalid OTP");
        }
        u.otp = null;
        u.otpVerified = true;
        if (u.pendingPassword == null) {
            return userReply(u, "Mobile number verified");
        }
        u.password = u.pendingPassword;
        u.pendingPassword = null;
        return userReply(u, "Password changed");
    }

    private JsonObject updatePassword(Form f) {
        User u = userByMobile(f.get("mobile"));
        if (u == null) {
            return fail("This mobile number is not registered");
        }
        if (!u.password.equals(f.get("old_password"))) {
            return fail("Old password is incorrect");
        }
        if (!f.get("new_password").equals(f.get("confirm_password"))) {
            return fail("The new passwords do not match");
        }
        u.password = f.get("new_password");
        return ok("Password changed");
    }

    private void sendOtp(User u) {
        u.otp = String.format("%06d", random.nextInt(1_000_000));
        sentOtps.put(u.mobile, u.otp);
        System.out.println("[SMS to " + u.mobile + "] Your OTP is " + u.otp);
    }

    private JsonObject userReply(User u, String message) {
        JsonObject r = ok(message);
        r.addProperty("id", u.id);
        r.addProperty("name", u.name);
        r.addProperty("phone_number", u.mobile);
        r.addProperty("user_access_type", u.type);
        r.addProperty("email", u.email);
        r.addProperty("age", u.dob);
        r.addProperty("sex", u.sex);
        r.addProperty("image_link", u.pic);
        r.addProperty("speciality", u.speciality);
        return r;
    }

    // ---------------------------------------------------------------- profiles and photos

    private JsonObject updatePatientProfile(Form f) {
        User u = userById(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        u.name = f.fields.getOrDefault("name", u.name);
        u.dob = f.fields.getOrDefault("dob", u.dob);
        u.sex = f.fields.getOrDefault("sex", u.sex);
        u.email = f.fields.getOrDefault("email", u.email);
        u.height = f.fields.getOrDefault("height", u.height);
        u.weight = f.fields.getOrDefault("weight", u.weight);
        u.address = f.fields.getOrDefault("address", u.address);
        return profileReply(u, "Profile updated");
    }

    private JsonObject profile(Form f) {
        User u = userById(f.get("user_id"));
        return u == null ? fail("User not found") : profileReply(u, "Profile");
    }

    private JsonObject updateDoctorProfile(Form f) {
        User u = userById(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        u.name = f.fields.getOrDefault("name", u.name);
        u.about = f.fields.getOrDefault("about", u.about);
        u.speciality = f.fields.getOrDefault("speciality", u.speciality);
        return profileReply(u, "Profile updated");
    }

    private JsonObject updatePhoto(Form f) {
        User u = userById(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        Form.Upload photo = f.files.get("pic");
        if (photo == null) {
            return fail("No photo received");
        }
        u.pic = store(photo);
        JsonObject r = ok("Profile photo updated");
        r.addProperty("result", u.pic);
        return r;
    }

    private JsonObject profileReply(User u, String message) {
        List<Appointment> own = appointmentsOf(u);
        JsonObject p = new JsonObject();
        p.addProperty("user_id", u.id);
        p.addProperty("name", u.name);
        p.addProperty("phone_number", u.mobile);
        p.addProperty("email", u.email);
        p.addProperty("dob", u.dob);
        p.addProperty("sex", u.sex);
        p.addProperty("address", u.address);
        p.addProperty("pic", u.pic);
        p.addProperty("about", u.about);
        p.addProperty("speciality", u.speciality);
        p.addProperty("str_appointment", String.valueOf(own.size()));
        p.addProperty("str_attachment", String.valueOf(attachments.stream().filter(a -> a.userId.equals(u.id)).count()));
        p.addProperty("str_rejected", String.valueOf(own.stream().filter(a -> a.status.equals("3")).count()));
        JsonObject r = ok(message);
        r.add("result", p);
        return r;
    }

    private JsonObject patientList(Form f) {
        User asking = userByMobile(f.get("mobile"));
        if (asking == null || !asking.type.equals("2")) {
            return fail("Only the doctor can see the patient list");
        }
        JsonArray list = new JsonArray();
        for (User u : users) {
            if (u.type.equals("1")) {
                JsonObject p = new JsonObject();
                p.addProperty("id", u.id);
                p.addProperty("name", u.name);
                p.addProperty("phone_number", u.mobile);
                p.addProperty("image_link", u.pic);
                p.addProperty("verified_status", u.verified);
                list.add(p);
            }
        }
        JsonObject r = ok("Patients");
        r.add("result", list);
        return r;
    }

    private JsonObject verifyPatient(Form f) {
        User u = userById(f.get("user_id"));
        if (u == null || !u.type.equals("1")) {
            return fail("Patient not found");
        }
        u.verified = f.get("verified_status").equals("1") ? "1" : "0";
        JsonObject r = ok(u.verified.equals("1") ? "Patient verified" : "Patient not verified");
        r.addProperty("verified_status", u.verified);
        return r;
    }

    // ---------------------------------------------------------------- the doctor's settings

    private JsonObject doctorSetting(Form f) {
        User u = userById(f.get("user_id"));
        JsonObject r = ok("Settings");
        r.addProperty("verified_status", u == null ? "0" : u.verified);
        r.addProperty("appointment_price", appointmentPrice);
        for (int i = 0; i < SETTINGS.length; i++) {
            r.add(SETTINGS[i], setting(i));
        }
        return r;
    }

    private JsonObject updateSetting(Form f) {
        int i = number(f.get("setting_id"), 1, SETTINGS.length) - 1;
        if (i < 0) {
            return fail("Unknown setting");
        }
        settings[i] = f.get("setting_status").equals("1") ? "1" : "0";
        JsonObject r = ok(SETTINGS[i] + (settings[i].equals("1") ? " on" : " off"));
        r.add("result", setting(i));
        return r;
    }

    private JsonObject setting(int i) {
        JsonObject s = new JsonObject();
        s.addProperty("setting_id", String.valueOf(i + 1));
        s.addProperty("setting_status", settings[i]);
        return s;
    }

    private JsonObject updatePrice(Form f) {
        appointmentPrice = f.get("appointment_price");
        return ok("Appointment price updated");
    }

    // ---------------------------------------------------------------- schedule and slots

    private JsonObject doctorSchedule() {
        JsonArray days = new JsonArray();
        for (int d = 1; d <= 7; d++) {
            JsonObject day = shiftValues(d);
            day.addProperty("id", String.valueOf(d));
            day.addProperty("day", DAYS[d - 1]);
            days.add(day);
        }
        JsonObject r = ok("Schedule loaded");
        r.add("result", days);
        return r;
    }

    private JsonObject updateTimeSlot(Form f) {
        int d = number(f.get("id"), 1, 7);
        int s = f.get("shift").equalsIgnoreCase("morning") ? 0 : f.get("shift").equalsIgnoreCase("evening") ? 1 : -1;
        if (d < 0 || s < 0) {
            return fail("Unknown day or shift");
        }
        String[] times = f.get("shift_time").split(",");
        LocalTime open = times.length == 2 ? time(times[0]) : null;
        LocalTime close = times.length == 2 ? time(times[1]) : null;
        if (open == null || close == null) {
            return fail("Open and close times must read like 9:00 AM");
        }
        if (!close.isAfter(open)) {
            return fail("The close time must be after the open time");
        }
        int interval = number(f.get("time_interval"), 1, 24 * 60);
        if (interval < 0) {
            return fail("Invalid time interval");
        }
        Shift shift = schedule[d - 1][s];
        shift.open = times[0].trim();
        shift.close = times[1].trim();
        shift.interval = String.valueOf(interval);
        shift.status = f.get("status").equals("1") ? "1" : "0";
        JsonObject r = ok("Time slot updated");
        r.add("result", shiftValues(d));
        r.add("times", slots(d, s, null));
        return r;
    }

    /**
     * The slots of a weekday's shifts. A date ("yyyy-MM-dd") marks the slots booked on that date;
     * anything else (UpdateTimeSlotActivity sends "a") marks those booked on any coming date of
     * that weekday.
     */
    private JsonObject timeSlots(Form f) {
        int d = number(f.get("id"), 1, 7);
        if (d < 0) {
            return fail("Unknown day");
        }
        LocalDate date = date(f.get("user_appointment_date"));
        JsonObject r = ok("Time slots");
        for (int s = 0; s < 2; s++) {
            r.addProperty(SHIFTS[s] + "_status", schedule[d - 1][s].status);
            r.add(SHIFTS[s] + "_times", slots(d, s, date));
        }
        return r;
    }

    private JsonObject shiftValues(int d) {
        JsonObject v = new JsonObject();
        for (int s = 0; s < 2; s++) {
            Shift shift = schedule[d - 1][s];
            v.addProperty(SHIFTS[s] + "_interval", shift.interval);
            v.addProperty(SHIFTS[s] + "_shift_time", shift.open + "," + shift.close);
            v.addProperty(SHIFTS[s] + "_status", shift.status);
        }
        return v;
    }

    /** From open to close by the interval; each slot must end by the close time. */
    private JsonArray slots(int d, int s, LocalDate date) {
        Shift shift = schedule[d - 1][s];
        int interval = Integer.parseInt(shift.interval);
        int end = time(shift.close).toSecondOfDay() / 60;
        JsonArray list = new JsonArray();
        for (int m = time(shift.open).toSecondOfDay() / 60; m + interval <= end; m += interval) {
            String label = LocalTime.ofSecondOfDay(m * 60L).format(TIME);
            JsonObject slot = new JsonObject();
            slot.addProperty("time", label);
            slot.addProperty("status", booked(d, label, date, null) ? "1" : "0");
            list.add(slot);
        }
        return list;
    }

    /** A slot is taken by any appointment there that is not rejected (status "3"). */
    private boolean booked(int d, String slot, LocalDate date, Appointment except) {
        for (Appointment a : appointments) {
            if (a != except && !a.status.equals("3") && a.slot.equals(slot)
                    && (date != null ? a.date.equals(date)
                    : a.date.getDayOfWeek().getValue() == d && !a.date.isBefore(LocalDate.now()))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- appointments

    private JsonObject book(Form f) {
        User u = userById(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        LocalDate date = date(f.get("user_appointment_date"));
        if (date == null || f.get("time_slot").isEmpty()) {
            return fail("Choose a date and a time slot");
        }
        if (booked(date.getDayOfWeek().getValue(), f.get("time_slot"), date, null)) {
            return fail("This time slot is already booked");
        }
        Appointment a = new Appointment();
        a.id = String.valueOf(appointments.size() + 1);
        a.userId = u.id;
        a.name = f.get("name").isEmpty() ? u.name : f.get("name");
        a.mobile = f.get("mobile").isEmpty() ? u.mobile : f.get("mobile");
        a.age = f.get("dob");
        a.gender = f.get("gender");
        a.referral = f.get("referral_name");
        a.problem = f.get("problem");
        a.date = date;
        a.slot = f.get("time_slot");
        a.paymentId = f.get("payment_id");
        a.paymentStatus = f.get("payment_status");
        a.status = settings[1].equals("1") ? "2" : "1";
        appointments.add(a);
        if (a.paymentStatus.equals("1")) {
            recordPayment(u.id, a.paymentId, appointmentPrice, "1", "");
        }
        return ok(a.status.equals("2") ? "Appointment confirmed" : "Appointment booked. The doctor will confirm it");
    }

    /** The doctor gets every appointment, a patient their own; "dates" counts the coming week's. */
    private JsonObject appointmentList(Form f) {
        User u = userById(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        JsonObject r = ok("Appointments");
        r.add("result", appointmentArray(u.type.equals("2") ? appointments : appointmentsOf(u)));
        JsonArray dates = new JsonArray();
        for (int i = 0; i <= 7; i++) {
            LocalDate day = LocalDate.now().plusDays(i);
            JsonObject d = new JsonObject();
            d.addProperty("date", day.toString());
            d.addProperty("str_day", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
            d.addProperty("count", String.valueOf(appointments.stream().filter(a -> a.date.equals(day)).count()));
            dates.add(d);
        }
        r.add("dates", dates);
        return r;
    }

    private JsonObject appointmentsOnDate(Form f) {
        LocalDate date = date(f.get("date"));
        if (date == null) {
            return fail("Invalid date");
        }
        JsonObject r = ok("Appointments on " + date);
        r.add("result", appointmentArray(appointments.stream().filter(a -> a.date.equals(date)).collect(Collectors.toList())));
        return r;
    }

    private JsonObject reschedule(Form f) {
        Appointment a = appointmentById(f.get("appointment_id"));
        if (a == null) {
            return fail("Appointment not found");
        }
        LocalDate date = date(f.get("user_appointment_date"));
        if (date == null || f.get("time_slot").isEmpty()) {
            return fail("Choose a date and a time slot");
        }
        if (booked(date.getDayOfWeek().getValue(), f.get("time_slot"), date, a)) {
            return fail("This time slot is already booked");
        }
        a.date = date;
        a.slot = f.get("time_slot");
        a.reschedule = true;
        // RescheduleActivity sends empty payment fields; the booking's payment stays then.
        if (!f.get("payment_id").isEmpty()) {
            a.paymentId = f.get("payment_id");
        }
        if (!f.get("payment_status").isEmpty()) {
            a.paymentStatus = f.get("payment_status");
        }
        return ok("Appointment rescheduled to " + date + " " + a.slot);
    }

    private JsonObject changeStatus(Form f) {
        Appointment a = appointmentById(f.get("appointment_id"));
        if (a == null) {
            return fail("Appointment not found");
        }
        int status = number(f.get("appointment_status"), 1, 5);
        if (status < 0) {
            return fail("Unknown appointment status");
        }
        a.status = String.valueOf(status);
        JsonObject r = ok(STATUS_MESSAGES[status - 1]);
        r.addProperty("status", a.status);
        r.addProperty("result", a.status);
        return r;
    }

    private JsonArray appointmentArray(List<Appointment> list) {
        JsonArray array = new JsonArray();
        list.stream().sorted(Comparator.comparing(a -> a.date)).forEach(a -> {
            JsonObject o = new JsonObject();
            o.addProperty("appointment_id", a.id);
            o.addProperty("user_id", a.userId);
            o.addProperty("name", a.name);
            o.addProperty("pic", userById(a.userId).pic);
            o.addProperty("phone_number", a.mobile);
            o.addProperty("problem", a.problem);
            o.addProperty("user_appointment_date", a.date.toString());
            o.addProperty("time_slot", a.slot);
            o.addProperty("payment_id", a.paymentId);
            o.addProperty("payment_status", a.paymentStatus);
            o.addProperty("appointment_status", a.status);
            o.addProperty("attachment", String.valueOf(attachments.stream().filter(t -> t.appointmentId.equals(a.id)).count()));
            o.addProperty("reschedule", a.reschedule);
            array.add(o);
        });
        return array;
    }

    // ---------------------------------------------------------------- payments

    private JsonObject payment(Form f) {
        User u = userById(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        String status = f.get("payment_status");
        recordPayment(u.id, f.get("payment_id"), f.get("amount"), status, f.get("error_response"));
        // PayMyDocActivity compares this text.
        return ok(status.equals("1") ? "Payment Successful" : "Payment failed");
    }

    private void recordPayment(String userId, String paymentId, String amount, String status, String errorResponse) {
        Payment p = new Payment();
        p.userId = userId;
        p.paymentId = paymentId;
        p.amount = amount;
        p.status = status;
        p.errorResponse = errorResponse;
        payments.add(p);
    }

    /** Successful payments, newest first: the doctor sees all, a patient their own. */
    private JsonObject paymentHistory(Form f) {
        User u = userById(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        JsonArray list = new JsonArray();
        for (int i = payments.size() - 1; i >= 0; i--) {
            Payment p = payments.get(i);
            if (p.status.equals("1") && (u.type.equals("2") || p.userId.equals(u.id))) {
                User payer = userById(p.userId);
                JsonObject o = new JsonObject();
                o.addProperty("payment_id", p.paymentId);
                o.addProperty("name", payer.name);
                o.addProperty("pic", payer.pic);
                o.addProperty("amount", p.amount);
                o.addProperty("date_added", p.added.format(STAMP));
                list.add(o);
            }
        }
        JsonObject r = ok("Payments");
        r.add("result", list);
        return r;
    }

    // ---------------------------------------------------------------- feedback

    /** New feedback is published at once when the doctor's Feedback setting (5) is on, else hidden until published. */
    private JsonObject submitFeedback(Form f) {
        User u = userById(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        double rating;
        try {
            rating = Double.parseDouble(f.get("rating"));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating <= 0 || rating > 5) {
            return fail("Give a rating of up to 5 stars");
        }
        Feedback fb = new Feedback();
        fb.id = String.valueOf(feedbacks.size() + 1);
        fb.userId = u.id;
        fb.text = f.get("feedback");
        fb.rating = rating;
        fb.status = settings[4];
        feedbacks.add(fb);
        return ok(fb.status.equals("1") ? "Thank you for your feedback" : "Thank you. Your feedback shows once the doctor publishes it");
    }

    private JsonObject feedbackStatus(Form f) {
        Feedback fb = feedbacks.stream().filter(each -> each.id.equals(f.get("feedback_id"))).findFirst().orElse(null);
        if (fb == null) {
            return fail("Feedback not found");
        }
        fb.status = f.get("status").equals("1") ? "1" : "0";
        return ok(fb.status.equals("1") ? "Feedback published" : "Feedback hidden");
    }

    /** Newest first: the doctor sees all feedback, a patient the published ones and their own. */
    private JsonObject feedbackList(Form f) {
        User u = userById(f.get("user_id"));
        if (u == null) {
            return fail("User not found");
        }
        JsonArray list = new JsonArray();
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            Feedback fb = feedbacks.get(i);
            if (u.type.equals("2") || fb.status.equals("1") || fb.userId.equals(u.id)) {
                User author = userById(fb.userId);
                JsonObject o = new JsonObject();
                o.addProperty("id", fb.id);
                o.addProperty("name", author.name);
                o.addProperty("pic", author.pic);
                o.addProperty("feedback", fb.text);
                o.addProperty("rating", fb.rating);
                o.addProperty("status", fb.status);
                o.addProperty("str_posted_time", fb.posted.format(SHOWN));
                list.add(o);
            }
        }
        JsonObject r = ok("Feedback");
        r.add("result", list);
        return r;
    }

    // ---------------------------------------------------------------- posts

    private JsonObject uploadPost(Form f) {
        if (f.get("title").isEmpty() || f.get("description").isEmpty()) {
            return fail("Title and description are required");
        }
        Post p = new Post();
        p.id = String.valueOf(posts.size() + 1);
        p.userId = f.get("user_id");
        p.title = f.get("title");
        p.description = f.get("description");
        p.status = f.get("status");
        p.image = f.files.containsKey("image") ? store(f.files.get("image")) : "";
        posts.add(p);
        return ok("Post published");
    }

    private JsonObject postList() {
        JsonArray list = new JsonArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post p = posts.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("blog_id", p.id);
            o.addProperty("title", p.title);
            o.addProperty("description", p.description);
            o.addProperty("image", p.image);
            list.add(o);
        }
        JsonObject r = ok("News and updates");
        r.add("result", list);
        return r;
    }

    private JsonObject postDetail(Form f) {
        Post p = postById(f.get("blog_id"));
        if (p == null) {
            return fail("Post not found");
        }
        JsonArray comments = new JsonArray();
        for (Comment c : p.comments) {
            User author = userById(c.userId);
            JsonObject o = new JsonObject();
            o.addProperty("name", author.name);
            o.addProperty("created_at", c.created.format(SHOWN));
            o.addProperty("description", c.text);
            o.addProperty("pic", author.pic);
            comments.add(o);
        }
        JsonObject post = new JsonObject();
        post.addProperty("title", p.title);
        post.addProperty("description", p.description);
        post.addProperty("image", p.image);
        post.add("comments", comments);
        JsonObject r = ok("Post");
        r.add("result", post);
        return r;
    }

    /** Toggles the user's like; "result" "1" = liked now, "0" = not. */
    private JsonObject like(Form f) {
        Post p = postById(f.get("blog_id"));
        User u = userById(f.get("user_id"));
        if (p == null || u == null) {
            return fail("Post or user not found");
        }
        boolean liked = !p.likes.remove(u.id);
        if (liked) {
            p.likes.add(u.id);
        }
        JsonObject r = ok(liked ? "Liked" : "Like removed");
        r.addProperty("result", liked ? "1" : "0");
        return r;
    }

    private JsonObject comment(Form f) {
        Post p = postById(f.get("blog_id"));
        User u = userById(f.get("user_id"));
        if (p == null || u == null) {
            return fail("Post or user not found");
        }
        if (f.get("description").trim().isEmpty()) {
            return fail("Write a comment first");
        }
        Comment c = new Comment();
        c.userId = u.id;
        c.text = f.get("description");
        p.comments.add(c);
        return ok("Comment added");
    }

    // ---------------------------------------------------------------- attachments

    /** An attachment belongs to the appointment's patient, whoever uploads it. */
    private JsonObject uploadAttachment(Form f) {
        Appointment a = appointmentById(f.get("appointment_id"));
        if (a == null) {
            return fail("Appointment not found");
        }
        Form.Upload file = f.files.get("attachment");
        if (file == null) {
            return fail("No file received");
        }
        Attachment t = new Attachment();
        t.userId = a.userId;
        t.appointmentId = a.id;
        t.url = store(file);
        attachments.add(t);
        return ok("Attachment uploaded");
    }

    /** A patient's attachments: all, or one appointment's when appointment_id is given. */
    private JsonObject attachmentList(Form f) {
        String appointmentId = f.get("appointment_id");
        JsonArray list = new JsonArray();
        for (Attachment t : attachments) {
            if (t.userId.equals(f.get("user_id")) && (appointmentId.isEmpty() || t.appointmentId.equals(appointmentId))) {
                User patient = userById(t.userId);
                JsonObject o = new JsonObject();
                o.addProperty("name", patient.name);
                o.addProperty("pic", patient.pic);
                o.addProperty("attachment", t.url);
                o.addProperty("posted_at", t.posted.format(SHOWN));
                list.add(o);
            }
        }
        JsonObject r = ok("Attachments");
        r.add("result", list);
        return r;
    }

    // ---------------------------------------------------------------- helpers

    /** Keeps an uploaded file and answers its URL. */
    private String store(Form.Upload upload) {
        String name = (files.size() + 1) + "-" + upload.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, upload.bytes);
        return baseUrl() + "files/" + name;
    }

    private User userById(String id) {
        return users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    private User userByMobile(String mobile) {
        return users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private Appointment appointmentById(String id) {
        return appointments.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    private Post postById(String id) {
        return posts.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    private List<Appointment> appointmentsOf(User u) {
        return appointments.stream().filter(a -> a.userId.equals(u.id)).collect(Collectors.toList());
    }

    /** The number, or -1 when the text is not a number from min to max. */
    private static int number(String text, int min, int max) {
        try {
            int n = Integer.parseInt(text.trim());
            return n >= min && n <= max ? n : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "2024-03-05" or "2024-3-5" as a date, else null. */
    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim(), DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "9:00 AM" as a time, else null. */
    private static LocalTime time(String text) {
        try {
            return LocalTime.parse(text.trim(), TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("error", false);
        r.addProperty("error_msg", message);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("error", true);
        r.addProperty("error_msg", message);
        return r;
    }
}
