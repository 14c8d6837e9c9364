/*
 * Pulls placemarks out of a KML stream with Android's XmlPullParser. parse walks every start tag
 * and hands each Placemark element to readPlacemark, which takes the name and the first Point or
 * LookAt position that yields one. Each reader is entered on its element's start tag and returns
 * after consuming the matching end tag, so the calling loop resumes at the next sibling; skip does
 * the same for unread elements. Only placemarks with both coordinates are returned.
 */
package com.ralteno.mapstr.controllers.imports.file;

import android.util.Log;
import android.util.Xml;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KmlParser {
    /**
     * One parsed placemark; latitude and longitude stay null when no position was found.
     */
    static class Placemark {
        String icon;
        String description;
        String name;
        Double latitude;
        Double longitude;

        Placemark(String name, Double latitude, Double longitude) {
            this.name = name; this.latitude = latitude; this.longitude = longitude;
        }
        Placemark(String name, Double latitude, Double longitude, String icon, String description) {
            this.icon = icon; this.description = description;
            this.name = name; this.latitude = latitude; this.longitude = longitude;
        }

    }

    private static final String TAG = "KmlParser";
    /**
     * Passed to require as the namespace; null means the namespace is not checked, which fits the
     * parser's namespace-unaware mode.
     */
    private static final String NS = null;

    // We don't use namespaces
    public static List<Placemark> parse(InputStream in) throws XmlPullParserException, IOException {
        List<Placemark> placemarkList = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // The loop steps into every element instead of skipping unknown ones, so placemarks
            // nested at any depth inside Document or Folder elements are still found.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                switch(name) {
                    case "Placemark":
                        final Placemark p = readPlacemark(parser);
                        // Placemarks lacking either coordinate are dropped here.
                        if (p != null && p.longitude != null && p.latitude != null) {
                            placemarkList.add(p);
                        }
                        break;
                }
            }
        } finally {
            // The stream is closed even when parsing throws; the exception still reaches the
            // caller.
            in.close();
        }
        for(final Placemark p : placemarkList) {
            Log.i(TAG, "placemark=" + p.name + " " + p.latitude + "/" + p.longitude);
        }
        return placemarkList;
    }

    private static Dictionary<String, String> readStyle(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NS, "Style");
        while(parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch(name){
                case "IconStyle":
                    while(parser.next() != XmlPullParser.END_TAG) {

                    }
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        return null;
    }


    /**
     * The first Point or LookAt that yields a position sets it, and later ones are skipped. So a
     * LookAt followed by a Point keeps the LookAt's camera coordinates. Any other child is skipped
     * whole.
     */
    private static Placemark readPlacemark(XmlPullParser parser) throws XmlPullParserException, IOException {
        Double longitude = null;
        Double latitude = null;
        String name = null;
        parser.require(XmlPullParser.START_TAG, NS, "Placemark");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String xpathname = parser.getName();
            switch (xpathname){
                case "name":
                    name = readText(parser);
                    break;
                case "Point":
                    if (latitude != null) {
                        skip(parser);
                        break;
                    }
                    final LatLng llTmp = readCoordinates(parser);
                    if (llTmp != null) {
                        latitude = llTmp.latitude;
                        longitude = llTmp.longitude;
                    }
                    break;
                case "LookAt":
                    if (latitude != null) {
                        skip(parser);
                        break;
                    }
                    final LatLng ll = readLookAtCoordinates(parser);
                    if (ll != null) {
                        latitude = ll.latitude;
                        longitude = ll.longitude;
                    }
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        // Returned even with null coordinates; parse filters those out.
        return new Placemark(name, latitude, longitude);
    }

    /**
     * KML writes a point as "longitude,latitude[,altitude]", so "2.35,48.85,0" gives lon 2.35 and
     * lat 48.85. parseDouble trims surrounding whitespace, so indentation around the text is
     * accepted.
     */
    private static LatLng readCoordinates(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NS, "Point");
        Double lat = null;
        Double lon = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String xpathname = parser.getName();
            switch (xpathname){
                case "coordinates":
                    String coords = readText(parser);
                    String[] ll = coords.split(",");
                    lon = Double.parseDouble(ll[0]);
                    lat = Double.parseDouble(ll[1]);
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        return lat == null ? null : new LatLng(lat, lon);
    }

    /**
     * Reads the camera position of a LookAt; both the longitude and latitude children are needed,
     * otherwise null is returned.
     */
    private static LatLng readLookAtCoordinates(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NS, "LookAt");
        Double lat = null, lon = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String xpathname = parser.getName();
            switch (xpathname){
                case "longitude":
                    lon = Double.parseDouble(readText(parser));
                    break;
                case "latitude":
                    lat = Double.parseDouble(readText(parser));
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        return lat != null && lon != null ? new LatLng(lat, lon) : null;
    }

    /**
     * Leaves the parser on the element's end tag either way. With text, nextTag moves there; an
     * empty element gives "" because next() has already landed on its end tag.
     */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Must be called on a start tag; it counts depth until the matching end tag. For <a><b/></a>:
     * start b makes 2, end b makes 1 and end a makes 0, leaving the parser on </a>.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
