// Replacement-server endpoints of a directory's remaining screens: the city map (the
// cities with their member counts, a city's members), feedback, the hall of fame, the sub-directory
// page and the geocoding that MapActivity asks for (the maps geocoding path .../geocode/json, routed
// here by its last segment "json"). The social links come with the directory download.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class MoreEndpoints {

    private MoreEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("city_directory.php", MoreEndpoints::cities);
        routes.put("city_user_directory.php", MoreEndpoints::cityMembers);
        routes.put("feedback_api.php", MoreEndpoints::feedback);
        routes.put("hall_of_fame.php", MoreEndpoints::hallOfFame);
        routes.put("sub_directory.php", MoreEndpoints::subDirectoryPage);
        routes.put("json", MoreEndpoints::geocode);
    }

    /**
     * WeConnect_Url.MapCity. POST id (dir_id) -> {"cityList":[{city, count, latitude, longitude}]}:
     * the members' cities (column "city") by name, with the position of the first seeded place in
     * that city ("" when none is known); [] when the directory has no city column.
     */
    static Reply cities(Request request, Store store) {
        Store.Directory d = store.directory(request.get("id"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        Map<String, Integer> counts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Store.Member m : d.members) {
            if (!Store.value(m, "city").isEmpty()) {
                counts.merge(m.get("city").trim(), 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Store.Place place = place(store, e.getKey());
            list.add(Reply.fields("city", e.getKey(), "count", String.valueOf(e.getValue()),
                    "latitude", place == null ? "" : String.valueOf(place.lat), "longitude", place == null ? "" : String.valueOf(place.lng)));
        }
        return Reply.json(Reply.with("cityList", list));
    }

    /**
     * WeConnect_Url.MapCityMem. POST id (dir_id), city -> {"userList":[{id, name, batch, branch,
     * photo (URL or "NA"), designation, working_at}]} (an empty value "", an empty working_at "null",
     * as MapPeopleAdapter reads them), the members of that city; none -> {"response":"No data"}
     * (no userList).
     */
    static Reply cityMembers(Request request, Store store) {
        Store.Directory d = store.directory(request.get("id"));
        JsonArray list = new JsonArray();
        for (Store.Member m : d == null ? new java.util.ArrayList<Store.Member>() : d.members) {
            if (m.get("city").trim().equalsIgnoreCase(request.get("city").trim())) {
                list.add(Reply.fields("id", m.mid, "name", m.get("name"), "batch", Store.value(m, "batch"), "branch", Store.value(m, "branch"),
                        "photo", store.photoUrl(d, m), "designation", Store.value(m, "designation"),
                        "working_at", Store.value(m, "working_at").isEmpty() ? "null" : m.get("working_at")));
            }
        }
        return list.size() == 0 ? Reply.response("No data") : Reply.json(Reply.with("userList", list));
    }

    /**
     * WeConnect_Url.feedback_api. POST dir_id, aid (the directory's admin), mobile, message ->
     * {"response":"Feedback sent successfully"} (kept for the admin); {"response":"Please enter
     * your feedback"} when blank, "Invalid Directory ID.".
     */
    static Reply feedback(Request request, Store store) {
        if (store.directory(request.get("dir_id")) == null) {
            return Reply.response("Invalid Directory ID.");
        }
        if (request.get("message").trim().isEmpty()) {
            return Reply.response("Please enter your feedback");
        }
        store.feedback.add(Reply.fields("dir_id", request.get("dir_id"), "aid", request.get("aid"),
                "mobile", request.get("mobile"), "message", request.get("message").trim(), "time", Store.now()));
        return Reply.response("Feedback sent successfully");
    }

    /**
     * The hall of fame (BASE_URL1 + "hall_of_fame.php"). POST dir_id -> {"hall_of_fame":[{mid,
     * name, photo (URL or "NA"), title, description, year}]}: the directory's members honoured,
     * newest year first.
     */
    static Reply hallOfFame(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        JsonArray list = new JsonArray();
        store.hallOfFame.stream()
                .filter(e -> e.get("dir_id").getAsString().equals(d.id))
                .sorted((a, b) -> b.get("year").getAsString().compareTo(a.get("year").getAsString()))
                .forEach(e -> {
                    Store.Member m = store.memberById(d, e.get("mid").getAsString());
                    list.add(Reply.fields("mid", e.get("mid").getAsString(), "name", m == null ? "NA" : m.get("name"),
                            "photo", store.photoUrl(d, m), "title", e.get("title").getAsString(),
                            "description", e.get("description").getAsString(), "year", e.get("year").getAsString()));
                });
        return Reply.json(Reply.with("hall_of_fame", list));
    }

    /**
     * The sub-directory page (a directory's subdir_url, opened with ?id=<subdir_id>&user_id=<mobile>
     * &dir_id=<dir_id>): the directory's services by category, numbers as tel: links and e-mails
     * as mailto: links.
     */
    static Reply subDirectoryPage(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        if (d == null) {
            return Reply.html(Reply.page("Directory not found", "<p>There is no directory with this id.</p>"));
        }
        StringBuilder body = new StringBuilder();
        String category = null;
        for (JsonObject s : d.services) {
            if (!s.get("category").getAsString().equals(category)) {
                category = s.get("category").getAsString();
                body.append("<h3>").append(Reply.esc(category)).append("</h3>");
            }
            String mobile = s.get("mobile").getAsString(), email = s.get("email").getAsString();
            body.append("<p><b>").append(Reply.esc(s.get("service_name").getAsString())).append("</b> - ")
                    .append(Reply.esc(s.get("name").getAsString())).append(" (").append(Reply.esc(s.get("timing").getAsString()))
                    .append(")<br><a href=\"tel:").append(Reply.esc(mobile)).append("\">").append(Reply.esc(mobile)).append("</a>")
                    .append(email.isEmpty() ? "" : " <a href=\"mailto:" + Reply.esc(email) + "\">" + Reply.esc(email) + "</a>")
                    .append("</p>");
        }
        return Reply.html(Reply.page("Services - " + Reply.esc(d.name),
                body.length() == 0 ? "<p>No services listed.</p>" : body.toString()));
    }

    /**
     * GET .../geocode/json?address=... -> {"status":"OK","results":[{formatted_address,
     * geometry:{location:{lat, lng}}}]} (the maps geocoding shape): the seeded places whose name or
     * address holds the address, or whose name the address holds; none -> {"status":"ZERO_RESULTS",
     * "results":[]}.
     */
    static Reply geocode(Request request, Store store) {
        if (!request.path.endsWith("/geocode/json")) {
            return Reply.text(404, "Replacement server: no endpoint at " + request.path + ".");
        }
        String address = request.get("address").trim().toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (Store.Place p : store.places) {
            String name = p.name.toLowerCase(Locale.ROOT);
            if (!address.isEmpty() && (name.contains(address) || p.address.toLowerCase(Locale.ROOT).contains(address)
                    || address.contains(name))) {
                JsonObject location = new JsonObject();
                location.addProperty("lat", p.lat);
                location.addProperty("lng", p.lng);
                JsonObject result = Reply.fields("formatted_address", p.name + ", " + p.address);
                result.add("geometry", Reply.with("location", location));
                results.add(result);
            }
        }
        JsonObject o = Reply.fields("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        o.add("results", results);
        return Reply.json(o);
    }

    /** The first seeded place whose address names the city. */
    private static Store.Place place(Store store, String city) {
        for (Store.Place p : store.places) {
            if (p.address.toLowerCase(Locale.ROOT).contains(city.toLowerCase(Locale.ROOT))) {
                return p;
            }
        }
        return null;
    }
}
