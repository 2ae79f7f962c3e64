// Replacement-server endpoints of a directory's buzz, news, events and instructions
// and of the home feed across the directories of a device: the feeds, likes, comments
// and their replies (buzz and offer comments alike), the likers, posting and deleting, PDF
// attachments, event attendance and the instruction pages.
//
// Every item of a feed has the keys of alert() below; the buzz feed and the home feed give
// notification_thumbnail as an array of thumbnail URLs, the news, event and instruction lists as
// one thumbnail URL (".../noimg.png" when there is no picture). A thumbnail URL with "_thumb"
// removed is the full-size picture.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FeedEndpoints {

    private FeedEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("json_news_test.php", FeedEndpoints::newsTest);
        routes.put("json_news_feed.php", FeedEndpoints::homeFeed);
        routes.put("json_buzz.php", FeedEndpoints::buzzCategories);
        routes.put("buzz_like_comment.php", (request, store) ->
                likeOrComment(request, store, store.notification(request.get("id"))));
        routes.put("json_buzz_comments.php", FeedEndpoints::buzzComments);
        routes.put("buzz_comment_reply.php", FeedEndpoints::reply);
        routes.put("json_buzz_comments_reply.php", FeedEndpoints::replies);
        routes.put("add_news.php", FeedEndpoints::addNews);
        routes.put("fileupload.php", FeedEndpoints::fileUpload);
        routes.put("json_instructions.php", FeedEndpoints::instructions);
        routes.put("instruction.php", FeedEndpoints::instructionPage);
        routes.put("event_response_detail_api.php", FeedEndpoints::attendees);
        routes.put("event_response.php", FeedEndpoints::participate);
    }

    /**
     * POST notification=<bulk data> -> the home-feed cache (see homeFeed). POST UID, topic[, mobile]
     * -> one directory's items of that topic, newest first: topic=alert -> {"Buzz Category":[...],
     * "ALERTS":[alert]}, topic=news -> {"NEWS":[item]}, topic=event -> {"EVENT":[item with
     * event_category, totalAttend, attendImg:[{photo}] (the latest two attendees)]}. mobile only
     * sets user_like_flag.
     */
    static Reply newsTest(Request request, Store store) {
        if (request.param("notification") != null) {
            return homeFeed(request, store);
        }
        Store.Directory d = store.directory(request.get("UID"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        String topic = request.get("topic");
        JsonArray items = items(store, d, topic, store.member(d, request.get("mobile")));
        switch (topic) {
            case "alert":
                JsonObject o = Reply.with("Buzz Category", categories(store, d));
                o.add("ALERTS", items);
                return Reply.json(o);
            case "news":
                return Reply.json(Reply.with("NEWS", items));
            case "event":
                return Reply.json(Reply.with("EVENT", items));
            default:
                return Reply.response("Invalid topic");
        }
    }

    /**
     * GET or POST notification=<bulk data> (SignUpEndpoints) -> {"ALERTS":[alert], "NEWS":[item]}:
     * the buzz, news and events of every directory in the bulk data that the number is a member
     * of, newest first (NEWS: the news items alone, as NewsFragment reads them).
     */
    static Reply homeFeed(Request request, Store store) {
        if (request.param("notification") == null) {
            return Reply.text(400, request.endpoint + ": the field 'notification' is missing.");
        }
        List<Store.Notification> shown = new ArrayList<>();
        Map<Store.Notification, Store.Member> readers = new LinkedHashMap<>();
        for (Map.Entry<String, String> pair : SignUpEndpoints.bulk(request.get("notification")).entrySet()) {
            Store.Directory d = store.directory(pair.getKey());
            Store.Member me = d == null ? null : store.member(d, pair.getValue());
            if (me == null) {
                continue;
            }
            for (Store.Notification n : store.notifications) {
                if (n.dirId.equals(d.id) && !n.type.equals("instruction") && !readers.containsKey(n)) {
                    shown.add(n);
                    readers.put(n, me);
                }
            }
        }
        shown.sort((a, b) -> b.time.compareTo(a.time));
        JsonArray alerts = new JsonArray();
        JsonArray news = new JsonArray();
        for (Store.Notification n : shown) {
            alerts.add(alert(store, n, readers.get(n)));
            if (n.type.equals("news")) {
                news.add(item(store, n, readers.get(n)));
            }
        }
        JsonObject o = Reply.with("ALERTS", alerts);
        o.add("NEWS", news);
        return Reply.json(o);
    }

    /** A directory's items of one type, newest first, as alert() (buzz) or item() (the others). */
    private static JsonArray items(Store store, Store.Directory d, String type, Store.Member reader) {
        List<Store.Notification> list = new ArrayList<>();
        for (Store.Notification n : store.notifications) {
            if (n.dirId.equals(d.id) && n.type.equals(type)) {
                list.add(n);
            }
        }
        list.sort((a, b) -> b.time.compareTo(a.time));
        JsonArray items = new JsonArray();
        for (Store.Notification n : list) {
            items.add(type.equals("alert") ? alert(store, n, reader) : item(store, n, reader));
        }
        return items;
    }

    /** An item of the buzz and home feeds (reader: who reads it, for user_like_flag; may be null). */
    static JsonObject alert(Store store, Store.Notification n, Store.Member reader) {
        Store.Directory d = store.directory(n.dirId);
        Store.Member by = store.memberById(d, n.by);
        List<String> thumbs = new ArrayList<>();
        for (String image : n.images) {
            thumbs.add(store.url("/uploads/" + Store.thumb(image)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("notification_id", n.id);
        o.addProperty("notification_title", n.title);
        o.addProperty("notification_description", n.description);
        o.addProperty("notification_time", n.time);
        o.addProperty("notification_type", n.type);
        o.addProperty("category", n.category);
        o.addProperty("directory_name", d.name);
        o.addProperty("directory_id", d.id);
        o.add("notification_thumbnail", Store.array(thumbs));
        o.addProperty("published_by_name", by == null ? "NA" : by.get("name"));
        // without +91, as the app compares it with its own number (AlertFragment1 strips +91)
        o.addProperty("published_by_mobile", by == null ? "NA" : by.get("mobile").replace("+91", ""));
        o.addProperty("published_by_id", n.by);
        o.addProperty("published_by_tower", by == null ? "NA" : by.get("tower"));
        o.addProperty("published_by_flat", by == null ? "NA" : by.get("flat"));
        o.addProperty("published_by_image", store.photoUrl(d, by));
        o.addProperty("total_likes", String.valueOf(n.likes.size()));
        o.addProperty("total_comments", String.valueOf(n.comments.size()));
        o.addProperty("user_like_flag", reader != null && n.likes.contains(reader.mid) ? "Yes" : "No");
        o.addProperty("notification_url", n.url);
        o.addProperty("publish_through", n.publishThrough);
        o.addProperty("published_through", n.publishThrough);
        o.addProperty("event_date", n.eventDate);
        o.addProperty("event_to_date", n.eventToDate);
        o.addProperty("event_venue", n.eventVenue);
        for (int i = 1; i <= 2; i++) {
            Store.Attachment a = i <= n.attachments.size() ? n.attachments.get(i - 1) : null;
            o.addProperty("attachment" + i, a == null ? "" : store.url("/uploads/" + a.file));
            o.addProperty("attachment" + i + "_title", a == null ? "" : a.title);
            o.addProperty("attachment" + i + "_image_new", a == null ? "" : store.url("/uploads/" + Store.pagesBase(a)));
            o.addProperty("attachment" + i + "_pdf_count", a == null ? "0" : String.valueOf(a.pages));
        }
        return o;
    }

    /** An item of the news, event and instruction lists: alert() with one thumbnail URL. */
    static JsonObject item(Store store, Store.Notification n, Store.Member reader) {
        JsonObject o = alert(store, n, reader);
        o.addProperty("notification_thumbnail", store.url("/uploads/"
                + (n.images.isEmpty() ? "noimg.png" : Store.thumb(n.images.get(0)))));
        if (n.type.equals("event")) {
            Store.Directory d = store.directory(n.dirId);
            List<String> attendees = new ArrayList<>(n.attendees);
            JsonArray photos = new JsonArray();
            for (String mid : attendees.subList(Math.max(0, attendees.size() - 2), attendees.size())) {
                photos.add(Reply.fields("photo", store.photoUrl(d, store.memberById(d, mid))));
            }
            o.addProperty("event_category", n.eventCategory);
            o.addProperty("totalAttend", String.valueOf(n.attendees.size()));
            o.add("attendImg", photos);
        }
        return o;
    }

    /** The directory's buzz categories: the seeded ones, then any other that a post uses. */
    private static JsonArray categories(Store store, Store.Directory d) {
        Set<String> categories = new LinkedHashSet<>(d.buzzCategories);
        for (Store.Notification n : store.notifications) {
            if (n.dirId.equals(d.id) && n.type.equals("alert") && !n.category.isEmpty()) {
                categories.add(n.category);
            }
        }
        return Store.array(categories);
    }

    /** GET UID=<dir_id> (WeConnect_Url.BuzzCategory) -> {"Buzz Category":[...]}, for choosing a post's category. */
    static Reply buzzCategories(Request request, Store store) {
        Store.Directory d = store.directory(request.get("UID"));
        return d == null ? Reply.response("Invalid Directory ID.") : Reply.json(Reply.with("Buzz Category", categories(store, d)));
    }

    /**
     * A like or a comment on a buzz post (buzz_like_comment.php) or an offer
     * (advertisement_like_comment.php). POST id, mobile, type=like, like=1 (like) or 2 (unlike) ->
     * {"response":"Liked"/"Unliked", total_likes, user_like_flag}; POST id, mobile, type=comment,
     * comment[, image=one Base64 JPEG or "[b64, b64]"] -> {"response":"Comment added
     * successfully", comment_id, total_comments}. Errors: "No post found", "No record found" (the
     * number is not a member of the post's directory), "Comment is blank".
     */
    static Reply likeOrComment(Request request, Store store, Store.Post post) {
        if (post == null) {
            return Reply.response("No post found");
        }
        Store.Member m = store.member(store.directory(post.dirId), request.get("mobile"));
        if (m == null) {
            return Reply.response("No record found");
        }
        if (request.get("type").equals("comment")) {
            List<byte[]> photos = Store.images(request.get("image"));
            if (request.get("comment").trim().isEmpty() && photos.isEmpty()) {
                return Reply.response("Comment is blank");
            }
            Store.Comment c = store.newComment(m.mid, request.get("comment").trim(), photos);
            post.comments.add(c);
            return Reply.json(Reply.fields("response", "Comment added successfully", "comment_id", c.id,
                    "total_comments", String.valueOf(post.comments.size())));
        }
        boolean unlike = request.get("like").equals("2");
        if (unlike) {
            post.likes.remove(m.mid);
        } else {
            post.likes.add(m.mid);
        }
        return Reply.json(Reply.fields("response", unlike ? "Unliked" : "Liked",
                "total_likes", String.valueOf(post.likes.size()), "user_like_flag", unlike ? "No" : "Yes"));
    }

    /**
     * POST id (notification_id)[, type=comment, page] -> {"response":[comment (Store.commentJson)]},
     * oldest first, 10 a page when page (1-based) is given; type=like -> {"response":[{name,
     * user_image, user_id, user_tower, user_flat, dir_id, dir_name}]}: who liked it.
     */
    static Reply buzzComments(Request request, Store store) {
        Store.Notification n = store.notification(request.get("id"));
        if (n == null) {
            return Reply.response("No post found");
        }
        Store.Directory d = store.directory(n.dirId);
        JsonArray list = new JsonArray();
        if (request.get("type").equals("like")) {
            for (String mid : n.likes) {
                Store.Member m = store.memberById(d, mid);
                list.add(Reply.fields("name", m == null ? "NA" : m.get("name"), "user_image", store.photoUrl(d, m),
                        "user_id", mid, "user_tower", Store.value(m, "tower"), "user_flat", Store.value(m, "flat"),
                        "dir_id", d.id, "dir_name", d.name));
            }
        } else {
            for (Store.Comment c : Store.page(n.comments, request.get("page"))) {
                list.add(store.commentJson(d, c));
            }
        }
        return Reply.json(Reply.with("response", list));
    }

    /**
     * A reply to a comment of a buzz post or of an offer: POST comment_id, mobile, comment[, image]
     * -> {"response":"Reply added successfully", reply_count}; "No comment found", "No record
     * found", "Reply is blank".
     */
    static Reply reply(Request request, Store store) {
        Store.Post post = store.postOf(request.get("comment_id"));
        if (post == null) {
            return Reply.response("No comment found");
        }
        Store.Comment c = Store.comment(post, request.get("comment_id"));
        Store.Member m = store.member(store.directory(post.dirId), request.get("mobile"));
        if (m == null) {
            return Reply.response("No record found");
        }
        List<byte[]> photos = Store.images(request.get("image"));
        if (request.get("comment").trim().isEmpty() && photos.isEmpty()) {
            return Reply.response("Reply is blank");
        }
        c.replies.add(store.newComment(m.mid, request.get("comment").trim(), photos));
        return Reply.json(Reply.fields("response", "Reply added successfully",
                "reply_count", String.valueOf(c.replies.size())));
    }

    /** POST comment_id[, page] -> {"response":[reply (Store.commentJson)]}, oldest first. */
    static Reply replies(Request request, Store store) {
        Store.Post post = store.postOf(request.get("comment_id"));
        if (post == null) {
            return Reply.response("No comment found");
        }
        Store.Directory d = store.directory(post.dirId);
        JsonArray list = new JsonArray();
        for (Store.Comment r : Store.page(Store.comment(post, request.get("comment_id")).replies, request.get("page"))) {
            list.add(store.commentJson(d, r));
        }
        return Reply.json(Reply.with("response", list));
    }

    /**
     * WeConnect_Url.NEWS_ADD_URL. The poster is found by mobile (with or without +91), else by id
     * (mid); not a member -> {"response":"No record found"}.
     * Delete: POST flag=1, dir_id, mobile, news_id -> {"response":"Successfully Deleted"} for the
     * poster, the admin and the sub-admins, else {"response":"You are not allowed to delete this
     * post"}.
     * Create: POST flag=0, dir_id, mobile, id, notice_type (alert = buzz, news, event,
     * instruction), news_title, notice_text, category (buzz), image (one Base64 JPEG or "[b64,
     * b64]", up to five), attachment1/attachment2 (file_name from fileupload.php) with
     * attachment1_title/attachment2_title, url, and for events event_date, event_end_date,
     * event_venue, event_address, event_category, event_lat, event_long, seek_response ->
     * {"response":"News added successfully", notification_id}; nothing to post -> {"response":"Title
     * is blank"}.
     */
    static Reply addNews(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        Store.Member m = store.find(d, request.get("id"), request.get("mobile"));
        if (m == null) {
            return Reply.response("No record found");
        }
        if (request.get("flag").equals("1")) {
            Store.Notification n = store.notification(request.get("news_id"));
            if (n == null || !n.dirId.equals(d.id)) {
                return Reply.response("No record found");
            }
            if (!n.by.equals(m.mid) && !Store.admin(d, m)) {
                return Reply.response("You are not allowed to delete this post");
            }
            store.notifications.remove(n);
            return Reply.response("Successfully Deleted");
        }
        List<byte[]> images = Store.images(request.get("image"));
        if (request.get("news_title").trim().isEmpty() && request.get("notice_text").trim().isEmpty() && images.isEmpty()) {
            return Reply.response("Title is blank");
        }
        Store.Notification n = new Store.Notification();
        n.id = store.newId();
        n.dirId = d.id;
        n.type = request.get("notice_type").isEmpty() ? "alert" : request.get("notice_type");
        n.title = request.get("news_title").trim();
        n.description = request.get("notice_text").trim();
        n.time = Store.now();
        n.by = m.mid;
        n.category = request.get("category");
        n.url = request.get("url");
        n.eventDate = request.get("event_date");
        n.eventToDate = request.get("event_end_date");
        n.eventVenue = request.get("event_venue");
        n.eventAddress = request.get("event_address");
        n.eventCategory = request.get("event_category");
        n.eventLat = request.get("event_lat");
        n.eventLng = request.get("event_long");
        n.seekResponse = request.get("seek_response").isEmpty() ? "N" : request.get("seek_response");
        for (int i = 0; i < images.size() && i < 5; i++) {
            n.images.add(store.putPhoto("n" + n.id + "_" + i + ".jpg", images.get(i)));
        }
        for (int i = 1; i <= 2; i++) {
            byte[] pdf = store.file("/uploads/" + request.get("attachment" + i));
            if (!request.get("attachment" + i).isEmpty() && pdf != null) {
                Store.Attachment a = new Store.Attachment();
                a.file = request.get("attachment" + i);
                a.title = request.get("attachment" + i + "_title");
                store.putAttachment(a, pdf);
                n.attachments.add(a);
            }
        }
        store.notifications.add(0, n);
        return Reply.json(Reply.fields("response", "News added successfully", "notification_id", n.id));
    }

    /**
     * WeConnect_Url.NewsPDFUpload: a PDF for a news item. POST file (Base64) and file_name, or a
     * multipart/form-data body with one file -> {"response":"File uploaded successfully",
     * file_name (what add_news.php takes as attachment1/2), file_url, pdf_count}; no file ->
     * {"response":"No file uploaded"}.
     */
    static Reply fileUpload(Request request, Store store) {
        byte[] data = null;
        String name = request.get("file_name");
        if (!request.files.isEmpty()) {
            Request.Upload upload = request.files.values().iterator().next();
            data = upload.data;
            name = upload.fileName;
        } else if (!request.get("file").isEmpty()) {
            data = Store.images(request.get("file")).get(0);
        }
        if (data == null || data.length == 0) {
            return Reply.response("No file uploaded");
        }
        String file = ("f" + store.newId() + "_" + (name.isEmpty() ? "document.pdf" : name)).replaceAll("[^A-Za-z0-9._-]", "_");
        return Reply.json(Reply.fields("response", "File uploaded successfully", "file_name", file,
                "file_url", store.putUpload(file, data), "pdf_count", String.valueOf(Store.pdfPages(data))));
    }

    /**
     * WeConnect_Url.CSC_SP_DIR. POST UID[, user_id] -> {"instructions":[item]}, newest first;
     * each notification_url is the instruction page (the app appends ?id=).
     */
    static Reply instructions(Request request, Store store) {
        Store.Directory d = store.directory(request.get("UID"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        return Reply.json(Reply.with("instructions", items(store, d, "instruction", store.memberById(d, request.get("user_id")))));
    }

    /** GET id -> the page of an instruction (or of any notification): title, time and text. */
    static Reply instructionPage(Request request, Store store) {
        Store.Notification n = store.notification(request.get("id"));
        if (n == null) {
            return Reply.html(Reply.page("Not found", "<p>There is no instruction with this id.</p>"));
        }
        return Reply.html(Reply.page(Reply.esc(n.title), "<p><i>" + Reply.esc(n.time) + " - "
                + Reply.esc(store.directory(n.dirId).name) + "</i></p><div>" + n.description + "</div>"));
    }

    /**
     * POST event_id, page (1-based) -> {"responseCode":"1", "reponseList":[{id, name, mobile,
     * photo, batch, branch}], "totalCount"}: 10 of the event's attendees a page (batch and branch:
     * the directory's chat columns); no more -> {"responseCode":"0", "responseMessage"}.
     */
    static Reply attendees(Request request, Store store) {
        Store.Notification n = store.notification(request.get("event_id"));
        List<String> mids = n == null ? new ArrayList<>()
                : Store.page(new ArrayList<>(n.attendees), request.get("page").isEmpty() ? "1" : request.get("page"));
        if (mids.isEmpty()) {
            return Reply.json(Reply.fields("responseCode", "0", "responseMessage", "No more attendees"));
        }
        Store.Directory d = store.directory(n.dirId);
        JsonArray list = new JsonArray();
        for (String mid : mids) {
            Store.Member m = store.memberById(d, mid);
            if (m != null) {
                list.add(Reply.fields("id", m.mid, "name", m.get("name"), "mobile", m.get("mobile"),
                        "photo", store.photoUrl(d, m), "batch", Store.chatDetail(d, m, 1), "branch", Store.chatDetail(d, m, 2)));
            }
        }
        JsonObject o = Reply.fields("responseCode", "1", "totalCount", String.valueOf(n.attendees.size()));
        o.add("reponseList", list);
        return Reply.json(o);
    }

    /**
     * Taking part in an event. POST event_id, mobile (or mid)[, response=Y (take part) or N
     * (withdraw)] -> {"response":"Response recorded" ("ok" without response), attending
     * ("Yes"/"No"), totalAttend}; "No event found", "No record found".
     */
    static Reply participate(Request request, Store store) {
        Store.Notification n = store.notification(request.get("event_id"));
        if (n == null || !n.type.equals("event")) {
            return Reply.response("No event found");
        }
        Store.Member m = store.find(store.directory(n.dirId), request.get("mid"), request.get("mobile"));
        if (m == null) {
            return Reply.response("No record found");
        }
        String answer = request.get("response");
        if (answer.equals("Y")) {
            n.attendees.add(m.mid);
        } else if (answer.equals("N")) {
            n.attendees.remove(m.mid);
        }
        return Reply.json(Reply.fields("response", answer.isEmpty() ? "ok" : "Response recorded",
                "attending", n.attendees.contains(m.mid) ? "Yes" : "No", "totalAttend", String.valueOf(n.attendees.size())));
    }
}
