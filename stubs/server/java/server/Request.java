// A request to the replacement server, parsed: the query string, an url-encoded form body, a
// multipart/form-data body (its fields and its uploaded files) or a raw JSON body.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {

    /** A file sent in a multipart/form-data body. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    /** The decoded path, e.g. "/app/mobile_api/directory/json_all_dir.php". */
    public final String path;
    /** The last path segment, e.g. "json_all_dir.php": what requests are routed by. */
    public final String endpoint;
    /** This server's own URL, e.g. "http://127.0.0.1:8765". */
    public final String base;
    public final Map<String, String> query = new HashMap<>();
    public final Map<String, String> form = new HashMap<>();
    public final Map<String, Upload> files = new HashMap<>();
    public final String contentType;
    public final byte[] body;

    private Request(String method, String path, String base, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        this.endpoint = path.substring(path.lastIndexOf('/') + 1);
        this.base = base;
        this.contentType = contentType == null ? "" : contentType;
        this.body = body;
    }

    static Request read(HttpExchange exchange, String base) throws IOException {
        byte[] body = ReplacementServer.readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path == null ? "/" : path, base,
                exchange.getRequestHeaders().getFirst("Content-Type"), body);
        request.parseInto(request.query, exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
        String type = request.contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            Charset charset = request.charset();
            request.parseInto(request.form, new String(body, charset), charset);
        } else if (type.startsWith("multipart/form-data")) {
            request.parseMultipart();
        }
        return request;
    }

    /** A field of the form body, else of the query string; null when neither has it. */
    public String param(String name) {
        String value = form.get(name);
        return value != null ? value : query.get(name);
    }

    /** Like param, with "" in place of null. */
    public String get(String name) {
        String value = param(name);
        return value == null ? "" : value;
    }

    public String bodyText() {
        return new String(body, charset());
    }

    /** The body parsed as JSON, for callers that post a raw JSON body; null when it is not JSON. */
    public JsonElement json() {
        try {
            return new JsonParser().parse(bodyText());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Charset charset() {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                try {
                    return Charset.forName(part.substring(8).replace("\"", "").trim());
                } catch (RuntimeException e) {
                    return StandardCharsets.UTF_8;
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private void parseInto(Map<String, String> into, String raw, Charset charset) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A repeated name keeps only its last value, and a name ending in "[]" stays an
            // ordinary key holding one string; PHP, whose endpoints this server stands in for,
            // gathers "[]" fields into an array.
            into.put(decode(name, charset), decode(value, charset));
        }
    }

    private static String decode(String s, Charset charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart() {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 2 <= body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break; // closing delimiter
            }
            partStart = skipLineBreak(partStart);
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next;
            if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
                partEnd -= 2;
            } else if (partEnd >= 1 && body[partEnd - 1] == '\n') {
                partEnd -= 1;
            }
            readPart(Arrays.copyOfRange(body, partStart, Math.max(partStart, partEnd)));
            start = next;
        }
    }

    private void readPart(byte[] part) {
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int split = indexOf(part, headerEnd, 0);
        int dataStart = split + 4;
        if (split < 0) {
            split = indexOf(part, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            dataStart = split + 2;
        }
        if (split < 0) {
            return;
        }
        String headers = new String(part, 0, split, StandardCharsets.UTF_8);
        byte[] data = Arrays.copyOfRange(part, dataStart, part.length);
        String name = null;
        String fileName = null;
        String type = "application/octet-stream";
        for (String line : headers.split("\r?\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = headerParam(line, "name");
                fileName = headerParam(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.put(name, new Upload(fileName, type, data));
        } else {
            form.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String headerParam(String line, String key) {
        for (String part : line.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                String value = part.substring(key.length() + 1).trim();
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private int skipLineBreak(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
