/*
 * Parse subclass for MAPRelationship that exposes the followed profile and the relationship type.
 * Both getters swallow failures: an IllegalStateException quietly yields null or an empty string,
 * and any other exception is logged to Crashlytics first.
 */
package com.ralteno.mapstr.data;

import com.parse.MapParseObject;
import com.ralteno.mapstr.utils.helpers.Log;
import com.parse.ParseClassName;
import com.parse.ParseQuery;

@ParseClassName("MAPRelationship")
public class MAPRelationship extends MapParseObject {

    public static final String
            KEY_FOLLOWED = "followee",
            KEY_TYPE = "type";


    public static ParseQuery<MAPRelationship> getQuery(){
        return ParseQuery.getQuery("MAPRelationship");
    }

    public MapUserProfile getFollowed(){
        try {
            return (MapUserProfile) getParseObject(KEY_FOLLOWED);
        } catch (IllegalStateException e) {
            return null;
        } catch (Exception e) {
            Log.CrashlyticsLog(e.toString());
            return null;
        }
    }

    public String getType(){
        try {
            return getString(KEY_TYPE);
        } catch (IllegalStateException e) {
            return "";
        } catch (Exception e) {
            Log.CrashlyticsLog(e.toString());
            return "";
        }
    }
}
