// Replacement-server endpoints of the create-a-directory wizard: the organisation
// templates, the name check and the creation (a POST to json_all_dir.php with the wizard's fields;
// without them json_all_dir.php lists a number's directories, SignUpEndpoints.allDirectories).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CreateDirectoryEndpoints {

    private CreateDirectoryEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("directory_template.php", CreateDirectoryEndpoints::templates);
        routes.put("check_directory.php", CreateDirectoryEndpoints::checkName);
        routes.put("json_all_dir.php", (request, store) -> request.param("dir_name") == null
                ? SignUpEndpoints.allDirectories(request, store) : create(request, store));
    }

    /**
     * WeConnect_Url.Column_Directory. GET flag=1 -> {"template":[{organisation_type ("College",
     * "School"...), column_name (its columns, comma-separated field names)}]}.
     */
    static Reply templates(Request request, Store store) {
        JsonArray list = new JsonArray();
        store.templates.forEach(list::add);
        return Reply.json(Reply.with("template", list));
    }

    /**
     * WeConnect_Url.Check_directory. GET dir_name -> the text "Directory Already Exist." when a
     * directory has this name (whatever the case and surrounding spaces), else "Directory
     * Available.".
     */
    static Reply checkName(Request request, Store store) {
        return Reply.text(200, taken(store, request.get("dir_name")) ? "Directory Already Exist." : "Directory Available.");
    }

    private static boolean taken(Store store, String name) {
        for (Store.Directory d : store.directories) {
            if (d.name.trim().equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * WeConnect_Url.All_Directory with the wizard's fields: POST user_mobile, user_name,
     * user_email, dir_type, dir_name, dir_desc, dir_address, dir_approval
     * ("Yes"/"No"), dir_img (Base64 JPEG, or ""), dir_column and dir_sort_column (comma-separated
     * column names; spaces around them are dropped, a name is lower-cased with '_' for spaces, and
     * name, mobile and email are put first when missing) -> {"response":"Directory created
     * successfully", dir_id}: the directory is stored with its creator as admin and only member, so
     * it is listed for that number and downloaded like the seeded ones. Errors:
     * {"response":"Mobile Number is in invalid format"}, "Directory name is blank.", "Directory
     * Already Exist.", "No columns chosen.".
     */
    static Reply create(Request request, Store store) {
        if (!Store.validMobile(request.get("user_mobile"))) {
            return Reply.response(SignUpEndpoints.INVALID_MOBILE);
        }
        if (request.get("dir_name").trim().isEmpty()) {
            return Reply.response("Directory name is blank.");
        }
        if (taken(store, request.get("dir_name"))) {
            return Reply.response("Directory Already Exist.");
        }
        List<String> columns = names(request.get("dir_column"));
        if (columns.isEmpty()) {
            return Reply.response("No columns chosen.");
        }
        for (String field : new String[]{"email", "mobile", "name"}) {
            columns.remove(field);
            columns.add(0, field);
        }
        List<String> sort = names(request.get("dir_sort_column"));
        sort.retainAll(columns);
        JsonObject fields = new JsonObject();
        for (String key : new String[]{"dir_type", "dir_name", "dir_desc", "dir_address", "dir_approval"}) {
            fields.addProperty(key, request.get(key).trim());
        }
        Map<String, String> creator = new LinkedHashMap<>();
        creator.put("name", request.get("user_name"));
        creator.put("mobile", request.get("user_mobile").trim());
        creator.put("email", request.get("user_email"));
        byte[] logo = request.get("dir_img").trim().isEmpty() ? null : Base64.getMimeDecoder().decode(request.get("dir_img").trim());
        Store.Directory d = store.addDirectory(fields, columns, sort, creator, logo);
        return Reply.json(Reply.fields("response", "Directory created successfully", "dir_id", d.id));
    }

    /** "Name, Blood Group,city" -> [name, blood_group, city]. */
    private static List<String> names(String list) {
        List<String> names = new ArrayList<>();
        for (String name : list.split(",")) {
            String field = name.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", "_");
            if (!field.isEmpty() && !names.contains(field)) {
                names.add(field);
            }
        }
        return names;
    }
}
