// The replacement server's data, in memory, seeded from seed.json: directories with their members
// (each directory's label row and member records as the app parses them), notifications (buzz,
// news, events, instructions) with their likes, comments and replies, offers, shops with their
// ratings, gallery albums, chat messages, places, the OTPs "sent by SMS", policy agreements, join
// requests, feedback, files (seeded images and uploads), and what each number was last sent of each
// directory (for the background update).
package server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.imageio.ImageIO;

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
        /** The six chat_preferences keys -> column names (the chat and profile header columns). */
        public final Map<String, String> chatPreferences = new LinkedHashMap<>();
        public final List<String> buzzCategories = new ArrayList<>();
        /** The sub-directory page's services: {category, service_name, name, mobile, email, timing}. */
        public final List<JsonObject> services = new ArrayList<>();
        public String address = "", lat = "", lng = "";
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

    // The types below are read from the seed by Gson: a field fooBar is the seed's key "foo_bar".

    /** What members like and comment on: a notification or an offer. */
    public static class Post {
        public String id = "", dirId = "";
        /** mids of the members who liked it. */
        public Set<String> likes = new LinkedHashSet<>();
        public List<Comment> comments = new ArrayList<>();
    }

    /** A buzz post ("alert"), news item, event or instruction ("instruction") of a directory. */
    public static final class Notification extends Post {
        public String type = "", title = "", description = "", time = "", by = "", url = "", category = "";
        public String eventDate = "", eventToDate = "", eventVenue = "", eventAddress = "", eventCategory = "";
        public String eventLat = "", eventLng = "", seekResponse = "N";
        /** Non-empty for posts published from the admin page (the app labels them). */
        public String publishThrough = "";
        /** File names under /uploads/ (each with its "_thumb" twin). */
        public List<String> images = new ArrayList<>();
        public List<Attachment> attachments = new ArrayList<>();
        /** mids of the members taking part in an event. */
        public Set<String> attendees = new LinkedHashSet<>();
    }

    /** A comment or a reply (replies have no replies of their own). */
    public static final class Comment {
        public String id = "", mid = "", comment = "", time = "";
        /** Photo file names under /uploads/. */
        public List<String> photos = new ArrayList<>();
        public List<Comment> replies = new ArrayList<>();
    }

    /** A PDF under /uploads/<file>, its pages drawn as /uploads/<file without .pdf>_<i>.jpeg. */
    public static final class Attachment {
        public String title = "", file = "";
        public int pages;
    }

    public static final class Offer extends Post {
        public String category = "", advertiser = "", advertiserMid = "", title = "", description = "";
        public String validFrom = "", validTo = "", address = "", city = "", mobile = "", mobile1 = "", mobile2 = "";
        public String time = "";
        public List<String> images = new ArrayList<>();
        /** Views reported by the app's tracking. */
        public int views;
    }

    /** A shop (fixed place) or a vendor (flag "vendor": a moving seller with a current position). */
    public static final class Shop {
        public String id = "", dirId = "", flag = "shop", category = "", name = "", company = "", email = "";
        public String mobile = "", mobile1 = "", mobile2 = "", city = "", address = "", pincode = "", description = "";
        public String openTime = "", closeTime = "", lat = "", lng = "", currentLat = "", currentLng = "";
        public String currentAddress = "", registered = "", website = "", mid = "", remarks = "";
        public List<String> images = new ArrayList<>();
        public List<Rating> ratings = new ArrayList<>();
    }

    public static final class Rating {
        public String mid = "", remarks = "", date = "";
        public int stars;
    }

    public static final class Album {
        public String dirId = "", name = "";
        public List<Photo> photos = new ArrayList<>();
    }

    public static final class Photo {
        public String image = "", mid = "", time = "";
    }

    /** A chat message: to is a member's mid, or "group" for the directory's group chat. */
    public static final class Message {
        public String id = "", dirId = "", from = "", to = "", message = "", time = "";
        public Set<String> readBy = new LinkedHashSet<>();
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
    public final List<Offer> offers = new ArrayList<>();
    public final List<Shop> shops = new ArrayList<>();
    public final List<Album> albums = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Place> places = new ArrayList<>();
    /** Directory templates: {organisation_type, column_name}. */
    public final List<JsonObject> templates = new ArrayList<>();
    /** Hall of fame entries: {dir_id, mid, title, description, year}. */
    public final List<JsonObject> hallOfFame = new ArrayList<>();
    /** Feedback sent from the app: {dir_id, aid, mobile, message, time}. */
    public final List<JsonObject> feedback = new ArrayList<>();
    /** Policy agreements: code -> {device_id, mobile}. */
    public final Map<String, JsonObject> agreements = new LinkedHashMap<>();
    /** Membership requests: {dir_id, name, mobile, email}. */
    public final List<JsonObject> joinRequests = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    /** Read by the HTTP threads without the store's lock, hence concurrent. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** "<dir_id>|<mobile key>" -> (mid -> record) last sent to that number. */
    private final Map<String, Map<String, String>> sent = new HashMap<>();
    private final Random random = new Random();
    private int nextMid = 9000;
    private int nextId = 10000;
    static final Gson SEED = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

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
            d.subdirUrl = absolute(s(o, "subdir_url"));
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
            d.address = s(o, "address");
            d.lat = s(o, "lat");
            d.lng = s(o, "lng");
            strings(o, "buzz_categories", d.buzzCategories);
            if (o.has("chat_preferences")) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("chat_preferences").entrySet()) {
                    d.chatPreferences.put(e.getKey(), e.getValue().getAsString());
                }
            }
            if (o.has("services")) {
                for (JsonElement e : o.getAsJsonArray("services")) {
                    d.services.add(e.getAsJsonObject());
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
        for (Notification n : SEED.fromJson(seed.get("notifications"), Notification[].class)) {
            n.url = absolute(n.url);
            for (String image : n.images) {
                putImageAndThumb(image, n.title);
            }
            for (Attachment a : n.attachments) {
                putAttachment(a, pdf(a.title, a.pages));
            }
            seedComments(n);
            notifications.add(n);
        }
        for (Offer offer : SEED.fromJson(seed.get("offers"), Offer[].class)) {
            for (String image : offer.images) {
                putImageAndThumb(image, offer.title);
            }
            putImage("/uploads/" + categoryIcon(offer.category), offer.category);
            seedComments(offer);
            offers.add(offer);
        }
        putImage("/uploads/" + categoryIcon("All"), "All");
        for (Shop shop : SEED.fromJson(seed.get("shops"), Shop[].class)) {
            for (String image : shop.images) {
                putImageAndThumb(image, shop.company);
            }
            shops.add(shop);
        }
        for (Album album : SEED.fromJson(seed.get("albums"), Album[].class)) {
            for (Photo photo : album.photos) {
                putImageAndThumb(photo.image, album.name + photo.image);
            }
            albums.add(album);
        }
        messages.addAll(Arrays.asList(SEED.fromJson(seed.get("messages"), Message[].class)));
        objects("templates", templates);
        objects("hall_of_fame", hallOfFame);
        objects("join_requests", joinRequests);
        putImage("/uploads/noimg.png", "no image");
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

    private void objects(String key, List<JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            into.add(e.getAsJsonObject());
        }
    }

    /** Gives seeded comments and replies their ids. */
    private void seedComments(Post post) {
        for (Comment c : post.comments) {
            c.id = newId();
            for (Comment r : c.replies) {
                r.id = newId();
            }
        }
    }

    /** A path of this server given in the seed (e.g. "sub_directory.php") as a URL; "" and "NA" stay. */
    private String absolute(String url) {
        return url.isEmpty() || url.equals("NA") || url.startsWith("http") ? url : url("/" + url);
    }

    /** A new id for a post, comment, offer, message... */
    public String newId() {
        return String.valueOf(nextId++);
    }

    /** The current time as the app shows it, e.g. "2024-11-20 10:30". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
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

    /** The URL of a member's photo, or "NA" when there is none (or no such member). */
    public String photoUrl(Directory d, Member m) {
        return m == null || m.photo.equals("NA") ? "NA" : url(photoPath(d, m));
    }

    /** A member's value of a field, "" (not "NA") when empty, unknown or no member. */
    public static String value(Member m, String field) {
        return m == null || m.get(field).equals("NA") ? "" : m.get(field);
    }

    /** The member with this number, else the one with this mid; null when neither is found. */
    public Member find(Directory d, String mid, String mobile) {
        Member m = member(d, mobile);
        return m != null ? m : memberById(d, mid == null ? "" : mid);
    }

    /** The directory's admin or one of its sub-admins. */
    public static boolean admin(Directory d, Member m) {
        return m != null && (m.mid.equals(d.adminMid) || d.subAdmins.containsKey(m.mid));
    }

    /**
     * The directory's chat preferences (chat_preferences.php): the seeded ones, else e-mail and
     * mobile for the member header, the first two columns after name, mobile and e-mail for the
     * chat rows, and the mobile number locked.
     */
    public static String chatPreference(Directory d, String key) {
        String value = d.chatPreferences.get(key);
        if (value != null) {
            return value;
        }
        boolean first = key.endsWith("1");
        if (key.startsWith("user_detail")) {
            return first ? "email" : "mobile";
        }
        if (key.startsWith("user_lock")) {
            return first ? "mobile" : "";
        }
        int i = first ? 3 : 4;
        return i < d.columns.size() ? d.columns.get(i) : "";
    }

    /** A member's value of the directory's chat column 1 or 2 (batch and branch, tower and flat...). */
    public static String chatDetail(Directory d, Member m, int i) {
        return value(m, chatPreference(d, "chat_detail_category_" + i));
    }

    /** A directory as json_all_dir.php and directory_list.php list it. */
    public JsonObject directoryJson(Directory d) {
        Member admin = memberById(d, d.adminMid);
        JsonObject o = new JsonObject();
        o.addProperty("type", d.type);
        o.addProperty("dir_name", d.name);
        o.addProperty("dir_id", d.id);
        o.addProperty("description", d.description);
        o.addProperty("dir_logo", url("/uploads/" + d.logo));
        o.addProperty("total_member", String.valueOf(d.members.size()));
        o.addProperty("approve_request", d.approveRequest);
        o.addProperty("admin_name", admin == null ? "NA" : admin.get("name"));
        o.addProperty("admin_mobile", admin == null ? "NA" : admin.get("mobile"));
        o.addProperty("admin_email", admin == null ? "NA" : admin.get("email"));
        o.addProperty("admin_photo", photoUrl(d, admin));
        return o;
    }

    /** Creates a directory (the wizard's json_all_dir.php) with its creator as admin and first member. */
    public Directory addDirectory(JsonObject fields, List<String> columns, List<String> sortColumns,
                                  Map<String, String> creator, byte[] logo) {
        int max = 0;
        for (Directory other : directories) {
            max = Math.max(max, other.id.matches("[0-9]+") ? Integer.parseInt(other.id) : 0);
        }
        Directory d = new Directory();
        d.id = String.valueOf(max + 1);
        d.name = fields.get("dir_name").getAsString();
        d.type = fields.get("dir_type").getAsString();
        d.description = fields.get("dir_desc").getAsString();
        d.address = fields.get("dir_address").getAsString();
        d.approveRequest = fields.get("dir_approval").getAsString();
        d.logo = "logo_" + d.id + (logo == null ? ".png" : ".jpg");
        d.offerMenu = "NO";
        d.subdir = "No";
        d.subdirUrl = d.subdirId = d.website = d.facebook = d.twitter = d.linkedin = d.whatsapp = "NA";
        d.webUrl = "user_login.php?dir_id=" + d.id;
        d.columns.addAll(columns);
        d.sortColumns.addAll(sortColumns);
        if (logo == null) {
            putImage("/uploads/" + d.logo, d.name);
        } else {
            files.put("/uploads/" + d.logo, logo);
        }
        d.adminMid = addMember(d, creator).mid;
        directories.add(d);
        return d;
    }

    // ---- posts, comments and ratings ----

    public Notification notification(String id) {
        for (Notification n : notifications) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    public Offer offer(String id) {
        for (Offer o : offers) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    public Shop shop(String id) {
        for (Shop shop : shops) {
            if (shop.id.equals(id)) {
                return shop;
            }
        }
        return null;
    }

    /** The notification or offer that holds the comment with this id (not a reply), or null. */
    public Post postOf(String commentId) {
        List<Post> posts = new ArrayList<>(notifications);
        posts.addAll(offers);
        for (Post p : posts) {
            if (comment(p, commentId) != null) {
                return p;
            }
        }
        return null;
    }

    public static Comment comment(Post p, String id) {
        for (Comment c : p.comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * A comment as the comment lists give it (MyCustomAdapter's row): id, name, comment, date,
     * user_image, user_id, user_tower, user_flat, dir_id, dir_name, comment_photo and
     * comment_photo1..4 (URLs or ""), reply_count, mid; and when it has replies, the latest one's
     * user_name, last_comment, comment_ts, user_photo (mid is then that reply's author).
     */
    public JsonObject commentJson(Directory d, Comment c) {
        Member m = memberById(d, c.mid);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", m == null ? "NA" : m.get("name"));
        o.addProperty("comment", c.comment);
        o.addProperty("date", c.time);
        o.addProperty("user_image", photoUrl(d, m));
        o.addProperty("user_id", c.mid);
        o.addProperty("user_tower", value(m, "tower"));
        o.addProperty("user_flat", value(m, "flat"));
        o.addProperty("dir_id", d.id);
        o.addProperty("dir_name", d.name);
        for (int i = 0; i < 5; i++) {
            o.addProperty("comment_photo" + (i == 0 ? "" : String.valueOf(i)),
                    i < c.photos.size() ? url("/uploads/" + c.photos.get(i)) : "");
        }
        o.addProperty("reply_count", String.valueOf(c.replies.size()));
        o.addProperty("mid", c.mid);
        if (!c.replies.isEmpty()) {
            Comment last = c.replies.get(c.replies.size() - 1);
            Member lm = memberById(d, last.mid);
            o.addProperty("mid", last.mid);
            o.addProperty("user_name", lm == null ? "NA" : lm.get("name"));
            o.addProperty("last_comment", last.comment);
            o.addProperty("comment_ts", last.time);
            o.addProperty("user_photo", photoUrl(d, lm));
        }
        return o;
    }

    /** A new comment (or reply) by mid, its photos (Base64 JPEGs) stored as c<id>_<i>.jpg. */
    public Comment newComment(String mid, String text, List<byte[]> photos) {
        Comment c = new Comment();
        c.id = newId();
        c.mid = mid;
        c.comment = text;
        c.time = now();
        for (int i = 0; i < photos.size() && i < 5; i++) {
            c.photos.add(putPhoto("c" + c.id + "_" + i + ".jpg", photos.get(i)));
        }
        return c;
    }

    /** An average rating as the app reads it: "0" for none, else one decimal, e.g. "4.3". */
    public static String average(Shop shop) {
        double sum = 0;
        for (Rating r : shop.ratings) {
            sum += r.stars;
        }
        return shop.ratings.isEmpty() ? "0" : String.format(java.util.Locale.ROOT, "%.1f", sum / shop.ratings.size());
    }

    /** The rating this member gave the shop: "0" for none, else "1.0".."5.0". */
    public static String ratingOf(Shop shop, Member m) {
        for (Rating r : shop.ratings) {
            if (m != null && r.mid.equals(m.mid)) {
                return r.stars + ".0";
            }
        }
        return "0";
    }

    /** The icon file of an offer category, e.g. "category_food_and_drink.png". */
    public static String categoryIcon(String category) {
        return "category_" + category.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]+", "_") + ".png";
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
        agreements.put(code, Reply.fields("device_id", deviceId, "mobile", mobile));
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

    /** Stores a file at this path of the server (e.g. a member photo under /user_photo_upload/). */
    public void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** Stores a posted picture under /uploads/ with its "_thumb" twin; returns its file name. */
    public String putPhoto(String name, byte[] data) {
        files.put("/uploads/" + name, data);
        files.put("/uploads/" + thumb(name), data);
        return name;
    }

    /**
     * The pictures of a form field: one Base64 JPEG, or a list of them as the app writes it
     * ("[b64, b64]", "[]" for none); "" gives none. Base64 holds no ',', ' ' or brackets.
     */
    public static List<byte[]> images(String field) {
        List<byte[]> images = new ArrayList<>();
        for (String part : field.replace("[", "").replace("]", "").split(",")) {
            if (!part.trim().isEmpty()) {
                images.add(Base64.getMimeDecoder().decode(part.trim()));
            }
        }
        return images;
    }

    /**
     * Stores a PDF attachment under /uploads/<file> and draws its pages as JPEGs at
     * /uploads/<file without .pdf>_<i>.jpeg (what the app shows of a PDF). Without a page count,
     * the pages are counted in the PDF.
     */
    public void putAttachment(Attachment a, byte[] pdf) {
        files.put("/uploads/" + a.file, pdf);
        if (a.pages <= 0) {
            a.pages = pdfPages(pdf);
        }
        for (int i = 0; i < a.pages; i++) {
            files.put("/uploads/" + pagesBase(a) + "_" + i + ".jpeg", page(a.title, i + 1, a.pages));
        }
    }

    /** "notes.pdf" -> "notes": the app loads the pages at <base>_<i>.jpeg. */
    public static String pagesBase(Attachment a) {
        return a.file.endsWith(".pdf") ? a.file.substring(0, a.file.length() - 4) : a.file;
    }

    /** The pages of a PDF: its page objects, or its page tree's largest /Count; at least 1. */
    static int pdfPages(byte[] pdf) {
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        int pages = 0;
        Matcher m = Pattern.compile("/Type\\s*/Page(?!\\w)").matcher(text);
        while (m.find()) {
            pages++;
        }
        Matcher count = Pattern.compile("/Count\\s+(\\d+)").matcher(text);
        while (count.find()) {
            pages = Math.max(pages, Integer.parseInt(count.group(1)));
        }
        return Math.max(pages, 1);
    }

    /** A small PDF of blank pages (seeded attachments). */
    static byte[] pdf(String title, int pages) {
        StringBuilder kids = new StringBuilder();
        StringBuilder objects = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(3 + i).append(" 0 R ");
            objects.append(3 + i).append(" 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 595 842]>> endobj\n");
        }
        return ("%PDF-1.4\n1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj\n2 0 obj <</Type /Pages /Kids [" + kids
                + "] /Count " + pages + ">> endobj\n" + objects + "trailer <</Root 1 0 R /Info <</Title ("
                + title.replaceAll("[()\\\\]", "") + ")>>>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A page of an attachment as a JPEG: a white sheet naming the document and the page. */
    static byte[] page(String title, int page, int pages) {
        BufferedImage image = new BufferedImage(420, 594, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 420, 594);
        g.setColor(new Color(0xDDDDDD));
        for (int y = 120; y < 540; y += 24) {
            g.fillRect(40, y, 340, 8);
        }
        try {
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
            g.drawString(title, 40, 60);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
            g.drawString("Page " + page + " of " + pages, 40, 90);
        } catch (RuntimeException | Error e) {
            // No fonts on this machine: the page stays without its text.
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpeg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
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

    /** A seeded picture under /uploads/ with its "_thumb" twin. */
    private void putImageAndThumb(String image, String label) {
        putImage("/uploads/" + image, label);
        putImage("/uploads/" + thumb(image), label);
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

    /** Page number page (1-based, 10 items a page) of a list; the whole list when page is "". */
    public static <T> List<T> page(List<T> items, String page) {
        if (page.isEmpty()) {
            return items;
        }
        int from = (page.matches("[0-9]+") ? Math.max(Integer.parseInt(page), 1) - 1 : 0) * 10;
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + 10));
    }

    static JsonArray array(Iterable<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }
}
