/*
 * Turns the "attractions" array of a response into a list of Attraction objects by copying each
 * known key through Utils value getters, then building tag strings and Filter pairs from nested
 * arrays. Entries keep the array's order. Tag problems are contained per attraction, while a
 * malformed filter entry throws out of deserialize and loses the whole list.
 */
package com.daldetor.letitguide.ws.deserializers;

import com.daldetor.letitguide.model.Attraction;
import com.daldetor.letitguide.model.attractions.filters.Filter;
import com.daldetor.letitguide.model.attractions.filters.FilterValue;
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
public class AttractionsDeserializer implements JsonDeserializer<ArrayList<Attraction>>
{
	private static final String ROOT = "attractions";
	private static final String CATEGORIES = "categories";
	private static final String CATEGORIES_ID = "categoriesId";
	private static final String DISTANCE_STRING = "distanceString";
	private static final String EXTRA_ICON_URL = "extraIconUrl";
	private static final String FEATURED = "featured";
	private static final String FILTERS = "filters";
	private static final String FILTERS_VALUE = "value";
	private static final String FILTERS_FILTER = "filter";
	private static final String FILTERS_NAME = "name";
	private static final String FILTERS_ID = "id";
	private static final String FIRST_IMAGE_URL = "firstImageUrl";
	private static final String FIRST_RATE = "firstRate";
	private static final String ICON_URL = "iconUrl";
	/**
	 * ID and FILTERS_ID share "id" but are read from different objects: the attraction itself
	 * versus a filter's value or filter object.
	 */
	private static final String ID = "id";
	private static final String URI = "uri";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	private static final String NAME = "name";
	private static final String PRIVATE_CONTENT = "privateContent";
	private static final String HAS_PRIVATE_CATEGORIES = "hasPrivateCategories";
	private static final String USE_MAP = "useMap";
	private static final String SHORT_DESCRIPTION = "shortDescription";
	private static final String FIRST_RATE_NAME = "firstRateName";

	@Override
	public ArrayList<Attraction> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
	{
		// Built fresh per call, so an empty "attractions" array yields an empty list rather than
		// null.
		ArrayList<Attraction> elems = new ArrayList<Attraction>();
		// An absent "attractions" key gives null here and the loop then throws
		// NullPointerException; a non-array value throws ClassCastException.
		JsonArray array = json.getAsJsonObject().getAsJsonArray(ROOT);

		for (JsonElement elem : array)
		{
			Attraction a = new Attraction();
			JsonObject elemAsJsonObject = elem.getAsJsonObject();
			
			a.setCategories(Utils.getJSONObjectValueAsString(elemAsJsonObject, CATEGORIES));
			a.setCategoriesId(Utils.getJSONObjectValueAsString(elemAsJsonObject, CATEGORIES_ID));
			a.setDistanceString(Utils.getJSONObjectValueAsString(elemAsJsonObject, DISTANCE_STRING));
			a.setExtraIconUrl(Utils.getJSONObjectValueAsString(elemAsJsonObject, EXTRA_ICON_URL));
			a.setFeatured(Utils.getJSONObjectValueAsBoolean(elemAsJsonObject, FEATURED));
			a.setFirstImageUrl(Utils.getJSONObjectValueAsString(elemAsJsonObject, FIRST_IMAGE_URL));
			a.setFirstRate(Utils.getJSONObjectValueAsString(elemAsJsonObject, FIRST_RATE));
			a.setIconUrl(Utils.getJSONObjectValueAsString(elemAsJsonObject, ICON_URL));
			a.setId(Utils.getJSONObjectValueAsInt(elemAsJsonObject, ID));
			a.setUri(Utils.getJSONObjectValueAsString(elemAsJsonObject, URI));
			a.setLatitude(Utils.getJSONObjectValueAsDouble(elemAsJsonObject, LATITUDE));
			a.setLongitude(Utils.getJSONObjectValueAsDouble(elemAsJsonObject, LONGITUDE));
			a.setName(Utils.getJSONObjectValueAsString(elemAsJsonObject, NAME));
			a.setPrivateContent(Utils.getJSONObjectValueAsBoolean(elemAsJsonObject, PRIVATE_CONTENT));
			a.setUseMap(Utils.getJSONObjectValueAsBoolean(elemAsJsonObject, USE_MAP));
			a.setShortDescription(Utils.getJSONObjectValueAsString(elemAsJsonObject, SHORT_DESCRIPTION));
			a.setFirstRateName(Utils.getJSONObjectValueAsString(elemAsJsonObject, FIRST_RATE_NAME));
			
			try
			{
				ArrayList<String> tags = new ArrayList<String>();
				JsonArray arrayTags;
				
				// Presence of tags is tested through the string getter; only when it gives
				// non-null is the raw array read, otherwise an empty array leaves the attraction
				// with an empty tag list.
				if(Utils.getJSONObjectValueAsString(elemAsJsonObject, "tags") != null)
					arrayTags = elemAsJsonObject.getAsJsonArray("tags");
				else
					arrayTags = new JsonArray();
				
				if (arrayTags != null && arrayTags.size() > 0)
				{
					for (JsonElement tag : arrayTags)
					{
						// A tag that is an object or array throws here; the catch below then skips
						// setTags, so that attraction keeps whatever tags it had before, while the
						// loop goes on to filters.
						tags.add(tag.getAsString());
					}
				}
				a.setTags(tags);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// Filters
			ArrayList<Filter> filters = new ArrayList<Filter>();
			JsonArray aFilters;
			
			// Same presence test as for tags, but nothing catches failures in the filter loop
			// below.
			if(Utils.getJSONObjectValueAsString(elemAsJsonObject, FILTERS) != null)
				aFilters = elemAsJsonObject.getAsJsonArray(FILTERS);
			else
				aFilters = new JsonArray();

			for (JsonElement filter : aFilters)
			{
				Filter f = new Filter();

				// Each filter entry holds two objects, "value" and "filter", each turned into a
				// FilterValue of its id and name via the Utils getters; e.g.
				// {"value":{"id":3,"name":"Free"},"filter":{"id":1,"name":"Price"}} gives value
				// (3,"Free") and filter (1,"Price").
				JsonObject filValue = filter.getAsJsonObject().getAsJsonObject(FILTERS_VALUE);
				FilterValue fVal = new FilterValue(Utils.getJSONObjectValueAsInt(filValue, FILTERS_ID), Utils.getJSONObjectValueAsString(filValue, FILTERS_NAME));
				f.setValue(fVal);

				JsonObject filFilter = filter.getAsJsonObject().getAsJsonObject(FILTERS_FILTER);
				FilterValue fVal1 = new FilterValue(Utils.getJSONObjectValueAsInt(filFilter, FILTERS_ID), Utils.getJSONObjectValueAsString(filFilter, FILTERS_NAME));
				f.setFilter(fVal1);
				
				filters.add(f);
			}
			
			// An attraction with no filters still gets an empty list.
			a.setFilters(filters);
			elems.add(a);
		}
		return elems;
	}
	
}
