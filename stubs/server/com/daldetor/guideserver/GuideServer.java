/*
 * Replaces the guide's web service (https://ws.guideapp.example/), which cannot be reached here.
 * A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers the endpoints the
 * app calls, as ws/Request.java builds them, from a seed data file (stubs/server/guide.json) held in
 * memory: lists with next/last page links, search, nearby, users and tokens, private content,
 * favourites, votes, comments with replies and photos, profiles, follows, devices, and a reverse
 * geocoder in the shape of Google's geocoding JSON. It also serves the images the data points at.
 * Point the app at it with -Dguide.base_url=http://127.0.0.1:PORT/ and
 * -Dguide.geocode_url=http://127.0.0.1:PORT/maps/api/geocode/json .
 */
package com.daldetor.guideserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Every request runs through serve, which is synchronized, so the handlers below read and change
 * the maps, lists and counters one request at a time with no other locking. Routes are tried in
 * the order addRoutes registers them, and the first whose method and whole path match answers.
 */
public class GuideServer {

    /*---- Members ----*/

    private static final String API = "/resources/v3/";
    /**
     * The photoUrl every user made by newUser starts with, until profileImage replaces it.
     */
    private static final String DEFAULT_AVATAR = "http://ws.example/www/img/properties/avatars/default.png";
    /**
     * Times go out as day/month/year and 24-hour clock in UTC. For example, epoch millisecond 0
     * formats as "01/01/1970 00:00:00". Comment, notification and action times all use it.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss").withZone(ZoneOffset.UTC);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String base;
    /**
     * The API prefix plus "Guides/<guideId>/". Every guide route starts with it.
     */
    private final String guidePath;
    private final JsonObject seed;
    /**
     * When true, attraction lists and every private item need a Login-Token (see checkPrivate).
     */
    private final boolean privateGuide;
    /**
     * Attractions keyed by id. LinkedHashMap keeps the seed's order, so unsorted lists follow the
     * seed.
     */
    private final Map<Integer, JsonObject> attractions = new LinkedHashMap<>();
    /**
     * Holds top-level categories and their subcategories in one map, keyed by id. A later entry
     * with the same id replaces an earlier one.
     */
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    /**
     * Maps a subcategory id to its top-level category id. Top-level ids have no entry, so get
     * answers null for them.
     */
    private final Map<Integer, Integer> parents = new HashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    /**
     * Every comment carries "at" in epoch milliseconds. A reply carries "replyTo", which is always
     * the id of its thread's root.
     */
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> devices = new ArrayList<>();
    /**
     * Maps a Login-Token value to a user id. Each login adds a token, and earlier tokens of the
     * same user keep working.
     */
    private final Map<String, Integer> tokens = new HashMap<>();
    /**
     * Uploaded file bytes keyed by the file name they are served under at /uploads/.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    /**
     * Both counters start one past the highest id in the seed, so new ids never collide with seed
     * ids.
     */
    private long nextCommentId = 1;
    private int nextUserId = 1;

    /** One request being answered: path groups, query, body and the user of its Login-Token. */
    private static class Call {
        HttpExchange ex;
        Matcher m;
        /**
         * Holds URL-decoded query values. A name given twice keeps its last value.
         */
        Map<String, String> q = new HashMap<>();
        byte[] body;
        JsonObject user;

        /**
         * Parses one captured path group. A group that took no part in the match is null and
         * throws, so optional groups are checked for null first.
         */
        int id(int group) { return Integer.parseInt(m.group(group)); }
        /**
         * The value is parsed as a double and truncated, so "2.9" gives 2. A value that is not a
         * number throws, and serve answers 500.
         */
        int num(String key, int def) { return q.containsKey(key) ? (int) Double.parseDouble(q.get(key)) : def; }
        /**
         * An empty body counts as {}. Any other body is parsed as whatever JSON it holds, so a
         * caller expecting an array asks for one.
         */
        JsonElement json() { return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)); }
    }

    private interface Handler {
        /**
         * Answers a JsonElement or a Raw. Null means nothing was found, and serve turns it into a
         * 404.
         */
        Object handle(Call c) throws Exception;
    }

    private static class Route {
        final String method;
        /**
         * Matched with matches() against the whole raw path, so a pattern ending in "/?" accepts
         * the path with or without a trailing slash.
         */
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** An answer that is not JSON (images, pages). */
    private static class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** An error answer: {"error":{"code":...,"message":...}} with an HTTP status. */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /*---- Start / stop ----*/

    public static GuideServer start(int port) throws IOException {
        // The seed path comes from the guide.seed system property. The default is relative, so it
        // is resolved against the working directory.
        return new GuideServer(port, System.getProperty("guide.seed", "stubs/server/guide.json"));
    }

    public int port() {
        // Reads the bound address. After binding to port 0, this gives the port the system chose.
        return http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        // The optional first argument is the port, 8080 by default. The printed URL, with its
        // trailing slash, is the value for guide.base_url. The server's threads keep it running
        // after main returns.
        GuideServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.base + "/");
    }

    private GuideServer(int port, String seedFile) throws IOException {
        // A backlog of 0 leaves the queue length to the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Built only after the bind, so that port 0 yields the real port here and in every URL
        // below.
        base = "http://127.0.0.1:" + port();
        String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        // Every "{base}" in the seed text is replaced before parsing, so URLs in the seed point at
        // this server whatever port it got.
        seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        // Every guide route starts with this path; guideId must be in the seed.
        guidePath = API + "Guides/" + seed.get("guideId").getAsString() + "/";
        privateGuide = seed.getAsJsonObject("properties").getAsJsonObject("appProperties").get("privateContent").getAsBoolean();
        long now = System.currentTimeMillis();
        // Each category must have a "subcategories" array, even an empty one. Each subcategory is
        // registered both as a category and under its parent.
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject();
            categories.put(cat.get("id").getAsInt(), cat);
            for (JsonElement s : cat.getAsJsonArray("subcategories")) {
                categories.put(s.getAsJsonObject().get("id").getAsInt(), s.getAsJsonObject());
                parents.put(s.getAsJsonObject().get("id").getAsInt(), cat.get("id").getAsInt());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("attractions")) {
            attractions.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
            nextUserId = Math.max(nextUserId, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        // Seed comments give their age as "minutesAgo". It is removed and turned into an absolute
        // "at" fixed at startup. For example, 90 minutes gives now − 5,400,000 ms.
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("at", now - c.remove("minutesAgo").getAsLong() * 60000L);
            comments.add(c);
            nextCommentId = Math.max(nextCommentId, c.get("id").getAsLong() + 1);
        }
        // Routes must exist before start, because serve may be called as soon as the server runs.
        addRoutes();
        http.createContext("/", this::serve);
        http.start();
    }

    /*---- Routes ----*/

    private void addRoutes() {
        // Quoting makes the guide id, slashes and dots of the prefix match literally instead of as
        // regex syntax.
        String g = Pattern.quote(guidePath);
        // The prefix already ends in "/", so this matches the guide root itself.
        route("GET", g, c -> seed.get("appInfo"));
        route("GET", g + "Properties/?", c -> seed.get("properties"));
        route("GET", g + "Literals/?", c -> seed.get("literals"));
        route("GET", g + "QuickGuide/?", c -> obj("slides", seed.get("slides")));
        route("GET", g + "Chats/?", c -> obj("chats", seed.get("chats")));
        route("GET", g + "Attractions/?", this::listAttractions);
        route("GET", g + "Attractions/(\\d+)/?", this::attractionDetail);
        route("POST", g + "Attractions/(\\d+)/AppUsers/?", this::voteAttraction);
        // Root comments only, newest first. Replies are fetched through the Conversation route.
        route("GET", g + "Attractions/(\\d+)/Comments/?", c -> commentList(c, rootComments(c.id(1))));
        route("GET", g + "Attractions/(\\d+)/Comments/(\\d+)/Conversation/?", this::conversation);
        // matches() needs the whole path to match, so "Comments/?" never takes "Comments/Image",
        // whatever the order.
        route("POST", g + "Attractions/(\\d+)/Comments/?", c -> postComment(c, c.json().getAsJsonObject(), null));
        route("POST", g + "Attractions/(\\d+)/Comments/Image", this::postCommentImage);
        route("POST", g + "Attractions/(\\d+)/Comments/(\\d+)/AppUsers/?", this::commentAction);
        route("GET", g + "Categories/?", c -> categoryList(c, seed.getAsJsonArray("categories")));
        route("GET", g + "Categories/(\\d+)/?", c -> category(c.id(1)));
        route("GET", g + "Categories/(\\d+)/Subcategories/?", this::subcategories);
        route("GET", g + "Categories/(\\d+)/Attractions/?", this::categoryAttractions);
        route("GET", g + "Infos/?", c -> obj("infos", seed.get("infos")));
        route("GET", g + "Notifications/?", this::notifications);
        route("POST", g + "AppUsers/?", this::login);
        route("POST", g + "AppUsers/Register/?", this::register);
        route("POST", g + "AppUsers/RecoverPassword/?", this::recoverPassword);
        route("GET", g + "AppUsers/?", this::searchUsers);
        route("GET", g + "AppUsers/TopCommenters/?", this::topCommenters);
        // The user id is optional. Without it, the answer is the profile of the logged-in user.
        route("GET", g + "AppUsers/(?:(\\d+)/)?Profile/?", this::profile);
        route("PUT", g + "AppUsers/Profile/?", this::updateProfile);
        route("PUT", g + "AppUsers/Profile/Image", this::profileImage);
        route("GET", g + "AppUsers/(?:(\\d+)/)?Activity/?", this::activity);
        route("GET", g + "AppUsers/Mentions/?", this::mentions);
        route("GET", g + "AppUsers/Wall/?", this::wall);
        route("GET", g + "AppUsers/TopComments/?", this::topComments);
        route("GET", g + "AppUsers/Favourites/?", this::favourites);
        route("POST", g + "AppUsers/Favourites/?", this::orderFavourites);
        // These two routes take no trailing slash after the id.
        route("POST", g + "AppUsers/Favourites/(\\d+)", c -> changeFavourite(c, true));
        route("DELETE", g + "AppUsers/Favourites/(\\d+)", c -> changeFavourite(c, false));
        route("DELETE", g + "AppUsers/Card/?", this::deleteCard);
        route("POST", g + "Devices/?", this::registerDevice);
        // This route sits directly under the API prefix, outside the guide path.
        route("POST", Pattern.quote(API + "AppUserSubscription"), this::follow);
        route("GET", "/maps/api/geocode/json", this::geocode);
        // Images are drawn on request from their name, which may hold only word characters and
        // hyphens.
        route("GET", "/img/([\\w-]+)\\.png", c -> new Raw("image/png", png(c.m.group(1))));
        route("GET", "/uploads/([\\w.-]+)", this::upload);
        // Pages come from the seed's "pages" object, keyed by the name in the path.
        route("GET", "/pages/([\\w-]+)\\.html", this::page);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /**
     * Steps run in order: read the body, decode the query, resolve the user from Login-Token, then
     * dispatch. Every answer, error or not, is written by the one block at the end.
     */
    private synchronized void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            Call c = new Call();
            c.ex = ex;
            c.body = readAll(ex.getRequestBody());
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    // Pairs without "=" or with an empty name are skipped. Names are kept as sent;
                    // only values are decoded.
                    if (eq > 0) c.q.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
            // A missing or unknown token leaves user null. The request still runs, anonymously,
            // and handlers that need a login reject it through loggedIn.
            Integer userId = tokens.get(ex.getRequestHeaders().getFirst("Login-Token"));
            c.user = userId == null ? null : user(userId);
            answer = null;
            for (Route r : routes) {
                Matcher m = r.path.matcher(ex.getRequestURI().getPath());
                // The method must match exactly. A path that matches only under another method
                // falls through to the 404 below.
                if (r.method.equals(ex.getRequestMethod()) && m.matches()) {
                    c.m = m;
                    answer = r.handler.handle(c);
                    break;
                }
            }
            // Covers both cases: no route matched, or a handler answered null.
            if (answer == null) throw new Fail(404, "No resource " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
        } catch (Fail f) {
            status = f.status;
            answer = error(f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        // Any answer that is not Raw is taken to be a JsonElement; error() and every handler
        // answer one of the two.
        Raw out = answer instanceof Raw ? (Raw) answer
                : new Raw("application/json; charset=utf-8", GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", out.type);
        // Headers must go before the body, and the exact byte length is declared, so no chunked
        // encoding is used.
        ex.sendResponseHeaders(status, out.data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.data);
        }
    }

    /*---- Attractions ----*/

    private Object listAttractions(Call c) {
        // false, because a list is blocked only when the whole guide is private. Private
        // attractions still show in lists.
        checkPrivate(c, false);
        List<JsonObject> found = new ArrayList<>();
        String search = c.q.get("search");
        List<Integer> cats = new ArrayList<>();
        if (c.q.containsKey("categories")) {
            // Category ids are comma-separated. A value that is not a number throws, and serve
            // answers 500.
            for (String id : c.q.get("categories").split(",")) cats.add(Integer.parseInt(id.trim()));
        }
        List<Integer> only = new ArrayList<>();
        if (c.q.containsKey("favourites")) {
            for (String id : c.q.get("favourites").split(",")) only.add(Integer.parseInt(id.trim()));
        }
        // latlon is "lat,lon". Without a comma it yields null, which turns off both the radius
        // filter and distances.
        double[] from = latLon(c.q.get("latlon"));
        // radius is in kilometres, while distance answers metres, hence the ×1000 below. For
        // example, radius=2 keeps attractions within 2000 m.
        double radius = c.q.containsKey("radius") ? Double.parseDouble(c.q.get("radius")) : Double.MAX_VALUE;
        // The filters combine with AND. The listed categories combine with OR among themselves.
        for (JsonObject a : attractions.values()) {
            if ("true".equals(c.q.get("featured")) && !a.get("featured").getAsBoolean()) continue;
            if (search != null && !matches(a, search)) continue;
            if (!only.isEmpty() && !only.contains(a.get("id").getAsInt())) continue;
            if (!cats.isEmpty() && cats.stream().noneMatch(id -> inCategory(a, id))) continue;
            if (from != null && distance(from, a) > radius * 1000) continue;
            found.add(a);
        }
        // Without distanceFirst and a point, the seed order stays. With both, the nearest comes
        // first, and the stable sort keeps seed order among equal distances.
        if (from != null && "true".equals(c.q.get("distanceFirst"))) {
            found.sort(Comparator.comparingDouble(a -> distance(from, a)));
        }
        return attractionPage(c, found, from);
    }

    private Object attractionDetail(Call c) {
        JsonObject a = attraction(c.id(1));
        // A private attraction needs a login even in a public guide.
        checkPrivate(c, a.get("privateContent").getAsBoolean());
        // The stored object is copied, so removing the internal keys below leaves the stored
        // attraction whole.
        JsonObject out = a.deepCopy();
        for (String key : new String[]{"categoryIds", "relatedIds", "ratings", "template"}) out.remove(key);
        addComputed(out, a, c.user, null);
        JsonArray recent = new JsonArray();
        // Takes the five newest root comments. The loop still runs over all of them and simply
        // stops adding.
        for (JsonObject cm : rootComments(a.get("id").getAsInt())) {
            if (recent.size() < 5) recent.add(comment(cm, c.user));
        }
        out.add("comments", recent);
        JsonArray related = new JsonArray();
        // Every related id must exist, or the whole answer becomes a 404.
        for (JsonElement id : a.getAsJsonArray("relatedIds")) {
            JsonObject r = attraction(id.getAsInt());
            JsonObject item = obj("id", r.get("id"), "name", r.get("name"), "iconUrl", r.get("iconUrl"), "firstImageUrl", r.get("firstImageUrl"));
            item.addProperty("categories", categoryNames(r));
            related.add(item);
        }
        out.add("related", related);
        // A template on the attraction replaces the seed's default attraction template.
        JsonElement template = a.has("template") ? a.get("template") : seed.getAsJsonObject("templates").get("attraction");
        return obj("attraction", out, "template", template);
    }

    private Object categoryAttractions(Call c) {
        int id = c.id(1);
        JsonObject cat = category(id);
        Integer parent = parents.get(id);
        // The content counts as private when the category or its parent category is private.
        checkPrivate(c, cat.get("privateContent").getAsBoolean() || (parent != null && category(parent).get("privateContent").getAsBoolean()));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : attractions.values()) {
            // With a top-level id, attractions filed under its subcategories are included too (see
            // inCategory).
            if (inCategory(a, id)) found.add(a);
        }
        return attractionPage(c, found, null);
    }

    private Object voteAttraction(Call c) {
        JsonObject a = attraction(c.id(1));
        // The body is {"vote":n}, and n must be 1 to 5. The range check runs before loggedIn, so
        // an anonymous vote out of range gets 400 rather than 401.
        int vote = c.json().getAsJsonObject().get("vote").getAsInt();
        if (vote < 1 || vote > 5) throw new Fail(400, "The vote must be between 1 and 5");
        // Ratings are keyed by the voter's id as a string, so a second vote from the same user
        // replaces the first.
        a.getAsJsonObject("ratings").addProperty(String.valueOf(loggedIn(c).get("id").getAsInt()), vote);
        return obj("score", new JsonPrimitive(score(a)));
    }

    private JsonObject attractionPage(Call c, List<JsonObject> found, double[] from) {
        JsonArray items = new JsonArray();
        for (JsonObject a : found) items.add(listItem(a, c.user, from));
        JsonObject out = page(c, items, "attractions");
        out.add("template", seed.getAsJsonObject("templates").get("attractions"));
        return out;
    }

    private JsonObject listItem(JsonObject a, JsonObject viewer, double[] from) {
        JsonObject item = new JsonObject();
        // Copies a fixed set of keys. A key the attraction lacks is added as JSON null, since Gson
        // stores a null value as JsonNull.
        for (String key : new String[]{"id", "name", "extraIconUrl", "featured", "firstImageUrl", "iconUrl", "latitude",
                "longitude", "privateContent", "useMap", "shortDescription", "tags", "filters"}) {
            item.add(key, a.get(key));
        }
        addComputed(item, a, viewer, from);
        return item;
    }

    /** Values derived from the stored attraction: categories, uri, first rate, score, favourite, distance. */
    private void addComputed(JsonObject out, JsonObject a, JsonObject viewer, double[] from) {
        int id = a.get("id").getAsInt();
        StringBuilder ids = new StringBuilder();
        // Ids are joined with a bare comma and names with ", ". For example, categoryIds [3,12]
        // give "3,12".
        for (JsonElement cat : a.getAsJsonArray("categoryIds")) ids.append(ids.length() > 0 ? "," : "").append(cat.getAsInt());
        out.addProperty("categories", categoryNames(a));
        out.addProperty("categoriesId", ids.toString());
        out.addProperty("uri", base + guidePath + "Attractions/" + id + "/");
        JsonArray rates = a.getAsJsonArray("rates");
        // Only the first rate is shown. For example, symbol "$" with admission 7.5 gives "$7.50"
        // when symbolBeforeNumber is true, and "7.50 $" when it is false.
        if (rates.size() > 0) {
            JsonObject rate = rates.get(0).getAsJsonObject();
            // The symbol is stored URL-encoded. Decoding also turns any "+" into a space.
            String symbol = decode(rate.get("symbol").getAsString());
            String price = String.format(Locale.US, "%.2f", rate.get("admission").getAsDouble());
            out.addProperty("firstRate", rate.get("symbolBeforeNumber").getAsBoolean() ? symbol + price : price + " " + symbol);
            out.addProperty("firstRateName", rate.get("description").getAsString());
        }
        out.addProperty("score", score(a));
        // true only when a user is logged in and the attraction's id is in that user's favourites
        // array.
        out.addProperty("favourite", viewer != null && viewer.getAsJsonArray("favourites").contains(new JsonPrimitive(id)));
        if (from != null) {
            double m = distance(from, a);
            // Under 1000 m, the distance is rounded whole metres, such as "850 m". From 1000 m up,
            // it is kilometres with one decimal: 1234 m gives "1.2 km".
            out.addProperty("distanceString", m < 1000 ? Math.round(m) + " m" : String.format(Locale.US, "%.1f km", m / 1000));
        }
    }

    private String categoryNames(JsonObject a) {
        StringBuilder names = new StringBuilder();
        for (JsonElement cat : a.getAsJsonArray("categoryIds")) {
            names.append(names.length() > 0 ? ", " : "").append(category(cat.getAsInt()).get("name").getAsString());
        }
        return names.toString();
    }

    private boolean inCategory(JsonObject a, int catId) {
        for (JsonElement e : a.getAsJsonArray("categoryIds")) {
            // Matches a direct category or the parent of one. An attraction in subcategory 12
            // whose parent is 3 matches 3, but an attraction in 3 does not match 12.
            if (e.getAsInt() == catId || Integer.valueOf(catId).equals(parents.get(e.getAsInt()))) return true;
        }
        return false;
    }

    private boolean matches(JsonObject a, String search) {
        // The attraction needs name, shortDescription and address as strings, or getAsString
        // throws.
        String text = a.get("name").getAsString() + " " + a.get("shortDescription").getAsString() + " "
                + a.get("address").getAsString() + " " + categoryNames(a);
        // Both sides are folded, so the search "cafe" finds "Café". The search is a plain
        // substring test on the joined text.
        return fold(text).contains(fold(search.trim()));
    }

    private double score(JsonObject a) {
        JsonObject ratings = a.getAsJsonObject("ratings");
        double sum = 0;
        for (Map.Entry<String, JsonElement> e : ratings.entrySet()) sum += e.getValue().getAsInt();
        // The mean of all ratings, rounded to one decimal. For example, 4, 5 and 5 give 14 × 10 /
        // 3 = 46.67, rounded to 47, which is 4.7. No ratings give 0.
        return ratings.size() == 0 ? 0 : Math.round(sum * 10 / ratings.size()) / 10.0;
    }

    /*---- Categories, notifications ----*/

    private Object categoryList(Call c, JsonArray list) {
        JsonObject out = page(c, list, "categories");
        out.add("template", seed.getAsJsonObject("templates").get("categories"));
        return out;
    }

    private Object subcategories(Call c) {
        JsonObject cat = category(c.id(1));
        // Checks only this category's own privateContent flag.
        checkPrivate(c, cat.get("privateContent").getAsBoolean());
        return categoryList(c, cat.getAsJsonArray("subcategories"));
    }

    private Object notifications(Call c) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject item = obj("id", n.get("id"), "alert", n.get("alert"), "text", n.get("text"));
            // The time is recomputed from minutesAgo on every request, so a notification keeps the
            // same age. Seed comments instead have their time fixed at startup.
            item.addProperty("time", TIME.format(Instant.ofEpochMilli(now - n.get("minutesAgo").getAsLong() * 60000L)));
            if (n.has("attractionId")) {
                JsonObject a = attraction(n.get("attractionId").getAsInt());
                // The attraction goes out as a JSON string inside the property, not as a nested
                // object.
                item.addProperty("attraction", GSON.toJson(obj("id", a.get("id"), "name", a.get("name"))));
            }
            out.add(item);
        }
        return obj("notifications", out);
    }

    /*---- Users, tokens, profiles ----*/

    private Object login(Call c) {
        JsonObject body = c.json().getAsJsonObject();
        // For type "lig", the token is the e-mail and the secret is the password. The social types
        // send only a token and optionally an e-mail.
        String type = str(body, "type");
        String token = str(body, "token");
        JsonObject u = null;
        if ("lig".equals(type)) {
            u = findUser("mail", token);
            // Both the e-mail lookup and the password comparison ignore case.
            if (u == null || !u.get("password").getAsString().equalsIgnoreCase(str(body, "secret"))) {
                throw new Fail(401, "Wrong e-mail or password");
            }
        } else if ("facebook".equals(type) || "google".equals(type) || "twitter".equals(type)) {
            if (token == null || token.isEmpty()) throw new Fail(400, "Missing " + type + " token");
            // Takes the last user whose type and socialToken both match. A token seen for the
            // first time creates a new user, so social login also signs up.
            for (JsonObject x : users) {
                if (type.equals(str(x, "type")) && token.equals(str(x, "socialToken"))) u = x;
            }
            if (u == null) u = newUser(type, str(body, "email"), token);
        } else {
            throw new Fail(400, "Unknown login type " + type);
        }
        // Every login issues a fresh token through session.
        return session(u);
    }

    private Object register(Call c) {
        JsonObject body = c.json().getAsJsonObject();
        // Registration sends the e-mail as "token" and the password as "secret". An e-mail already
        // registered, compared without case, gets 409.
        String mail = str(body, "token");
        String secret = str(body, "secret");
        if (mail == null || !mail.contains("@")) throw new Fail(400, "Not a valid e-mail");
        if (secret == null || secret.isEmpty()) throw new Fail(400, "Missing password");
        if (findUser("mail", mail) != null) throw new Fail(409, "This e-mail is already registered");
        JsonObject u = newUser("lig", mail, null);
        u.addProperty("password", secret);
        return session(u);
    }

    private Object recoverPassword(Call c) {
        String mail = str(c.json().getAsJsonObject(), "ligUser");
        if (mail == null || findUser("mail", mail) == null) throw new Fail(404, "There is no user with this e-mail");
        // Sends nothing. The answer only confirms that a user with this e-mail exists.
        return obj("mail", new JsonPrimitive(mail), "sent", new JsonPrimitive(true));
    }

    private JsonObject newUser(String type, String mail, String socialToken) {
        int id = nextUserId++;
        String nick = mail != null && mail.contains("@") ? mail.substring(0, mail.indexOf('@')) : type + id;
        JsonObject u = obj("id", new JsonPrimitive(id), "type", new JsonPrimitive(type), "photoUrl", new JsonPrimitive(DEFAULT_AVATAR));
        if (mail != null) u.addProperty("mail", mail);
        if (socialToken != null) u.addProperty("socialToken", socialToken);
        if ("twitter".equals(type)) {
            // Twitter users get a numeric twitterId of 4000000000 + id. Facebook users get
            // facebookId as a string, so id 7 gives "1000000007".
            u.addProperty("twitterId", 4000000000L + id);
            u.addProperty("twitterName", nick);
        } else {
            u.addProperty("facebookName", nick);
            if ("facebook".equals(type)) u.addProperty("facebookId", String.valueOf(1000000000L + id));
        }
        u.addProperty("gender", "-");
        u.addProperty("twitterShare", false);
        u.addProperty("moderator", false);
        u.add("favourites", new JsonArray());
        u.add("following", new JsonArray());
        // Starting at 0 means every mention of the new user counts as unread.
        u.addProperty("mentionsSeen", 0);
        users.add(u);
        return u;
    }

    private JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString();
        // The token maps to the user's id. The answer is the user's own profile view plus the
        // token.
        tokens.put(token, u.get("id").getAsInt());
        JsonObject out = profileEnvelope(u, u);
        out.addProperty("token", token);
        return out;
    }

    private Object searchUsers(Call c) {
        String search = c.q.get("search");
        JsonArray out = new JsonArray();
        for (JsonObject u : users) {
            String names = str(u, "facebookName") + " " + str(u, "twitterName");
            // Without a search, every user is listed. Otherwise the search is folded and looked
            // for in the joined names.
            if (search == null || fold(names).contains(fold(search.trim()))) out.add(appUser(u));
        }
        return page(c, out, "users");
    }

    private Object topCommenters(Call c) {
        // The window is the last "days" days, 365 by default. For example, days=7 counts comments
        // from the past 604,800,000 ms.
        long since = System.currentTimeMillis() - c.num("days", 365) * 86400000L;
        Map<Integer, Integer> counts = new HashMap<>();
        for (JsonObject cm : comments) {
            if (cm.get("at").getAsLong() >= since) counts.merge(cm.get("userId").getAsInt(), 1, Integer::sum);
        }
        List<Integer> ids = new ArrayList<>(counts.keySet());
        // Orders by count, highest first. Users with no comment in the window are left out, and
        // the order among equal counts follows the HashMap.
        ids.sort((x, y) -> counts.get(y) - counts.get(x));
        JsonArray out = new JsonArray();
        for (int id : ids) out.add(appUser(user(id)));
        return page(c, out, "users");
    }

    private Object profile(Call c) {
        // The viewer may be anonymous when viewing another user's profile. Without an id in the
        // path, a login is required.
        return profileEnvelope(c.m.group(1) == null ? loggedIn(c) : user(c.id(1)), c.user);
    }

    private Object updateProfile(Call c) {
        JsonObject me = loggedIn(c);
        JsonObject body = c.json().getAsJsonObject();
        for (String key : new String[]{"birthDate", "gender", "location", "twitterShare", "stripeToken"}) {
            // Only these keys can change. A key sent as JSON null is skipped, so a field cannot be
            // cleared this way.
            if (body.has(key) && !body.get(key).isJsonNull()) me.add(key, body.get(key));
        }
        return profileEnvelope(me, me);
    }

    private Object profileImage(Call c) {
        JsonObject me = loggedIn(c);
        for (Part p : multipart(c)) {
            // Each file part replaces photoUrl, so the last file wins. Parts without a filename
            // are ignored.
            if (p.filename != null) me.addProperty("photoUrl", store(p, "user" + me.get("id").getAsInt()));
        }
        return profileEnvelope(me, me);
    }

    private Object deleteCard(Call c) {
        JsonObject me = loggedIn(c);
        // remove answers null when there is no stripeToken, which gives the 404.
        if (me.remove("stripeToken") == null) throw new Fail(404, "There is no card to remove");
        return new JsonObject();
    }

    private Object follow(Call c) {
        JsonObject me = loggedIn(c);
        // user() makes an unknown target a 404. The id is rebuilt as a JsonPrimitive, whose
        // equality compares integral numbers by value.
        JsonPrimitive other = new JsonPrimitive(user(c.json().getAsJsonObject().get("appUserSubscribedId").getAsInt()).get("id").getAsInt());
        JsonArray following = me.getAsJsonArray("following");
        boolean now = !following.contains(other);
        // Toggles: a second call for the same user unfollows. "subscribed" reports the new state.
        if (now) following.add(other); else following.remove(other);
        return obj("appUserSubscribedId", other, "subscribed", new JsonPrimitive(now));
    }

    private JsonObject profileEnvelope(JsonObject u, JsonObject viewer) {
        // The view counts as the user's own only when the viewer's id equals the user's. Only then
        // are the e-mail and unread mentions included.
        boolean own = viewer != null && viewer.get("id").equals(u.get("id"));
        JsonObject p = appUser(u);
        for (String key : new String[]{"birthDate", "gender", "location", "latitude", "longitude", "twitterShare", "type"}) {
            if (u.has(key)) p.add(key, u.get(key));
        }
        if (own && u.has("mail")) p.addProperty("mail", u.get("mail").getAsString());
        int followers = 0;
        // Followers are counted by scanning every user's "following" array, so each user, seed
        // users included, needs one.
        for (JsonObject x : users) {
            if (x.getAsJsonArray("following").contains(u.get("id"))) followers++;
        }
        JsonObject out = obj("profile", p);
        out.addProperty("following", u.getAsJsonArray("following").size());
        out.addProperty("followers", followers);
        out.addProperty("unreadMentions", own ? unreadMentions(u) : 0);
        out.addProperty("subscribed", viewer != null && viewer.getAsJsonArray("following").contains(u.get("id")));
        out.add("customerData", new JsonObject());
        // The login is the e-mail, or "user" plus the id when there is none: id 7 gives "user7".
        out.add("quickbloxData", obj("login", new JsonPrimitive(str(u, "mail") == null ? "user" + u.get("id") : str(u, "mail")),
                "quickbloxId", u.get("id"), "attractionUser", new JsonPrimitive(false)));
        return out;
    }

    private JsonObject appUser(JsonObject u) {
        JsonObject out = new JsonObject();
        // The public fields of a user. Keys the user lacks are omitted, not sent as null.
        for (String key : new String[]{"id", "facebookId", "facebookName", "twitterId", "twitterName", "photoUrl", "moderator"}) {
            if (u.has(key)) out.add(key, u.get(key));
        }
        return out;
    }

    /*---- Favourites ----*/

    private Object favourites(Call c) {
        JsonArray favs = loggedIn(c).getAsJsonArray("favourites");
        List<JsonObject> found = new ArrayList<>();
        // With inverse=true, the answer is every attraction not in favourites, in seed order.
        // Otherwise it is the favourites in their stored order.
        if ("true".equals(c.q.get("inverse"))) {
            for (JsonObject a : attractions.values()) {
                if (!favs.contains(a.get("id"))) found.add(a);
            }
        } else {
            for (JsonElement id : favs) found.add(attraction(id.getAsInt()));
        }
        return attractionPage(c, found, null);
    }

    private Object orderFavourites(Call c) {
        JsonArray favs = loggedIn(c).getAsJsonArray("favourites");
        JsonArray order = new JsonArray();
        // The body is a JSON array of ids. Ids that are not favourites, and repeats, are dropped.
        // Favourites the body leaves out follow in their old order. For example, favourites
        // [4,7,9] and body [9,5,9] give [9,4,7].
        for (JsonElement id : c.json().getAsJsonArray()) {
            if (favs.contains(id) && !order.contains(id)) order.add(id);
        }
        for (JsonElement id : favs) {
            if (!order.contains(id)) order.add(id);
        }
        // Replaces the array outright. loggedIn answers the same user object as in the line above.
        loggedIn(c).add("favourites", order);
        return obj("favourites", order);
    }

    private Object changeFavourite(Call c, boolean add) {
        JsonArray favs = loggedIn(c).getAsJsonArray("favourites");
        // The attraction must exist. Adding an id already present changes nothing, and removing an
        // absent id is a no-op.
        JsonPrimitive id = new JsonPrimitive(attraction(c.id(1)).get("id").getAsInt());
        if (add && !favs.contains(id)) favs.add(id);
        if (!add) favs.remove(id);
        return obj("favourites", favs);
    }

    /*---- Comments ----*/

    private List<JsonObject> rootComments(int attId) {
        // Called only for its 404 on an unknown attraction; its result is not needed.
        attraction(attId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cm : newestFirst()) {
            if (cm.get("attractionId").getAsInt() == attId && !cm.has("replyTo")) out.add(cm);
        }
        return out;
    }

    private Object conversation(Call c) {
        long root = c.id(2);
        List<JsonObject> thread = new ArrayList<>();
        for (JsonObject cm : newestFirst()) {
            // Replies always store their thread's root id (see postComment), so one level of
            // matching gathers the whole thread, newest first.
            if (cm.get("id").getAsLong() == root || (cm.has("replyTo") && cm.get("replyTo").getAsLong() == root)) thread.add(cm);
        }
        if (thread.isEmpty()) throw new Fail(404, "No comment " + root);
        return commentList(c, thread);
    }

    private Object postComment(Call c, JsonObject body, String imageUrl) {
        JsonObject me = loggedIn(c);
        int attId = attraction(c.id(1)).get("id").getAsInt();
        JsonObject cm = new JsonObject();
        // The id is taken from the counter before the replyTo lookup below.
        cm.addProperty("id", nextCommentId++);
        cm.addProperty("attractionId", attId);
        cm.addProperty("userId", me.get("id").getAsInt());
        cm.addProperty("text", body.has("text") ? body.get("text").getAsString() : "");
        if (body.has("replyTo") && !body.get("replyTo").isJsonNull()) {
            JsonObject parent = commentById(body.get("replyTo").getAsLong());
            // A reply to a reply is filed under that comment's root, so threads stay one level
            // deep. replyUserId is the author of the comment actually answered. For example, if 11
            // replies to root 10 and 12 replies to 11, then 12 gets replyTo 10 and the author of
            // 11.
            cm.addProperty("replyTo", parent.has("replyTo") ? parent.get("replyTo").getAsLong() : parent.get("id").getAsLong());
            cm.addProperty("replyUserId", parent.get("userId").getAsInt());
        }
        if (imageUrl != null) cm.addProperty("imageUrl", imageUrl);
        cm.addProperty("at", System.currentTimeMillis());
        cm.add("votes", new JsonObject());
        cm.add("flags", new JsonArray());
        comments.add(cm);
        return comment(cm, me);
    }

    private Object postCommentImage(Call c) {
        loggedIn(c);
        JsonObject body = new JsonObject();
        String url = null;
        for (Part p : multipart(c)) {
            // The file is named after nextCommentId, the id postComment will give the comment. A
            // non-file part whose text starts with "{" is taken as the JSON body, with text and
            // replyTo.
            if (p.filename != null) url = store(p, "comment" + nextCommentId);
            else if (new String(p.data, StandardCharsets.UTF_8).trim().startsWith("{")) body = JsonParser.parseString(new String(p.data, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        if (url == null) throw new Fail(400, "The photo is missing");
        return postComment(c, body, url);
    }

    private Object commentAction(Call c) {
        JsonObject me = loggedIn(c);
        JsonObject cm = commentById(c.id(2));
        JsonObject body = c.json().getAsJsonObject();
        String meId = String.valueOf(me.get("id").getAsInt());
        // A flag is only ever added, once per user, and nothing here removes it.
        boolean flag = body.has("flag") && body.get("flag").getAsBoolean();
        if (flag && !cm.getAsJsonArray("flags").contains(me.get("id"))) cm.getAsJsonArray("flags").add(me.get("id"));
        if (body.has("vote")) {
            int vote = body.get("vote").getAsInt();
            // Only the sign of a vote is kept: 3 is stored as 1, −2 as −1, and 0 withdraws the
            // vote.
            if (vote == 0) cm.getAsJsonObject("votes").remove(meId); else cm.getAsJsonObject("votes").addProperty(meId, vote > 0 ? 1 : -1);
        }
        JsonObject counts = obj("id", cm.get("id"), "likes", new JsonPrimitive(count(cm, 1)), "dislikes", new JsonPrimitive(count(cm, -1)));
        counts.addProperty("flagged", cm.getAsJsonArray("flags").size() > 0);
        JsonObject out = obj("appUser", appUser(me), "comment", counts, "flag", new JsonPrimitive(flag));
        out.addProperty("time", TIME.format(Instant.now()));
        JsonElement vote = cm.getAsJsonObject("votes").get(meId);
        // With no vote the answer is 0. comment() answers JSON null in the same case.
        out.add("vote", vote == null ? new JsonPrimitive(0) : vote);
        return out;
    }

    private Object activity(Call c) {
        // Without an id in the path, the activity is the logged-in user's own. The list includes
        // replies, newest first.
        int id = c.m.group(1) == null ? loggedIn(c).get("id").getAsInt() : user(c.id(1)).get("id").getAsInt();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject cm : newestFirst()) {
            if (cm.get("userId").getAsInt() == id) found.add(cm);
        }
        return commentList(c, found);
    }

    private Object mentions(Call c) {
        JsonObject me = loggedIn(c);
        List<JsonObject> found = mentionsOf(me);
        // Records the id of the first, newest mention as seen, and never lowers the value.
        // unreadMentions counts mentions with ids above it.
        if (!found.isEmpty()) me.addProperty("mentionsSeen", Math.max(me.get("mentionsSeen").getAsLong(), found.get(0).get("id").getAsLong()));
        return commentList(c, found);
    }

    private Object wall(Call c) {
        JsonObject me = loggedIn(c);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject cm : newestFirst()) {
            JsonElement author = cm.get("userId");
            // The wall holds the user's own comments plus those of every user they follow.
            if (author.equals(me.get("id")) || me.getAsJsonArray("following").contains(author)) found.add(cm);
        }
        return commentList(c, found);
    }

    private Object topComments(Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject cm : newestFirst()) {
            if (!cm.has("replyTo")) found.add(cm);
        }
        // Likes minus dislikes, highest first. The sort is stable, so equal scores stay newest
        // first.
        found.sort((x, y) -> (count(y, 1) - count(y, -1)) - (count(x, 1) - count(x, -1)));
        return commentList(c, found);
    }

    private List<JsonObject> mentionsOf(JsonObject u) {
        // The facebookName is used when present, else the twitterName.
        String name = str(u, "facebookName") != null ? str(u, "facebookName") : str(u, "twitterName");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cm : newestFirst()) {
            // A user's own comments never count as mentions of them.
            if (cm.get("userId").equals(u.get("id"))) continue;
            boolean reply = cm.has("replyUserId") && cm.get("replyUserId").equals(u.get("id"));
            // A mention is a reply to the user or text holding "@" plus the folded name. Because
            // the test is a substring match, "@ana" also matches inside "@anabel".
            boolean named = name != null && fold(cm.get("text").getAsString()).contains("@" + fold(name));
            if (reply || named) out.add(cm);
        }
        return out;
    }

    private int unreadMentions(JsonObject u) {
        int n = 0;
        for (JsonObject cm : mentionsOf(u)) {
            if (cm.get("id").getAsLong() > u.get("mentionsSeen").getAsLong()) n++;
        }
        return n;
    }

    /** A page of comments as {"comments":[...]}; comments the viewer flagged are left out. */
    private Object commentList(Call c, List<JsonObject> list) {
        JsonArray items = new JsonArray();
        for (JsonObject cm : list) {
            // An anonymous viewer sees every comment. A logged-in viewer does not see the comments
            // they flagged.
            if (c.user == null || !cm.getAsJsonArray("flags").contains(c.user.get("id"))) items.add(comment(cm, c.user));
        }
        JsonObject out = page(c, items, "comments");
        // The list is still cut by the page and size parameters, but the answer carries no next or
        // last links.
        out.remove("next");
        out.remove("last");
        return out;
    }

    private JsonObject comment(JsonObject cm, JsonObject viewer) {
        long id = cm.get("id").getAsLong();
        boolean hasReplies = false;
        // Scans all comments to see whether this one has replies.
        for (JsonObject x : comments) {
            if (x.has("replyTo") && x.get("replyTo").getAsLong() == id) hasReplies = true;
        }
        JsonObject a = attraction(cm.get("attractionId").getAsInt());
        JsonObject out = obj("id", cm.get("id"), "text", cm.get("text"));
        out.addProperty("time", TIME.format(Instant.ofEpochMilli(cm.get("at").getAsLong())));
        if (cm.has("imageUrl")) out.add("imageUrl", cm.get("imageUrl"));
        out.addProperty("likes", count(cm, 1));
        out.addProperty("dislikes", count(cm, -1));
        out.addProperty("facebookLikesCount", 0);
        JsonElement vote = viewer == null ? null : cm.getAsJsonObject("votes").get(String.valueOf(viewer.get("id").getAsInt()));
        // Null when the viewer is anonymous or has not voted. Otherwise it is the stored 1 or −1.
        out.add("vote", vote == null ? JsonNull.INSTANCE : vote);
        out.addProperty("flag", false);
        out.addProperty("flagged", cm.getAsJsonArray("flags").size() > 0);
        // A thread's root with replies starts a conversation. Any comment in a thread, root or
        // reply, is in a conversation.
        out.addProperty("conversationStart", !cm.has("replyTo") && hasReplies);
        out.addProperty("inConversation", hasReplies || cm.has("replyTo"));
        out.add("appUser", appUser(user(cm.get("userId").getAsInt())));
        if (cm.has("replyUserId")) out.add("replyAppUser", appUser(user(cm.get("replyUserId").getAsInt())));
        JsonArray names = new JsonArray();
        names.add(obj("name", a.get("name")));
        out.add("attraction", obj("id", a.get("id"), "chatOnly", new JsonPrimitive(false), "localizedAttractions", names));
        return out;
    }

    private int count(JsonObject cm, int vote) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : cm.getAsJsonObject("votes").entrySet()) {
            if (e.getValue().getAsInt() == vote) n++;
        }
        return n;
    }

    private List<JsonObject> newestFirst() {
        // Sorts a copy, so the stored list keeps its insertion order. The sort is stable, so equal
        // times keep that order too.
        List<JsonObject> out = new ArrayList<>(comments);
        out.sort((x, y) -> Long.compare(y.get("at").getAsLong(), x.get("at").getAsLong()));
        return out;
    }

    private JsonObject commentById(long id) {
        for (JsonObject cm : comments) {
            if (cm.get("id").getAsLong() == id) return cm;
        }
        throw new Fail(404, "No comment " + id);
    }

    /*---- Devices, geocoding, files ----*/

    private Object registerDevice(Call c) {
        JsonObject body = c.json().getAsJsonObject();
        JsonObject device = null;
        for (JsonObject d : devices) {
            // A device is found again by its amazonArn or its registrationId. If several match,
            // the last one wins.
            boolean sameArn = body.has("amazonArn") && body.get("amazonArn").equals(d.get("amazonArn"));
            boolean sameId = body.has("registrationId") && body.get("registrationId").equals(d.get("registrationId"));
            if (sameArn || sameId) device = d;
        }
        if (device == null) {
            // New ids are one more than the number of devices so far.
            device = obj("id", new JsonPrimitive(devices.size() + 1));
            devices.add(device);
        }
        // Fields in the body are added or overwritten, and other fields stay. An anonymous call
        // keeps any userId set earlier.
        for (Map.Entry<String, JsonElement> e : body.entrySet()) device.add(e.getKey(), e.getValue());
        if (c.user != null) device.add("userId", c.user.get("id"));
        return device;
    }

    /** Reverse geocoding to the nearest place of the seed, in Google's geocoding JSON shape. */
    private Object geocode(Call c) {
        // latlng has the same "lat,lng" form as latlon. Without a comma, the answer is
        // INVALID_REQUEST rather than an error.
        double[] at = latLon(c.q.get("latlng"));
        if (at == null) return obj("results", new JsonArray(), "status", new JsonPrimitive("INVALID_REQUEST"));
        JsonObject best = null;
        for (JsonElement e : seed.getAsJsonArray("places")) {
            // Picks the seed place nearest by haversine distance. Each place needs latitude,
            // longitude, locality, region, regionCode, country and countryCode.
            if (best == null || distance(at, e.getAsJsonObject()) < distance(at, best)) best = e.getAsJsonObject();
        }
        JsonArray parts = new JsonArray();
        parts.add(component(best.get("locality").getAsString(), best.get("locality").getAsString(), "locality"));
        parts.add(component(best.get("region").getAsString(), best.get("regionCode").getAsString(), "administrative_area_level_1"));
        parts.add(component(best.get("country").getAsString(), best.get("countryCode").getAsString(), "country"));
        JsonObject result = obj("address_components", parts);
        result.addProperty("formatted_address", best.get("locality").getAsString() + ", " + best.get("country").getAsString());
        result.add("geometry", obj("location", obj("lat", best.get("latitude"), "lng", best.get("longitude")), "location_type", new JsonPrimitive("APPROXIMATE")));
        // The locality is lowercased and its spaces become hyphens: "San Sebastián" gives
        // "place-san-sebastián".
        result.addProperty("place_id", "place-" + best.get("locality").getAsString().toLowerCase(Locale.ROOT).replace(' ', '-'));
        result.add("types", GSON.toJsonTree(Arrays.asList("locality", "political")));
        JsonArray results = new JsonArray();
        results.add(result);
        return obj("results", results, "status", new JsonPrimitive("OK"));
    }

    private JsonObject component(String longName, String shortName, String type) {
        return obj("long_name", new JsonPrimitive(longName), "short_name", new JsonPrimitive(shortName),
                "types", GSON.toJsonTree(Arrays.asList(type, "political")));
    }

    private Object upload(Call c) {
        byte[] data = uploads.get(c.m.group(1));
        if (data == null) throw new Fail(404, "No file " + c.m.group(1));
        // PNG data starts with the byte 0x89. Anything else is labelled JPEG.
        return new Raw(data.length > 0 && data[0] == (byte) 0x89 ? "image/png" : "image/jpeg", data);
    }

    private Object page(Call c) {
        JsonElement html = seed.getAsJsonObject("pages").get(c.m.group(1));
        if (html == null) throw new Fail(404, "No page " + c.m.group(1));
        return new Raw("text/html; charset=utf-8", html.getAsString().getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps an uploaded part and answers the URL this server serves it at. */
    private String store(Part p, String prefix) {
        // Keeps only two extensions: ".png" if the filename ends so in any case, ".jpg" otherwise.
        // For example, the first upload of user 7 named "me.PNG" becomes "user7-1.png".
        String ext = p.filename.toLowerCase(Locale.ROOT).endsWith(".png") ? ".png" : ".jpg";
        String name = prefix + "-" + (uploads.size() + 1) + ext;
        uploads.put(name, p.data);
        return base + "/uploads/" + name;
    }

    /** A plain picture for an image name of the seed: a colour of its own with a lighter band. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The hue comes from the low 16 bits of the name's hashCode, so a name gets the same
        // colour on every run. The lighter band spans y 130 to 170.
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.75f);
        g.setColor(color);
        g.fillRect(0, 0, 320, 200);
        g.setColor(color.brighter());
        g.fillRect(0, 130, 320, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static class Part {
        String filename;
        byte[] data;
    }

    /** Splits a multipart/form-data body into its parts (file parts have a filename). */
    private static List<Part> multipart(Call c) {
        String type = c.ex.getRequestHeaders().getFirst("Content-Type");
        // The boundary is taken quoted or unquoted. A missing Content-Type is matched as "", which
        // fails the find and gives 400.
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) throw new Fail(400, "Expected multipart/form-data");
        // ISO-8859-1 maps each char to one byte, so the boundary and the part headers compare byte
        // for byte with the raw body.
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int at = indexOf(c.body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            int next = indexOf(c.body, delim, start);
            int headEnd = indexOf(c.body, gap, start);
            // Stops at the closing delimiter, which has no later delimiter, or at a part whose
            // headers do not end before the next delimiter.
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(c.body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            Part p = new Part();
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            p.filename = f.find() ? f.group(1) : null;
            // The data runs from after the blank line to just before the CRLF that precedes the
            // next delimiter, hence the −2.
            p.data = Arrays.copyOfRange(c.body, headEnd + gap.length, next - 2);
            parts.add(p);
            at = next;
        }
        return parts;
    }

    /*---- Helpers ----*/

    /** One page of items as {key:[...], next, last}; page and size come from the query (1-based). */
    private JsonObject page(Call c, JsonArray all, String key) {
        // Without a size, the page holds every item, or 20 when there are none. Page numbers start
        // at 1, and values below 1 are raised to 1.
        int size = Math.max(1, c.num("size", all.size() == 0 ? 20 : all.size()));
        int page = Math.max(1, c.num("page", 1));
        // Rounds up: 45 items at size 20 give last = 3, and page 3 holds items 40 to 44. A page
        // past last is empty.
        int last = Math.max(1, (all.size() + size - 1) / size);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) items.add(all.get(i));
        // The links keep only platform, page and size, dropping other query parameters such as
        // search. next is always page + 1, even on the last page.
        String link = base + c.ex.getRequestURI().getPath() + "?platform=android&page=%d&size=" + size;
        return obj(key, items, "next", new JsonPrimitive(String.format(link, page + 1)), "last", new JsonPrimitive(String.format(link, last)));
    }

    private void checkPrivate(Call c, boolean itemPrivate) {
        // Content is blocked for anonymous calls when the guide or the item is private.
        if ((privateGuide || itemPrivate) && c.user == null) throw new Fail(403, "This content is private: log in to see it");
    }

    private JsonObject loggedIn(Call c) {
        if (c.user == null) throw new Fail(401, "You need to log in");
        return c.user;
    }

    private JsonObject attraction(int id) {
        JsonObject a = attractions.get(id);
        if (a == null) throw new Fail(404, "No attraction " + id);
        return a;
    }

    private JsonObject category(int id) {
        JsonObject cat = categories.get(id);
        if (cat == null) throw new Fail(404, "No category " + id);
        return cat;
    }

    private JsonObject user(int id) {
        for (JsonObject u : users) {
            if (u.get("id").getAsInt() == id) return u;
        }
        throw new Fail(404, "No user " + id);
    }

    /**
     * Compares without case. A null value, or a user lacking the key, never matches.
     */
    private JsonObject findUser(String key, String value) {
        for (JsonObject u : users) {
            if (value != null && value.equalsIgnoreCase(str(u, key))) return u;
        }
        return null;
    }

    private static JsonObject error(int status, String message) {
        // The code goes out as a string, such as "404".
        return obj("error", obj("code", new JsonPrimitive(String.valueOf(status)), "message", new JsonPrimitive(message)));
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        // Arguments alternate between a String key and a JsonElement value. A null value is stored
        // as JSON null.
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], (JsonElement) keysAndValues[i + 1]);
        return o;
    }

    private static String str(JsonObject o, String key) {
        // A missing key or a JSON null gives null. Any other value is read as a string.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static double[] latLon(String value) {
        if (value == null || !value.contains(",")) return null;
        String[] parts = value.split(",");
        // Only the first two comma-separated numbers count. Text that is not a number throws, and
        // serve answers 500.
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Metres between a point and an object with latitude/longitude (haversine). */
    private static double distance(double[] from, JsonObject to) {
        double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(to.get("latitude").getAsDouble());
        double dLat = lat2 - lat1, dLon = Math.toRadians(to.get("longitude").getAsDouble() - from[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Uses an Earth radius of 6,371,000 m, so one degree of latitude is about 111,195 m.
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Lower case without accents, for searches. */
    private static String fold(String s) {
        // Decomposes letters, then drops the combining marks, so "Ñandú" becomes "nandu".
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        // A plain byte-by-byte search. It answers −1 when the needle is absent or longer than what
        // is left of the data.
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read answers −1 at end of stream. With a non-empty buffer it blocks rather than answer
        // 0, so the loop ends only at the end.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String value) {
        try {
            // "+" becomes a space. A malformed % sequence throws IllegalArgumentException, and
            // serve answers 500.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform, so this branch is not reached.
            throw new IllegalStateException(e);
        }
    }
}
