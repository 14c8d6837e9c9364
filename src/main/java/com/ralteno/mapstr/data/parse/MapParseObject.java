/*
 * Subclasses the Parse SDK object so that typed reads do not throw IllegalStateException. Each
 * getter wraps the inherited call and returns a fallback (empty string, zero, false or null) when
 * the superclass throws that exception; any other exception still propagates. fetchIfNeeded goes
 * further and swallows every exception, logging it and returning this object unchanged. commit
 * hands the object to DBManager.save together with the caller's callback, so subclasses get
 * lenient reads and a single save entry point.
 */
package com.ralteno.mapstr.data.parse;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.data.local.DBManager;
import com.ralteno.mapstr.utils.helpers.Log;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseRelation;
import com.parse.ParseUser;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapParseObject extends ParseObject {

    /**
     * Any exception is logged and the current instance is returned, so callers never see a throw
     * despite the declared ParseException. This includes a ClassCastException when the superclass
     * result is not a MapParseObject, because the cast happens inside the try.
     */
    public <T extends ParseObject>T fetchIfNeeded() throws ParseException {
        MapParseObject result = this;

        try {
            result =  (MapParseObject) super.fetchIfNeeded();
        } catch (Exception e) {
            Log.CrashlyticsLog("Error while trying to fetch MapUserProfile : e : " + e.toString());
        }
        // The cast to T is unchecked, so a caller expecting a different ParseObject subtype gets a
        // ClassCastException where it assigns the result.
        return (T)result;
    }

    /**
     * The fallback here is "" rather than null, unlike the object getters below. Whatever the
     * superclass itself returns, including null, is passed through unchanged.
     */
    public String getString(String key) {
        String value = "";
        try {
            value = super.getString(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    /**
     * The object-typed getters from here on share one pattern: null when the superclass throws
     * IllegalStateException, and any other exception escapes to the caller.
     */
    public byte[] getBytes(String key) {
        byte[] value = null;
        try {
            value = super.getBytes(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public Number getNumber(String key) {
        Number value = null;
        try {
            value = super.getNumber(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public JSONArray getJSONArray(String key) {
        JSONArray value = null;
        try {
            value = super.getJSONArray(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public <T> List<T> getList(String key) {
        List<T> value = null;
        try {
            value = super.getList(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public <V> Map<String, V> getMap(String key) {
        Map<String, V> value = null;
        try {
            value = super.getMap(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public JSONObject getJSONObject(String key) {
        JSONObject value = null;
        try {
            value = super.getJSONObject(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    /**
     * The primitive getters fall back to 0 or false, so a caught failure cannot be told apart from
     * a stored zero or false.
     */
    public int getInt(String key) {
        int value = 0;
        try {
            value = super.getInt(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public double getDouble(String key) {
        double value = 0;
        try {
            value = super.getDouble(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public long getLong(String key) {
        long value = 0;
        try {
            value = super.getLong(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public boolean getBoolean(String key) {
        boolean value = false;
        try {
            value = super.getBoolean(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public Date getDate(String key) {
        Date value = null;
        try {
            value = super.getDate(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public ParseObject getParseObject(String key) {
        ParseObject value = null;
        try {
            value = super.getParseObject(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public ParseUser getParseUser(String key) {
        ParseUser value = null;
        try {
            value = super.getParseUser(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public ParseFile getParseFile(String key) {
        ParseFile value = null;
        try {
            value = super.getParseFile(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public ParseGeoPoint getParseGeoPoint(String key) {
        ParseGeoPoint value = null;
        try {
            value = super.getParseGeoPoint(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }
    /**
     * A raw ParseRelation receives the superclass result, so the return to ParseRelation<T> is
     * unchecked.
     */
    public <T extends ParseObject> ParseRelation<T> getRelation(String key) {
        ParseRelation value = null;
        try {
            value = super.getRelation(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    public Object get(String key) {
        Object value = null;
        try {
            value = super.get(key);
        } catch (java.lang.IllegalStateException e) { }
        return value;
    }

    /**
     * The save and its error handling belong to DBManager; this object is passed as is, so unsaved
     * changes made through put go with it.
     */
    public void commit(Callback<ParseObject> callback) {
        DBManager.save(this, callback);
    }
}
