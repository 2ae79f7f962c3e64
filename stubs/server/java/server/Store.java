// The replacement server's data, in memory, seeded from seed.json: directories with their members
// (each directory's label row and member records as the app parses them), notifications, places,
// the OTPs "sent by SMS", policy agreements, join requests, files (seeded images and uploads), and
// what each number was last sent of each directory (for the background update).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Store {

    public static final class Directory {
        public String id, name, type, description, logo, approveRequest, adminMid, offerMenu;
        public String subdir, subdirUrl, subdirId, webUrl, website, facebook, twitter, linkedin, whatsapp;
        public boolean listed;
        /** Member fields shown as columns, in order (the label row is built around them). */
        public final List<String> columns = new ArrayList<>();
        public final List<String> sortColumns = new ArrayList<>();
        /** mid -> user type ("Sub Admin", ...). */
        public final Map<String, String> subAdmins = new LinkedHashMap<>();
        public final Map<String, List<String>> picklists = new LinkedHashMap<>();
        public final List<Member> members = new ArrayList<>();
    }

    public static final class Member {
        public String mid, hide, pin, photo, photoStatus;
        /** Field name -> value: name, mobile, email and the directory's other columns. */
        public final Map<String, String> values = new LinkedHashMap<>();

        public String get(String field) {
            String value = values.get(field);
            return value == null || value.trim().isEmpty() ? "NA" : value;
        }
    }

    public static final class Notification {
        public String id, dirId, type, title, description, time, by, url, eventDate, eventToDate, eventVenue;
        public final List<String> images = new ArrayList<>();
        /** mids of the members who liked it. */
        public final Set<String> likes = new LinkedHashSet<>();
        public final List<JsonObject> comments = new ArrayList<>();
    }

    public static final class Place {
        public String name, address;
        public double lat, lng;
    }

    /** This server's URL, e.g. "http://127.0.0.1:8765". */
    public final String base;
    /** The seed as read, for data that no typed list holds yet. */
    public final JsonObject seed;
    public final Map<String, String> appVersions = new LinkedHashMap<>();
    public final List<Directory> directories = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    public final List<Place> places = new ArrayList<>();
    /** Policy agreements: code -> {device_id, mobile}. */
    public final Map<String, JsonObject> agreements = new LinkedHashMap<>();
    /** Membership requests: {dir_id, name, mobile, email}. */
    public final List<JsonObject> joinRequests = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** "<dir_id>|<mobile key>" -> (mid -> record) last sent to that number. */
    private final Map<String, Map<String, String>> sent = new HashMap<>();
    private final Random random = new Random();
    private int nextMid = 9000;

    private Store(String base, JsonObject seed) {
        this.base = base;
        this.seed = seed;
    }

    static Store load(String base) throws IOException {
        JsonObject seed;
        try (Reader reader = seedReader()) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        Store store = new Store(base, seed);
        store.read();
        return store;
    }

    private static Reader seedReader() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            Path file = Paths.get("stubs/server/data/seed.json");
            if (!Files.exists(file)) {
                throw new IOException("seed.json is neither on the class path nor at " + file.toAbsolutePath());
            }
            in = Files.newInputStream(file);
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    private void read() {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("app_versions").entrySet()) {
            appVersions.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement element : seed.getAsJsonArray("directories")) {
            JsonObject o = element.getAsJsonObject();
            Directory d = new Directory();
            d.id = s(o, "dir_id");
            d.name = s(o, "dir_name");
            d.type = s(o, "type");
            d.description = s(o, "description");
            d.logo = s(o, "logo");
            d.listed = o.has("listed") && o.get("listed").getAsBoolean();
            d.approveRequest = s(o, "approve_request");
            d.adminMid = s(o, "admin_mid");
            d.offerMenu = s(o, "offer_menu");
            d.subdir = s(o, "subdir");
            d.subdirUrl = s(o, "subdir_url");
            d.subdirId = s(o, "subdir_id");
            d.webUrl = s(o, "web_url");
            d.website = s(o, "website");
            d.facebook = s(o, "facebook");
            d.twitter = s(o, "twitter");
            d.linkedin = s(o, "linkedin");
            d.whatsapp = s(o, "whatsapp");
            strings(o, "columns", d.columns);
            strings(o, "sort_columns", d.sortColumns);
            if (o.has("sub_admins")) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("sub_admins").entrySet()) {
                    d.subAdmins.put(e.getKey(), e.getValue().getAsString());
                }
            }
            if (o.has("picklists")) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("picklists").entrySet()) {
                    List<String> values = new ArrayList<>();
                    strings(o.getAsJsonObject("picklists"), e.getKey(), values);
                    d.picklists.put(e.getKey(), values);
                }
            }
            putImage("/uploads/" + d.logo, d.name);
            for (JsonElement m : o.getAsJsonArray("members")) {
                JsonObject mo = m.getAsJsonObject();
                Map<String, String> values = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : mo.entrySet()) {
                    values.put(e.getKey(), e.getValue().getAsString());
                }
                addMember(d, values);
            }
            directories.add(d);
        }
        for (JsonElement element : seed.getAsJsonArray("notifications")) {
            JsonObject o = element.getAsJsonObject();
            Notification n = new Notification();
            n.id = s(o, "id");
            n.dirId = s(o, "dir_id");
            n.type = s(o, "type");
            n.title = s(o, "title");
            n.description = s(o, "description");
            n.time = s(o, "time");
            n.by = s(o, "by");
            n.url = s(o, "url");
            n.eventDate = s(o, "event_date");
            n.eventToDate = s(o, "event_to_date");
            n.eventVenue = s(o, "event_venue");
            strings(o, "images", n.images);
            for (String image : n.images) {
                putImage("/uploads/" + image, n.title);
                putImage("/uploads/" + thumb(image), n.title);
            }
            List<String> likes = new ArrayList<>();
            strings(o, "likes", likes);
            n.likes.addAll(likes);
            if (o.has("comments")) {
                for (JsonElement c : o.getAsJsonArray("comments")) {
                    n.comments.add(c.getAsJsonObject());
                }
            }
            notifications.add(n);
        }
        for (JsonElement element : seed.getAsJsonArray("places")) {
            JsonObject o = element.getAsJsonObject();
            Place p = new Place();
            p.name = s(o, "name");
            p.address = s(o, "address");
            p.lat = o.get("lat").getAsDouble();
            p.lng = o.get("lng").getAsDouble();
            places.add(p);
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void strings(JsonObject o, String key, List<String> into) {
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                into.add(e.getAsString());
            }
        }
    }

    // ---- numbers ----

    /** A mobile number: an optional '+', then 10 to 15 digits (spaces and dashes allowed). */
    public static boolean validMobile(String mobile) {
        return mobile != null && mobile.trim().replaceAll("[ -]", "").matches("\\+?[0-9]{10,15}");
    }

    /** What numbers are matched by: their last 10 digits, so "+919876500001" and "9876500001" match. */
    public static String key(String mobile) {
        String digits = mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    // ---- directories and members ----

    public Directory directory(String id) {
        for (Directory d : directories) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    public Member member(Directory d, String mobile) {
        if (!validMobile(mobile)) {
            return null;
        }
        for (Member m : d.members) {
            if (key(m.get("mobile")).equals(key(mobile))) {
                return m;
            }
        }
        return null;
    }

    public Member memberById(Directory d, String mid) {
        for (Member m : d.members) {
            if (m.mid.equals(mid)) {
                return m;
            }
        }
        return null;
    }

    /** A directory whose details are not completed (no columns) cannot be downloaded. */
    public static boolean complete(Directory d) {
        return !d.columns.isEmpty();
    }

    /** Adds a member with these values (name, mobile, email, columns; mid, hide, pin, photo optional). */
    public Member addMember(Directory d, Map<String, String> values) {
        Member m = new Member();
        Map<String, String> v = new LinkedHashMap<>(values);
        m.mid = v.containsKey("mid") ? v.remove("mid") : String.valueOf(nextMid++);
        m.hide = v.containsKey("hide") ? v.remove("hide") : "0";
        m.pin = v.containsKey("pin") ? v.remove("pin") : String.format("%04d", random.nextInt(10000));
        m.photo = v.containsKey("photo") ? v.remove("photo") : m.mid + ".png";
        m.photoStatus = v.containsKey("photo_status") ? v.remove("photo_status") : "1";
        m.values.putAll(v);
        if (!m.photo.equals("NA")) {
            putImage(photoPath(d, m), m.get("name"));
        }
        d.members.add(m);
        return m;
    }

    public boolean removeMember(Directory d, String mid) {
        return d.members.remove(memberById(d, mid));
    }

    /** The label row ("record0"): mid, the columns, then mobile_hide, pin, photo, photo_status. */
    public static String labels(Directory d) {
        return "mid#" + String.join("#", d.columns) + "#mobile_hide#pin#photo#photo_status";
    }

    /** A member record, parallel to the label row; empty values are "NA". */
    public static String record(Directory d, Member m) {
        StringBuilder sb = new StringBuilder(m.mid);
        for (String column : d.columns) {
            sb.append('#').append(m.get(column).replace("#", " "));
        }
        return sb.append('#').append(m.hide).append('#').append(m.pin).append('#').append(m.photo)
                .append('#').append(m.photoStatus).toString();
    }

    /** mid -> record of every member of d, the member m first. */
    public static Map<String, String> records(Directory d, Member first) {
        Map<String, String> records = new LinkedHashMap<>();
        records.put(first.mid, record(d, first));
        for (Member m : d.members) {
            records.put(m.mid, record(d, m));
        }
        return records;
    }

    public String photoPath(Directory d, Member m) {
        return "/user_photo_upload/" + d.id + "/" + m.photo;
    }

    /** What was last sent of d to this number (null: nothing known), and the new state to remember. */
    public Map<String, String> sent(Directory d, String mobile) {
        return sent.get(d.id + "|" + key(mobile));
    }

    public void markSent(Directory d, String mobile, Map<String, String> records) {
        if (records == null) {
            sent.remove(d.id + "|" + key(mobile));
        } else {
            sent.put(d.id + "|" + key(mobile), new LinkedHashMap<>(records));
        }
    }

    // ---- OTPs and agreements ----

    /** Makes a new 6-digit OTP for the number, keeps it, and prints it in place of an SMS. */
    public String newOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(key(mobile), otp);
        System.out.println("[server] OTP for " + mobile + ": " + otp + " (kept here; no SMS is sent)");
        return otp;
    }

    /** The OTP waiting for this number, or null. */
    public String otp(String mobile) {
        return otps.get(key(mobile));
    }

    /** True, and the OTP is used up, when otp is the one sent to this number. */
    public boolean checkOtp(String mobile, String otp) {
        String expected = otps.get(key(mobile));
        if (expected != null && expected.equals(otp == null ? null : otp.trim())) {
            otps.remove(key(mobile));
            return true;
        }
        return false;
    }

    public String agreePolicy(String deviceId, String mobile) {
        String code = String.valueOf(agreements.size() + 1);
        JsonObject agreement = new JsonObject();
        agreement.addProperty("device_id", deviceId);
        agreement.addProperty("mobile", mobile);
        agreements.put(code, agreement);
        return code;
    }

    // ---- files ----

    /** The URL of a path of this server, e.g. url("/uploads/a.png"). */
    public String url(String path) {
        return base + path;
    }

    /** A file held at this path (seeded image or upload), or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    /** Stores an upload under /uploads/ and returns the URL it is served at. */
    public String putUpload(String name, byte[] data) {
        String path = "/uploads/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, data);
        return url(path);
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    /** "a.png" -> "a_thumb.png": the app drops "_thumb" from a thumbnail URL for the full image. */
    public static String thumb(String image) {
        int dot = image.lastIndexOf('.');
        return dot < 0 ? image + "_thumb" : image.substring(0, dot) + "_thumb" + image.substring(dot);
    }

    /** Seeded pictures are drawn here: a square in a colour of the label, with a lighter disc. */
    private void putImage(String path, String label) {
        files.put(path, png(96, 96, 0x404040 | (label.hashCode() & 0xBFBFBF)));
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    double dx = x - w / 2.0, dy = y - h / 2.0;
                    boolean disc = dx * dx + dy * dy < (w / 4.0) * (w / 4.0);
                    raw.write(disc ? (r + 255) / 2 : r);
                    raw.write(disc ? (g + 255) / 2 : g);
                    raw.write(disc ? (b + 255) / 2 : b);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
            header[0] = (byte) (w >>> 24); header[1] = (byte) (w >>> 16); header[2] = (byte) (w >>> 8); header[3] = (byte) w;
            header[4] = (byte) (h >>> 24); header[5] = (byte) (h >>> 16); header[6] = (byte) (h >>> 8); header[7] = (byte) h;
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    static JsonArray array(Iterable<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }
}
