/*
 * Builds the URLs of a guide web service, creates Volley requests for them, and parses their JSON
 * replies into model objects. Each public request method follows the same path: a private URL
 * builder joins the base path, the resource segments and the query parameters made by addParam;
 * the method wraps that URL in an anonymous request whose getHeaders override calls
 * getRequestHeaders; it then adds the request to the shared AppController queue and returns it.
 * getRequestHeaders reads the login token from the Preferences singleton and signs the method,
 * body MD5, content type, date and URL path, so the token and signature are taken when the request
 * goes out. The convertResponseTo methods are used afterwards on the response text, most of them
 * through Gson, and some also use a custom deserializer. showError turns a failed Volley call into
 * a toast, and a separate, unsigned request path serves reverse geocoding.
 */
package com.daldetor.letitguide.ws;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.daldetor.letitguide.R;
import com.daldetor.letitguide.amazonsns.PushManager;
import com.daldetor.letitguide.model.AppInfo;
import com.daldetor.letitguide.model.AppUser;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.Info;
import com.daldetor.letitguide.model.Literals;
import com.daldetor.letitguide.model.Notification;
import com.daldetor.letitguide.model.Paginator;
import com.daldetor.letitguide.model.Profile;
import com.daldetor.letitguide.model.Properties;
import com.daldetor.letitguide.model.categories.Category;
import com.daldetor.letitguide.model.categories.Template;
import com.daldetor.letitguide.model.chats.Chats;
import com.daldetor.letitguide.model.comments.Comment;
import com.daldetor.letitguide.model.comments.CommentList;
import com.daldetor.letitguide.model.local_ad.Ad;
import com.daldetor.letitguide.model.location.MapsGeocode;
import com.daldetor.letitguide.model.private_content.PrivateContentAccess;
import com.daldetor.letitguide.store.Preferences;
import com.daldetor.letitguide.utils.Constants;
import com.daldetor.letitguide.utils.Utils;
import com.daldetor.letitguide.views.AppController;
import com.daldetor.letitguide.ws.deserializers.AttractionDeserializer;
import com.daldetor.letitguide.ws.deserializers.AttractionsDeserializer;
import com.daldetor.letitguide.ws.deserializers.CommentDeserializer;
import com.daldetor.letitguide.ws.deserializers.InfosDeserializer;
import com.daldetor.letitguide.ws.deserializers.LiteralsDeserializer;
import com.daldetor.letitguide.ws.deserializers.NotificationsDeserializer;
import com.daldetor.letitguide.ws.deserializers.ProfileDeserializer;
import com.daldetor.letitguide.ws.deserializers.SubcategoriesDeserializer;
import com.daldetor.letitguide.ws.deserializers.TemplateDeserializer;
import com.daldetor.letitguide.ws.deserializers.TemplatesDeserializer;
import com.daldetor.letitguide.ws.deserializers.UsersDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.client.utils.DateUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no instance state; the only shared state it touches
 * is the Preferences and AppController singletons and the fixed strings below.
 */
public class Request {

    /**
     * Read once, when the class loads, from the guide.base_url system property, with the literal
     * as the fallback. It must end with a slash, because getBaseURL and getURLAppUserSubscription
     * append path segments directly after it, for example the base followed by resources/v3/.
     */
    private static final String BASE_URL = System.getProperty("guide.base_url", "https://ws.guideapp.example/");

    /**
     * Inserted after Guides/ in every URL that getBaseURL produces, so it is also part of the path
     * that getRequestHeaders signs.
     */
    private static final String GUIDE_ID = "YOUR_GUIDE_ID";
    public static final String SENSOR_PARAM = "sensor";

    public static final int REQUEST_TIMEOUT = 30000;

    /**
     * Last segment before the user id in getURLProfileStatus; the trailing slash puts the id in
     * its own segment.
     */
    private static final String PATH_APP_USER_STATUS = "AppUserStatus/";

    /**
     * These strings are compared with equals in getRequestHeaders to decide between a Content-Type
     * header and a Content-MD5 header, and they are signed as given, so each request must pass the
     * constant that matches its Volley method.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_PATCH = "PATCH";

    /**
     * The switch in getRequestHeaders matches on these exact strings to pick how the body MD5 is
     * computed; any other content type signs an empty MD5.
     */
    public static final String APPLICATION_JSON = "application/json";
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    public static final String FORM_URLENCODED = "application/x-www-form-urlencoded";

    /**
     * Header names written into the map by getRequestHeaders; the Accept-Language header takes the
     * device language code, such as en or es.
     */
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_DATE = "Date";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_MD5 = "Content-MD5";
    public static final String HEADER_ACCEPT = "Accept";
    public static final String HEADER_TOKEN = "Login-Token";
    public static final String HEADER_CONTENT_LANGUAGE = "Accept-Language";

    /**
     * Used only by addParam: the first parameter gets the question mark and each later one gets
     * the ampersand.
     */
    private static final String SEPARATOR_PATH_PARAM = "?";
    private static final String SEPARATOR_PARAMS = "&";
    private static final String SEPARATOR_PARAM_VALUE = "=";
    /**
     * File.separator is a slash on Android, so here it works as the URL path separator between an
     * id and the next segment.
     */
    private static final String SEPARATOR = File.separator;

    /**
     * Path pieces end with a slash so they can be chained, for example Attractions/ then 12/ then
     * Comments/. PATH_IMAGE and PATH_APP_USER_SUBSCRIPTION have no slash and appear only at the
     * end of a URL.
     */
    private static final String PATH_VERSION = "v3/";
    private static final String PATH_RESOURCES = "resources/";
    private static final String PATH_PROPERTIES = "Properties/";
    private static final String PATH_ATTRACTIONS = "Attractions/";
    private static final String PATH_INFOS = "Infos/";
    private static final String PATH_CATEGORIES = "Categories/";
    private static final String PATH_SUBCATEGORIES = "Subcategories/";
    private static final String PATH_GUIDES = "Guides/";
    private static final String PATH_NOTIFICATIONS = "Notifications/";
    private static final String PATH_ACTIVITY = "Activity/";
    private static final String PATH_RATES = "Rates/";
    private static final String PATH_REDEEM = "Redeem/";
    private static final String PATH_JOIN = "Join/";
    private static final String PATH_APP_USERS = "AppUsers/";
    private static final String PATH_APP_USERS_RECOVER_PASS = "RecoverPassword/";
    private static final String PATH_APP_USERS_REGISTER = "Register/";
    private static final String PATH_FAVOURITES = "Favourites/";
    private static final String PATH_LITERALS = "Literals/";
    private static final String PATH_PROFILE = "Profile/";
    private static final String PATH_MENTIONS = "Mentions/";
    private static final String PATH_IMAGE = "Image";
    private static final String PATH_WALL = "Wall/";
    private static final String PATH_CONVERSATION = "Conversation/";
    private static final String PATH_TOP_COMMENTS = "TopComments/";
    private static final String PATH_CHATS = "Chats/";
    private static final String PATH_COMMENTS = "Comments/";
    private static final String PATH_CARD ="Card/";

    private static final String PATH_APP_USER_SUBSCRIPTION = "AppUserSubscription";
	private static final String PATH_USER_REVIEW = "UserReview/";
	private static final String PATH_REVIEW = "Review/";
	private static final String PATH_USER_REVIEW_SHARE = "Share/";
	private static final String PATH_TOP_COMMENTERS = "TopCommenters/";
    private static final String PATH_STATISTICS = "Statistics/";
    private static final String PATH_SUBSCRIPTIONS = "Subscriptions/";

    /**
     * Query parameter names. PARAM_ANDROID, PARAM_TABLET, PARAM_TRUE and PARAM_FALSE are values
     * passed next to them rather than names.
     */
    private static final String PARAM_PLATFORM = "platform";
    private static final String PARAM_ANDROID = "android";
    private static final String PARAM_PAGE = "page";
    private static final String PARAM_SIZE = "size";
    private static final String PARAM_LAT_LON = "latlon";
    private static final String PARAM_RADIUS = "radius";
    private static final String PARAM_FEATURED = "featured";
    private static final String PARAM_CATEGORIES = "categories";
    private static final String PARAM_FAVOURITES = "favourites";
    private static final String PARAM_SHOW_CARD = "showCard";
    private static final String PARAM_TABLET = "tablet";
    
    private static final String PARAM_FAVOURITES_INVERSE = "inverse";
    private static final String PARAM_VERSION = "version";
    private static final String PARAM_DISTANCE_FIRST = "distanceFirst";
    private static final String PARAM_SEARCH = "search";
    private static final String PARAM_FALSE = "false";
    private static final String PARAM_TRUE = "true";
    private static final String PARAM_DEVICE = "device";
    /**
     * This is a value, not a name: getURLLiterals sends it as version=3.
     */
    private static final String PARAM_APP_VERSION = "3";
    private static final String PARAM_DAYS = "days";
    private static final String PARAM_SHOW_INVISIBLE = "showInvisible";
    
    private static final String PATH_QUICKGUIDE = "QuickGuide/";
    private static final String PARAM_MENU= "menu";

    /**
     * Page size used by the paged URLs with a fixed size and by the default attractions requests,
     * which ask for page 0 with 20 items.
     */
    public static final int MAX_ELEMS_PAGE = 20;

    ////////////////// PUSH SERVICE URL /////////////////////

    private static String getBaseURL(){
        // With the default base this gives the base, then resources/v3/Guides/, then GUIDE_ID and
        // a final slash, so resource paths can be appended directly.
        return BASE_URL + PATH_RESOURCES + PATH_VERSION + PATH_GUIDES + GUIDE_ID + SEPARATOR;
    }

    public static String getUrlForPushService() {
        // The same string as getBaseURL, with no resource segment or query parameters.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL());
        return buffer.toString();
    }

    ///////////////////////////////////////////////////////////

    private static String addParam(String param, String value, boolean isFirst) {
        // Produces one query fragment without URL-encoding the value. For example addParam("page",
        // "0", false) returns &page=0, and with isFirst true it returns ?page=0. Callers pass
        // isFirst true only for the first parameter of a URL, which is platform in every builder
        // that uses addParam.
        StringBuffer buffer = new StringBuffer();
        buffer.append(isFirst ? SEPARATOR_PATH_PARAM : SEPARATOR_PARAMS)
                .append(param)
                .append(SEPARATOR_PARAM_VALUE)
                .append(value);
        return buffer.toString();
    }

    //Retrieve request headers of standard request
    public static void getRequestHeaders(Context context, HashMap<String, String> headers, String method, String url, String contentType, String json, MultipartEntity entity, List<Map> values) {
        // Fills the given map in place for requests whose body is a JSON string, a MultipartEntity
        // or a list of form values; only the argument that matches contentType is read. It is
        // called from getHeaders overrides, so it runs each time Volley sends the request.
        // Exceptions are caught, so a failure partway through still returns a map holding the
        // headers set up to that point.
        try {
            // The same formatted date goes into the Date header and into the signature; if they
            // were computed separately, the two could differ.
            String date = DateUtils.formatDate(new Date());
            // Requests without a body (GET and DELETE here) declare JSON in the header map; POST
            // and PUT get their content type from their own getBodyContentType and carry
            // Content-MD5 instead.
            if(!method.equals(Request.METHOD_POST) && !method.equals(Request.METHOD_PUT)) {
                headers.put(Request.HEADER_CONTENT_TYPE, Request.APPLICATION_JSON);
            }
            headers.put(Request.HEADER_ACCEPT, Request.APPLICATION_JSON);
            headers.put(Request.HEADER_CONTENT_LANGUAGE, Locale.getDefault().getLanguage());
            headers.put(Request.HEADER_DATE, date);
            // When no login token is stored, the token from a stored PrivateContentAccess is used;
            // if both are missing or empty, the header still goes out with an empty or null value,
            // which HashMap accepts.
            String token = Preferences.getInstance(context).getToken();

            if (TextUtils.isEmpty(token)) {
                PrivateContentAccess contentAccess = Preferences.getInstance(context).getPrivateContentAccess();
                if (contentAccess != null)
                    token = contentAccess.getToken();
            }

            headers.put(Request.HEADER_TOKEN, token);

            // An empty MD5 is what gets signed for GET and DELETE, and for any content type the
            // switch does not handle.
            String contentMD5 = "";

            //Calculate content md5 sent in the authorization header
            switch (contentType) {
                // GET calls pass a null json, so the MD5 stays empty. For POST the hash covers
                // json.getBytes() in the platform charset, which is UTF-8 on Android, the same
                // encoding Volley uses for the JSON body.
                case APPLICATION_JSON:
                    if(!Utils.isStringEmpty(json))
                        contentMD5 = Authentication.md5(json.getBytes());
                    break;
                // The multipart branch hashes the entity through Authorization.md5, while the JSON
                // branch uses Authentication.md5; a null entity is passed on as it is.
                case MULTIPART_FORM_DATA:
                    contentMD5 = Authorization.md5(entity);
                    break;
                // Form values are hashed through their list toString, so the signed MD5 depends on
                // that text form of the list of maps.
                case FORM_URLENCODED:
                    contentMD5 = Authorization.md5(values.toString());
                    break;
            }
            // Only the URL path is signed: for a URL ending in
            // Attractions/?platform=android&page=0 the signed part ends at Attractions/, so query
            // parameters and host are not covered by the signature.
            URI uri =  new URI(url);
            String path = uri.getPath();
            // The signature takes method, MD5, content type, date and path in this order; changing
            // any one of them, for example the date format, changes the signature.
            String signature = Authentication.calculateSignatureRequest(method, contentMD5, contentType, date, path);
            // The Authorization value is the fixed LIG scheme and key, a colon, then the signature
            // produced just above.
            headers.put(Request.HEADER_AUTHORIZATION, "LIG YOUR_ACCESS_KEY:" + signature);
            // The Content-MD5 header is sent only with POST and PUT and carries the same value
            // that was signed.
            if (method.equals(Request.METHOD_POST) || method.equals(Request.METHOD_PUT)) {
                headers.put(Request.HEADER_CONTENT_MD5, contentMD5);
            }

        } catch (Exception e) {
            // The exception is only printed; the request is still sent, with whatever headers were
            // already put in the map.
            e.printStackTrace();
        }
    }

    //Retrieve request headers of multipart entity
    public static void getRequestHeaders(Context context, HashMap<String, String> headers, String method, String url, String contentType, String json, byte[] entity)  {
        // Byte-array overload used by multipart requests, with the body passed in as produced by
        // getBody. It differs from the first overload in two ways: the token comes only from
        // Preferences, with no PrivateContentAccess fallback, and only MULTIPART_FORM_DATA gets a
        // non-empty MD5.
        try {
            String date = DateUtils.formatDate(new Date());
            if(!method.equals(Request.METHOD_POST) && !method.equals(Request.METHOD_PUT)) {
                headers.put(Request.HEADER_CONTENT_TYPE, Request.APPLICATION_JSON);
            }
            headers.put(Request.HEADER_ACCEPT, Request.APPLICATION_JSON);
            headers.put(Request.HEADER_CONTENT_LANGUAGE, Locale.getDefault().getLanguage());
            headers.put(Request.HEADER_DATE, date);
            headers.put(Request.HEADER_TOKEN, Preferences.getInstance(context).getToken());
            String contentMD5 = "";
            //Calculate content md5 sent in the authorization header
            switch (contentType) {
                case MULTIPART_FORM_DATA:
                    // The MD5 covers the exact body bytes the request sends, so getBody must
                    // return the same bytes on each call for the signature to match the upload.
                    contentMD5 = Authentication.md5(entity);
                    break;
            }
            URI uri =  new URI(url);
            String path = uri.getPath();
            String signature = Authentication.calculateSignatureRequest(method, contentMD5, contentType, date, path);
            headers.put(Request.HEADER_AUTHORIZATION, "LIG YOUR_ACCESS_KEY:" + signature);
            if (method.equals(Request.METHOD_POST) || method.equals(Request.METHOD_PUT)) {
                headers.put(Request.HEADER_CONTENT_MD5, contentMD5);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example the base URL followed by ?platform=android, with no resource segment.
     */
    private static String getURLAppInfo() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true));

        return buffer.toString();
    }

    /**
     * Base URL plus Properties/?platform=android.
     */
    private static String getURLProperties() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_PROPERTIES)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true));

        return buffer.toString();
    }

    /**
     * page, size and onlyHighlights must be non-null: page and size are turned into text with
     * toString and onlyHighlights is unboxed, so null would throw NullPointerException. Every
     * other argument is optional and is left out of the URL when it is null or empty.
     */
    private static String getURLAttractions(Integer id, Integer page, Integer size, String latLon, Double radius, Boolean onlyHighlights, ArrayList<Category> categories, ArrayList<Attraction> attractions) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL()).append(PATH_ATTRACTIONS);
        // The id path segment is added only for a positive id, so null or 0 requests the list
        // rather than one attraction.
        if (id != null && id > 0)
            buffer.append(id).append(SEPARATOR);
        buffer.append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true));
        buffer.append(addParam(PARAM_PAGE, page.toString(), false));
        buffer.append(addParam(PARAM_SIZE, size.toString(), false));
        // latLon is inserted without encoding, so callers must pass text that is already valid in
        // a query, such as 40.41,-3.70.
        if (!Utils.isStringEmpty(latLon))
            buffer.append(addParam(PARAM_LAT_LON, latLon, false));
        // Radius filtering needs a positive, finite value; NaN fails the greater-than-zero test
        // and infinity fails the isInfinite test. For example 5.0 adds
        // &radius=5.0&distanceFirst=true, while null, 0, NaN or infinity add nothing.
        if (radius != null && radius > 0 && !radius.isInfinite()) {
            buffer.append(addParam(PARAM_RADIUS, radius.toString(), false));
            buffer.append(addParam(PARAM_DISTANCE_FIRST, PARAM_TRUE, false));
        }
        if (onlyHighlights)
            buffer.append(addParam(PARAM_FEATURED, PARAM_TRUE, false));

        // Category ids are joined with commas and no trailing comma, so ids 3 and 7 give
        // &categories=3,7.
        if (!Utils.isArrayListEmpty(categories)) {
            StringBuffer cvBuffer = new StringBuffer();
            for(int i=0; i<categories.size(); i++) {
                Category category = categories.get(i);
                cvBuffer.append(category.getId());
                if(i != categories.size()-1) {
                    cvBuffer.append(",");
                }
            }
            buffer.append(addParam(PARAM_CATEGORIES, cvBuffer.toString(), false));
        }

        // Same comma join for attraction ids, sent under the favourites parameter.
        if (!Utils.isArrayListEmpty(attractions)) {
            StringBuffer cvBuffer = new StringBuffer();
            for(int i=0; i<attractions.size(); i++) {
                Attraction attraction = attractions.get(i);
                cvBuffer.append(attraction.getId());
                if(i != attractions.size()-1) {
                    cvBuffer.append(",");
                }
            }
            buffer.append(addParam(PARAM_FAVOURITES, cvBuffer.toString(), false));
        }

        return buffer.toString();
    }

    /**
     * Gives Attractions/{attId}/AppUsers/ with no query string; postRequestVote posts to it.
     */
    private static String getURLUserVote(int attId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_ATTRACTIONS).append(attId).append(SEPARATOR)
                .append(PATH_APP_USERS);

        return buffer.toString();
    }

    /**
     * The search text is URL-encoded as UTF-8, so a space becomes a plus sign and "old town" is
     * sent as old+town. search must not be null, since URLEncoder.encode throws
     * NullPointerException, which this catch does not handle. Size comes before page here, unlike
     * in the other builders, which only changes the order of the query string.
     */
    private static String getURLSearchedContent(int page, String search) {
        StringBuffer buffer = new StringBuffer();
        try {
            buffer
                    .append(getBaseURL())
                            .append(PATH_ATTRACTIONS)
                            .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                            .append(addParam(PARAM_SIZE, String.valueOf(MAX_ELEMS_PAGE), false))
                            .append(addParam(PARAM_PAGE, String.valueOf(page), false))
                            .append(addParam(PARAM_SEARCH, URLEncoder.encode(search, "UTF-8"), false));

        } catch (UnsupportedEncodingException e) {
            // Returns null instead of a URL when encoding fails.
            e.printStackTrace();
            return null;
        }
        return buffer.toString();
    }

    /**
     * With isCommenters the path becomes AppUsers/TopCommenters/ and a days parameter is added;
     * otherwise it is plain AppUsers/. Page size is fixed at MAX_ELEMS_PAGE.
     */
    private static String getURLSearchedUsers(int page, String search, boolean isCommenters) {
        try {
            StringBuffer buffer = new StringBuffer();
            buffer .append(getBaseURL())
                    .append(PATH_APP_USERS)
                    .append(isCommenters ? PATH_TOP_COMMENTERS : "")
                    .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                    .append(addParam(PARAM_SIZE, String.valueOf(MAX_ELEMS_PAGE), false))
                    .append(addParam(PARAM_PAGE, String.valueOf(page), false));

            //Top commenters are counted over the last 365 days
            buffer.append(isCommenters ? addParam(PARAM_DAYS, String.valueOf(365), false) : "");

            // A null search adds no search parameter, so the list is unfiltered; an empty string
            // still adds search= with an empty value.
            buffer.append(search != null ? addParam(PARAM_SEARCH, URLEncoder.encode(search, "UTF-8"), false) : "");

            return buffer.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only after the encoding exception, so callers get null in that case.
        return null;
    }

    /**
     * A null id lists categories; any non-null id, including 0, is inserted as a path segment,
     * unlike the positive-only checks in other builders. Page and size are optional, and menu=true
     * is always appended.
     */
    private static String getURLCategories(Integer id, Integer page, Integer size) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_CATEGORIES)
                .append(id != null ? id+SEPARATOR : "")
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                .append(page!=null? addParam(PARAM_PAGE, page.toString(), false) : "")
                .append(size!=null? addParam(PARAM_SIZE, size.toString(), false) : "")
                .append(addParam(PARAM_MENU, PARAM_TRUE, false))
        ;

        return buffer.toString();
    }

    /**
     * page and size must be non-null because toString is called on them; the result looks like
     * Categories/{id}/Subcategories/?platform=android&page=0&size=20&menu=true.
     */
    private static String getURLSubCategories(int id, Integer page, Integer size) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_CATEGORIES)
                .append(id)
                .append(SEPARATOR)
                .append(PATH_SUBCATEGORIES)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                .append(addParam(PARAM_PAGE, page.toString(), false))
                .append(addParam(PARAM_SIZE, size.toString(), false))
                .append(addParam(PARAM_MENU, PARAM_TRUE, false))
        ;

        return buffer.toString();
    }

    /**
     * Leaves out invisible attractions by passing false.
     */
    private static String getURLSubCategoriesAttractions(int subcatId, Integer page, Integer size) {
        return getURLSubCategoriesAttractions(subcatId, page, size, false);
    }
    
    /**
     * Subcategory attractions sit under the Categories path: Categories/{subcatId}/Attractions/.
     * showInvisible=true is appended only when requested; page and size must be non-null.
     */
    private static String getURLSubCategoriesAttractions(int subcatId, Integer page, Integer size, boolean showinvisible) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_CATEGORIES)
                .append(subcatId)
                .append(SEPARATOR)
                .append(PATH_ATTRACTIONS)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                .append(addParam(PARAM_PAGE, page.toString(), false))
                .append(addParam(PARAM_SIZE, size.toString(), false))
                .append(showinvisible ? addParam(PARAM_SHOW_INVISIBLE, PARAM_TRUE, false) : "");

        return buffer.toString();
    }

    private static String getURLInfos() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_INFOS)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true));

        return buffer.toString();
    }

    /**
     * Single info: Infos/{id}/?platform=android, with the id included even when it is 0 or
     * negative.
     */
    private static String getURLInfo(int id) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_INFOS).append(id).append(SEPARATOR)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true));

        return buffer.toString();
    }

    /**
     * A null device leaves out the device parameter; a non-null one is inserted without encoding.
     */
    private static String getURLNotifications(String device) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_NOTIFICATIONS)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                .append(device != null ? addParam(PARAM_DEVICE, device, false) : "");

        return buffer.toString();
    }
    /**
     * isNew adds Register/ and isRecoverPass adds RecoverPassword/; the callers here set at most
     * one of them, and both false gives the plain AppUsers/ URL used for login.
     */
    private static String getURLAppUser(boolean isNew, boolean isRecoverPass){
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_APP_USERS)
                .append(isNew ? PATH_APP_USERS_REGISTER : "")
                .append(isRecoverPass ? PATH_APP_USERS_RECOVER_PASS : "")
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true));

        return buffer.toString();
    }

    /**
     * The attraction id is appended with no trailing slash, so id 12 gives
     * AppUsers/Favourites/12?platform=android. A non-null inverse is written as true or false, and
     * page and size are added only when they are non-null.
     */
    private static String getURLFavourites(Boolean inverse, Integer page, Integer size, Integer attractionId){
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_APP_USERS)
                .append(PATH_FAVOURITES)
                .append(attractionId == null? "" : attractionId)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                .append(inverse != null ? addParam(PARAM_FAVOURITES_INVERSE, String.valueOf(inverse), false) : "")
                .append(page != null ? addParam(PARAM_PAGE, String.valueOf(page), false) : "")
                .append(size != null ? addParam(PARAM_SIZE, String.valueOf(size), false) : "")
        ;

        return buffer.toString();
    }

    /**
     * Base URL plus Literals/?platform=android&version=3.
     */
    private static String getURLLiterals(){
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_LITERALS)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                .append(addParam(PARAM_VERSION, PARAM_APP_VERSION, false));
        return buffer.toString();
    }

    /**
     * A null id makes getURLProfile skip the id segment, so this is the URL of the profile of the
     * user who is signed in.
     */
    private static String getURLProfile(){
        return getURLProfile(null);
    }

    /**
     * Only a positive id adds the id segment, giving AppUsers/{id}/Profile/; null or 0 gives
     * AppUsers/Profile/.
     */
    private static String getURLProfile(Integer id){

        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_APP_USERS);
        if (id != null && id>0) {
            buffer.append(id).append(SEPARATOR);
        }
        buffer.append(PATH_PROFILE)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true));
        return buffer.toString();
    }

    /**
     * Gives AppUsers/Profile/Image with no query string; postRequestPhotoProfile sends a PUT to
     * it.
     */
    private static String getURLProfileImage(){

        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_APP_USERS);
        buffer.append(PATH_PROFILE).append(PATH_IMAGE);
        return buffer.toString();
    }

    /**
     * A positive id gives AppUsers/{id}/Activity/; otherwise the id segment is skipped. Page size
     * is fixed at MAX_ELEMS_PAGE.
     */
    private static String getURLUserActivity(int page, Integer id){

        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_APP_USERS);
        if(id != null && id > 0) {
            buffer.append(id).append(SEPARATOR);
        }
        buffer.append(PATH_ACTIVITY)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                .append(addParam(PARAM_PAGE, Integer.toString(page), false))
                .append(addParam(PARAM_SIZE, Integer.toString(MAX_ELEMS_PAGE), false));
        return buffer.toString();
    }

    /**
     * Mentions, wall and top comments below share one shape: AppUsers/{segment}/ with the
     * platform, the given page and a fixed size of 20.
     */
    private static String getURLUserMentions(int page){

        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_APP_USERS);
        buffer.append(PATH_MENTIONS)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                .append(addParam(PARAM_PAGE, Integer.toString(page), false))
                .append(addParam(PARAM_SIZE, Integer.toString(MAX_ELEMS_PAGE), false));
        return buffer.toString();
    }

    private static String getURLUserWall(int page){

        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_APP_USERS);
        buffer.append(PATH_WALL)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                .append(addParam(PARAM_PAGE, Integer.toString(page), false))
                .append(addParam(PARAM_SIZE, Integer.toString(MAX_ELEMS_PAGE), false));
        return buffer.toString();
    }

    private static String getURLTopComments(int page){

        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_APP_USERS);
        buffer.append(PATH_TOP_COMMENTS)
                .append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                .append(addParam(PARAM_PAGE, Integer.toString(page), false))
                .append(addParam(PARAM_SIZE, Integer.toString(MAX_ELEMS_PAGE), false));
        return buffer.toString();
    }

    /**
     * Base URL plus Chats/, with no platform or paging parameters.
     */
    private static String getURLChats(){

        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL());
        buffer.append(PATH_CHATS);
        return buffer.toString();
    }

    /**
     * With a positive commentParentId it targets that comment's thread. For example id 5, parent
     * 42 and page 0 give Attractions/5/Comments/42/Conversation/?platform=android&page=0&size=20;
     * without a parent it is Attractions/5/Comments/ with the same query.
     */
    private static String getURLAttractionComments(Integer id, int page, Long commentParentId){
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL()).append(PATH_ATTRACTIONS);
        if (id != null && id>0)
            buffer.append(id).append(SEPARATOR);
        buffer
                .append(PATH_COMMENTS);
        if (commentParentId != null && commentParentId>0)
            buffer.append(commentParentId).append(SEPARATOR).append(PATH_CONVERSATION);
        buffer.append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true))
                .append(addParam(PARAM_PAGE, Integer.toString(page), false))
                .append(addParam(PARAM_SIZE, Integer.toString(MAX_ELEMS_PAGE), false));
        return buffer.toString();
    }

    /**
     * Gives Attractions/{id}/Comments/{commentId}/AppUsers/ with no query string; the id and
     * comment segments are each skipped when they are not positive.
     */
    private static String postURLCommentsAppUsers(Integer id, Long commentId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL()).append(PATH_ATTRACTIONS);
        if (id != null && id > 0)
            buffer.append(id).append(SEPARATOR);
        buffer
                .append(PATH_COMMENTS);
        if (commentId != null && commentId > 0)
            buffer.append(commentId).append(SEPARATOR);

        buffer.append(PATH_APP_USERS);
        return buffer.toString();
    }

    /**
     * Gives Attractions/{id}/Comments/ with no query string; new comments and replies are both
     * posted here.
     */
    private static String postURLComment(Integer id) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL()).append(PATH_ATTRACTIONS);
        if (id != null && id > 0)
            buffer.append(id).append(SEPARATOR);
        buffer.append(PATH_COMMENTS);
        return buffer.toString();
    }

    /**
     * Gives Attractions/{id}/Comments/Image with no query string; postRequestPhotoComment sends
     * the multipart upload here.
     */
    private static String postURLCommentImage(Integer id) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL()).append(PATH_ATTRACTIONS);
        if (id != null && id > 0)
            buffer.append(id).append(SEPARATOR);
        buffer.append(PATH_COMMENTS).append(PATH_IMAGE);
        return buffer.toString();
    }

    /**
     * Unlike the other builders, it skips getBaseURL, so the URL has no Guides/{id} segment: the
     * base, then resources/v3/AppUserSubscription.
     */
    private static String getURLAppUserSubscription(){
        StringBuffer buffer = new StringBuffer();
        buffer.append(BASE_URL)
                .append(PATH_RESOURCES)
                .append(PATH_VERSION)
                .append(PATH_APP_USER_SUBSCRIPTION);
        return buffer.toString();
    }

    /**
     * Sets the pattern most request methods below follow: build the URL, subclass
     * JsonObjectRequest so getHeaders signs with that same URL, put it on the shared queue, and
     * return it so the caller can keep or cancel it. Responses go to the listeners on Volley's
     * delivery thread.
     */
    public static JsonObjectRequest getRequestAppInfo(final Context context, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLAppInfo();
        // url is captured by the anonymous class, so it has to stay effectively final; assigning
        // it again would stop this compiling.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            // Volley calls getHeaders when it performs the request, so the date, token and
            // signature are computed at send time rather than when this method runs.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        // Caching is off for this request, so each call asks the server again instead of being
        // answered from Volley's cache. The requests here that skip this call can be answered from
        // that cache.
        disableCacheForRequest(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    public static JsonObjectRequest getRequestProperties(final Context context, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLProperties();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        disableCacheForRequest(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Default attraction list: page 0 and 20 items, with no id, location, radius, featured flag or
     * filters.
     */
    public static JsonObjectRequest getRequestAttractions(final Context context, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLAttractions(null, 0, MAX_ELEMS_PAGE, null, null, false, null, null);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * The id is passed only to the URL builder, which adds the path segment only when it is
     * positive; paging stays at page 0 with 20 items.
     */
    public static JsonObjectRequest getRequestAttractions(final Context context, Integer id, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLAttractions(id, 0, MAX_ELEMS_PAGE, null, null, false, null, null);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Same endpoint with featured=true; page and size must be non-null, because getURLAttractions
     * calls toString on them.
     */
    public static JsonObjectRequest getRequestAttractionsFeatured(final Context context, Integer page, Integer size, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLAttractions(null, page, size, null, null, true, null, null);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Location search: radius filtering and distanceFirst apply only for a positive, finite
     * radius, and the categories become a comma list. page and size must be non-null.
     */
    public static JsonObjectRequest getRequestAttractionsNearBy(final Context context, Integer page, Integer size, String latLon, Double radius, ArrayList<Category> categories, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLAttractions(null, page, size, latLon, radius, false, categories, null);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * If encoding fails, the URL builder returns null and that null is passed straight to the
     * request constructor.
     */
    public static JsonObjectRequest getRequestSearchedContent(final Context context, int page, String search, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLSearchedContent(page, search);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * A null search lists users without filtering; isCommenters switches to the top-commenters
     * list over the days window.
     */
    public static JsonObjectRequest getRequestSearchedUsers(final Context context, int page, String search, boolean isCommenters, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLSearchedUsers(page, search, isCommenters);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * page and size may be null here, because getURLCategories checks them before adding them.
     */
    public static JsonObjectRequest getRequestCategories(final Context context, Integer page, Integer size, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLCategories(null, page, size);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Passes null paging, so only platform and menu appear in the query after Categories/{id}/.
     */
    public static JsonObjectRequest getRequestCategory(final Context context, Integer id, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLCategories(id, null, null);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    public static JsonObjectRequest getRequestSubCategories(final Context context, int id, Integer page, Integer size, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLSubCategories(id, page, size);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Leaves out invisible attractions; the overload below can ask for them.
     */
    public static JsonObjectRequest getRequestSubCategoriesAttractions(final Context context, int id, Integer page, Integer size, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        return getRequestSubCategoriesAttractions(context, id, page, size, false, responseListener, errorListener);
    }

    public static JsonObjectRequest getRequestSubCategoriesAttractions(final Context context, int id, Integer page, Integer size, boolean showinvisible, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLSubCategoriesAttractions(id, page, size, showinvisible);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    public static JsonObjectRequest getRequestInfos(final Context context, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLInfos();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }

        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    public static JsonObjectRequest getRequestInfo(final Context context, int id, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLInfo(id);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * device is optional; when given it is put in the query without encoding.
     */
    public static JsonObjectRequest getRequestNotifications(final Context context, String device, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLNotifications(device);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }


    /**
     * The primitive arguments are boxed, so inverse, page and size are always sent for this list.
     */
    public static JsonObjectRequest getRequestFavourites(final Context context, boolean inverse, int page, int size, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLFavourites(inverse, page, size, null);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Caching is off so that each call fetches the current literals from the server.
     */
    public static JsonObjectRequest getRequestLiterals(final Context context, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLLiterals();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        disableCacheForRequest(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * showCard=true is appended with an ampersand, because getURLProfile already ends with
     * ?platform=android. Since only the path is signed, this extra parameter does not change the
     * signature.
     */
    public static JsonObjectRequest getRequestProfile(final Context context, Integer id, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLProfile(id) + addParam(PARAM_SHOW_CARD, PARAM_TRUE, false);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }
    /**
     * A null or non-positive id fetches the activity of the user who is signed in; the page size
     * is fixed at 20.
     */
    public static JsonObjectRequest getRequestUserActivity(final Context context, Integer id, int page, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLUserActivity(page, id);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    public static JsonObjectRequest getRequestUserMentions(final Context context, int page, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLUserMentions(page);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    public static JsonObjectRequest getRequestUserWall(final Context context, int page, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLUserWall(page);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    public static JsonObjectRequest getRequestTopComments(final Context context, int page, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLTopComments(page);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Chats are fetched with the plain Chats/ URL, which has no platform or paging parameters.
     */
    public static JsonObjectRequest getRequestChats(final Context context, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLChats();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Top-level comments of an attraction, with caching off so newly posted comments show up on
     * the next call.
     */
    public static JsonObjectRequest getRequestAttractionComments(final Context context, Integer attId, int page, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLAttractionComments(attId, page, null);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        disableCacheForRequest(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Replies under one comment; a null or non-positive commentId falls back to the top-level
     * comment list.
     */
    public static JsonObjectRequest getRequestAttractionCommentsConversation(final Context context, Integer attId,
                                                                             Long commentId, int page,
                                                                             Response.Listener<JSONObject> responseListener,
                                                                             Response.ErrorListener errorListener)
    {
        String url = getURLAttractionComments(attId, page, commentId);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        disableCacheForRequest(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Posts {"text": ...} as the body. The same params.toString() is used for the body and for the
     * signed MD5, so they match as long as params is not changed after this point.
     */
    public static JsonObjectRequest postRequestAttractionComment(final Context context, Integer attId, String text,
                                                                 Response.Listener<JSONObject> responseListener,
                                                                 Response.ErrorListener errorListener)
    {
        String url = postURLComment(attId);
        final JSONObject params = new JSONObject();
        try {
            // org.json removes the key when put is given a null value, so a null text sends {}
            // rather than a null field.
            params.put("text", text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            // Declares the body type that Volley sends; it must match the APPLICATION_JSON passed
            // to getRequestHeaders, or the signed content type would differ from the one sent.
            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Reply variant: replyTo carries the parent comment id; a null replyCommentId drops the key,
     * so the post becomes a top-level comment.
     */
    public static JsonObjectRequest postRequestAttractionComment(final Context context, Integer attId, String text,
                                                                 Long replyCommentId,
                                                                 Response.Listener<JSONObject> responseListener,
                                                                 Response.ErrorListener errorListener)
    {
        String url = postURLComment(attId);
        final JSONObject params = new JSONObject();
        try {
            params.put("replyTo", replyCommentId);
            params.put("text", text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Sends either {"flag": true} or {"vote": n}, never both: any true flag takes precedence and
     * the vote is then ignored, and a false flag is never sent.
     */
    public static JsonObjectRequest postRequestAttractionCommentsAppUsers(final Context context, Integer attId,
                                                                          Long idPost, boolean flag, int vote,
                                                                          Response.Listener<JSONObject> responseListener,
                                                                          Response.ErrorListener errorListener)
    {
        String url = postURLCommentsAppUsers(attId, idPost);
        final JSONObject params = new JSONObject();
        try {
            if(flag)
                params.put("flag", flag);
            else
                params.put("vote", vote);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            @Override
           public String getBodyContentType() {
               return Request.APPLICATION_JSON;
           }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Plain login: every social token is null, so createProfileJSON builds the lig type with user
     * as token and pass as secret.
     */
    public static JsonObjectRequest postRequestUser(final Context context, String user, String pass, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        return postRequestUser(context, null, null, null, null, user, pass, null, responseListener, errorListener);
    }

    /**
     * The URL is AppUsers/?platform=android&showCard=true. Which login type is used depends on the
     * order of checks in createProfileJSON.
     */
    public static JsonObjectRequest postRequestUser(final Context context, String facebookToken, String googleToken, String twitterToken, String twitterTokenSecret,
                                                    String user, String pass, String lastLigUser, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener)
    {
        String url = getURLAppUser(false, false) + addParam(PARAM_SHOW_CARD, PARAM_TRUE, false);

        final JSONObject params =
                createProfileJSON(context, facebookToken, googleToken, twitterToken, twitterTokenSecret, user, pass, lastLigUser);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params.toString(), responseListener, errorListener) {

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Registration posts to AppUsers/Register/; unlike login, the body has no share flags and no
     * showCard parameter.
     */
    public static JsonObjectRequest postRequestNewUser(final Context context, String ligUser, String pass, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLAppUser(true, false);

        final JSONObject params = createLIGProfileJSON(context, ligUser, pass);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Body is {"ligUser": ...} posted to AppUsers/RecoverPassword/; a null ligUser drops the key
     * and sends {}.
     */
    public static JsonObjectRequest postRequestRecoverPass(final Context context, String ligUser, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLAppUser(false, true);

        final JSONObject params = new JSONObject();
        try {
            params.put("ligUser", ligUser);
        } catch (Exception e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Adds an attraction to favourites by posting to
     * AppUsers/Favourites/{id}?platform=android&inverse=false.
     */
    public static JsonObjectRequest postRequestFavourites(final Context context, final int attractionId, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLFavourites(false, null, null, attractionId);

        // The body is the empty object {}, and its MD5 is still signed and sent as Content-MD5
        // because the method is POST.
        final JSONObject params = new JSONObject();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Posts a JSON array of attraction ids in list order, such as [12,5,9], to
     * AppUsers/Favourites/?platform=android. favourites must not be null, since the for-each loop
     * would throw.
     */
    public static JsonObjectRequest postRequestFavouritesOrder(final Context context, final ArrayList<Attraction> favourites, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLFavourites(null, null, null, null);

        final JSONArray params = new JSONArray();
        for (Attraction att:
             favourites) {
            params.put(att.getId());
        }

        // JsonObjectRequest takes the request body as a string, so an array body works here; only
        // the response is parsed as an object.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Posts {"vote": n} to Attractions/{id}/AppUsers/, with no query string.
     */
    public static JsonObjectRequest postRequestVote(final Context context, final int attractionId, int vote, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLUserVote(attractionId);

        final JSONObject params = new JSONObject();
        try {
            params.put("vote", vote);

        }catch (JSONException e){
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Posts {"appUserSubscribedId": id} to the subscription URL outside the guide path. The signed
     * path is therefore resources/v3/AppUserSubscription under the base.
     */
    public static JsonObjectRequest postRequestUserSubscription(final Context context, final int userId, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLAppUserSubscription();

        final JSONObject params = new JSONObject();
        try {
            params.put("appUserSubscribedId", userId);
        }catch (JSONException e){
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * attId is boxed for postURLCommentImage, so a non-positive id drops the id segment. replyTo
     * is added only when a reply id is given, and the JSON text is handed to MultipartRequest
     * along with the file.
     */
    public static MultipartRequest postRequestPhotoComment(final Context context, int attId,
                                                           File f, String text, Long replyCommentId,
                                                           Response.Listener<JSONObject> responseListener,
                                                           Response.ErrorListener errorListener)
    {
        String url = postURLCommentImage(attId);

        final JSONObject params = new JSONObject();
        try {
            if(replyCommentId != null){
                params.put("replyTo", replyCommentId);
            }
            params.put("text", text);
        }catch (JSONException e){
            e.printStackTrace();
        }

        MultipartRequest multipartRequest = new MultipartRequest(Method.POST, url, errorListener, responseListener, f, params.toString(), null) {

            // Uses the byte-array overload, which hashes the bytes from getBody; the token there
            // comes only from Preferences.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.MULTIPART_FORM_DATA, null, getBody());
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(multipartRequest);
        return multipartRequest;
    }

    /**
     * Profile image upload uses PUT with only the file and no JSON part; PUT also makes
     * getRequestHeaders add Content-MD5.
     */
    public static MultipartRequest postRequestPhotoProfile(final Context context, File f,
                                                           Response.Listener<JSONObject> responseListener,
                                                           Response.ErrorListener errorListener)
    {
        String url = getURLProfileImage();

        MultipartRequest multipartRequest = new MultipartRequest(Method.PUT, url, errorListener, responseListener, f, null, null) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_PUT, url, Request.MULTIPART_FORM_DATA, null, getBody());
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(multipartRequest);
        return multipartRequest;
    }

    /**
     * Sends the profile fields with PUT to AppUsers/Profile/?platform=android; profile must not be
     * null.
     */
    public static JsonObjectRequest putRequestProfile(final Context context, final Profile profile, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLProfile();

        final JSONObject params = new JSONObject();
        try {
            // Any field whose getter returns null is left out of the JSON, because org.json
            // removes keys given null values.
            params.put("birthDate", profile.getBirthDate());
            params.put("gender", profile.getGender());
            params.put("location", profile.getLocation());
            params.put("twitterShare", profile.isTwitterShare());
            params.put("stripeToken", profile.getStripeToken());
        } catch (JSONException e){
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.PUT, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_PUT, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Sends DELETE to AppUsers/Favourites/{id}?platform=android&inverse=false; having no body, it
     * gets a JSON Content-Type header and an empty signed MD5.
     */
    public static JsonObjectRequest deleteRequestFavourites(final Context context, final int attractionId, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLFavourites(false, null, null, attractionId);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.DELETE, url, responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_DELETE, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * The converters build Gson with serializeNulls and pretty printing; both affect only output,
     * so for fromJson they act like default Gson plus any adapter registered. A null or empty
     * response string gives null.
     */
    public static AppInfo convertResponseToAppInfo(String response) {
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
        AppInfo appinfo = gson.fromJson(response, AppInfo.class);
        return appinfo;
    }

    public static Chats convertResponseToChats(String response) {
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
        Chats chats = gson.fromJson(response, Chats.class);
        return chats;
    }

    public static Properties convertResponseToProperties(String response) {
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
        Properties props = gson.fromJson(response, Properties.class);
        return props;
    }

    /**
     * The AttractionDeserializer is registered for the Attraction type and used for the top-level
     * object; the TypeToken of a non-generic class is the class itself.
     */
    public static Attraction convertResponseToAttraction(String response) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<Attraction>() {}.getType(), new AttractionDeserializer())
                .serializeNulls().setPrettyPrinting().create();
        Type type = new TypeToken<Attraction>() {
        }.getType();
        Attraction att = gson.fromJson(response, type);

        return att;
    }

    /**
     * The AttractionsDeserializer is registered only for the exact type ArrayList<Attraction>, so
     * fromJson must use that same listType for it to run.
     */
    public static ArrayList<Attraction> convertResponseToAttractions(String response) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<ArrayList<Attraction>>() {}.getType(), new AttractionsDeserializer())
                .serializeNulls().setPrettyPrinting().create();
        Type listType = new TypeToken<ArrayList<Attraction>>() {
        }.getType();
        ArrayList<Attraction> atts = gson.fromJson(response, listType);

        return atts;
    }

    public static ArrayList<AppUser> convertResponseToUsers(String response) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<ArrayList<AppUser>>() {}.getType(), new UsersDeserializer())
                .serializeNulls().setPrettyPrinting().create();
        Type listType = new TypeToken<ArrayList<AppUser>>() {
        }.getType();
        ArrayList<AppUser> users = gson.fromJson(response, listType);

        return users;
    }

    /**
     * A single category is parsed with plain Gson, while lists of categories use
     * SubcategoriesDeserializer.
     */
    public static Category convertResponseToCategory(String response) {
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
        Category cat = gson.fromJson(response, Category.class);
        return cat;
    }

    public static ArrayList<Category> convertResponseToCategories(String response) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<ArrayList<Category>>() {}.getType(), new SubcategoriesDeserializer())
                .serializeNulls().setPrettyPrinting().create();
        Type listType = new TypeToken<ArrayList<Category>>() {
        }.getType();
        ArrayList<Category> cats = gson.fromJson(response, listType);

        return cats;
    }

    public static Template convertResponseToTemplate(String response) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<Template>() {}.getType(), new TemplateDeserializer())
                .serializeNulls().setPrettyPrinting().create();
        Type type = new TypeToken<Template>() {
        }.getType();
        Template template = gson.fromJson(response, type);

        return template;
    }

    public static ArrayList<Template> convertResponseToTemplates(String response) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<ArrayList<Template>>() {}.getType(), new TemplatesDeserializer())
                .serializeNulls().setPrettyPrinting().create();
        Type listType = new TypeToken<ArrayList<Template>>() {
        }.getType();
        ArrayList<Template> templates = gson.fromJson(response, listType);

        return templates;
    }

    public static ArrayList<Info> convertResponseToInfos(String response) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<ArrayList<Info>>() {}.getType(), new InfosDeserializer())
                .serializeNulls().setPrettyPrinting().create();
        Type listType = new TypeToken<ArrayList<Info>>() {
        }.getType();
        ArrayList<Info> infos = gson.fromJson(response, listType);
        return infos;
    }

    public static ArrayList<Notification> convertResponseToNotifications(String response) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<ArrayList<Notification>>() {}.getType(), new NotificationsDeserializer())
                .serializeNulls().setPrettyPrinting().create();
        Type listType = new TypeToken<ArrayList<Notification>>() {
        }.getType();
        ArrayList<Notification> notifications = gson.fromJson(response, listType);

        return notifications;
    }

    public static Profile convertResponseToProfile(String response) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<Profile>() {}.getType(), new ProfileDeserializer())
                .serializeNulls().setPrettyPrinting().create();
        Type type = new TypeToken<Profile>() {
        }.getType();
        Profile profile = gson.fromJson(response, type);

        return profile;
    }

    /**
     * The adapter is registered under the Literals type and looked up through Literals.class;
     * these refer to the same type, so LiteralsDeserializer is used.
     */
    public static Literals convertResponseToLiterals(String response) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<Literals>() {}.getType(), new LiteralsDeserializer())
                .serializeNulls().setPrettyPrinting().create();
        Literals literals = gson.fromJson(response, Literals.class);

        return literals;
    }

    public static Paginator convertResponseToPaginator(String response) {
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
        Paginator page = gson.fromJson(response, Paginator.class);
        return page;
    }

    /**
     * Returns 0.0 when score is missing or not a number, so callers cannot tell that case from a
     * real zero score.
     */
    public static Double convertResponseToScore(JSONObject response) {
        double score = 0.0;
        try {
            score = response.getDouble("score");

        }catch(JSONException e) {
            e.printStackTrace();
        }
        return score;
    }

    /**
     * Parses the profile first and stores it in Preferences, then reads the token. Because of that
     * order, a response with a profile but no token still stores the profile and returns "", and a
     * missing profile skips storing and also returns "".
     */
    public static String convertResponseToToken(JSONObject response, Context context) {
        String token = "";
        try {
            Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
            // getString returns the profile object as JSON text, which Gson then parses into a
            // Profile.
            Profile profile = gson.fromJson(response.getString("profile"), Profile.class);
            Preferences.getInstance(context).setProfileUser(profile);

            token = response.getString("token");

        }catch(JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    public static CommentList convertResponseToCommentList(String response) {
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
        CommentList commentList = gson.fromJson(response, CommentList.class);
        return commentList;
    }

    /**
     * Plain Gson parse of a Comment; convertResponseToCommentActionObj below parses the same type
     * through CommentDeserializer.
     */
    public static Comment convertResponseToCommentObj(String response) {
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
        Type type = new TypeToken<Comment>() {}.getType();
        Comment comment = gson.fromJson(response, type);
        return comment;
    }

    public static Comment convertResponseToCommentActionObj(String response) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<Comment>() {}.getType(), new CommentDeserializer())
                .serializeNulls().setPrettyPrinting().create();
        Type type = new TypeToken<Comment>() {}.getType();
        Comment comment = gson.fromJson(response, type);
        return comment;
    }

    /**
     * Builds the login body. The device, app version, push udid and ARN are always present, then
     * exactly one login type is chosen in the order facebook, google, twitter, lig, and the share
     * flags are set to false.
     */
    private static JSONObject createProfileJSON(Context context, String facebookToken, String googleToken,
                                                String twitterToken, String twitterTokenSecret, String user,
                                                String pass, String lastLigUserUsed) {
        JSONObject json = new JSONObject();
        try {
            json.put("device", "android");
            json.put("appVersion", "1.0.0");
            json.put("udid", PushManager.getUdid(context));
            json.put("amazonArn", PushManager.getAmazonArnPoint(context));
            // A non-null Facebook token wins even when other tokens are also given; the last
            // username used goes in email.
            if(facebookToken != null) {
                json.put("type", "facebook");
                json.put("token", facebookToken);
                // Putting null removes the key in org.json, so social logins send no secret field,
                // and a null lastLigUserUsed sends no email field.
                json.put("secret", null);
                json.put("email", lastLigUserUsed);

            }
            else if(googleToken != null) {
                json.put("type", "google");
                json.put("token", googleToken);
                json.put("secret", null);
                json.put("email", lastLigUserUsed);

            }
            else if(twitterToken != null && twitterTokenSecret != null) {
                // Twitter needs both token and secret; a Twitter token without a secret falls
                // through to the lig branch below.
                json.put("type", "twitter");
                json.put("token", twitterToken);
                json.put("secret", twitterTokenSecret);
                json.put("email", lastLigUserUsed);

            }
            else {
                // Username and password travel as token and secret; unlike the social branches, no
                // email is sent.
                json.put("type", "lig");
                json.put("token", user);
                json.put("secret", pass);
            }
            json.put("facebookShare", false);
            json.put("twitterShare", false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Registration body: the same device fields as login, always with the lig type and without
     * share flags.
     */
    private static JSONObject createLIGProfileJSON(Context context, String ligUser, String pass) {
        JSONObject json = new JSONObject();
        try {
            json.put("device", "android");
            json.put("appVersion", "1.0.0");
            json.put("udid", PushManager.getUdid(context));
            json.put("amazonArn", PushManager.getAmazonArnPoint(context));
            json.put("type", "lig");
            json.put("token", ligUser);
            json.put("secret", pass);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Shows at most one toast. A response body with an error message shows that message, a body
     * with no usable message shows the unexpected-error text, an error without a network response
     * uses VolleyErrorHelper, and a null context shows nothing.
     */
    public static void showError(Context context, VolleyError error) {
        if (error != null && context != null) {
            if (error.networkResponse != null) {
                try {
                    // The bytes are decoded with the platform charset, UTF-8 on Android, before
                    // being parsed as JSON.
                    String resp = new String(error.networkResponse.data);
                    // getJSONObject throws when the body has no error object or is not JSON, and
                    // the catch below turns that into the generic toast.
                    JSONObject jsonError = new JSONObject(resp).getJSONObject("error");
                    //Error code 1033 is not shown to the user
                    if(jsonError == null || jsonError.isNull("code") || !TextUtils.equals(jsonError.getString("code"), VolleyErrorHelper.PAGE_OUT_OF_BOUNDS)) {
                        // The server's message is shown only when the code is missing or differs
                        // from PAGE_OUT_OF_BOUNDS; otherwise nothing is shown.
                        if (jsonError != null && !jsonError.isNull("message")) {
                            Utils.showToast(context, jsonError.getString("message"));
                        } else {
                            Utils.showToast(context, context.getResources().getString(R.string.unexpected_error));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(context, context.getResources().getString(R.string.unexpected_error));
                }
            }
            else {
                // A missing network response, such as a timeout or no connection, leaves
                // VolleyErrorHelper to choose the message.
                Utils.showToast(context, VolleyErrorHelper.getMessage(error, context));
            }
        }
        else if (context != null) {
            // A null error with a usable context still tells the user that something failed.
            Utils.showToast(context, context.getResources().getString(R.string.unexpected_error));
        }
    }

    /**
     * Geocoding endpoint, read once from the guide.geocode_url system property with the literal as
     * the fallback; it is queried without the signed headers.
     */
    public static final String MAPS_GEOCODE_PATH = System.getProperty("guide.geocode_url", "https://maps.googleapis.com/maps/api/geocode/json");
    public static final String LAT_LNG_PARAM = "latlng";

    /**
     * Uri.Builder encodes the query values, so lat 40.4 and lng -3.7 give
     * ?latlng=40.4%2C-3.7&sensor=false after the path.
     */
    public static String getMapsGeocodeURL(double lat, double lng){
        Uri.Builder builder = Uri.parse(MAPS_GEOCODE_PATH).buildUpon();
        StringBuilder coord = new StringBuilder();
        coord.append(String.valueOf(lat)).append(",").append(String.valueOf(lng));
        builder.appendQueryParameter(LAT_LNG_PARAM, coord.toString());
        builder.appendQueryParameter(SENSOR_PARAM, PARAM_FALSE);
        return builder.build().toString();
    }

    /**
     * The request does not override getHeaders, so no signature, token or Date header is added,
     * unlike the guide service requests.
     */
    public static final StringRequest getMapsGeocodeRequest(double lat, double lng, Response.Listener<String> responseListener, Response.ErrorListener errorListener){
        StringRequest req = new StringRequest(Method.GET, getMapsGeocodeURL(lat, lng), responseListener, errorListener) {
        };
        AppController.getInstance().addToRequestQueue(req);
        return req;
    }

    /**
     * Parses the geocode JSON into MapsGeocode; this method declares Exception so parse failures
     * reach the caller.
     */
    public static MapsGeocode convertResponseToMapsGeocodeObject(String response) throws Exception{
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
        MapsGeocode mapsGeocode = gson.fromJson(response, MapsGeocode.class);
        return mapsGeocode;
    }

    /**
     * Protected, so subclasses of Request can also turn off Volley's response cache for their
     * requests.
     */
    protected static void disableCacheForRequest(JsonObjectRequest request) {
        request.setShouldCache(false);
    }

    /**
     * Caching is off, so each call fetches the current quick-guide content.
     */
    public static JsonObjectRequest getRequestQuickGuide(final Context context, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLSlides();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        disableCacheForRequest(jsonObjReq);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Tablets send platform=tablet and other devices platform=android, chosen by
     * Constants.IS_TABLET when the URL is built.
     */
    private static String getURLSlides(){
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_QUICKGUIDE);
        if(Constants.IS_TABLET){
            buffer.append(addParam(PARAM_PLATFORM, PARAM_TABLET, true));
        }else{
            buffer.append(addParam(PARAM_PLATFORM, PARAM_ANDROID, true));
        }
        return buffer.toString();
    }

    /**
     * Posts code, ARN and balance to the redeem URL. A null code or amazonArn drops that key from
     * the body.
     */
    public static JsonObjectRequest postRequestRedeemRate(final Context context, final int attId, final int rateId, String code, String amazonArn, float amount, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLRedeemRate(attId, rateId);

        final JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            params.put("amazonArn", amazonArn);
            // The float widens to double in JSONObject.put, so 2.5f is sent as 2.5 but 0.1f is
            // sent as 0.10000000149011612.
            params.put("balance", amount);
        } catch (JSONException e){
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

   /**
    * Gives Attractions/{attId}/Rates/{rateId}/Redeem/ with no platform parameter.
    */
   private static String getURLRedeemRate(final int attId, final int rateId){
       StringBuffer buffer = new StringBuffer();
       buffer.append(getBaseURL())
               .append(PATH_ATTRACTIONS).append(attId).append(SEPARATOR)
               .append(PATH_RATES).append(rateId).append(SEPARATOR)
               .append(PATH_REDEEM);
       // The query is written as a literal rather than through addParam, so showDiscount=true is
       // the only parameter and starts with the question mark.
       buffer.append("?showDiscount=true");
       return buffer.toString();
    }

    /**
     * Gives AppUsers/Join/ with no query string.
     */
    private static String getURLJoinCode(){
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_APP_USERS)
                .append(PATH_JOIN);
        return buffer.toString();
    }

    /**
     * Posts referrer and ARN; either one drops out of the body when null.
     */
    public static JsonObjectRequest postRequestJoinCode(final Context context, String referrer, String amazonArn, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getURLJoinCode();

        final JSONObject params = new JSONObject();
        try {
            params.put("referrer", referrer);
            params.put("amazonArn", amazonArn);
        } catch (JSONException e){
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.POST, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_POST, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Gives AppUsers/Card/ with no query string; deleteRequestCreditCard below sends DELETE to it.
     */
    private static String deleteURLCreditCard(){
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_APP_USERS)
                .append(PATH_CARD);
        return buffer.toString();
    }

    /**
     * A DELETE with no body: the map gets the JSON Content-Type and an empty signed MD5, with no
     * Content-MD5 header.
     */
    public static JsonObjectRequest deleteRequestCreditCard(final Context context, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = deleteURLCreditCard();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.DELETE, url, responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_DELETE, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * The id is passed unchanged to getURLProfileStatus, which neither checks it nor falls back to
     * the current user.
     */
    public static JsonObjectRequest getRequestProfileStatus(final Context context, Integer id, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener){
        String url = getURLProfileStatus(id);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Gives Subscriptions/Statistics/AppUserStatus/{id} under the guide base, with no query; a
     * null id is written as the text null.
     */
    private static String getURLProfileStatus(Integer userId){
        StringBuffer buffer = new StringBuffer();
        buffer.append(getBaseURL())
                .append(PATH_SUBSCRIPTIONS)
                .append(PATH_STATISTICS)
                .append(PATH_APP_USER_STATUS).append(userId);
        return buffer.toString();
    }
    /**
     * Marks an ad as clicked with a PUT of {"clicked": true} to Ads/History/{adId}; PUT makes the
     * signed MD5 cover that body and sends it as Content-MD5.
     */
    public static NoResponseJSONRequest putAdClicked(final Context context, int adId, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        String url = getBaseURL() + "Ads/History/" + adId;

        final JSONObject params = new JSONObject();
        try {
            params.put("clicked", true);
        } catch (JSONException e){
            e.printStackTrace();
        }


        NoResponseJSONRequest jsonObjReq = new NoResponseJSONRequest(Method.PUT, url, params.toString(), responseListener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                getRequestHeaders(context, headers, Request.METHOD_PUT, url, Request.APPLICATION_JSON, params.toString(), null, null);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return Request.APPLICATION_JSON;
            }
        };

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * -1 means no ad has been shown yet, so lastAdShownId is left out.
     */
    public static JsonObjectRequest getAd(final Context context, int fkAttractionId, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        return getAd(context, fkAttractionId, -1, responseListener, errorListener);
    }

    public static JsonObjectRequest getAd(final Context context, int fkAttractionId, int lastAdIdShown, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // For example attraction 7 with last ad 3 gives Ads/?fkAttraction=7&lastAdShownId=3, and
        // with -1 it gives Ads/?fkAttraction=7. The query is written by hand, without a platform
        // parameter.
        String url = getBaseURL() + "Ads/" + "?fkAttraction=" + fkAttractionId + (lastAdIdShown!=-1 ? ("&lastAdShownId=" + lastAdIdShown) : "");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                getRequestHeaders(context, headers, Request.METHOD_GET, url, Request.APPLICATION_JSON, null, null, null);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        return jsonObjReq;
    }

    /**
     * Parses an ad with plain Gson and no custom deserializer; a null response string gives null.
     */
    public static Ad convertResponseToAd(String response){
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
        return gson.fromJson(response, Ad.class);
    }
}
