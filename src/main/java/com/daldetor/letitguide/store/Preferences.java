/*
 * Keeps the app's cached server data, session state and feature flags in Android
 * SharedPreferences, spread over several named files, through one process-wide instance obtained
 * with getInstance. Objects and lists are turned into JSON with Gson on write and parsed back on
 * read, while flags, counters and plain strings go into typed preference entries directly. Every
 * method reopens its preferences file and overwrites the shared settings and editor fields, so
 * those fields carry nothing from one call to the next. Several methods build on others: getToken
 * falls back to the private content access record, getAppLaunchesBetweenAds reads the stored app
 * properties, and removeUserSubscriptionData clears entries through the individual setters.
 */
package com.daldetor.letitguide.store;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.daldetor.letitguide.model.AppInfo;
import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.Profile;
import com.daldetor.letitguide.model.Properties;
import com.daldetor.letitguide.model.categories.Category;
import com.daldetor.letitguide.model.chats.Chats;
import com.daldetor.letitguide.model.literals.AboutUsModule;
import com.daldetor.letitguide.model.literals.AdsModule;
import com.daldetor.letitguide.model.literals.AttractionModule;
import com.daldetor.letitguide.model.literals.CommentsModule;
import com.daldetor.letitguide.model.literals.CommonModule;
import com.daldetor.letitguide.model.literals.ConfirmRecoverPasswordModule;
import com.daldetor.letitguide.model.literals.CreditCardModule;
import com.daldetor.letitguide.model.literals.DonateModule;
import com.daldetor.letitguide.model.literals.EmptyDataModule;
import com.daldetor.letitguide.model.literals.EnterCodeModule;
import com.daldetor.letitguide.model.literals.FavouritesModule;
import com.daldetor.letitguide.model.literals.HistoryModule;
import com.daldetor.letitguide.model.literals.InfoIconModule;
import com.daldetor.letitguide.model.literals.LogInModule;
import com.daldetor.letitguide.model.literals.MenuModule;
import com.daldetor.letitguide.model.literals.ProfileModule;
import com.daldetor.letitguide.model.literals.QuickBloxModule;
import com.daldetor.letitguide.model.literals.QuickGuideModule;
import com.daldetor.letitguide.model.literals.RateServiceModule;
import com.daldetor.letitguide.model.literals.ReviewModule;
import com.daldetor.letitguide.model.literals.ShareCodeModule;
import com.daldetor.letitguide.model.literals.ShareModule;
import com.daldetor.letitguide.model.literals.TagsModule;
import com.daldetor.letitguide.model.literals.UpgradeToPremiumModule;
import com.daldetor.letitguide.model.private_content.PrivateContentAccess;
import com.daldetor.letitguide.model.properties.app_properties.AppProperties;
import com.daldetor.letitguide.model.properties.filters.Filter;
import com.daldetor.letitguide.model.properties.language.LanguageElem;
import com.daldetor.letitguide.model.properties.menu_items.MenuItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Preferences {
    /**
     * Constants ending in FILE are file names passed to getSharedPreferences, and the rest are
     * keys inside those files; a key only finds its value when paired with the same file the
     * writing method used.
     */
    public static final String GENERAL_PREFERENCES_FILE = "GENERAL_PREFERENCES_FILE";
    /**
     * APP_INFO, PROFILE_USER, PROFILE_TOKEN and the four PROPERTIES_ keys all live in
     * GENERAL_PREFERENCES_FILE, which the app info, profile, token and properties methods below
     * open.
     */
    public static final String APP_INFO = "app_info";
    public static final String PROFILE_USER = "profileUser";
    public static final String PROPERTIES_LANGUAGES = "properties_languages";
    public static final String PROPERTIES_APP_PROPERTIES = "properties_app_properties";
    public static final String PROPERTIES_MENU_ITEMS = "properties_menu_items";
    public static final String PROPERTIES_FILTERS = "properties_filters";
    public static final String PROFILE_TOKEN = "profileToken";
    public static final String PROFILE_ID = "profileId";
    public static final String GENERAL_FAVOURITES_FILE = "GENERAL_FAVOURITES_FILE";
    public static final String FAVOURITES_SELECTED = "favourites_selected";
    /**
     * Each LITERALS_ key holds one JSON-serialized module in GENERAL_LITERALS_FILE; changing a
     * key's string value makes its getter look under a new key, so it returns null until the
     * matching setter runs again.
     */
    public static final String GENERAL_LITERALS_FILE = "GENERAL_LITERALS_FILE";
    public static final String LITERALS_FAVOURITES = "literals_favourites";
    public static final String LITERALS_SHARE = "literals_share";
    public static final String LITERALS_ABOUT_US = "literals_about_us";
    public static final String LITERALS_COMMON = "literals_common";
    public static final String LITERALS_MENU = "literals_menu";
    public static final String LITERALS_LOG_IN = "literals_log_in";
    public static final String LITERALS_ATTRACTION = "literals_attraction";
    public static final String LITERALS_EMPTY_DATA = "literals_empty_data";
    public static final String LITERALS_CONFIRM_RECOVER_PASS = "literals_confirm_recover_pass";
    public static final String LITERALS_RATE_SERVICE = "literals_rate_service";
    public static final String LITERALS_COMMENTS = "literals_comments";
    public static final String LITERALS_INFO_ICON = "literals_info_icon";
    public static final String LITERALS_PROFILE = "literals_profile";
    public static final String LITERALS_TAGS = "literals_tags";
    public static final String LITERALS_UPGRADE_PREMIUM = "literals_upgrade_premium";
    public static final String LITERALS_SHARE_CODE = "literals_share_code";
    public static final String LITERALS_DONATION = "literals_donation";
    public static final String LITERALS_QUICK_GUIDE = "literals_quick_guide";
    public static final String LITERALS_QUICK_BLOX = "literals_quickblox";
    public static final String LITERALS_REVIEW = "literals_review";
    public static final String LITERALS_HISTORY = "literals_history";
    public static final String LITERALS_ADS = "literals_ads";
    public static final String LITERALS_ENTER_CODE = "literals_enter_code";
    public static final String LITERALS_CREDIT_CARD = "literals_credit_card";
    /**
     * The categories cache sits in its own file, so the cache and the literals or profile data are
     * kept in separate files.
     */
    public static final String GENERAL_CACHE_FILE = "GENERAL_CACHE_FILE";
    public static final String CACHE_CATEGORIES = "cache_categories";
    /**
     * Holds the canonical class name written by setAppRunningActivity, or no entry at all.
     */
    public static final String APP_RUNNING_ACTIVITY_FILE = "APP_RUNNING_ACTIVITY_FILE";
    public static final String APP_RUNNING_ACTIVITY = "app_running";
    /**
     * PROFILE_FORCED_LOGOUT is used as a file name, not a key; MUST_FORCE_LOGOUT is the single
     * boolean key stored inside it.
     */
    public static final String PROFILE_FORCED_LOGOUT = "PROFILE_FORCED_LOGOUT";
    public static final String MUST_FORCE_LOGOUT = "must_force_logout";

    public static final String PRIVATE_CONTENT_FILE = "PRIVATE_CONTENT_FILE";
    public static final String PRIVATE_CONTENT_ACCESS = "private_content_access";

    /**
     * The file named by CHATS_FILE also holds the ad launch counters, the first-open flag and the
     * attraction-user flag, so clearing this file resets all of them together with the chats.
     */
    public static final String CHATS_FILE = "CHAT_FILE";
    public static final String CHATS_ITEMS = "chats_items";

    /**
     * ADS_FILE has the same string value as CHATS_FILE, so the two constants name one and the same
     * preferences file.
     */
    public static final String ADS_FILE = "CHAT_FILE";
    public static final String ADS_OPEN_APP_CURRENT = "app_opens_current";
    public static final String ADS_OPEN_APP_OBJECTIVE = "app_opens_objective";
    public static final String ADS_IS_OPEN_APP_FIRST_TIME = "app_opens_first_time";

    /**
     * IS_PREMIUM, IS_SUBSCRIBED and REDEEM_CODE are keys in PREMIUM_FILE, all reset by
     * removeUserSubscriptionData.
     */
    public static final String IS_PREMIUM = "is_premium";
    public static final String IS_SUBSCRIBED = "is_subscribed";
    public static final String PREMIUM_FILE = "PREMIUM_FILE";
    public static final String REDEEM_CODE = "redeem_code";

    /**
     * MASKED_CREDIT_CARD is a key in CREDIT_CARD_FILE and is stored as a plain string, not JSON.
     */
    public static final String MASKED_CREDIT_CARD = "masked_credit_card";
    public static final String CREDIT_CARD_FILE = "CREDIT_CARD_FILE";


    /**
     * PROFILE_ATTRACTION_USER is written into CHATS_FILE rather than GENERAL_PREFERENCES_FILE,
     * where the other profile keys are.
     */
    public static final String PROFILE_ATTRACTION_USER = "profileAttractionUser";
    /**
     * AD_PREFERENCES_FILE holds only LAST_AD_SHOWN_ID among the methods here.
     */
    public static final String AD_PREFERENCES_FILE = "AD_PREFERENCES_FILE";
    public static final String LAST_AD_SHOWN_ID = "lastAdShownId";

    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static Preferences instance;
    /**
     * The context captured when the instance was created; every file lookup goes through it, and
     * contexts passed to later getInstance calls do not replace it.
     */
    private final Context activity;
    /**
     * Reassigned at the start of every method that touches preferences, so its value is only
     * meaningful inside the call currently running.
     */
    private SharedPreferences settings;
    /**
     * Set only by the setters, each of which takes a fresh editor from the file it just opened
     * before writing.
     */
    private SharedPreferences.Editor editor;

    /**
     * Private so that callers go through getInstance and share one instance.
     */
    private Preferences(Context act) {
        this.activity = act;
    }

    /**
     * The context from the first call is the one kept; for example, if an activity A calls first
     * and an activity B later, B still gets an instance whose reads and writes go through A's
     * context.
     */
    public static final Preferences getInstance(Context act) {
        initialize(act);
        return instance;
    }

    /**
     * Builds the instance only while none exists, so every later call leaves the existing object
     * untouched.
     */
    private static void initialize(Context act) {
        if (instance == null) {
            instance = new Preferences(act);
        }
    }

    /**
     * Replaces the whole stored AppInfo with the JSON of the given object; commit writes to disk
     * before returning, and its boolean result is not checked.
     */
    public void setAppInfo(AppInfo appInfo) {
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(APP_INFO, gson.toJson(appInfo));
        editor.commit();
    }

    /**
     * Gson returns null for a null JSON string, so this yields null until setAppInfo has run at
     * least once.
     */
    public AppInfo getAppInfo() {
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        String json = settings.getString(APP_INFO, null);
        Gson gson = new Gson();
        return gson.fromJson(json, AppInfo.class);
    }

    /**
     * The stored list is replaced as a whole, not merged, so callers add or remove a favourite by
     * reading the list, changing it and writing it back; passing null stores the JSON text null,
     * which reads back as null.
     */
    public void setFavourites(ArrayList<Attraction> favourites) {
        settings = activity.getSharedPreferences(GENERAL_FAVOURITES_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(FAVOURITES_SELECTED, gson.toJson(favourites));
        editor.commit();
    }

    /**
     * Returns null when no favourites were ever saved, so callers need a null check before
     * iterating.
     */
    public ArrayList<Attraction> getFavourites() {
        settings = activity.getSharedPreferences(GENERAL_FAVOURITES_FILE, Context.MODE_PRIVATE);
        String json = settings.getString(FAVOURITES_SELECTED, null);
        Gson gson = new Gson();
        // The TypeToken keeps the element type, which generic erasure would otherwise lose, so the
        // elements come back as Attraction objects rather than Gson's generic map objects.
        Type listType = new TypeToken<ArrayList<Attraction>>() {
        }.getType();
        return gson.fromJson(json, listType);
    }

    /**
     * Splits one Properties object into four separate keys written in a single commit, so each
     * part can be read on its own by the getters below; properties itself must not be null, and a
     * null part is stored as the JSON text null.
     */
    public void setProperties(Properties properties) {
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(PROPERTIES_LANGUAGES, gson.toJson(properties.getLanguages()));
        editor.putString(PROPERTIES_APP_PROPERTIES, gson.toJson(properties.getAppProperties()));
        editor.putString(PROPERTIES_MENU_ITEMS, gson.toJson(properties.getMenuItems()));
        editor.putString(PROPERTIES_FILTERS, gson.toJson(properties.getFilters()));
        editor.commit();
    }

    /**
     * Null until setProperties has stored the languages part.
     */
    public ArrayList<LanguageElem> getLanguages() {
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        String json = settings.getString(PROPERTIES_LANGUAGES, null);
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<LanguageElem>>() {
        }.getType();
        return gson.fromJson(json, listType);
    }

    /**
     * Null until setProperties has run; getAppLaunchesBetweenAds calls this and uses the result
     * directly.
     */
    public AppProperties getAppProperties() {
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        String json = settings.getString(PROPERTIES_APP_PROPERTIES, null);
        Gson gson = new Gson();
        return gson.fromJson(json, AppProperties.class);
    }

    /**
     * Returns only the menu entries that are marked visible and whose type is not chat, always as
     * a new list. Example: stored entries home (visible), chat (visible) and map (hidden) yield a
     * list holding only home.
     */
    public ArrayList<MenuItem> getMenuItems() {
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        String items = settings.getString(PROPERTIES_MENU_ITEMS, null);
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<MenuItem>>() {
        }.getType();
        // Created before parsing so that, with nothing stored, the method returns an empty list
        // rather than null.
        ArrayList<MenuItem> menuItemsVisibles = new ArrayList<>();
        ArrayList<MenuItem> menuItems = gson.fromJson(items, listType);
        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                // Calling equals on the literal keeps an entry whose type is null from throwing,
                // and that entry stays in the result when visible; the match is case-sensitive, so
                // a type of Chat is not filtered out.
                if (!  "chat".equals(menuItems.get(i).getType()) && menuItems.get(i).isVisible()) {
                    menuItemsVisibles.add(menuItems.get(i));
                }
            }
        }
        return menuItemsVisibles;
    }

    /**
     * Unlike getMenuItems, returns every stored entry, hidden and chat ones included, and returns
     * null when nothing is stored; it pairs with setMenuItems for read-modify-write changes.
     */
    public ArrayList<MenuItem> getAllMenuItems() {
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        String items = settings.getString(PROPERTIES_MENU_ITEMS, null);
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<MenuItem>>() {
        }.getType();
        ArrayList<MenuItem> menuItems = gson.fromJson(items, listType);
        return menuItems;
    }

    /**
     * Rewrites only the menu items key, leaving the languages, app properties and filters written
     * by setProperties as they are.
     */
    public void setMenuItems(ArrayList<MenuItem> menuItems){
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(PROPERTIES_MENU_ITEMS, gson.toJson(menuItems));
        editor.commit();
    }

    /**
     * Null until setProperties has stored the filters part; the TypeToken gives Filter elements.
     */
    public ArrayList<Filter> getFilters() {
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        String json = settings.getString(PROPERTIES_FILTERS, null);
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<Filter>>() {
        }.getType();
        return gson.fromJson(json, listType);
    }


    /**
     * The token is stored as a JSON string literal, quotes included, and getToken parses it back
     * the same way; a null token is stored as the JSON text null.
     */
    public void setToken(String token) {
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(PROFILE_TOKEN, gson.toJson(token));
        editor.commit();
    }

    /**
     * Reads the stored session token and, when it is null or empty, falls back to the token held
     * in the private content access record; returns null when neither source has one.
     */
    public String getToken() {
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        String json = settings.getString(PROFILE_TOKEN, null);
        Gson gson = new Gson();
        // Parsing the JSON literal removes the surrounding quotes added by setToken, and a null
        // string or the text null both give null.
        String token = gson.fromJson(json, String.class);
        // TextUtils.isEmpty is true for both null and the empty string, so a token saved as ""
        // also triggers the fallback.
        if (TextUtils.isEmpty(token)) {
            // getInstance returns the existing instance here; the call also points the settings
            // field at PRIVATE_CONTENT_FILE, which is harmless because the token has already been
            // read.
            PrivateContentAccess privateContentAccess = getInstance(activity).getPrivateContentAccess();
            if (privateContentAccess != null) {
                token = privateContentAccess.getToken();
            }
        }
        return token;
    }

    /**
     * Also called with null by removeUserSubscriptionData; the stored JSON text null then makes
     * getProfileUser return null.
     */
    public void setProfileUser(Profile profile) {
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(PROFILE_USER, gson.toJson(profile));
        editor.commit();
    }

    /**
     * Returns null when no profile is stored or after removeUserSubscriptionData has cleared it.
     */
    public Profile getProfileUser() {
        settings = activity.getSharedPreferences(GENERAL_PREFERENCES_FILE, Context.MODE_PRIVATE);
        String json = settings.getString(PROFILE_USER, null);
        Gson gson = new Gson();
        return gson.fromJson(json, Profile.class);
    }

    // Literals

    public void setLiteralsFavourites(FavouritesModule literals) {
        // Every literals setter below follows this same pattern: one module serialized to JSON
        // under its own key in GENERAL_LITERALS_FILE and written with a blocking commit; each call
        // replaces that module's text as a whole.
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_FAVOURITES, gson.toJson(literals));
        editor.commit();
    }

    /**
     * Every literals getter below returns null until its matching setter has run once, so screens
     * reading them need a null check on first launch.
     */
    public FavouritesModule getLiteralsFavourites() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_FAVOURITES, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, FavouritesModule.class);
    }

    public void setLiteralsShare(ShareModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_SHARE, gson.toJson(literals));
        editor.commit();
    }

    public ShareModule getLiteralsShare() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_SHARE, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, ShareModule.class);
    }

    public void setLiteralsAboutUs(AboutUsModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_ABOUT_US, gson.toJson(literals));
        editor.commit();
    }

    public AboutUsModule getLiteralsAboutUs() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_ABOUT_US, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, AboutUsModule.class);
    }

    /**
     * The common literals share the literals file with the other modules but sit under their own
     * key, so rewriting them leaves the other modules unchanged.
     */
    public void setLiteralsCommon(CommonModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_COMMON, gson.toJson(literals));
        editor.commit();
    }

    public CommonModule getLiteralsCommon() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_COMMON, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, CommonModule.class);
    }

    public void setLiteralsMenu(MenuModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_MENU, gson.toJson(literals));
        editor.commit();
    }

    public MenuModule getLiteralsMenu() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_MENU, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, MenuModule.class);
    }

    public void setLiteralsLogIn(LogInModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_LOG_IN, gson.toJson(literals));
        editor.commit();
    }

    public LogInModule getLiteralsLogIn() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_LOG_IN, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, LogInModule.class);
    }

    public void setLiteralsAttraction(AttractionModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_ATTRACTION, gson.toJson(literals));
        editor.commit();
    }

    public AttractionModule getLiteralsAttraction() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_ATTRACTION, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, AttractionModule.class);
    }

    public void setLiteralsEmptyData(EmptyDataModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_EMPTY_DATA, gson.toJson(literals));
        editor.commit();
    }

    public EmptyDataModule getLiteralsEmptyData() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_EMPTY_DATA, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, EmptyDataModule.class);
    }

    /**
     * The getter and setter for each module must use the same LITERALS_ constant; pairing a setter
     * with another module's key would make the getter parse JSON of the wrong shape.
     */
    public void setLiteralsConfirmRecoverPass(ConfirmRecoverPasswordModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_CONFIRM_RECOVER_PASS, gson.toJson(literals));
        editor.commit();
    }

    public ConfirmRecoverPasswordModule getLiteralsConfirmRecoverPass() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_CONFIRM_RECOVER_PASS, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, ConfirmRecoverPasswordModule.class);
    }

    public void setLiteralsRateService(RateServiceModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_RATE_SERVICE, gson.toJson(literals));
        editor.commit();
    }

    public RateServiceModule getLiteralsRateService() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_RATE_SERVICE, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, RateServiceModule.class);
    }

    public void setLiteralsComments(CommentsModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_COMMENTS, gson.toJson(literals));
        editor.commit();
    }

    public CommentsModule getLiteralsComments() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_COMMENTS, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, CommentsModule.class);
    }

    public void setLiteralsInfoIcon(InfoIconModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_INFO_ICON, gson.toJson(literals));
        editor.commit();
    }

    public InfoIconModule getLiteralsInfoIcon() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_INFO_ICON, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, InfoIconModule.class);
    }

    public void setLiteralsProfile(ProfileModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_PROFILE, gson.toJson(literals));
        editor.commit();
    }

    public ProfileModule getLiteralsProfile() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_PROFILE, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, ProfileModule.class);
    }

    public void setLiteralsTags(TagsModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_TAGS, gson.toJson(literals));
        editor.commit();
    }

    public TagsModule getLiteralsTags() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_TAGS, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, TagsModule.class);
    }

    public void setLiteralsUpgradePremium(UpgradeToPremiumModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_UPGRADE_PREMIUM, gson.toJson(literals));
        editor.commit();
    }

    public UpgradeToPremiumModule getLiteralsUpgradePremium() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_UPGRADE_PREMIUM, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, UpgradeToPremiumModule.class);
    }

    public void setLiteralsShareCode(ShareCodeModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_SHARE_CODE, gson.toJson(literals));
        editor.commit();
    }

    public ShareCodeModule getLiteralsShareCode() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_SHARE_CODE, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, ShareCodeModule.class);
    }

    /**
     * The getter appears before its setter here, but both use LITERALS_DONATION, so the order of
     * the methods makes no difference.
     */
    public DonateModule getLiteralsDonation() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_DONATION, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, DonateModule.class);
    }

    public void setLiteralsDonation(DonateModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_DONATION, gson.toJson(literals));
        editor.commit();
    }

    public void setLiteralsQuickGuide(QuickGuideModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_QUICK_GUIDE, gson.toJson(literals));
        editor.commit();
    }

    public QuickGuideModule getLiteralsQuickGuide() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_QUICK_GUIDE, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, QuickGuideModule.class);
    }

    /**
     * Stored under LITERALS_QUICK_BLOX, whose string value differs in spelling from the method
     * name; only the constant decides where the data lives.
     */
    public void setLiteralsQuickblox(QuickBloxModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_QUICK_BLOX, gson.toJson(literals));
        editor.commit();
    }

    public QuickBloxModule getLiteralsQuickblox() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_QUICK_BLOX, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, QuickBloxModule.class);
    }

    public void setLiteralsReview(ReviewModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_REVIEW, gson.toJson(literals));
        editor.commit();
    }

    public ReviewModule getLiteralsReview() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_REVIEW, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, ReviewModule.class);
    }

    public void setLiteralsHistory(HistoryModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_HISTORY, gson.toJson(literals));
        editor.commit();
    }

    public HistoryModule getLiteralsHistory() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_HISTORY, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, HistoryModule.class);
    }

    public void setLiteralsAds(AdsModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_ADS, gson.toJson(literals));
        editor.commit();
    }

    public AdsModule getLiteralsAds() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_ADS, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, AdsModule.class);
    }

    public void setLiteralsEnterCode(EnterCodeModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_ENTER_CODE, gson.toJson(literals));
        editor.commit();
    }

    public EnterCodeModule getLiteralsEnterCode() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_ENTER_CODE, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, EnterCodeModule.class);
    }

    /**
     * Holds the literals for the credit card screen only; the masked card number itself is kept in
     * CREDIT_CARD_FILE by setMaskedCreditCard.
     */
    public void setLiteralsCreditCard(CreditCardModule literals) {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(LITERALS_CREDIT_CARD, gson.toJson(literals));
        editor.commit();
    }

    public CreditCardModule getLiteralsCreditCard() {
        settings = activity.getSharedPreferences(GENERAL_LITERALS_FILE, Context.MODE_PRIVATE);
        String literals = settings.getString(LITERALS_CREDIT_CARD, null);
        Gson gson = new Gson();
        return gson.fromJson(literals, CreditCardModule.class);
    }

    /**
     * Replaces the cached category list as a whole in GENERAL_CACHE_FILE; passing null stores the
     * JSON text null, which reads back as null.
     */
    public void setCategories(ArrayList<Category> items) {
        settings = activity.getSharedPreferences(GENERAL_CACHE_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(CACHE_CATEGORIES, gson.toJson(items));
        editor.commit();
    }

    /**
     * Returns null when the cache has never been filled, which callers can treat as a cache miss;
     * the TypeToken gives Category elements.
     */
    public ArrayList<Category> getCategories() {
        settings = activity.getSharedPreferences(GENERAL_CACHE_FILE, Context.MODE_PRIVATE);
        String items = settings.getString(CACHE_CATEGORIES, null);
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<Category>>() {
        }.getType();
        return gson.fromJson(items, listType);
    }

    /**
     * Returns the class name saved by setAppRunningActivity, or null when none is stored or null
     * was saved.
     */
    public String getAppRunningActivity() {
        settings = activity.getSharedPreferences(APP_RUNNING_ACTIVITY_FILE, Context.MODE_PRIVATE);
        return settings.getString(APP_RUNNING_ACTIVITY, null);
    }

    /**
     * The parameter has the same name as the context field, which is why the next line has to name
     * the field through this.
     */
    public void setAppRunningActivity(Activity activity) {
        settings = this.activity.getSharedPreferences(APP_RUNNING_ACTIVITY_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        // Stores the activity's canonical class name; a null activity, or a class with no
        // canonical name such as an anonymous one, passes null, and putString with null removes
        // the key.
        editor.putString(APP_RUNNING_ACTIVITY, activity == null ? null : activity.getClass().getCanonicalName());
        editor.commit();
    }

    /**
     * Defaults to true, so before setForceLogout has ever been called this reports that a forced
     * logout is needed.
     */
    public boolean mustForceLogout() {
        settings = activity.getSharedPreferences(PROFILE_FORCED_LOGOUT, Context.MODE_PRIVATE);
        return settings.getBoolean(MUST_FORCE_LOGOUT, true);
    }

    /**
     * The flag sits in its own file, named by PROFILE_FORCED_LOGOUT, and is written with a
     * blocking commit.
     */
    public void setForceLogout(boolean mustForceLogout) {
        settings = activity.getSharedPreferences(PROFILE_FORCED_LOGOUT, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(MUST_FORCE_LOGOUT, mustForceLogout);
        editor.commit();
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * following getPrivateContentAccess or getToken in the same process already sees the new
     * value.
     */
    public void setPrivateContentAccess(PrivateContentAccess privateContentAccess) {
        settings = activity.getSharedPreferences(PRIVATE_CONTENT_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(PRIVATE_CONTENT_ACCESS, gson.toJson(privateContentAccess));
        editor.apply();
    }

    /**
     * Returns null when no record is stored; getToken relies on that null to skip its fallback.
     */
    public PrivateContentAccess getPrivateContentAccess() {
        settings = activity.getSharedPreferences(PRIVATE_CONTENT_FILE, Context.MODE_PRIVATE);
        String privateContentAcces = settings.getString(PRIVATE_CONTENT_ACCESS, null);
        Gson gson = new Gson();
        return gson.fromJson(privateContentAcces, PrivateContentAccess.class);
    }

    /**
     * Chats are saved as one JSON object replaced as a whole, written with apply rather than a
     * blocking commit.
     */
    public void setChatItems(Chats chats) {
        settings = activity.getSharedPreferences(CHATS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        editor.putString(CHATS_ITEMS, gson.toJson(chats));
        editor.apply();
    }

    /**
     * Returns null until setChatItems has stored a value.
     */
    public Chats getChatItems() {
        settings = activity.getSharedPreferences(CHATS_FILE, Context.MODE_PRIVATE);
        String chats = settings.getString(CHATS_ITEMS, null);
        Gson gson = new Gson();
        return gson.fromJson(chats, Chats.class);
    }

    // Ads properties
    public Integer getAppLaunchesBetweenAds() {
        // Needs setProperties to have stored app properties first, since the value returned here
        // is used without a null check.
        AppProperties properties = getAppProperties();
        return properties.getAppLaunchesBetweenAds();
    }

    /**
     * Only stores the count given; counting launches is left to the caller, who reads the current
     * value, changes it and writes it back, for example reading 2 and storing 3. The value lives
     * in the file named by CHATS_FILE.
     */
    public void setAppLaunchesCurrent(int times) {
        settings = activity.getSharedPreferences(CHATS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(ADS_OPEN_APP_CURRENT, times);
        editor.apply();
    }

    /**
     * Starts at 0 when no count has been stored.
     */
    public int getAppLaunchesCurrent() {
        settings = activity.getSharedPreferences(CHATS_FILE, Context.MODE_PRIVATE);
        return settings.getInt(ADS_OPEN_APP_CURRENT, 0);
    }

    /**
     * Stored with apply in the same file as the chats and the launch counter.
     */
    public void setAppOpensFirstTime(boolean firstTime) {
        settings = activity.getSharedPreferences(CHATS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(ADS_IS_OPEN_APP_FIRST_TIME, firstTime);
        editor.apply();
    }

    /**
     * Defaults to true, so the first read on a fresh install reports a first opening until false
     * is stored.
     */
    public boolean getAppOpensFirstTime(){
        settings = activity.getSharedPreferences(CHATS_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean(ADS_IS_OPEN_APP_FIRST_TIME, true);
    }

    // Subscription
    public void setIsPremium(boolean isPremium) {
        // Written with a blocking commit, so a read right after this call returns the new value
        // even if the process ends soon afterwards.
        settings = activity.getSharedPreferences(PREMIUM_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(IS_PREMIUM, isPremium);
        editor.commit();
    }

    /**
     * Defaults to false when the flag has never been written or PREMIUM_FILE has been cleared.
     */
    public boolean isPremium() {
        settings = activity.getSharedPreferences(PREMIUM_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean(IS_PREMIUM, false);
    }

    /**
     * Kept under its own key next to IS_PREMIUM, so the two flags can differ.
     */
    public void setIsSubscribed(boolean isSubscribed) {
        settings = activity.getSharedPreferences(PREMIUM_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(IS_SUBSCRIBED, isSubscribed);
        editor.commit();
    }

    /**
     * Defaults to false when never written.
     */
    public boolean isSubscribed() {
        settings = activity.getSharedPreferences(PREMIUM_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean(IS_SUBSCRIBED, false);
    }

    /**
     * Stored as a plain string, not JSON; passing null removes the key, so getRedeemCode then
     * returns null.
     */
    public void setRedeemCode(String redeemCode) {
        settings = activity.getSharedPreferences(PREMIUM_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(REDEEM_CODE, redeemCode);
        editor.commit();
    }

    /**
     * Null when no code is stored or after removeUserSubscriptionData.
     */
    public String getRedeemCode() {
        settings = activity.getSharedPreferences(PREMIUM_FILE, Context.MODE_PRIVATE);
        return settings.getString(REDEEM_CODE, null);
    }

    // Credit card
    public void setMaskedCreditCard(String maskedCreditCard) {
        // Stored as the plain string given; passing null removes the entry.
        settings = activity.getSharedPreferences(CREDIT_CARD_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(MASKED_CREDIT_CARD, maskedCreditCard);
        editor.commit();
    }

    /**
     * Null when no card is stored or after removeUserSubscriptionData.
     */
    public String getMaskedCreditCard() {
        settings = activity.getSharedPreferences(CREDIT_CARD_FILE, Context.MODE_PRIVATE);
        return settings.getString(MASKED_CREDIT_CARD, null);
    }

    /**
     * Resets the premium and subscription flags to false and removes the masked card, the redeem
     * code and the stored profile; each setter commits on its own, so these are five separate
     * writes rather than one. The token and the private content access record are left as they
     * are.
     */
    public void removeUserSubscriptionData() {
        setIsPremium(false);
        setIsSubscribed(false);
        setMaskedCreditCard(null);
        setRedeemCode(null);
        setProfileUser(null);
    }

    //Attraction data

    public void setProfileAttractionUser(boolean attractionUser) {
        // Saved in the file named by CHATS_FILE with apply; defaults to false when read before it
        // has been set.
        settings = activity.getSharedPreferences(CHATS_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(PROFILE_ATTRACTION_USER, attractionUser);
        editor.apply();
    }

    /**
     * Reads the flag from the same file setProfileAttractionUser writes to; changing the file in
     * only one of the two would break the round trip.
     */
    public boolean getProfileAttractionUser() {
        settings = activity.getSharedPreferences(CHATS_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean(PROFILE_ATTRACTION_USER, false);
    }

    // Ads
    public void setLastAdShownId(int adId) {
        // Overwrites the id of the last ad shown, written with apply in AD_PREFERENCES_FILE.
        settings = activity.getSharedPreferences(AD_PREFERENCES_FILE, Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(LAST_AD_SHOWN_ID, adId);
        editor.apply();
    }

    public int getLastAdShownId() {
        settings = activity.getSharedPreferences(AD_PREFERENCES_FILE, Context.MODE_PRIVATE);
        // Returns -1 when no ad id has been recorded yet.
        return settings.getInt(LAST_AD_SHOWN_ID, -1);
    }
}
