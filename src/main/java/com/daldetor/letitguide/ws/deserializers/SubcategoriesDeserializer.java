/*
 * Turns the categories array of the response into a list of Category objects. Each element is
 * mapped whole through Gson reflection, so its nested content is filled according to the Category
 * class's own field types.
 */
package com.daldetor.letitguide.ws.deserializers;

import com.daldetor.letitguide.model.categories.Category;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Deserializer for Category ws call
 * <p/>
 */
public class SubcategoriesDeserializer implements JsonDeserializer<ArrayList<Category>> {

    private static final String ROOT = "categories";
    private static final String SUBCATEGORIES = "subcategories";
    private static final String CATEGORY_ATTRACTIONS = "categoryAttractions";
    private static final String CATEGORY_ATTRACTIONS_COUNT = "count";
    private static final String CATEGORY_ATTRACTIONS_URI = "uri";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String DESCRIPTION = "description";
    private static final String ICON_URL = "iconUrl";
    private static final String EXTRA_ICON_URL = "extraIconUrl";
    private static final String PRIVATE_CONTENT = "privateContent";
    private static final String MENU = "menu";
    private static final String SELECTED = "selected";
    private static final String URI = "uri";

    @Override
    public ArrayList<Category> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ArrayList<Category> elems = new ArrayList<>();

        // A missing categories key gives null and the loop throws; an empty array yields an empty
        // list, and list order follows the array.
        JsonArray array = json.getAsJsonObject().getAsJsonArray(ROOT);
        for (JsonElement elem : array) {
            // Created per element with no adapters. Its null and pretty-printing options affect
            // output only, so each element is simply turned into text and parsed into a Category.
            Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
            Category category = gson.fromJson(elem.toString(), Category.class);
            elems.add(category);
        }

        return elems;
    }
}
