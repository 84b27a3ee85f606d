/*
 * Builds a list of Notification objects from the notifications array of the response, one per
 * element and in array order. Id, alert, text and time are copied through Utils helpers, and the
 * attraction value is read as a string and then parsed as JSON into an Attraction.
 */
package com.daldetor.letitguide.ws.deserializers;

import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.Notification;
import com.daldetor.letitguide.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Deserializer for Notifications ws call
 * <p/>
 */
public class NotificationsDeserializer implements JsonDeserializer<ArrayList<Notification>> {

    private static final String ROOT = "notifications";
    private static final String ATTRACTION = "attraction";
    private static final String ID = "id";
    private static final String ALERT = "alert";
    private static final String TEXT = "text";
    private static final String TIME = "time";

    @Override
    public ArrayList<Notification> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ArrayList<Notification> elems = new ArrayList<>();

        // A missing notifications key gives null here and the loop throws; an empty array yields
        // an empty list. Each element must be a JSON object.
        JsonArray array = json.getAsJsonObject().getAsJsonArray(ROOT);
        for (JsonElement elem : array) {
            Notification n = new Notification();

            JsonObject elemAsJsonObject = elem.getAsJsonObject();

            n.setId(Utils.getJSONObjectValueAsInt(elemAsJsonObject, ID));
            n.setAlert(Utils.getJSONObjectValueAsString(elemAsJsonObject, ALERT));
            n.setText(Utils.getJSONObjectValueAsString(elemAsJsonObject, TEXT));
            n.setTime(Utils.getJSONObjectValueAsString(elemAsJsonObject, TIME));

            // The attraction is taken as text and parsed again; if the helper returns null,
            // fromJson returns null and the notification carries no attraction.
            String attr = Utils.getJSONObjectValueAsString(elemAsJsonObject, ATTRACTION);
            // Built per element; its null and pretty-printing options affect output only, not
            // parsing.
            Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
            Attraction attraction = gson.fromJson(attr, Attraction.class);
            n.setAttraction(attraction);

            elems.add(n);
        }

        return elems;
    }
}
