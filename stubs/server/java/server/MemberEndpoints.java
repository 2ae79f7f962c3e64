// Replacement-server endpoints of a directory's members (the chat preferences) and of a
// member's detail and profile (the member's record, the profile update, the photo). The
// pick-lists (batch_branch.php) and the place search (place_search.php) are in SignUpEndpoints.
package server;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

final class MemberEndpoints {

    private MemberEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("chat_preferences.php", MemberEndpoints::chatPreferences);
        routes.put("json_profile_refresh.php", MemberEndpoints::profile);
        routes.put("profile_update.php", MemberEndpoints::profileUpdate);
        routes.put("update_photo.php", MemberEndpoints::photo);
    }

    /**
     * WeConnect_Url.Chat_Pref. GET dir_id -> {"chat_preferces":{user_detail_category_1,
     * user_detail_category_2, chat_detail_category_1, chat_detail_category_2,
     * user_lock_field_detail_category1, user_lock_field_detail_category2}}: column names of the
     * directory's label row (the member header's two fields, the chat rows' two fields, the two
     * fields a member may not edit).
     */
    static Reply chatPreferences(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        JsonObject o = new JsonObject();
        for (String key : new String[]{"user_detail_category_1", "user_detail_category_2", "chat_detail_category_1",
                "chat_detail_category_2", "user_lock_field_detail_category1", "user_lock_field_detail_category2"}) {
            o.addProperty(key, Store.chatPreference(d, key));
        }
        return Reply.json(Reply.with("chat_preferces", o));
    }

    /**
     * WeConnect_Url.PROFILE_REFRESH, also the member lookup of the "is_al" entry. POST uid (dir_id),
     * mid -> {"response":["<label row>", "<the member's record>"]}; {"response":"No record found"}
     * or {"response":"Invalid Directory ID."} otherwise.
     */
    static Reply profile(Request request, Store store) {
        Store.Directory d = store.directory(request.get("uid"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        Store.Member m = store.memberById(d, request.get("mid"));
        if (m == null) {
            return Reply.response("No record found");
        }
        return Reply.json(Reply.with("response", Store.array(Arrays.asList(Store.labels(d), Store.record(d, m)))));
    }

    /**
     * WeConnect_Url.PROFILE_URL. POST UID, ID (mid), RECORD (the member's record as the label row
     * orders it: mid, the columns, mobile_hide, pin, photo, photo_status; "NA" = empty),
     * mobile_hide, PIN -> text "Profile Updated.": the columns and the hide flag (RECORD's, else
     * mobile_hide) are stored and served in the next download, refresh and update. Otherwise the
     * text "Invalid Directory ID.", "No record found", "Invalid record." or "Mobile Number is in
     * invalid format".
     */
    static Reply profileUpdate(Request request, Store store) {
        Store.Directory d = store.directory(request.get("UID"));
        if (d == null) {
            return Reply.text(200, "Invalid Directory ID.");
        }
        Store.Member m = store.memberById(d, request.get("ID"));
        if (m == null) {
            return Reply.text(200, "No record found");
        }
        String[] record = request.get("RECORD").split("#", -1);
        int columns = d.columns.size();
        if (record.length < 1 + columns || !record[0].equals(m.mid)) {
            return Reply.text(200, "Invalid record.");
        }
        int mobile = d.columns.indexOf("mobile");
        if (mobile >= 0 && !Store.validMobile(record[1 + mobile])) {
            return Reply.text(200, SignUpEndpoints.INVALID_MOBILE);
        }
        for (int i = 0; i < columns; i++) {
            String value = record[1 + i].trim();
            m.values.put(d.columns.get(i), value.equals("NA") ? "" : value);
        }
        String hide = record.length > 1 + columns ? record[1 + columns] : request.get("mobile_hide");
        if (hide.equals("0") || hide.equals("1")) {
            m.hide = hide;
        }
        return Reply.text(200, "Profile Updated.");
    }

    /**
     * WeConnect_Url.PHOTO_UPLOAD. POST UID, ID (mid), IMAGE (Base64 JPEG) ->
     * {"response":"success","image_id":"<file>"}: the photo becomes the member's, served at
     * WeConnect_Url.PHOTO_URL + UID + "/" + image_id and named in the member's record. Otherwise
     * {"response":"Invalid Directory ID."}, "No record found" or "No image".
     */
    static Reply photo(Request request, Store store) {
        Store.Directory d = store.directory(request.get("UID"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        Store.Member m = store.memberById(d, request.get("ID"));
        if (m == null) {
            return Reply.response("No record found");
        }
        if (request.get("IMAGE").trim().isEmpty()) {
            return Reply.response("No image");
        }
        m.photo = m.mid + "_" + store.newId() + ".jpg";
        m.photoStatus = "1";
        store.putFile(store.photoPath(d, m), Base64.getMimeDecoder().decode(request.get("IMAGE").trim()));
        return Reply.json(Reply.fields("response", "success", "image_id", m.photo));
    }
}
