// Replacement-server endpoints of my directories (leaving a directory, the public
// directories) and of a directory's admin (the sub-admins, and the three admin pages the
// admin panel's tabs show: membership requests to approve or reject, the users, and publishing).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class DirectoryEndpoints {

    private DirectoryEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("delete_directory.php", DirectoryEndpoints::leave);
        routes.put("directory_list.php", DirectoryEndpoints::publicDirectories);
        routes.put("json_sub_admin_detail.php", DirectoryEndpoints::subAdmins);
        routes.put("admin_requests.php", DirectoryEndpoints::requestsPage);
        routes.put("admin_users.php", DirectoryEndpoints::usersPage);
        routes.put("admin_publish.php", DirectoryEndpoints::publishPage);
    }

    /**
     * WeConnect_Url.DELETE_DIRECTORY: a member leaves a directory on the device. POST id (mid),
     * dir_id -> {"response":"Directory deleted successfully"}: the server forgets what it last sent
     * that number of the directory (a later download starts afresh). Errors: "Invalid Directory
     * ID.", "No record found".
     */
    static Reply leave(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        Store.Member m = store.memberById(d, request.get("id"));
        if (m == null) {
            return Reply.response("No record found");
        }
        store.markSent(d, m.get("mobile"), null);
        return Reply.response("Directory deleted successfully");
    }

    /**
     * WeConnect_Url.DIRECTORY_LIST_URL. GET -> {"response":{"success":"1","dir_list":[...]}}: the
     * public (listed) directories, each as json_all_dir.php lists a directory.
     */
    static Reply publicDirectories(Request request, Store store) {
        JsonArray list = new JsonArray();
        for (Store.Directory d : store.directories) {
            if (d.listed) {
                list.add(store.directoryJson(d));
            }
        }
        JsonObject inner = Reply.fields("success", "1");
        inner.add("dir_list", list);
        return Reply.json(Reply.with("response", inner));
    }

    /**
     * WeConnect_Url.SubAdminDetail. POST UID[, MOBILE] -> {"SubAdminDetails":[{user_type,
     * subAdmin_id, subAdmin_mobile, subAdmin_name, subAdmin_email, subAdmin_photo (URL or ""),
     * subadmin_batch, subadmin_branch (the directory's chat columns, e.g. batch and branch, tower and
     * flat; "" when empty)}]}.
     */
    static Reply subAdmins(Request request, Store store) {
        Store.Directory d = store.directory(request.get("UID"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : d.subAdmins.entrySet()) {
            Store.Member m = store.memberById(d, e.getKey());
            if (m != null) {
                String photo = store.photoUrl(d, m);
                list.add(Reply.fields("user_type", e.getValue(), "subAdmin_id", m.mid, "subAdmin_mobile", m.get("mobile"),
                        "subAdmin_name", m.get("name"), "subAdmin_email", Store.value(m, "email"),
                        "subAdmin_photo", photo.equals("NA") ? "" : photo,
                        "subadmin_batch", Store.chatDetail(d, m, 1), "subadmin_branch", Store.chatDetail(d, m, 2)));
            }
        }
        return Reply.json(Reply.with("SubAdminDetails", list));
    }

    /**
     * The Requests tab's page. GET dir_id -> the membership requests made for the directory (through
     * the membership request page), each with Approve and Reject; POST dir_id, mobile,
     * action=approve (the requester becomes a member, in the next download) or action=reject (the
     * request is dropped) -> the list again, headed by what was done.
     */
    static Reply requestsPage(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        if (d == null) {
            return notFound();
        }
        String done = "";
        JsonObject join = joinRequest(store, d, request.get("mobile"));
        if (request.method.equals("POST") && join != null) {
            store.joinRequests.remove(join);
            String name = join.get("name").getAsString();
            if (request.get("action").equals("approve")) {
                Map<String, String> values = new LinkedHashMap<>();
                for (String field : new String[]{"name", "mobile", "email"}) {
                    values.put(field, join.get(field).getAsString());
                }
                store.addMember(d, values);
                done = "<p><b>" + Reply.esc(name) + " approved: now a member.</b></p>";
            } else {
                done = "<p><b>" + Reply.esc(name) + " rejected.</b></p>";
            }
        }
        StringBuilder rows = new StringBuilder();
        for (JsonObject j : store.joinRequests) {
            if (j.get("dir_id").getAsString().equals(d.id)) {
                rows.append("<tr><td>").append(Reply.esc(j.get("name").getAsString())).append("</td><td>")
                        .append(Reply.esc(j.get("mobile").getAsString())).append("</td><td>")
                        .append(Reply.esc(j.get("email").getAsString())).append("</td><td>")
                        .append(button(d, j, "approve", "Approve")).append(button(d, j, "reject", "Reject"))
                        .append("</td></tr>");
            }
        }
        return Reply.html(Reply.page("Membership requests - " + Reply.esc(d.name), done + (rows.length() == 0
                ? "<p>No pending requests.</p>"
                : "<table><tr><th>Name</th><th>Mobile</th><th>Email</th><th></th></tr>" + rows + "</table>")));
    }

    private static JsonObject joinRequest(Store store, Store.Directory d, String mobile) {
        for (JsonObject j : store.joinRequests) {
            if (j.get("dir_id").getAsString().equals(d.id) && Store.validMobile(mobile)
                    && Store.key(j.get("mobile").getAsString()).equals(Store.key(mobile))) {
                return j;
            }
        }
        return null;
    }

    private static String button(Store.Directory d, JsonObject j, String action, String label) {
        return "<form method=\"post\" style=\"display:inline\"><input type=\"hidden\" name=\"dir_id\" value=\""
                + Reply.esc(d.id) + "\"><input type=\"hidden\" name=\"mobile\" value=\""
                + Reply.esc(j.get("mobile").getAsString()) + "\"><input type=\"hidden\" name=\"action\" value=\""
                + action + "\"><button type=\"submit\">" + label + "</button></form>";
    }

    /** The Users tab's page. GET dir_id -> the directory's members: name, mobile (masked when hidden), email. */
    static Reply usersPage(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        if (d == null) {
            return notFound();
        }
        StringBuilder rows = new StringBuilder();
        for (Store.Member m : d.members) {
            rows.append("<tr><td>").append(Reply.esc(m.get("name"))).append(m.mid.equals(d.adminMid) ? " (Admin)"
                    : d.subAdmins.containsKey(m.mid) ? " (" + Reply.esc(d.subAdmins.get(m.mid)) + ")" : "")
                    .append("</td><td>").append(m.hide.equals("1") ? "**********" : Reply.esc(m.get("mobile")))
                    .append("</td><td>").append(Reply.esc(m.get("email"))).append("</td></tr>");
        }
        return Reply.html(Reply.page("Users - " + Reply.esc(d.name), "<p>" + d.members.size() + " members</p>"
                + "<table><tr><th>Name</th><th>Mobile</th><th>Email</th></tr>" + rows + "</table>"));
    }

    /**
     * The Publish tab's page. GET dir_id, mid (who publishes: the sub-admin's or the admin's id;
     * from the admin panel, its sb_id when that is a member, else its aid) ->
     * a form: type (news, buzz, event, instruction), title, text, picture (a file input, for the
     * WebView's file chooser). POST it (multipart/form-data or url-encoded) -> the item is published
     * to the directory (publish_through "Web Admin") and shows in its feeds; a blank title is refused.
     */
    static Reply publishPage(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        if (d == null) {
            return notFound();
        }
        String done = "";
        if (request.method.equals("POST")) {
            if (request.get("title").trim().isEmpty()) {
                done = "<p><b>The title is blank.</b></p>";
            } else {
                Store.Notification n = new Store.Notification();
                n.id = store.newId();
                n.dirId = d.id;
                n.type = request.get("type").isEmpty() ? "news" : request.get("type");
                n.title = request.get("title").trim();
                n.description = request.get("text").trim();
                n.time = Store.now();
                n.by = store.memberById(d, request.get("mid")) != null ? request.get("mid") : d.adminMid;
                n.publishThrough = "Web Admin";
                if (n.type.equals("instruction")) {
                    n.url = store.url("/instruction.php");
                }
                Request.Upload picture = request.files.get("picture");
                if (picture != null && picture.data.length > 0) {
                    n.images.add(store.putPhoto("n" + n.id + "_0.jpg", picture.data));
                }
                store.notifications.add(0, n);
                done = "<p><b>Published: " + Reply.esc(n.title) + "</b></p>";
            }
        }
        String publisher = !request.get("mid").isEmpty() ? request.get("mid")
                : store.memberById(d, request.get("sb_id")) != null ? request.get("sb_id") : request.get("aid");
        String options = "";
        for (String[] type : new String[][]{{"news", "News"}, {"alert", "Buzz"}, {"event", "Event"}, {"instruction", "Instruction"}}) {
            options += "<option value=\"" + type[0] + "\">" + type[1] + "</option>";
        }
        return Reply.html(Reply.page("Publish - " + Reply.esc(d.name), done
                + "<form method=\"post\" enctype=\"multipart/form-data\">"
                + "<input type=\"hidden\" name=\"dir_id\" value=\"" + Reply.esc(d.id) + "\">"
                + "<input type=\"hidden\" name=\"mid\" value=\"" + Reply.esc(publisher) + "\">"
                + "<p>Type <select name=\"type\">" + options + "</select></p>"
                + "<p>Title <input name=\"title\"></p><p>Text <textarea name=\"text\"></textarea></p>"
                + "<p>Picture <input type=\"file\" name=\"picture\" accept=\"image/*\"></p>"
                + "<p><button type=\"submit\">Publish</button></p></form>"));
    }

    private static Reply notFound() {
        return Reply.html(Reply.page("Directory not found", "<p>There is no directory with this id.</p>"));
    }
}
