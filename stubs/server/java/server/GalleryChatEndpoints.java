// Replacement-server endpoints of a directory's gallery (the albums, adding photos to a new
// or existing album) and of its chat (the conversations of a member, a conversation's
// messages, sending a message). Messages are kept with who has read them, so each member has their
// own unread counts.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GalleryChatEndpoints {

    private GalleryChatEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("json_gallery.php", GalleryChatEndpoints::gallery);
        routes.put("add_gallery.php", GalleryChatEndpoints::addPhotos);
        routes.put("chat_list.php", GalleryChatEndpoints::conversations);
        routes.put("chat_messages.php", GalleryChatEndpoints::messages);
        routes.put("chat_send.php", GalleryChatEndpoints::send);
    }

    /**
     * WeConnect_Url.Gallery. GET UID=<dir_id> -> {"gallery":{"<album name>":[{gallery_image,
     * gallery_image_thumb (URLs), published_by_name, published_by_id, published_by_tower,
     * published_by_flat, published_by_image, file_ts}]}}: the albums in the order made, each
     * album's photos oldest first.
     */
    static Reply gallery(Request request, Store store) {
        Store.Directory d = store.directory(request.get("UID"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        JsonObject albums = new JsonObject();
        for (Store.Album album : store.albums) {
            if (album.dirId.equals(d.id)) {
                JsonArray photos = new JsonArray();
                for (Store.Photo p : album.photos) {
                    Store.Member by = store.memberById(d, p.mid);
                    photos.add(Reply.fields("gallery_image", store.url("/uploads/" + p.image),
                            "gallery_image_thumb", store.url("/uploads/" + Store.thumb(p.image)),
                            "published_by_name", by == null ? "NA" : by.get("name"), "published_by_id", p.mid,
                            "published_by_tower", Store.value(by, "tower"), "published_by_flat", Store.value(by, "flat"),
                            "published_by_image", store.photoUrl(d, by), "file_ts", p.time));
                }
                albums.add(album.name, photos);
            }
        }
        return Reply.json(Reply.with("gallery", albums));
    }

    /**
     * The album upload (no WeConnect_Url constant yet: BASE_URL + "add_gallery.php"). POST dir_id,
     * mid, name (the album: a new one is made, an existing one gets the photos), image (one Base64
     * JPEG or "[b64, b64]", up to five) -> {"response":"Gallery added successfully", name,
     * total_images}. Errors: "Invalid Directory ID.", "No record found", "Album name is blank.",
     * "No image".
     */
    static Reply addPhotos(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        Store.Member m = store.find(d, request.get("mid"), request.get("mobile"));
        if (m == null) {
            return Reply.response("No record found");
        }
        String name = request.get("name").trim();
        List<byte[]> images = Store.images(request.get("image"));
        if (name.isEmpty()) {
            return Reply.response("Album name is blank.");
        }
        if (images.isEmpty()) {
            return Reply.response("No image");
        }
        Store.Album album = null;
        for (Store.Album a : store.albums) {
            if (a.dirId.equals(d.id) && a.name.equalsIgnoreCase(name)) {
                album = a;
            }
        }
        if (album == null) {
            album = new Store.Album();
            album.dirId = d.id;
            album.name = name;
            store.albums.add(album);
        }
        for (int i = 0; i < images.size() && i < 5; i++) {
            Store.Photo p = new Store.Photo();
            p.image = store.putPhoto("g" + store.newId() + ".jpg", images.get(i));
            p.mid = m.mid;
            p.time = Store.now();
            album.photos.add(p);
        }
        return Reply.json(Reply.fields("response", "Gallery added successfully", "name", album.name,
                "total_images", String.valueOf(album.photos.size())));
    }

    /**
     * The chat list (BASE_URL1 + "chat_list.php"). POST dir_id, mid (or mobile) ->
     * {"conversations":[{type ("group"/"single"), other_user_id (the other member's mid; the
     * dir_id for the group), name, img (photo URL or ""), batch, branch (the directory's chat
     * columns; batch "Group Chat" for the group), message (the last one, "" if none), sent_at,
     * from_name (its sender), count (unread)}], "total_count" (all unread)}: the directory's group
     * chat first, then each member this one has exchanged messages with, latest first.
     */
    static Reply conversations(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        Store.Member me = d == null ? null : store.find(d, request.get("mid"), request.get("mobile"));
        if (me == null) {
            return Reply.response(d == null ? "Invalid Directory ID." : "No record found");
        }
        Map<String, List<Store.Message>> byPeer = new LinkedHashMap<>();
        byPeer.put("group", new ArrayList<>());
        for (Store.Message msg : store.messages) {
            if (msg.dirId.equals(d.id)) {
                String peer = msg.to.equals("group") ? "group" : msg.from.equals(me.mid) ? msg.to
                        : msg.to.equals(me.mid) ? msg.from : null;
                if (peer != null) {
                    byPeer.computeIfAbsent(peer, p -> new ArrayList<>()).add(msg);
                }
            }
        }
        List<String> peers = new ArrayList<>(byPeer.keySet());
        peers.remove("group");
        peers.sort((a, b) -> last(byPeer.get(b)).time.compareTo(last(byPeer.get(a)).time));
        peers.add(0, "group");
        JsonArray list = new JsonArray();
        int total = 0;
        for (String peer : peers) {
            List<Store.Message> msgs = byPeer.get(peer);
            int unread = 0;
            for (Store.Message msg : msgs) {
                unread += !msg.from.equals(me.mid) && !msg.readBy.contains(me.mid) ? 1 : 0;
            }
            total += unread;
            Store.Member other = peer.equals("group") ? null : store.memberById(d, peer);
            String photo = other == null ? "" : store.photoUrl(d, other);
            Store.Message last = msgs.isEmpty() ? null : last(msgs);
            list.add(Reply.fields("type", other == null ? "group" : "single", "other_user_id", other == null ? d.id : peer,
                    "name", other == null ? d.name : other.get("name"),
                    "img", other == null ? store.url("/uploads/" + d.logo) : photo.equals("NA") ? "" : photo,
                    "batch", other == null ? "Group Chat" : Store.chatDetail(d, other, 1),
                    "branch", other == null ? "" : Store.chatDetail(d, other, 2),
                    "message", last == null ? "" : last.message, "sent_at", last == null ? "" : last.time,
                    "from_name", last == null || store.memberById(d, last.from) == null ? "" : store.memberById(d, last.from).get("name"),
                    "count", String.valueOf(unread)));
        }
        JsonObject o = Reply.with("conversations", list);
        o.addProperty("total_count", String.valueOf(total));
        return Reply.json(o);
    }

    private static Store.Message last(List<Store.Message> messages) {
        return messages.get(messages.size() - 1);
    }

    /**
     * A conversation (BASE_URL1 + "chat_messages.php"). POST dir_id, mid (or mobile), type
     * ("single"/"group"), other_user_id -> {"messages":[{id, from_id, from_name, from_img, message,
     * sent_at, mine ("Yes"/"No")}]}, oldest first; they count as read by this member from now on.
     */
    static Reply messages(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        Store.Member me = d == null ? null : store.find(d, request.get("mid"), request.get("mobile"));
        if (me == null) {
            return Reply.response(d == null ? "Invalid Directory ID." : "No record found");
        }
        JsonArray list = new JsonArray();
        for (Store.Message msg : store.messages) {
            if (msg.dirId.equals(d.id) && inConversation(msg, me.mid, request)) {
                Store.Member from = store.memberById(d, msg.from);
                list.add(Reply.fields("id", msg.id, "from_id", msg.from, "from_name", from == null ? "NA" : from.get("name"),
                        "from_img", store.photoUrl(d, from), "message", msg.message, "sent_at", msg.time,
                        "mine", msg.from.equals(me.mid) ? "Yes" : "No"));
                msg.readBy.add(me.mid);
            }
        }
        return Reply.json(Reply.with("messages", list));
    }

    private static boolean inConversation(Store.Message msg, String me, Request request) {
        if (request.get("type").equals("group")) {
            return msg.to.equals("group");
        }
        String other = request.get("other_user_id");
        return msg.from.equals(me) && msg.to.equals(other) || msg.from.equals(other) && msg.to.equals(me);
    }

    /**
     * Sending (BASE_URL1 + "chat_send.php"). POST dir_id, mid (or mobile), type ("single"/"group"),
     * other_user_id, message -> {"response":"Message sent", id, sent_at}: unread for the other
     * member (every other member, in the group) until they open the conversation. Errors:
     * "Invalid Directory ID.", "No record found", "No such member", "Message is blank".
     */
    static Reply send(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        Store.Member me = d == null ? null : store.find(d, request.get("mid"), request.get("mobile"));
        if (me == null) {
            return Reply.response(d == null ? "Invalid Directory ID." : "No record found");
        }
        boolean group = request.get("type").equals("group");
        if (!group && store.memberById(d, request.get("other_user_id")) == null) {
            return Reply.response("No such member");
        }
        if (request.get("message").trim().isEmpty()) {
            return Reply.response("Message is blank");
        }
        Store.Message msg = new Store.Message();
        msg.id = store.newId();
        msg.dirId = d.id;
        msg.from = me.mid;
        msg.to = group ? "group" : request.get("other_user_id");
        msg.message = request.get("message").trim();
        msg.time = Store.now();
        msg.readBy.add(me.mid);
        store.messages.add(msg);
        return Reply.json(Reply.fields("response", "Message sent", "id", msg.id, "sent_at", msg.time));
    }
}
