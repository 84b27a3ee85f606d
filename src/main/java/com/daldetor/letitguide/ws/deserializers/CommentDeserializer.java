/*
 * Builds a Comment field by field from a JSON object, reading user identity from a nested
 * "appUser" object, id, likes, dislikes and flagged from a nested "comment" object, and flag, time
 * and vote from the top level. Every read is guarded by isEmptyField, so absent or JSON-null keys
 * leave the Comment's own defaults untouched instead of throwing.
 */
package com.daldetor.letitguide.ws.deserializers;

import com.daldetor.letitguide.model.AppUser;
import com.daldetor.letitguide.model.comments.Comment;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CommentDeserializer implements JsonDeserializer<Comment>
{
	private static final String APPUSER_KEY = "appUser";
	private static final String COMMENT_KEY = "comment";
	private static final String FLAG_KEY = "flag";
	private static final String TIME_KEY = "time";
	private static final String VOTE_KEY = "vote";
	private static final String TWITTER_ID_KEY = "twitterId";
	private static final String TWITTER_NAME_KEY = "twitterName";
	private static final String FACEBOOK_NAME_KEY = "facebookName";
	private static final String FACEBOOK_ID_KEY = "facebookId";
	private static final String ATTRACTION_KEY = "attraction";
	private static final String LIKES_KEY = "likes";
	private static final String DISLIKES_KEY = "dislikes";
	private static final String ID_KEY = "id";
	private static final String FLAGGED_KEY = "flagged";
	
	@Override
	public Comment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
	{
		// Returned even when nothing is set, so callers get a Comment object rather than null.
		Comment comment = new Comment();
		JsonObject commentObj = json.getAsJsonObject();
		
		if(commentObj != null)
		{
			if(!isEmptyField(commentObj, APPUSER_KEY))
			{
				// A non-object value under "appUser" makes getAsJsonObject throw
				// ClassCastException despite the guard, which only checks presence and null.
				JsonObject appUserObj = commentObj.getAsJsonObject(APPUSER_KEY);
		
				if(appUserObj != null)
				{
					AppUser appUser = new AppUser();
					if(!isEmptyField(appUserObj, TWITTER_ID_KEY))
					{
						// getAsLong also accepts numeric strings such as "42"; a non-numeric
						// string throws NumberFormatException.
						appUser.setTwitterId(appUserObj.get(TWITTER_ID_KEY).getAsLong());
					}
					if(!isEmptyField(appUserObj, TWITTER_NAME_KEY))
					{
						appUser.setTwitterName(appUserObj.get(TWITTER_NAME_KEY).getAsString());
					}
					if(!isEmptyField(appUserObj, FACEBOOK_NAME_KEY))
					{
						appUser.setFacebookName(appUserObj.get(FACEBOOK_NAME_KEY).getAsString());
					}
					if(!isEmptyField(appUserObj, FACEBOOK_ID_KEY))
					{
						appUser.setFacebookId(appUserObj.get(FACEBOOK_ID_KEY).getAsString());
					}
					
					// Attached whenever "appUser" is a present, non-null object, even if none of
					// its four keys were set.
					comment.setAppUser(appUser);
				}				
			}
			
			if(!isEmptyField(commentObj, COMMENT_KEY))
			{
				JsonObject comObj = commentObj.getAsJsonObject(COMMENT_KEY);
				if(comObj != null)
				{
					if(!isEmptyField(comObj, ID_KEY))
					{
						// The comment id comes from the nested "comment" object, not from the top
						// level.
						comment.setId(comObj.get(ID_KEY).getAsLong());
					}
					if(!isEmptyField(comObj, DISLIKES_KEY))
					{
						comment.setDislikes(comObj.get(DISLIKES_KEY).getAsInt());
					}
					if(!isEmptyField(comObj, LIKES_KEY))
					{
						comment.setLikes(comObj.get(LIKES_KEY).getAsInt());
					}
					if(!isEmptyField(comObj, FLAGGED_KEY))
					{
						comment.setFlagged(comObj.get(FLAGGED_KEY).getAsBoolean());
					}
				}
			}
			if(!isEmptyField(commentObj, FLAG_KEY))
			{
				comment.setFlag(commentObj.get(FLAG_KEY).getAsBoolean());
			}
			if(!isEmptyField(commentObj, TIME_KEY))
			{
				comment.setTime(commentObj.get(TIME_KEY).getAsString());
			}
			if(!isEmptyField(commentObj, VOTE_KEY))
			{
				comment.setVote(commentObj.get(VOTE_KEY).getAsInt());
			}
		}

		return comment;
	}
	
	/**
	 * True when the key is missing or holds JSON null, e.g. both {} and {"vote":null} count as
	 * empty for "vote"; an empty string is not treated as empty.
	 */
	private boolean isEmptyField(JsonObject json, String field)
	{
		if(json.has(field) && !json.get(field).isJsonNull())
			return false;
		else
			return true;
	}
}
