package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import stub.server.BackendServer.ApiException;
import stub.server.BackendServer.Req;

/**
 * Places, restaurants, their favourites, offers and their use, tenants and public transport
 * departures of the backend stand-in.
 */
final class CityApi {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final Store mStore;

    CityApi(Store store) {
        mStore = store;
    }

    void register(BackendServer server) {
        server.route("GET", "places/categories", false, r -> categories("place_categories"));
        server.route("GET", "places", false, this::places);
        server.route("POST", "places/favourites/(\\d+)", true, r -> favourite(r, "places", r.user.favouritePlaces, true));
        server.route("DELETE", "places/favourites/(\\d+)", true, r -> favourite(r, "places", r.user.favouritePlaces, false));
        server.route("GET", "restaurants/categories", false, r -> categories("restaurant_categories"));
        server.route("GET", "restaurants", false, this::restaurants);
        server.route("POST", "restaurants/favourites/(\\d+)", true, r -> favourite(r, "restaurants", r.user.favouriteRestaurants, true));
        server.route("DELETE", "restaurants/favourites/(\\d+)", true, r -> favourite(r, "restaurants", r.user.favouriteRestaurants, false));
        server.route("GET", "places/offers", false, this::offers);
        server.route("POST", "places/offers/use/(\\d+)", true, this::useOffer);
        server.route("GET", "tenants", false, this::tenants);
        server.route("POST", "tenants/share", false, this::shareTenant);
        server.route("GET", "directions", false, this::directions);
    }

    // PLACES AND RESTAURANTS

    private JsonElement categories(String key) {
        JsonObject result = new JsonObject();
        result.add("categories", mStore.list(key).deepCopy());
        return result;
    }

    private JsonElement places(Req r) {
        List<JsonObject> places = new ArrayList<>();
        mStore.list("places").forEach(p -> places.add(place(p.getAsJsonObject(), r, true)));
        return listResult("places", places, r);
    }

    private JsonElement restaurants(Req r) {
        List<JsonObject> restaurants = new ArrayList<>();
        mStore.list("restaurants").forEach(e -> restaurants.add(restaurant(e.getAsJsonObject(), r, true)));
        return listResult("restaurants", restaurants, r);
    }

    /** Sorted by distance when a position was sent, one page, with paging and total_offers. */
    private JsonElement listResult(String key, List<JsonObject> items, Req r) {
        if (r.doubleParam("gps[lat]") != null && r.doubleParam("gps[lng]") != null) {
            items.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        }
        JsonObject result = new JsonObject();
        result.add(key, Store.page(items, r.intParam("limit"), r.intParam("page"), result));
        result.addProperty("total_offers", String.valueOf(activeOffers(null, 0).size()));
        return result;
    }

    JsonObject place(JsonObject place, Req r, boolean withOffers) {
        JsonObject result = Store.copy(place, new JsonObject(), "id", "name", "gps", "annotation", "gallery", "url", "phone", "email", "address");
        JsonArray categories = new JsonArray();
        for (JsonElement id : place.getAsJsonArray("category_ids")) {
            categories.add(mStore.find("place_categories", id.getAsInt()).deepCopy());
        }
        result.add("categories", categories);
        int id = Store.integer(place, "id");
        result.addProperty("favourite", r.user != null && r.user.favouritePlaces.contains(id));
        addCommon(place, result, r, withOffers ? "place_id" : null);
        return result;
    }

    JsonObject restaurant(JsonObject restaurant, Req r, boolean withOffers) {
        JsonObject result = Store.copy(restaurant, new JsonObject(), "id", "name", "gps", "annotation", "gallery", "url", "phone", "email", "address", "price_group", "cartes");
        result.add("category", mStore.find("restaurant_categories", Store.integer(restaurant, "category_id")).deepCopy());
        int id = Store.integer(restaurant, "id");
        result.addProperty("favourite", r.user != null && r.user.favouriteRestaurants.contains(id));
        addCommon(restaurant, result, r, withOffers ? "restaurant_id" : null);
        return result;
    }

    /** Building, opening hours, distance and offers, shared by places and restaurants. */
    private void addCommon(JsonObject record, JsonObject result, Req r, String offerKey) {
        JsonObject building = mStore.find("buildings", Store.integer(record, "building_id"));
        if (building != null) {
            result.add("building", building.deepCopy());
        }
        Store.addDistance(result, record.getAsJsonObject("gps"), r.doubleParam("gps[lat]"), r.doubleParam("gps[lng]"), true);
        JsonArray hours = new JsonArray();
        Calendar now = Calendar.getInstance();
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        String time = String.format(Locale.US, "%02d%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        String label = "Closed";
        JsonArray days = record.getAsJsonArray("hours");
        for (int day = 1; day <= days.size(); day++) {
            String[] span = days.get(day - 1).getAsString().split("-");
            if (span.length != 2) {
                continue;
            }
            JsonObject hour = new JsonObject();
            hour.addProperty("day", day);
            hour.addProperty("open", span[0]);
            hour.addProperty("close", span[1]);
            hours.add(hour);
            if (day == today && time.compareTo(span[0]) >= 0 && time.compareTo(span[1]) < 0) {
                label = "Open until " + span[1].substring(0, 2) + ":" + span[1].substring(2);
            }
        }
        result.add("business_hours", hours);
        result.addProperty("is_open", !label.equals("Closed"));
        result.addProperty("is_open_label", label);
        if (offerKey != null) {
            List<JsonObject> offers = new ArrayList<>();
            activeOffers(offerKey, Store.integer(record, "id")).forEach(o -> offers.add(offer(o, r, false)));
            result.addProperty("has_offer", !offers.isEmpty());
            result.add("offers", Store.array(offers));
        }
    }

    private JsonElement favourite(Req r, String key, Set<Integer> favourites, boolean add) {
        if (mStore.find(key, r.id()) == null) {
            throw new ApiException(404, "not_found", "Unknown " + key + " " + r.id() + ".");
        }
        if (add) {
            favourites.add(r.id());
        } else {
            favourites.remove(r.id());
        }
        return new JsonObject();
    }

    // OFFERS

    /** Offers running now; with a key only those of that place_id or restaurant_id. */
    List<JsonObject> activeOffers(String key, int id) {
        String now = Store.format(new Date());
        List<JsonObject> offers = new ArrayList<>();
        for (JsonElement element : mStore.list("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (Store.string(offer, "date_from").compareTo(now) <= 0 && Store.string(offer, "date_to").compareTo(now) >= 0
                    && (key == null || Store.integer(offer, key) == id)) {
                offers.add(offer);
            }
        }
        return offers;
    }

    /** The offer as the user sees it: a used once-only offer says used, with the time of use. */
    JsonObject offer(JsonObject offer, Req r, boolean withOwner) {
        JsonObject result = Store.copy(offer, new JsonObject(), "id", "name", "date_from", "date_to", "description", "value", "gallery", "terms", "type");
        String usedTime = r.user != null ? r.user.offerUses.get(Store.integer(offer, "id")) : null;
        result.addProperty("used", usedTime != null && "once".equals(Store.string(offer, "type")));
        if (usedTime != null) {
            result.addProperty("used_time", usedTime);
        }
        JsonObject place = mStore.find("places", Store.integer(offer, "place_id"));
        JsonObject restaurant = mStore.find("restaurants", Store.integer(offer, "restaurant_id"));
        JsonObject owner = place != null ? place : restaurant;
        if (owner != null) {
            result.add("gps", owner.get("gps").deepCopy());
        }
        if (withOwner && place != null) {
            result.add("place", place(place, r, false));
        }
        if (withOwner && restaurant != null) {
            result.add("restaurant", restaurant(restaurant, r, false));
        }
        return result;
    }

    private JsonElement offers(Req r) {
        List<JsonObject> offers = new ArrayList<>();
        activeOffers(null, 0).forEach(o -> offers.add(offer(o, r, true)));
        JsonObject result = new JsonObject();
        result.add("offers", Store.page(offers, r.intParam("limit"), r.intParam("page"), result));
        return result;
    }

    private JsonElement useOffer(Req r) {
        JsonObject offer = null;
        for (JsonObject active : activeOffers(null, 0)) {
            offer = Store.integer(active, "id") == r.id() ? active : offer;
        }
        if (offer == null) {
            throw new ApiException(404, "not_found", "This offer does not run now.");
        }
        if ("once".equals(Store.string(offer, "type")) && r.user.offerUses.containsKey(r.id())) {
            throw new ApiException(409, "offer_already_used", "This offer can be used only once.");
        }
        r.user.offerUses.put(r.id(), Store.format(new Date()));
        return new JsonObject();
    }

    // TENANTS

    static JsonObject tenant(Store store, JsonObject tenant) {
        JsonObject result = Store.copy(tenant, new JsonObject(), "id", "name", "phone", "url", "logo", "type", "building_floor_ids");
        JsonObject building = store.find("buildings", Store.integer(tenant, "building_id"));
        if (building != null) {
            result.add("building", building.deepCopy());
        }
        JsonArray sections = new JsonArray();
        for (JsonElement id : tenant.getAsJsonArray("section_ids")) {
            sections.add(store.find("sections", id.getAsInt()).deepCopy());
        }
        result.add("sections", sections);
        return result;
    }

    private JsonElement tenants(Req r) {
        List<JsonObject> tenants = new ArrayList<>();
        mStore.list("tenants").forEach(t -> tenants.add(tenant(mStore, t.getAsJsonObject())));
        Collator collator = Collator.getInstance(new Locale("sk"));
        tenants.sort((a, b) -> collator.compare(Store.string(a, "name"), Store.string(b, "name")));
        JsonObject result = new JsonObject();
        result.add("tenants", Store.page(tenants, r.intParam("limit"), r.intParam("page"), result));
        return result;
    }

    private JsonElement shareTenant(Req r) {
        Map<String, List<String>> form = r.form();
        String id = form.containsKey("tenant") ? form.get("tenant").get(0) : "";
        JsonObject tenant = id.matches("\\d{1,9}") ? mStore.find("tenants", Integer.parseInt(id)) : null;
        if (tenant == null) {
            throw new ApiException(404, "not_found", "Unknown tenant " + id + ".");
        }
        String email = form.containsKey("email") ? form.get("email").get(0).trim() : "";
        if (!EMAIL.matcher(email).matches()) {
            throw new ApiException(400, "invalid_email", "The e-mail address is not valid.");
        }
        // No mail can be sent from here: the message is printed instead.
        System.out.println("[stand-in mail] to " + email + ": " + Store.string(tenant, "name") + ", "
                + Store.string(tenant, "phone") + ", " + Store.string(tenant, "url"));
        return new JsonObject();
    }

    // PUBLIC TRANSPORT

    /** Departures of the next hour from the lines' intervals, soonest first. */
    private JsonElement directions(Req r) {
        List<String> filter = r.params("filter_name[]");
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        List<JsonObject> departures = new ArrayList<>();
        JsonArray lines = mStore.list("transport_lines");
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            if (!filter.isEmpty() && !filter.contains(Store.string(line, "name"))) {
                continue;
            }
            int every = Store.integer(line, "every");
            for (int t = minute + Math.floorMod(Store.integer(line, "offset") - minute, every); t < minute + 60; t += every) {
                JsonObject departure = Store.copy(line, new JsonObject(), "type", "from", "to", "name");
                departure.addProperty("id", (i + 1) * 10000 + t % 1440);
                departure.addProperty("time_diff", (t - minute) * 60); // seconds, as the app reads it
                departure.addProperty("time", String.format(Locale.US, "%02d:%02d", t / 60 % 24, t % 60));
                departures.add(departure);
            }
        }
        departures.sort(Comparator.comparingInt(d -> d.get("time_diff").getAsInt()));
        JsonObject result = new JsonObject();
        result.add("directions", Store.page(departures, r.intParam("limit"), r.intParam("page"), result));
        return result;
    }
}
