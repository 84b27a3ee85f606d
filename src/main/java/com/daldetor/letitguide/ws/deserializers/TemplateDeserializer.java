/*
 * Builds one Template from an object nested under the template key, copying each field through
 * Utils helpers rather than letting Gson map the class by reflection. TemplatesDeserializer reuses
 * it by wrapping every list element under that same key.
 */
package com.daldetor.letitguide.ws.deserializers;

import com.daldetor.letitguide.model.categories.Template;
import com.daldetor.letitguide.utils.Utils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializer for a single Template
 * <p/>
 */
public class TemplateDeserializer implements JsonDeserializer<Template> {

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
    private static final String USE_MAP = "useMap";
    private static final String HEADER = "header";

    @Override
    public Template deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        Template template = new Template();
        // The input must be an object with a template member; the fields are read from that
        // member, not from the root.
        JsonObject asJsonObject = json.getAsJsonObject().getAsJsonObject(ROOT);

        // Nine fields, shadowAlpha among them, are stored as strings exactly as the helpers return
        // them; only useMap and header are read as booleans. How a missing key is treated depends
        // on the Utils helpers.
        template.setCellType(Utils.getJSONObjectValueAsString(asJsonObject, CELL_TYPE));
        template.setType(Utils.getJSONObjectValueAsString(asJsonObject, TYPE));
        template.setPrimaryText(Utils.getJSONObjectValueAsString(asJsonObject, PRIMARY_TEXT));
        template.setSecondaryText(Utils.getJSONObjectValueAsString(asJsonObject, SECONDARY_TEXT));
        template.setTertiaryText(Utils.getJSONObjectValueAsString(asJsonObject, TERTIARY_TEXT));
        template.setQuaternaryText(Utils.getJSONObjectValueAsString(asJsonObject, QUATERNARY_TEXT));
        template.setBackground(Utils.getJSONObjectValueAsString(asJsonObject, BACKGROUND));
        template.setShadowAlpha(Utils.getJSONObjectValueAsString(asJsonObject, SHADOW_ALPHA));
        template.setIcon(Utils.getJSONObjectValueAsString(asJsonObject, ICON));
        template.setUseMap(Utils.getJSONObjectValueAsBoolean(asJsonObject, USE_MAP));
        template.setHeader(Utils.getJSONObjectValueAsBoolean(asJsonObject, HEADER));
        return template;
    }
}
