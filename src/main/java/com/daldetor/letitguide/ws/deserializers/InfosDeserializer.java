/*
 * Converts the "infos" array of a response into a list of Info objects in array order, copying
 * icon, id, uri, title and privateContent through the Utils getters.
 */
package com.daldetor.letitguide.ws.deserializers;

import com.daldetor.letitguide.model.Info;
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
 * Deserializes obtained response to a entity object usable by the view Model
 * 
 * @category Network and WS
 * 
 */
public class InfosDeserializer implements JsonDeserializer<ArrayList<Info>>
{
	private static final String ROOT = "infos";
	/**
	 * The JSON key is "icon" while the model setter is setIconUrl.
	 */
	private static final String ICON_URL = "icon";
	private static final String ID = "id";
	private static final String URI = "uri";
	private static final String TITLE = "title";
	private static final String PRIVATE_CONTENT = "privateContent";
	
	@Override
	public ArrayList<Info> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
	{
		ArrayList<Info> elems = new ArrayList<Info>();
		// A missing "infos" key gives null and the loop throws NullPointerException; an empty
		// array gives an empty list.
		JsonArray array = json.getAsJsonObject().getAsJsonArray(ROOT);
		
		for(JsonElement elem: array)
		{
			Info i = new Info();
			// Each element must be a JSON object, otherwise getAsJsonObject throws
			// IllegalStateException and the whole list is lost.
			JsonObject elemAsJsonObject = elem.getAsJsonObject();
			
			i.setIconUrl(Utils.getJSONObjectValueAsString(elemAsJsonObject, ICON_URL));
			i.setId(Utils.getJSONObjectValueAsInt(elemAsJsonObject, ID));
			i.setUri(Utils.getJSONObjectValueAsString(elemAsJsonObject, URI));
			i.setTitle(Utils.getJSONObjectValueAsString(elemAsJsonObject, TITLE));
			i.setPrivateContent(Utils.getJSONObjectValueAsBoolean(elemAsJsonObject, PRIVATE_CONTENT));
			elems.add(i);
		}
		
		return elems;
	}

}
