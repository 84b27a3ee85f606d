/*
 * Turns the users array of the response into a list of AppUser objects, one per element and in
 * array order, copying each field through Utils helpers.
 */
package com.daldetor.letitguide.ws.deserializers;

import com.daldetor.letitguide.model.AppUser;
import com.daldetor.letitguide.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Deserializer for Users ws call
 * <p/>
 */
public class UsersDeserializer implements JsonDeserializer<ArrayList<AppUser>> {

    private static final String ROOT = "users";

    private static final String FACEBOOK_ID = "facebookId";
    private static final String FACEBOOK_NAME = "facebookName";
    private static final String TWITTER_ID = "twitterId";
    private static final String TWITTER_NAME = "twitterName";

    private static final String PHOTO_URL = "photoUrl";
    private static final String ID = "id";
    private static final String MODERATOR = "moderator";

    @Override
    public ArrayList<AppUser> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ArrayList<AppUser> elems = new ArrayList<>();

        // A missing users key gives null and the loop throws; an empty array yields an empty list.
        // Each element must be a JSON object.
        JsonArray array = json.getAsJsonObject().getAsJsonArray(ROOT);
        for (JsonElement elem : array) {

            JsonObject elemAsJsonObject = elem.getAsJsonObject();

            AppUser u = new AppUser();
            // facebookId, facebookName, twitterName and photoUrl are read as strings, twitterId as
            // a long, id as an int and moderator as a boolean. Handling of missing keys is left to
            // the Utils helpers.
            u.setFacebookId(Utils.getJSONObjectValueAsString(elemAsJsonObject, FACEBOOK_ID));
            u.setFacebookName(Utils.getJSONObjectValueAsString(elemAsJsonObject, FACEBOOK_NAME));
            u.setTwitterId(Utils.getJSONObjectValueAsLong(elemAsJsonObject, TWITTER_ID));
            u.setTwitterName(Utils.getJSONObjectValueAsString(elemAsJsonObject, TWITTER_NAME));
            u.setPhotoUrl(Utils.getJSONObjectValueAsString(elemAsJsonObject, PHOTO_URL));
            u.setId(Utils.getJSONObjectValueAsInt(elemAsJsonObject, ID));
            u.setModerator(Utils.getJSONObjectValueAsBoolean(elemAsJsonObject, MODERATOR));

            elems.add(u);
        }
        return elems;
    }
}
