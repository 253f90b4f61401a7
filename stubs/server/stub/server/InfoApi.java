package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import stub.server.BackendServer.ApiException;
import stub.server.BackendServer.Req;

/**
 * News and their read state, events, pages (terms, policy, bikes), the meteo reading, the
 * dashboard and the app's latest version of the backend stand-in.
 */
final class InfoApi {

    /** How many items of each kind the dashboard shows. */
    private static final int DASHBOARD_ITEMS = 5;

    private final Store mStore;
    private final CityApi mCity;

    InfoApi(Store store, CityApi city) {
        mStore = store;
        mCity = city;
    }

    void register(BackendServer server) {
        server.route("GET", "news/categories", false, r -> {
            JsonObject result = new JsonObject();
            result.add("categories", mStore.list("news_categories").deepCopy());
            return result;
        });
        server.route("GET", "news", false, this::newsList);
        server.route("POST", "news/(\\d+)/read", true, this::read);
        server.route("GET", "events", false, this::events);
        server.route("GET", "pages", false, this::page);
        server.route("GET", "meteo", false, r -> {
            JsonObject result = new JsonObject();
            result.add("meteo", meteo());
            return result;
        });
        server.route("GET", "dashboard", false, this::dashboard);
        // the latest version of the app, read by com.garrolix.Updater
        server.route("GET", "version", false, r -> mStore.data.getAsJsonObject("app_version").deepCopy());
    }

    // NEWS

    private JsonObject news(JsonObject news, Req r) {
        JsonObject result = Store.copy(news, new JsonObject(), "id", "name", "date", "annotation", "description", "images",
                "author_name", "author_surname", "author_phone", "author_email", "author_uri");
        result.add("category", mStore.find("news_categories", Store.integer(news, "category_id")).deepCopy());
        result.addProperty("read", r.user != null && r.user.readNews.contains(Store.integer(news, "id")));
        return result;
    }

    /** News of a category (none or 0 = all), newest first. */
    private List<JsonObject> newsOf(Integer category, Req r) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement element : mStore.list("news")) {
            JsonObject item = element.getAsJsonObject();
            if (category == null || category == 0 || category == Store.integer(item, "category_id")) {
                news.add(news(item, r));
            }
        }
        news.sort(Comparator.comparing((JsonObject n) -> Store.string(n, "date")).reversed());
        return news;
    }

    private JsonElement newsList(Req r) {
        JsonObject result = new JsonObject();
        result.add("news", Store.page(newsOf(r.intParam("category"), r), r.intParam("limit"), r.intParam("page"), result));
        return result;
    }

    private JsonElement read(Req r) {
        if (mStore.find("news", r.id()) == null) {
            throw new ApiException(404, "not_found", "Unknown news " + r.id() + ".");
        }
        r.user.readNews.add(r.id());
        return new JsonObject();
    }

    // EVENTS

    /** Events that end at or after start_date, sorted by their start (the app's sort_by=start_date). */
    private List<JsonObject> eventsOf(Req r) {
        Date start = Store.parse(r.param("start_date"), "start_date");
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement element : mStore.list("events")) {
            JsonObject event = element.getAsJsonObject();
            if (start == null || !Store.date(event, "date_to").before(start)) {
                JsonObject result = Store.copy(event, new JsonObject(), "id", "name", "annotation", "date_from", "date_to", "images", "gps",
                        "price", "phone", "url", "email", "address", "tickets", "place_name", "long_description");
                result.add("category", mStore.find("event_categories", Store.integer(event, "category_id")).deepCopy());
                events.add(result);
            }
        }
        events.sort(Comparator.comparing(e -> Store.string(e, "date_from")));
        return events;
    }

    private JsonElement events(Req r) {
        JsonObject result = new JsonObject();
        result.add("events", Store.page(eventsOf(r), r.intParam("limit"), r.intParam("page"), result));
        result.addProperty("total_offers", mCity.activeOffers(null, 0).size());
        return result;
    }

    // PAGES, METEO, DASHBOARD

    private JsonElement page(Req r) {
        String name = r.param("cms_name");
        for (JsonElement element : mStore.list("pages")) {
            if (element.getAsJsonObject().get("cms_name").getAsString().equals(name)) {
                JsonObject result = new JsonObject();
                result.add("page", element.deepCopy());
                return result;
            }
        }
        throw new ApiException(404, "not_found", "Unknown page " + name + ".");
    }

    /** The station's reading: the temperature follows the time of day around its mean. */
    private JsonObject meteo() {
        JsonObject data = mStore.data.getAsJsonObject("meteo");
        JsonObject meteo = Store.copy(data, new JsonObject(), "alert_text", "o3", "o3_description", "temp_description", "hum", "hum_description");
        Calendar now = Calendar.getInstance();
        double hour = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;
        double temp = data.get("temp").getAsDouble() + data.get("temp_swing").getAsDouble() * Math.cos((hour - 15) / 24 * 2 * Math.PI);
        meteo.addProperty("temp", Math.round(temp * 10) / 10.0);
        return meteo;
    }

    private JsonElement dashboard(Req r) {
        JsonObject dashboard = mStore.data.getAsJsonObject("dashboard").deepCopy();
        List<JsonObject> events = new ArrayList<>();
        String now = Store.format(new Date());
        for (JsonObject event : eventsOf(r)) {
            if (Store.string(event, "date_to").compareTo(now) >= 0 && events.size() < DASHBOARD_ITEMS) {
                events.add(event);
            }
        }
        dashboard.add("events", Store.array(events));
        List<JsonObject> offers = new ArrayList<>();
        mCity.activeOffers(null, 0).forEach(o -> offers.add(mCity.offer(o, r, true)));
        dashboard.add("offers", Store.array(offers.subList(0, Math.min(DASHBOARD_ITEMS, offers.size()))));
        List<JsonObject> news = newsOf(null, r);
        dashboard.add("news", Store.array(news.subList(0, Math.min(DASHBOARD_ITEMS, news.size()))));
        List<JsonObject> lunch = new ArrayList<>();
        for (JsonElement element : mStore.list("restaurants")) {
            JsonObject restaurant = element.getAsJsonObject();
            if (restaurant.has("cartes") && restaurant.getAsJsonArray("cartes").size() > 0) {
                lunch.add(mCity.restaurant(restaurant, r, true));
            }
        }
        dashboard.add("restaurants", Store.array(lunch));
        JsonObject result = new JsonObject();
        result.add("dashboard", dashboard);
        return result;
    }
}
