/*
 * Stand-in for the clinic's REST server (part of it): reads the fields of a request body, either
 * form-urlencoded ("a=1&b=2", as Retrofit's @FormUrlEncoded sends) or multipart/form-data (as
 * Retrofit's @Multipart sends: text parts and file parts with a filename).
 */
package clinic.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Form {

    /** An uploaded file part. */
    static class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    final Map<String, String> fields = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();

    Form(String contentType, byte[] body) {
        if (contentType == null) {
            return;
        }
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            readUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (contentType.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (m.find()) {
                readMultipart(body, m.group(1));
            }
        }
    }

    /** The field's value, or "" when it was not sent (Retrofit leaves out null fields). */
    String get(String name) {
        return fields.getOrDefault(name, "");
    }

    private void readUrlEncoded(String body) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int partStart = start + delimiter.length();
            if (text.startsWith("--", partStart)) {
                break; // closing delimiter
            }
            partStart += 2; // CRLF after the delimiter
            int next = text.indexOf("\r\n" + delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = text.indexOf("\r\n\r\n", partStart);
            if (headerEnd > 0 && headerEnd < next) {
                readPart(text.substring(partStart, headerEnd), Arrays.copyOfRange(body, headerEnd + 4, next));
            }
            start = next + 2;
        }
    }

    private void readPart(String headers, byte[] content) {
        for (String header : headers.split("\r\n")) {
            if (!header.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            Matcher name = NAME.matcher(header.substring(header.indexOf(':') + 1));
            if (!name.find()) {
                return;
            }
            Matcher filename = FILENAME.matcher(header);
            if (filename.find()) {
                files.put(name.group(1), new Upload(filename.group(1), content));
            } else {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }
}
