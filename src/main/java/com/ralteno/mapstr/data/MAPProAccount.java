/*
 * Reads and writes the Parse class MAPProAccount through typed accessors, and builds the queries
 * that look an account up by profile. getQuery targets the class by its simple name, and
 * getQueryOf narrows that query to at most one account linked to a given profile. Each string
 * getter reads its field inside a try, so a failed read returns a default instead of throwing.
 * Each setter ignores null, so a field can never be cleared to null through it.
 */
package com.ralteno.mapstr.data;

import com.parse.MapParseObject;
import com.ralteno.mapstr.utils.helpers.Log;
import com.parse.ParseClassName;
import com.parse.ParseQuery;

/**
 * A Parse Model to access the MAPProAccount Parse information
 */
@ParseClassName("MAPProAccount")
public class MAPProAccount extends MapParseObject {

	/**
	 * Holds the same string as KEY_USER_PROFILE_ID, so the field that getQueryOf matches is the
	 * one that getUserProfileId reads.
	 */
	public static final String KEY_USER_PROFILE = "userProfileId";
	public static final String KEY_USER_PROFILE_ID = "userProfileId";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_WEBSITE = "website";
	public static final String KEY_DISPLAY_NAME = "displayName";

	public static ParseQuery<MAPProAccount> getQuery() {
		return ParseQuery.getQuery(MAPProAccount.class.getSimpleName());
	}


	public static ParseQuery<MAPProAccount> getQueryOf(MapUserProfile user){
		// Returns null for a null profile, so callers must check before running the query.
		if (user == null){
			return null;
		}
		ParseQuery<MAPProAccount> query = getQuery();

		query.setLimit(1);
		query.whereEqualTo(KEY_USER_PROFILE, user.getObjectId());
		return query;
	}

	public String getUserProfileId(){
		String uid = null;


		// The default here is null, not the empty string the other getters return. An
		// IllegalStateException is swallowed silently, while any other exception is logged and
		// then also ignored.
		try {
			uid = getString(KEY_USER_PROFILE_ID);
		} catch (IllegalStateException e) {
			//do nothing
		} catch (Exception e) {
			Log.CrashlyticsLog(e.toString());
		}
		return uid;

	}

	public String getDescription(){
		String description = "";

		try {
			description = getString(KEY_DESCRIPTION);
		} catch (IllegalStateException e) {
			//do nothing
		} catch (Exception e) {
			Log.CrashlyticsLog(e.toString());
		}
		return description;
	}


	public void setDescription(String desc) {
		if (desc != null){
			put(KEY_DESCRIPTION, desc);
		}
	}



	public String getWebsite(){
		String website = "";

		try {
			website = getString(KEY_WEBSITE);
		} catch (IllegalStateException e) {
			//do nothing
		} catch (Exception e) {
			Log.CrashlyticsLog(e.toString());
		}
		return website;
	}

	public void setWebsite(String website) {
		if (website != null){
			put(KEY_WEBSITE, website);
		}
	}

	public String getDisplayName(){
		String displayName = "";

		try {
			displayName = getString(KEY_DISPLAY_NAME);
		} catch (IllegalStateException e) {
			//do nothing
		} catch (Exception e) {
			Log.CrashlyticsLog(e.toString());
		}
		return displayName;
	}

	public void setDisplayName(String displayName) {
		if (displayName != null){
			put(KEY_DISPLAY_NAME, displayName);
		}
	}

}
