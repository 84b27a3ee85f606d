/*
 * Reads a profile response: the profile object is mapped by Gson into a Profile, and sibling
 * top-level fields are then added to it. These are the following, followers and unreadMentions
 * counts, the subscribed flag and, when present, the customerData and quickbloxData objects. The
 * optional fields are set after the Gson mapping, so they are applied on top of whatever it
 * produced.
 */
package com.daldetor.letitguide.ws.deserializers;

import com.daldetor.letitguide.model.Profile;
import com.daldetor.letitguide.model.quickblox.QuickBloxData;
import com.daldetor.letitguide.model.subscription.CustomerData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializer for Profile ws call
 * <p/>
 */
public class ProfileDeserializer implements JsonDeserializer<Profile> {

    private static final String PROFILE = "profile";
    private static final String FOLLOWING = "following";
    private static final String FOLLOWERS = "followers";
    private static final String UNREAD_MENTIONS = "unreadMentions";
    private static final String SUBSCRIBED = "subscribed";
    private static final String QUICK_BLOX_DATA = "quickbloxData";
    private static final String SUBSCRIPTIONS = "subscriptions";

    private static final String SUBSCRIPTION_PROPERTIES = "properties";
    private static final String SUBSCRIPTION_PROPERTIES_MUST_SHOW_ADS = "mustShowAds";
    private static final String SUBSCRIPTION_PROPERTIES_MAX_PERCENT_TO_APPLY = "maxPercentToApply";
    private static final String SUBSCRIPTION_PROPERTIES_RATE_COUPONS = "rateCoupons";
    private static final String SUBSCRIPTION_TYPE = "type";
    private static final String SUBSCRIPTION_END_DATE = "endDate";
    private static final String CUSTOMER_DATA = "customerData";

    @Override
    public Profile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject rootObject = json.getAsJsonObject();


        // The profile key is required: if it is absent this is null and the toString call below
        // throws.
        JsonObject elemProfile = rootObject.getAsJsonObject(PROFILE);
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
        Profile profile = gson.fromJson(elemProfile.toString(), Profile.class);

        // has() is also true for a key holding JSON null, and getAsInt on that null throws, so
        // each present key must carry a number. For example, "following": 12 sets 12, while an
        // absent key leaves the property untouched.
        if (rootObject.has(FOLLOWING)) {
            profile.setFollowing(rootObject.get(FOLLOWING).getAsInt());
        }

        if (rootObject.has(FOLLOWERS)) {
            profile.setFollowers(rootObject.get(FOLLOWERS).getAsInt());
        }

        if (rootObject.has(UNREAD_MENTIONS)) {
            profile.setUnreadMentions(rootObject.get(UNREAD_MENTIONS).getAsInt());
        }

        if (rootObject.has(SUBSCRIBED)) {
            profile.setSubscribed(rootObject.get(SUBSCRIBED).getAsBoolean());
        }


        // Nested objects are parsed with the same Gson. A value that is not an object, including
        // null, makes getAsJsonObject throw IllegalStateException.
        if (rootObject.has(CUSTOMER_DATA)) {
            profile.setCustomerData(gson.fromJson(rootObject.get(CUSTOMER_DATA).getAsJsonObject().toString(), CustomerData.class));
        }

        if (rootObject.has(QUICK_BLOX_DATA)) {
            profile.setQuickbloxData(gson.fromJson(rootObject.get(QUICK_BLOX_DATA).getAsJsonObject().toString(), QuickBloxData.class));
        }

        return profile;
    }
}
