/*
 * Pairs a Maps BitmapDescriptor made from an Android Bitmap with the byte size of that bitmap.
 * Objects come only from create. create returns null for a missing or recycled bitmap, and also
 * when BitmapDescriptorFactory throws, after logging the message.
 */
package com.ralteno.mapstr.utils.graphic;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.ralteno.mapstr.log.MapLog;

public class MarkerBitmapDescriptor {

    private static final String TAG = "MarkerBitmapDescriptor";

    private BitmapDescriptor mBitmapDescriptor;
    /**
     * Byte count of the source bitmap, taken from getByteCount before the conversion runs.
     */
    private int mSize;

    private MarkerBitmapDescriptor(){
    }

    public static MarkerBitmapDescriptor create(Bitmap bitmap){
        // A recycled bitmap has no pixels to convert, so it is turned away before any object is
        // built.
        if(bitmap == null || bitmap.isRecycled()){
            return null;
        }

        MarkerBitmapDescriptor bitmapDescriptor = new MarkerBitmapDescriptor();
        bitmapDescriptor.setSize(bitmap.getByteCount());
        try{
            bitmapDescriptor.setBitmapDescriptor(BitmapDescriptorFactory.fromBitmap(bitmap));
            return bitmapDescriptor;
        }catch (Exception e){
            MapLog.log(TAG + ".create: " + e.getMessage());
            return null;
        }
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return mBitmapDescriptor;
    }

    private void setBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        mBitmapDescriptor = bitmapDescriptor;
    }

    public int getSize() {
        return mSize;
    }

    private void setSize(int size) {
        mSize = size;
    }
}
