package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The web pages the app's WebViews load, as the data file holds them under "pages". */
final class Pages {

    private Pages() {
    }

    static void register(Map<String, BackEnd.Route> routes) {
        for (Map.Entry<String, JsonElement> page : BackEnd.data.getAsJsonObject("pages").entrySet()) {
            routes.put(page.getKey(), request -> page(page.getKey(), request));
        }
    }

    /** The page's text; a page given per language takes the request's "lang", English by default. */
    private static String page(String key, BackEnd.Request request) {
        JsonElement page = BackEnd.data.getAsJsonObject("pages").get(key);
        if (page.isJsonObject()) {
            JsonObject byLanguage = page.getAsJsonObject();
            page = byLanguage.has(request.get("lang")) ? byLanguage.get(request.get("lang")) : byLanguage.get("en");
        }
        return "<html><body>" + page.getAsString() + "</body></html>";
    }
}
