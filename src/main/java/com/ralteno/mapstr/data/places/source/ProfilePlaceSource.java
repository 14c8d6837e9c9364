package com.ralteno.mapstr.data.places.source;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.parse.ParseObject;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.data.IMapProfile;
import com.ralteno.mapstr.data.MapInfo;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.data.MapUserProfile;

/**
 * A place copied from a user's map (a MapUserProfile) or from a published map (a MapInfo).
 */
public class ProfilePlaceSource extends PlaceSource {

    private final IMapProfile profile;

    public ProfilePlaceSource(IMapProfile profile) {
        this.profile = profile;
    }

    public IMapProfile getProfile() {
        return profile;
    }

    public boolean isMapInfo() {
        return profile instanceof MapInfo;
    }

    /** The objectId of the profile of the source's owner (the map's author for a MapInfo). */
    public String getMapUserProfileId() {
        MapUserProfile owner = profile.getMapUserProfile();
        return owner != null ? owner.getObjectId() : null;
    }

    @Override
    public String getText() {
        return getName();
    }

    @Override
    public String getName() {
        return profile.getMapName();
    }

    @Override
    public String getDescription() {
        return profile.getDescription();
    }

    @Override
    public String getPictureUrl() {
        return profile.getPictureUrl();
    }

    @Override
    public boolean isProAccount() {
        return isMapInfo() || profile.getMapUserProfile().isProAccount();
    }

    @Override
    public boolean isOfficial() {
        return isMapInfo() || profile.getMapUserProfile().isOfficial();
    }

    @Override
    public String getPlaceCountCaption(Context context) {
        return MapUserProfile.getPlaceCaption(profile.getMapPlaceCount(), context);
    }

    /** Opens the author's store page for a published map, the user's profile otherwise. */
    @Override
    public void onSourceClick(Context context) {
        String id = getMapUserProfileId();
        if (context == null || id == null) return;
        String path = isMapInfo() ? "author/" : "userprofile/";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mapstr://" + path + id));
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    /** Fetches the source (and a map's author) when only its pointer is known. */
    @Override
    public void update(MapPlace place, Callback<PlaceSource> callback) {
        profile.fetchIfNeededInBackground((ParseObject object, com.parse.ParseException error) -> {
            if (error != null) {
                callback.failure(error);
                return;
            }
            if (profile instanceof MapInfo && ((MapInfo) profile).getAuthor() != null) {
                ((MapInfo) profile).getAuthor().fetchIfNeededInBackground((ParseObject author, com.parse.ParseException e) -> callback.success(this));
            } else {
                callback.success(this);
            }
        });
    }
}
