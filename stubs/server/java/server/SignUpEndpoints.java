// Replacement-server endpoints of the start and sign-up: app version, policy agreement,
// PIN request/check/resend, the directories of a number, the directory download, the profile
// pick-lists, the background update, the place search and the membership request page. The
// home-feed cache (json_news_test.php) is answered by FeedEndpoints.
//
// The bulk request data (HTTPRequest.getBulkRequestData, form field "notification" of
// json_news_test.php and "bulk_update" of json_updates_directory.php) is one "<dir_id>:<mobile>"
// pair per stored directory, joined by ',', e.g. "48:+919876500001,52:+919876500001". It holds no
// character that needs URL-encoding other than '+', and the number is matched by its digits.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class SignUpEndpoints {

    static final String INVALID_MOBILE = "Mobile Number is in invalid format";

    private SignUpEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("mobile_app_version.php", SignUpEndpoints::appVersion);
        routes.put("user_privacy_policy.php", SignUpEndpoints::policyAgree);
        routes.put("get_pin.php", SignUpEndpoints::getPin);
        routes.put("get_pin_check.php", SignUpEndpoints::checkPin);
        routes.put("resend_pin.php", SignUpEndpoints::resendPin);
        routes.put("json_all_dir.php", SignUpEndpoints::allDirectories);
        routes.put("json_phonebook_be.php", SignUpEndpoints::phonebook);
        routes.put("batch_branch.php", SignUpEndpoints::batchBranch);
        routes.put("json_updates_directory.php", SignUpEndpoints::updates);
        routes.put("place_search.php", SignUpEndpoints::placeSearch);
        routes.put("member_refer_web_admin.php", SignUpEndpoints::membershipRequest);
    }

    /** POST app_type -> {"app_type", "version"}; an unknown app_type -> {"response":"Invalid app type"}. */
    static Reply appVersion(Request request, Store store) {
        String appType = request.get("app_type");
        String version = store.appVersions.get(appType);
        if (version == null) {
            return Reply.response("Invalid app type");
        }
        return Reply.json(Reply.fields("app_type", appType, "version", version));
    }

    /** POST [device_id, mobile] -> {"response":"Policy agreed","code":"<n>"}: the agreement is kept. */
    static Reply policyAgree(Request request, Store store) {
        String code = store.agreePolicy(request.get("device_id"), request.get("mobile"));
        return Reply.json(Reply.fields("response", "Policy agreed", "code", code));
    }

    /** POST mobile -> {"response":"OTP sent successfully on mobile"}; the OTP is printed, not sent. */
    static Reply getPin(Request request, Store store) {
        String mobile = request.get("mobile");
        if (!Store.validMobile(mobile)) {
            return Reply.response(INVALID_MOBILE);
        }
        store.newOtp(mobile);
        return Reply.response("OTP sent successfully on mobile");
    }

    /** POST mobile, otp -> {"response":"OTP verified successfully","mobile"} or {"response":"Invalid OTP"}. */
    static Reply checkPin(Request request, Store store) {
        String mobile = request.get("mobile");
        if (!Store.validMobile(mobile)) {
            return Reply.response(INVALID_MOBILE);
        }
        if (!store.checkOtp(mobile, request.get("otp"))) {
            return Reply.response("Invalid OTP");
        }
        return Reply.json(Reply.fields("response", "OTP verified successfully", "mobile", mobile.trim()));
    }

    /** POST mobile -> {"response":"OTP resent successfully on mobile"} with a new OTP. */
    static Reply resendPin(Request request, Store store) {
        String mobile = request.get("mobile");
        if (!Store.validMobile(mobile)) {
            return Reply.response(INVALID_MOBILE);
        }
        store.newOtp(mobile);
        return Reply.response("OTP resent successfully on mobile");
    }

    /**
     * POST mobile -> {"response":{"success":"1","dir_list":[{type, dir_name, dir_id, description,
     * dir_logo, total_member, approve_request, admin_name, admin_mobile, admin_email,
     * admin_photo}]}}: the directories the number is a member of and those listed for anyone to
     * ask to join. A malformed number -> {"response":"Mobile Number is in invalid format"}.
     */
    static Reply allDirectories(Request request, Store store) {
        String mobile = request.get("mobile");
        if (!Store.validMobile(mobile)) {
            return Reply.response(INVALID_MOBILE);
        }
        JsonArray list = new JsonArray();
        for (Store.Directory d : store.directories) {
            if (!d.listed && store.member(d, mobile) == null) {
                continue;
            }
            list.add(store.directoryJson(d));
        }
        JsonObject inner = Reply.fields("success", "1");
        inner.add("dir_list", list);
        return Reply.json(Reply.with("response", inner));
    }

    /**
     * The directory download (WeConnect_Url.PHONEBOOK_URL_BE_NEW). POST dir_id, mobile ->
     * {"response":"ok", dir_id, dir_name, type, description, dir_logo, mid, pin, admin ("Y"/"N"),
     * admin_id, subadmin ("YES"/"NO"), sub_admins:[{user_type, subAdmin_id, subAdmin_mobile}],
     * subdir, subdir_url, subdir_id, web_url, offer_menu, sort_columns:[label],
     * website, facebook, twitter, linkedin, whatsapp, labels:"mid#...", records:["<mid>#...",
     * the caller's own first]}; or {"response": "No record found"} (the number is not a member),
     * "Invalid Directory ID." (no such directory, or its details are not completed) or
     * "Mobile Number is in invalid format".
     */
    static Reply phonebook(Request request, Store store) {
        String mobile = request.get("mobile");
        if (!Store.validMobile(mobile)) {
            return Reply.response(INVALID_MOBILE);
        }
        Store.Directory d = store.directory(request.get("dir_id"));
        if (d == null || !Store.complete(d)) {
            return Reply.response("Invalid Directory ID.");
        }
        Store.Member me = store.member(d, mobile);
        if (me == null) {
            return Reply.response("No record found");
        }
        boolean admin = me.mid.equals(d.adminMid);
        JsonArray subAdmins = new JsonArray();
        for (Map.Entry<String, String> e : d.subAdmins.entrySet()) {
            Store.Member sub = store.memberById(d, e.getKey());
            if (sub == null) {
                continue;
            }
            subAdmins.add(Reply.fields("user_type", e.getValue(), "subAdmin_id", sub.mid,
                    "subAdmin_mobile", sub.get("mobile").replace("+91", "")));
        }
        Map<String, String> records = Store.records(d, me);
        JsonObject o = new JsonObject();
        o.addProperty("response", "ok");
        o.addProperty("dir_id", d.id);
        o.addProperty("dir_name", d.name);
        o.addProperty("type", d.type);
        o.addProperty("description", d.description);
        o.addProperty("dir_logo", store.url("/uploads/" + d.logo));
        o.addProperty("mid", me.mid);
        o.addProperty("pin", me.pin);
        o.addProperty("admin", admin ? "Y" : "N");
        o.addProperty("admin_id", d.adminMid);
        o.addProperty("subadmin", subadminFlag(d, me));
        o.add("sub_admins", subAdmins);
        o.addProperty("subdir", d.subdir);
        o.addProperty("subdir_url", d.subdirUrl);
        o.addProperty("subdir_id", d.subdirId);
        o.addProperty("web_url", store.url("/" + d.webUrl));
        o.addProperty("offer_menu", d.offerMenu);
        o.add("sort_columns", Store.array(d.sortColumns));
        o.addProperty("website", d.website);
        o.addProperty("facebook", d.facebook);
        o.addProperty("twitter", d.twitter);
        o.addProperty("linkedin", d.linkedin);
        o.addProperty("whatsapp", d.whatsapp);
        o.addProperty("labels", Store.labels(d));
        o.add("records", Store.array(records.values()));
        store.markSent(d, mobile, records);
        return Reply.json(o);
    }

    /** "YES" for the admin and the sub-admins (mainlist_activity hides the admin items on "#NO"). */
    private static String subadminFlag(Store.Directory d, Store.Member m) {
        return Store.admin(d, m) ? "YES" : "NO";
    }

    /**
     * GET id=<dir_id> -> {"List":{"batch":[], "branch":[], "designation":[], "chapter":[],
     * "working_at":[]}}: the directory's seeded pick-lists joined with its members' values of the
     * column of that name. An unknown id -> {"response":"Invalid Directory ID."}.
     */
    static Reply batchBranch(Request request, Store store) {
        Store.Directory d = store.directory(request.get("id"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        JsonObject list = new JsonObject();
        for (String key : new String[]{"batch", "branch", "designation", "chapter", "working_at"}) {
            Set<String> values = new LinkedHashSet<>();
            if (d.picklists.containsKey(key)) {
                values.addAll(d.picklists.get(key));
            }
            if (d.columns.contains(key)) {
                for (Store.Member m : d.members) {
                    if (!m.get(key).equals("NA")) {
                        values.add(m.get(key));
                    }
                }
            }
            list.add(key, Store.array(values));
        }
        return Reply.json(Reply.with("List", list));
    }

    /** "<dir_id>:<mobile>,..." -> dir_id -> mobile, in order (see the top of this file). */
    static Map<String, String> bulk(String data) {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String pair : data.split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                pairs.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
            }
        }
        return pairs;
    }

    /**
     * POST bulk_update=<bulk data> -> {"data":[{directory_name:"<dir_id>_<dir_name>",
     * add:["<mid>#..."], delete:["<mid>"], offer_menu, subadmin, member_delete_flag}]}: per
     * directory, the records new or changed and the mids gone since that number's download (or
     * last update); every record when nothing is known of it. A number no longer a member gets
     * member_delete_flag "YES". Nothing to report -> the text "No record Found.".
     */
    static Reply updates(Request request, Store store) {
        JsonArray data = new JsonArray();
        for (Map.Entry<String, String> pair : bulk(request.get("bulk_update")).entrySet()) {
            Store.Directory d = store.directory(pair.getKey());
            if (d == null || !Store.complete(d)) {
                continue;
            }
            String mobile = pair.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("directory_name", d.id + "_" + d.name);
            Store.Member me = store.member(d, mobile);
            if (me == null) {
                o.addProperty("member_delete_flag", "YES");
                store.markSent(d, mobile, null);
                data.add(o);
                continue;
            }
            Map<String, String> now = Store.records(d, me);
            Map<String, String> before = store.sent(d, mobile);
            List<String> add = new ArrayList<>();
            List<String> delete = new ArrayList<>();
            for (Map.Entry<String, String> r : now.entrySet()) {
                if (before == null || !r.getValue().equals(before.get(r.getKey()))) {
                    add.add(r.getValue());
                }
            }
            if (before != null) {
                for (String mid : before.keySet()) {
                    if (!now.containsKey(mid)) {
                        delete.add(mid);
                    }
                }
            }
            store.markSent(d, mobile, now);
            o.add("add", Store.array(add));
            o.add("delete", Store.array(delete));
            o.addProperty("offer_menu", d.offerMenu);
            o.addProperty("subadmin", subadminFlag(d, me));
            o.addProperty("member_delete_flag", "NO");
            data.add(o);
        }
        if (data.size() == 0) {
            return Reply.text(200, "No record Found.");
        }
        return Reply.json(Reply.with("data", data));
    }

    /** GET query -> {"places":[{name, address, lat, lng}]}: seeded places whose name or address contains it. */
    static Reply placeSearch(Request request, Store store) {
        String query = request.get("query").trim().toLowerCase(Locale.ROOT);
        JsonArray places = new JsonArray();
        for (Store.Place p : store.places) {
            if (p.name.toLowerCase(Locale.ROOT).contains(query) || p.address.toLowerCase(Locale.ROOT).contains(query)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", p.name);
                o.addProperty("address", p.address);
                o.addProperty("lat", p.lat);
                o.addProperty("lng", p.lng);
                places.add(o);
            }
        }
        return Reply.json(Reply.with("places", places));
    }

    /**
     * The membership request page (WeConnect_Url.AddMemWeb + dir_id, shown by AddMember_WebView).
     * GET dir_id[, name, mobile, email] -> an HTML form (headed "This number is not a member of ..."
     * when mobile is a number the directory's members do not have); POST dir_id, name, mobile,
     * email -> the request is kept for the directory's admin and a confirmation page is shown.
     */
    static Reply membershipRequest(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        if (d == null) {
            return Reply.html(Reply.page("Directory not found", "<p>There is no directory with this id.</p>"));
        }
        if (request.method.equals("POST") && !request.get("name").isEmpty()) {
            if (!Store.validMobile(request.get("mobile"))) {
                return Reply.html(Reply.page("Request membership of " + Reply.esc(d.name),
                        "<p>" + INVALID_MOBILE + ".</p>" + form(request, d)));
            }
            store.joinRequests.add(Reply.fields("dir_id", d.id, "name", request.get("name"),
                    "mobile", request.get("mobile"), "email", request.get("email")));
            return Reply.html(Reply.page("Request sent", "<p>Your request to join " + Reply.esc(d.name)
                    + " has been sent to its admin.</p>"));
        }
        boolean stranger = Store.validMobile(request.get("mobile")) && store.member(d, request.get("mobile")) == null;
        return Reply.html(Reply.page("Request membership of " + Reply.esc(d.name),
                (stranger ? "<p>This number is not a member of " + Reply.esc(d.name) + ".</p>" : "") + form(request, d)));
    }

    private static String form(Request request, Store.Directory d) {
        return "<form method=\"post\"><input type=\"hidden\" name=\"dir_id\" value=\"" + Reply.esc(d.id) + "\">"
                + "<p>Name <input name=\"name\" value=\"" + Reply.esc(request.get("name")) + "\"></p>"
                + "<p>Mobile <input name=\"mobile\" value=\"" + Reply.esc(request.get("mobile")) + "\"></p>"
                + "<p>Email <input name=\"email\" value=\"" + Reply.esc(request.get("email")) + "\"></p>"
                + "<p><button type=\"submit\">Send request</button></p></form>";
    }
}
