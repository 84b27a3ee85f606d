/*
 * Unwraps the single object under the "attraction" key and maps it onto Attraction with a fresh
 * Gson, so the keys in that object must match the Attraction fields.
 */
package com.daldetor.letitguide.ws.deserializers;

import com.daldetor.letitguide.model.Attraction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializes obtained response to a entity object usable by the view Model
 * 
 * @category Network and WS
 * 
 */
public class AttractionDeserializer implements JsonDeserializer<Attraction>
{
	private static final String ROOT = "attraction";

	@Override
	public Attraction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
	{
		// If "attraction" is absent this is null and the toString call below throws
		// NullPointerException.
		JsonObject asJsonObject = json.getAsJsonObject().getAsJsonObject(ROOT);
		// A new Gson has no type adapters registered, so parsing Attraction here never calls back
		// into this deserializer.
		Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
		Attraction attraction = gson.fromJson(asJsonObject.toString(), Attraction.class);
		
		return attraction;
	}

}
