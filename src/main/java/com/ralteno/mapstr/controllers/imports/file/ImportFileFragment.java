/*
 * Lets the user pick a KML, KMZ, JSON or CSV file and turns its places into import list items.
 * When the view is created it either reads a file URI passed in the arguments or opens the system
 * document picker, first asking for storage read permission on API 23 and above. The picked file's
 * display name sets mImportType and mUri. getFileData then parses the file in a background
 * AsyncTask with the reader for that type and, back on the main thread, installs an
 * ImportFileAdapter over the items. A cancelled pick, a denied permission or an unknown extension
 * closes the fragment.
 */
package com.ralteno.mapstr.controllers.imports.file;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.imports.ImportAdapter;
import com.ralteno.mapstr.controllers.imports.ImportFragment;
import com.ralteno.mapstr.controllers.imports.ImportListItem;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.StringUtils;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.koushikdutta.ion.Ion;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Fragment importing places from a KML, JSON or CSV file
 */
public class ImportFileFragment extends ImportFragment {
    private static final String TAG = "ImportFileFragment";
    public static final String IMPORT_TITLE = "Import File";
    /**
     * Request code for the document picker; onActivityResult only reads results carrying it, and
     * onViewCreated reuses it to feed a passed-in URI through the same path.
     */
    private static final int READ_REQUEST_CODE = 42;
    /**
     * Keys of the CSV column map built by getColIndexes; all but LATITUDE are also the substrings
     * looked for in header cells.
     */
    private static final String TAG_NAME = "tag";
    private static final String NAME = "name";
    private static final String ADDRESS = "address";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String PHONE = "phone";
    private static final String COMMENT = "comment";
    private static final String WEBSITE = "website";

    /**
     * Set by onActivityResult from the file name suffix and read in getFileData's background task;
     * null until a recognised file is picked.
     */
    private IMPORT_FILE_TYPE mImportType;


    private enum IMPORT_FILE_TYPE {
        CSV, KML, KMZ, JSON
    }

    /**
     * CSV field separator. getColIndexes switches it to ";" when the header has fewer than two
     * comma-separated fields, and data rows are then split with that same value.
     */
    private String mSep = ",";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // A file already picked (ImportFragment.create(fileName, fileUri)) is read at once.
        Uri fileUri = getArgs().getFileUri();
        if (fileUri != null) {
            onActivityResult(READ_REQUEST_CODE, Activity.RESULT_OK, new Intent().setData(fileUri));
        } else if (Tools.checkPermissions(getActivity(), permissions)) {
            performFileSearch();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                    permissions,
                    1339);
        } else {
            close();
        }

        setInfo(
                IMPORT_TITLE,
                "Import description",
                Tools.getColor(getActivity(), R.color.import_panel));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked: the first grant result alone decides between opening the
        // picker and closing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            performFileSearch();
        } else {
            close();
        }
    }

    /**
     * doInBackground only fills importListItems. onPostExecute then uses it on the main thread,
     * and does nothing when the fragment is detached or has no activity.
     */
    private void getFileData() {
        new AsyncTask<Object, Object, Object>() {
            List<ImportListItem> importListItems;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showRefresh();
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                Tools.waitForDebugger();
                // KML and KMZ share one reader, which unzips a KMZ itself; CSV takes the default
                // branch.
                switch (mImportType) {
                    case KML:
                    case KMZ:
                        importListItems = getKmlImportsListItems();
                        break;
                    case JSON:
                        importListItems = getJsonImportsListItems();
                        break;
                    default:
                        importListItems = getCsvImportsListItems();
                        break;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (!isDetached() && getActivity() != null) {
                    try {
                        super.onPostExecute(o);
                        // A null or empty result leaves the current adapter unchanged, and
                        // checkEmpty still receives it, null included.
                        if (!Tools.isNullOrEmpty(importListItems)) {
                            ImportAdapter adapter = new ImportFileAdapter(ImportFileFragment.this, importListItems);
                            setAdapter(adapter);
                            setListItems(importListItems);
                        }
                    } catch (Throwable e) {
                    }
                    // Runs even if building the adapter threw.
                    hideRefresh();
                    checkEmpty(importListItems);
                }
            }
        }.execute();
    }

    /**
     * Accepts every MIME type, because the format is decided afterwards from the display name.
     */
    public void performFileSearch() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, READ_REQUEST_CODE);
    }

    private Uri mUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Cleared first so that a result without data does not leave the URI of an earlier
            // pick.
            mUri = null;
            if (resultData != null) {
                mUri = resultData.getData();
                Log.i(TAG, "Uri: " + mUri.toString());
                try {
                    // The display name, not the URI, decides the type; the suffix tests are
                    // case-sensitive, so "places.KML" matches none of them.
                    final String displaName = Tools.getFileDisplayNameFromIntent(getActivity(), resultData);
                    if (displaName.endsWith(".kml")) {
                        mImportType = IMPORT_FILE_TYPE.KML;
                    } else if (displaName.endsWith(".kmz")) {
                        mImportType = IMPORT_FILE_TYPE.KMZ;
                    } else if (displaName.endsWith(".json")) {
                        mImportType = IMPORT_FILE_TYPE.JSON;
                    } else if (displaName.endsWith(".csv")) {
                        mImportType = IMPORT_FILE_TYPE.CSV;
                    }
                    // Null means no recognised suffix has been seen; the fragment then shows the
                    // invalid-file toast and closes.
                    if (mImportType == null) {
                        Tools.toast(getActivity(), getString(R.string.invalid_file));
                        close();
                    } else {
                        getFileData();
                    }
                } catch (Exception e) {
                    // Any failure here, for example a null display name making endsWith throw,
                    // ends the import with a generic error.
                    Tools.toast(getActivity(), getString(R.string.an_error_occured_please_try_again_later));
                    close();
                }

            }
        } else {
            close();
        }
    }

    /**
     * Reads the CSV from mUri: the first line gives the column map, then each further line becomes
     * one item. Rows that are too short or hold an unparsable coordinate are dropped without
     * notice. Null is returned when the stream cannot be opened, the header is rejected or there
     * are no data rows.
     */
    private List<ImportListItem> getCsvImportsListItems() {
        InputStream inputStream = null;
        List<ImportListItem> itemsList = null;
        try {
            inputStream = getActivity().getContentResolver().openInputStream(mUri);
            if (inputStream == null) {
                return itemsList;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            // Reading the header may change mSep, so it must happen before any data row is split.
            final HashMap<String, Integer> cols = getColIndexes(reader.readLine());
            if (Tools.isNullOrEmpty(cols)) {
                return itemsList;
            }
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    // A negative limit keeps trailing empty fields, so "Cafe,Paris," gives 3 entries.
                    // A mapped column past that end throws, and the row is skipped.
                    final String[] data = line.split(mSep, -1);
                    // Created on the first data row even if that row is then rejected, so a file
                    // whose rows all fail yields an empty list rather than null.
                    if (itemsList == null) {
                        itemsList = new ArrayList<>();
                    }
                    try {
                        // Any map getColIndexes returns holds NAME, so this lookup never yields
                        // null; a row ending before that column throws and is skipped.
                        final String name = data[cols.get(NAME)];
                        // Double.parseDouble throws on an empty cell or text such as "n/a", which
                        // drops the row. Without a tag column, the tag is built from "csv".
                        itemsList.add(ImportListItem.create(Graphic.getDrawable(getActivity(), R.drawable.image_placeholder),
                                null, name,
                                cols.containsKey(ADDRESS) ? data[cols.get(ADDRESS)] : null,
                                cols.containsKey(LATITUDE) ? Double.parseDouble(data[cols.get(LATITUDE)]) : null,
                                cols.containsKey(LONGITUDE) ? Double.parseDouble(data[cols.get(LONGITUDE)]) : null,
                                false,
                                StringUtils.capitalizeFirstLetter(cols.containsKey(TAG_NAME) ? data[cols.get(TAG_NAME)] : "csv"),
                                cols.containsKey(COMMENT) ? data[cols.get(COMMENT)] : null,
                                cols.containsKey(PHONE) ? data[cols.get(PHONE)] : null,
                                cols.containsKey(WEBSITE) ? data[cols.get(WEBSITE)] : null
                        ));
                    } catch (Exception ignored) {
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (!Tools.isNullOrEmpty(itemsList)) {
            // Sorting case-insensitively by header tag index puts rows sharing a tag next to each
            // other; Collections.sort is stable, so file order is kept within a tag.
            Collections.sort(itemsList, (a, b) -> a.getHeaderTagIndex().compareToIgnoreCase(b.getHeaderTagIndex()));
        }
        return itemsList;
    }

    /**
     * @param line first line
     * @return map colName -> colIndex, or null if the required columns are missing
     */
    private HashMap<String, Integer> getColIndexes(String line) {
        // Tries "," first and falls back to ";" when that yields fewer than two fields. For
        // "Name;Lat;Lng" the comma split gives one field, so mSep becomes ";" and the header
        // splits into three. Each header cell is matched by substring to at most one key.
        HashMap<String, Integer> result = null;
        if (Tools.isNullOrEmpty(line)) {
            return result;
        }
        String[] data = null;
        try {
            // Without a limit, split drops trailing empty strings, so "name,address," gives two
            // tokens. A leading or inner empty cell, as in "name,,lat", is kept and rejects the
            // whole header below.
            data = line.split(mSep);
            if (data.length < 2) {
                throw new Exception();
            }
        } catch (Exception ignored) {
            data = null;
        }
        if (data == null) {
            mSep = ";";
            try {
                data = line.split(mSep);
                if (data.length < 2) {
                    throw new Exception();
                }
            } catch (Exception ignored) {
                data = null;
            }
        }
        if (data != null) {
            Integer idx = 0;
            result = new HashMap<>();
            for (String token : data) {
                if (Tools.isNullOrEmpty(token)) {
                    return null;
                }
                token = token.toLowerCase();
                // The first matching test wins, so "Tag name" counts as NAME, not TAG_NAME, and
                // any cell containing "lat" is LATITUDE. A later cell with the same key overwrites
                // the earlier index, and unmatched cells still advance idx.
                if (token.contains(NAME) || token.contains("title")) {
                    result.put(NAME, idx);
                } else if (token.contains(ADDRESS)) {
                    result.put(ADDRESS, idx);
                } else if (token.contains("lat")) {
                    result.put(LATITUDE, idx);
                } else if (token.contains("lng") || token.contains("longitude")) {
                    result.put(LONGITUDE, idx);
                } else if (token.contains(PHONE)) {
                    result.put(PHONE, idx);
                } else if (token.contains(COMMENT)) {
                    result.put(COMMENT, idx);
                } else if (token.contains(TAG_NAME)) {
                    result.put(TAG_NAME, idx);
                } else if (token.contains(WEBSITE)) {
                    result.put(WEBSITE, idx);
                }
                idx++;
            }
            // A usable header needs a name column plus either an address or both coordinates:
            // "Name,Lat,Lng" and "Title;Address" pass, but "Name,Lat" does not.
            if (!(result.containsKey(NAME) &&
                    (result.containsKey(ADDRESS) ||
                            (result.containsKey(LATITUDE) && result.containsKey(LONGITUDE))))) {
                result = null;
            }
        }
        return result;
    }


    private class JsonData {
        String type;
        Feature[] features;

        class Feature {
            String type;
            Properties properties;
            Geometry geometry;
        }

        class Properties {
            @SerializedName("Title")
            String title;
            @SerializedName("Published")
            String published;
            @SerializedName("Updated")
            String updated;
            @SerializedName("Location")
            Location location;
        }

        class Geometry {
            String type;
            double[] coordinates;
        }

        class Location {
            @SerializedName("Business Name")
            String businessName;
            @SerializedName("Address")
            String address;
            @SerializedName("Country Code")
            String countryCode;
            @SerializedName("Geo Coordinates")
            GeoCoordinates geoCoordinates;
        }

        class GeoCoordinates {
            @SerializedName("Latitude")
            double latitude;
            @SerializedName("Longitude")
            double longitude;
        }
    }

    /**
     * Loads mUri through Ion and parses it into JsonData; get() blocks until that finishes, and
     * this method is called only from getFileData's background task. Each feature with a Location
     * and Geo Coordinates becomes an item tagged "GoogleMap". Features that throw, for example
     * ones with no properties, are skipped. A load or parse failure is logged and returns null.
     */
    private List<ImportListItem> getJsonImportsListItems() {
        List<ImportListItem> itemsList = null;
        try {
            final JsonData result = Ion.with(getActivity())
                    .load(mUri.toString())
                    .as(new TypeToken<JsonData>() {
                    })
                    .get();
            if (result == null || result.features == null) {
                return itemsList;
            }
            for (JsonData.Feature feature : result.features) {
                try {
                    final JsonData.Location location = feature.properties.location;
                    // latitude and longitude are primitives, so a Geo Coordinates object that
                    // lacks those keys gives 0.0, 0.0 rather than being skipped.
                    if (location == null || location.geoCoordinates == null) {
                        continue;
                    }
                    final String address = location.address;
                    final String businessName = location.businessName;
                    final ImportListItem item = ImportListItem.create(Graphic.getDrawable(getActivity(), R.drawable.image_placeholder),
                            businessName, address, location.geoCoordinates.latitude, location.geoCoordinates.longitude,
                            false,
                            "GoogleMap"
                    );
                    if (itemsList == null) {
                        itemsList = new ArrayList<>();
                    }
                    itemsList.add(item);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return itemsList;
    }


    /**
     * Builds one item per placemark that KmlParser returns, tagged "Kml" and with no address. Any
     * error, including a failed open or malformed XML, returns null.
     */
    private List<ImportListItem> getKmlImportsListItems() {
        List<ImportListItem> result = null;
        try {
            InputStream in = getActivity().getApplicationContext().getContentResolver().openInputStream(mUri);
            if (mImportType == IMPORT_FILE_TYPE.KMZ) {
                // A KMZ is a zip holding the KML document (doc.kml) beside its images.
                ZipInputStream zip = new ZipInputStream(in);
                // Entries are passed over until the first whose name ends in ".kml"; the
                // ZipInputStream then reads only that entry's bytes, which the parser takes as a
                // plain KML stream.
                ZipEntry entry = zip.getNextEntry();
                while (entry != null && !entry.getName().endsWith(".kml")) {
                    entry = zip.getNextEntry();
                }
                in = zip;
            }
            // parse closes in, and closing a ZipInputStream also closes the stream it wraps. Every
            // returned placemark already has both coordinates.
            final List<KmlParser.Placemark> importedPlaceMarks = KmlParser.parse(in);
            if (!Tools.isNullOrEmpty(importedPlaceMarks)) {
                result = new ArrayList<>();
                for (KmlParser.Placemark placemark : importedPlaceMarks) {
                    result.add(ImportListItem.create(Graphic.getDrawable(getActivity(), R.drawable.image_placeholder),
                            placemark.name, null, placemark.latitude, placemark.longitude,
                            false,
                            "Kml"
                    ));
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
