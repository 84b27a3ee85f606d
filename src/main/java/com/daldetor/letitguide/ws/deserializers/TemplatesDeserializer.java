/*
 * Builds a list of Template objects from the array under the template key, handing each element to
 * TemplateDeserializer so single and list responses share one field mapping. Each element is
 * wrapped back into the object shape that deserializer expects, turned into text and parsed again.
 */
package com.daldetor.letitguide.ws.deserializers;

import com.daldetor.letitguide.model.categories.Template;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Deserializer for a list of Templates
 * <p/>
 */
public class TemplatesDeserializer implements JsonDeserializer<ArrayList<Template>> {

    private static final String ROOT = "template";

    private static final String CELL_TYPE = "cellType";
    private static final String TYPE = "type";
    private static final String PRIMARY_TEXT = "primaryText";
    private static final String SECONDARY_TEXT = "secondaryText";
    private static final String TERTIARY_TEXT = "tertiaryText";
    private static final String QUATERNARY_TEXT = "quaternaryText";
    private static final String BACKGROUND = "background";
    private static final String SHADOW_ALPHA = "shadowAlpha";
    private static final String ICON = "icon";
    private static final String HEADER = "header";

    @Override
    public ArrayList<Template> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ArrayList<Template> templates = new ArrayList<>();

        // The array shares its key with the single-template response; if the key is missing this
        // is null and the loop throws. An empty array yields an empty list.
        JsonArray array = json.getAsJsonObject().getAsJsonArray(ROOT);
        for (JsonElement elem : array) {

            JsonObject elemAsJsonObject = elem.getAsJsonObject();
            // A fresh Gson with TemplateDeserializer registered for Template is built per element,
            // so the fromJson call below goes through that deserializer instead of reflection.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(new TypeToken<Template>() {
                    }.getType(), new TemplateDeserializer())
                    .serializeNulls()
                    .setPrettyPrinting()
                    .create();
            // TypeToken captures the Template type for the generic fromJson(String, Type) call.
            Type type = new TypeToken<Template>() {
            }.getType();
            // Wrap each element so TemplateDeserializer finds it under the root key
            JsonObject object = new JsonObject();
            object.add(ROOT, elemAsJsonObject);
            templates.add(gson.<Template>fromJson(object.toString(), type));
        }

        return templates;
    }
}
