// Replacement-server endpoints of the offers of a directory (the offer lists, likes,
// comments, view tracking) and of its shops and vendors (the shop lists and map, ratings).
// Offer comments are listed in the buzz comments' shape (Store.commentJson) and replied to through
// the buzz reply endpoints (FeedEndpoints), which take any comment id.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OfferShopEndpoints {

    /** What an empty first page of comments or ratings holds, in place of an object. */
    static final String NO_DETAILS = "No details found of this store id.";

    private OfferShopEndpoints() {
    }

    static void register(Map<String, Endpoint> routes) {
        routes.put("json_all_ads_test.php", OfferShopEndpoints::offers);
        routes.put("advertisement_like_comment.php", (request, store) ->
                FeedEndpoints.likeOrComment(request, store, store.offer(request.get("id"))));
        routes.put("json_offer_comments.php", OfferShopEndpoints::offerComments);
        routes.put("log_ads_view_call.php", OfferShopEndpoints::trackViews);
        routes.put("all_vendor_details.php", OfferShopEndpoints::vendors);
        routes.put("json_shop_rating.php", OfferShopEndpoints::shopRating);
        routes.put("store_rating.php", OfferShopEndpoints::rate);
    }

    /**
     * WeConnect_Url.ALL_OFFER_New. POST (NearBy) or GET (the home feed) dir_id (one id or a comma
     * list), mobile -> {"offer_category":[{category_name, category_icon}] ("All" first, then each
     * category of these offers), "All":[offer], "<category_name>":[offer]...}, newest first. An
     * offer: id, dir_id, advertiser, offer_title, description, category,
     * banner_image1_thumb..banner_image5_thumb (URL, or "NA"), valid_from, valid_to, total_likes,
     * total_comments, user_like_flag ("Yes"/"No"), user_comments (how many comments this number
     * made), advertiser_address, advertiser_city, advertiser_mobile, mobile1, mobile2, shortdate,
     * shorttime, ts, is_in_dir ("yes" when the advertiser is a member of the directory), member_id.
     */
    static Reply offers(Request request, Store store) {
        List<String> dirIds = Arrays.asList(request.get("dir_id").replace(" ", "").split(","));
        List<Store.Offer> list = new ArrayList<>();
        for (Store.Offer offer : store.offers) {
            if (dirIds.contains(offer.dirId)) {
                list.add(offer);
            }
        }
        list.sort((a, b) -> b.time.compareTo(a.time));
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        byCategory.put("All", new JsonArray());
        for (Store.Offer offer : list) {
            JsonObject o = offer(store, offer, request.get("mobile"));
            byCategory.get("All").add(o);
            byCategory.computeIfAbsent(offer.category, c -> new JsonArray()).add(o);
        }
        JsonArray categories = new JsonArray();
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
            categories.add(Reply.fields("category_name", e.getKey(), "category_icon",
                    store.url("/uploads/" + Store.categoryIcon(e.getKey()))));
            reply.add(e.getKey(), e.getValue());
        }
        reply.add("offer_category", categories);
        return Reply.json(reply);
    }

    private static JsonObject offer(Store store, Store.Offer offer, String mobile) {
        Store.Directory d = store.directory(offer.dirId);
        Store.Member reader = store.member(d, mobile);
        Store.Member advertiser = store.memberById(d, offer.advertiserMid);
        int mine = 0;
        for (Store.Comment c : offer.comments) {
            mine += reader != null && c.mid.equals(reader.mid) ? 1 : 0;
        }
        JsonObject o = Reply.fields("id", offer.id, "dir_id", offer.dirId, "advertiser", offer.advertiser,
                "offer_title", offer.title, "description", offer.description, "category", offer.category,
                "valid_from", offer.validFrom, "valid_to", offer.validTo,
                "total_likes", String.valueOf(offer.likes.size()), "total_comments", String.valueOf(offer.comments.size()),
                "user_like_flag", reader != null && offer.likes.contains(reader.mid) ? "Yes" : "No",
                "user_comments", String.valueOf(mine), "advertiser_address", offer.address, "advertiser_city", offer.city,
                "advertiser_mobile", offer.mobile, "mobile1", offer.mobile1, "mobile2", offer.mobile2,
                "shortdate", offer.time.split(" ")[0], "shorttime", offer.time.contains(" ") ? offer.time.split(" ")[1] : "",
                "ts", offer.time, "is_in_dir", advertiser == null ? "no" : "yes",
                "member_id", advertiser == null ? "" : advertiser.mid);
        for (int i = 0; i < 5; i++) {
            o.addProperty("banner_image" + (i + 1) + "_thumb", i < offer.images.size()
                    ? store.url("/uploads/" + Store.thumb(offer.images.get(i))) : "NA");
        }
        return o;
    }

    /**
     * WeConnect_Url.OFFER_COMMENTS. POST id (offer), page (1-based) -> {"response":[comment
     * (Store.commentJson)]}, 10 a page, oldest first; an empty first page -> {"response":["No
     * details found of this store id."]}, a page past the end -> {"response":[]}.
     */
    static Reply offerComments(Request request, Store store) {
        Store.Offer offer = store.offer(request.get("id"));
        if (offer == null) {
            return Reply.json(Reply.with("response", Store.array(Arrays.asList(NO_DETAILS))));
        }
        Store.Directory d = store.directory(offer.dirId);
        JsonArray list = new JsonArray();
        for (Store.Comment c : Store.page(offer.comments, request.get("page"))) {
            list.add(store.commentJson(d, c));
        }
        return Reply.json(Reply.with("response", firstPageEmpty(list, request)));
    }

    /** The sentinel string in place of an empty first page. */
    private static JsonArray firstPageEmpty(JsonArray list, Request request) {
        if (list.size() == 0 && (request.get("page").isEmpty() || request.get("page").equals("1"))) {
            list.add(NO_DETAILS);
        }
        return list;
    }

    /**
     * The offer view tracking (TrackService; WeConnect_Url.log_ads_view_call, whose file name is
     * log_ads_view_call.php). POST str = rows "<_id>!^!<offer id>!^!<called from>!^!<dir_id>!^!<type>"
     * each ended by '#' -> {"error":false, "temp_id":["<_id>",...]}: every row is counted as a view
     * of its offer and acknowledged. No rows -> {"error":true, "message"} without temp_id.
     */
    static Reply trackViews(Request request, Store store) {
        JsonArray ids = new JsonArray();
        for (String row : request.get("str").split("#")) {
            String[] parts = row.split("!\\^!");
            if (parts.length >= 2 && !parts[0].trim().isEmpty()) {
                Store.Offer offer = store.offer(parts[1].trim());
                if (offer != null) {
                    offer.views++;
                }
                ids.add(parts[0].trim());
            }
        }
        if (ids.size() == 0) {
            JsonObject o = Reply.fields("message", "No records");
            o.addProperty("error", true);
            return Reply.json(o);
        }
        JsonObject o = Reply.with("temp_id", ids);
        o.addProperty("error", false);
        return Reply.json(o);
    }

    /**
     * WeConnect_Url.ALL_VENDOR_DETAIL. POST mobile, dir_id[, flag=shop (shops only, not vendors)]
     * [, latitude, longitude (those within 25 km of it, nearest first; else sorted by name)] ->
     * {"response":{"home":{latitude, longitude} (the member's home, "0" when unknown),
     * "category":[{category_name}], "<category_name>":[shop]...}}. A shop: id, shop_flag ("shop" or
     * "vendor"), store_category, name, company_name, email, mobile, mobile1, mobile2, city, address,
     * pincode, description, open_time, close_time, latitude, longitude, current_lat, current_long
     * (a vendor's current position; a shop's own), current_location, current_loc_address,
     * registration_date, banner_image1..5 (URL or "NA"), image_staff_thumb, user_rating ("0" or
     * "1.0".."5.0": this number's rating), store_avg_rating ("0" or e.g. "4.3"),
     * total_users_rating, location_remarks, website_url, is_in_dir ("yes"/"no"), member_id,
     * directory_name.
     */
    static Reply vendors(Request request, Store store) {
        Store.Directory d = store.directory(request.get("dir_id"));
        if (d == null) {
            return Reply.response("Invalid Directory ID.");
        }
        Store.Member me = store.member(d, request.get("mobile"));
        double lat = number(request.get("latitude")), lng = number(request.get("longitude"));
        boolean near = lat != 0 || lng != 0;
        List<Store.Shop> list = new ArrayList<>();
        for (Store.Shop shop : store.shops) {
            if (shop.dirId.equals(d.id) && (!request.get("flag").equals("shop") || shop.flag.equals("shop"))
                    && (!near || distance(shop, lat, lng) <= 25)) {
                list.add(shop);
            }
        }
        list.sort(near ? (a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng))
                : (a, b) -> a.company.compareToIgnoreCase(b.company));
        JsonObject response = Reply.with("home", Reply.fields("latitude", me == null || Store.value(me, "home_lat").isEmpty()
                ? "0" : me.get("home_lat"), "longitude", me == null || Store.value(me, "home_lng").isEmpty() ? "0" : me.get("home_lng")));
        JsonArray categories = new JsonArray();
        for (Store.Shop shop : list) {
            if (!response.has(shop.category)) {
                categories.add(Reply.fields("category_name", shop.category));
                response.add(shop.category, new JsonArray());
            }
            response.getAsJsonArray(shop.category).add(shop(store, d, shop, me));
        }
        response.add("category", categories);
        return Reply.json(Reply.with("response", response));
    }

    private static JsonObject shop(Store store, Store.Directory d, Store.Shop shop, Store.Member me) {
        boolean vendor = shop.flag.equals("vendor");
        JsonObject o = Reply.fields("id", shop.id, "shop_flag", shop.flag, "store_category", shop.category,
                "name", shop.name, "company_name", shop.company, "email", shop.email, "mobile", shop.mobile,
                "mobile1", shop.mobile1, "mobile2", shop.mobile2, "city", shop.city, "address", shop.address,
                "pincode", shop.pincode, "description", shop.description, "open_time", shop.openTime,
                "close_time", shop.closeTime, "latitude", shop.lat, "longitude", shop.lng,
                "current_lat", vendor ? shop.currentLat : shop.lat, "current_long", vendor ? shop.currentLng : shop.lng,
                "current_location", vendor ? "Yes" : "No", "current_loc_address", vendor ? shop.currentAddress : shop.address,
                "registration_date", shop.registered,
                "image_staff_thumb", shop.images.isEmpty() ? "" : store.url("/uploads/" + Store.thumb(shop.images.get(0))),
                "user_rating", Store.ratingOf(shop, me), "store_avg_rating", Store.average(shop),
                "total_users_rating", String.valueOf(shop.ratings.size()), "location_remarks", shop.remarks,
                "website_url", shop.website, "is_in_dir", store.memberById(d, shop.mid) == null ? "no" : "yes",
                "member_id", shop.mid, "directory_name", d.name);
        for (int i = 0; i < 5; i++) {
            o.addProperty("banner_image" + (i + 1), i < shop.images.size() ? store.url("/uploads/" + shop.images.get(i)) : "NA");
        }
        return o;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Km from a point to the shop (to a vendor's current position). */
    private static double distance(Store.Shop shop, double lat, double lng) {
        boolean vendor = shop.flag.equals("vendor");
        double lat2 = Math.toRadians(number(vendor ? shop.currentLat : shop.lat));
        double lng2 = Math.toRadians(number(vendor ? shop.currentLng : shop.lng));
        double dLat = lat2 - Math.toRadians(lat), dLng = lng2 - Math.toRadians(lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * WeConnect_Url.GET_SHOP_RATING. POST id (shop), dir_id -> {"response1":[{"Average Rating" ("0"
     * or e.g. "4.3"), "Total Users"}], "response2":[{"1.0".."5.0": count of each}]}; with page
     * (1-based) -> {"response3":[{name, remarks, date, rating ("4.0"), user_image, user_id,
     * user_tower, user_flat}]}, 10 a page, newest first; an empty first page holds "No details found
     * of this store id.", a page past the end is [].
     */
    static Reply shopRating(Request request, Store store) {
        Store.Shop shop = store.shop(request.get("id"));
        if (shop == null) {
            return Reply.response("No store found");
        }
        Store.Directory d = store.directory(shop.dirId);
        if (request.param("page") != null) {
            List<Store.Rating> newest = new ArrayList<>(shop.ratings);
            newest.sort((a, b) -> b.date.compareTo(a.date));
            JsonArray list = new JsonArray();
            for (Store.Rating r : Store.page(newest, request.get("page"))) {
                Store.Member m = store.memberById(d, r.mid);
                list.add(Reply.fields("name", m == null ? "NA" : m.get("name"), "remarks", r.remarks, "date", r.date,
                        "rating", r.stars + ".0", "user_image", store.photoUrl(d, m), "user_id", r.mid,
                        "user_tower", Store.value(m, "tower"), "user_flat", Store.value(m, "flat")));
            }
            return Reply.json(Reply.with("response3", firstPageEmpty(list, request)));
        }
        int[] counts = new int[6];
        for (Store.Rating r : shop.ratings) {
            counts[r.stars]++;
        }
        JsonObject stars = new JsonObject();
        for (int i = 1; i <= 5; i++) {
            stars.addProperty(i + ".0", String.valueOf(counts[i]));
        }
        JsonArray summary = new JsonArray();
        summary.add(Reply.fields("Average Rating", Store.average(shop), "Total Users", String.valueOf(shop.ratings.size())));
        JsonArray perStar = new JsonArray();
        perStar.add(stars);
        JsonObject o = Reply.with("response1", summary);
        o.add("response2", perStar);
        return Reply.json(o);
    }

    /**
     * WeConnect_Url.SHOP_RATING (the Rating screen). POST id (shop), mobile, rating (1 to 5; a
     * fraction is rounded), remarks -> {"response":"Rating submitted successfully", rating ("4.0"),
     * avg_rating, total_users}; a member's new rating replaces their earlier one. Errors: "No store
     * found", "No record found", "Invalid rating".
     */
    static Reply rate(Request request, Store store) {
        Store.Shop shop = store.shop(request.get("id"));
        if (shop == null) {
            return Reply.response("No store found");
        }
        Store.Member m = store.find(store.directory(shop.dirId), request.get("mid"), request.get("mobile"));
        if (m == null) {
            return Reply.response("No record found");
        }
        long stars = Math.round(number(request.get("rating")));
        if (stars < 1 || stars > 5) {
            return Reply.response("Invalid rating");
        }
        shop.ratings.removeIf(r -> r.mid.equals(m.mid));
        Store.Rating r = new Store.Rating();
        r.mid = m.mid;
        r.stars = (int) stars;
        r.remarks = request.get("remarks").trim();
        r.date = Store.now();
        shop.ratings.add(r);
        return Reply.json(Reply.fields("response", "Rating submitted successfully", "rating", r.stars + ".0",
                "avg_rating", Store.average(shop), "total_users", String.valueOf(shop.ratings.size())));
    }
}
