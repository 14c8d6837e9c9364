/*
 * Shows a full-screen share screen over a map snapshot bitmap, with a user card filled from a map
 * profile, and shares a cropped composite image. After the view is created, two chained delays
 * change the background and header visibility and then build a rounded-rect frame path and attach
 * touch listeners to the background and the card. Tapping share checks the storage write
 * permission and asks once if it is missing. It then renders the root view over the snapshot,
 * clears everything outside the frame path, crops to the frame and hands the result to the sharing
 * service while a progress dialog is shown. The fragment owns the snapshot bitmap and recycles it
 * on destroy.
 */
package com.ralteno.mapstr.controllers.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.generics.ConstraintsTouchListener;
import com.ralteno.mapstr.controllers.generics.RestrictedViewTouchListener;
import com.ralteno.mapstr.controllers.generics.SnapShotView;
import com.ralteno.mapstr.core.sharing.Share;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.IMapProfile;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.utils.extensions.FullScreenDialogFragment;
import com.ralteno.mapstr.utils.extensions.ImageViewExtensions;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public class ShareSnapshotFragment extends FullScreenDialogFragment {

    /**
     * Request code for the storage permission; it is copied into mRequestCode so
     * onRequestPermissionsResult can recognise its own result.
     */
    public static final int PERM_GENERIC = 99;
    /**
     * May be null; the card views then keep their layout content, and sharing uses the current
     * user's profile.
     */
    private IMapProfile mMapProfile = null;
    private View mRootView;
    /**
     * Set by newInstance; generateBitmap draws onto this bitmap in place, and onDestroy recycles
     * it.
     */
    private Bitmap mapSnapshot;
    private SnapShotView mBackground;
    /**
     * Built by setupPathBounds; it stays null until the delayed showShareSheet runs, and
     * onPermissionGranted does nothing while it is null.
     */
    private Path mPath;
    private View mHeader;
    private ProgressDialog mProgressDialog;

    int mRequestCode;
    /**
     * True while a share tap may ask the system for permission; when false and permission is
     * missing, the tap shows the denial toast and sets this back to true.
     */
    boolean mFirstAttemptWithPermissions = true;

    /**
     * Fields are assigned directly on the new instance rather than through arguments, and the
     * bitmap passes to the fragment, which recycles it in onDestroy.
     */
    public static ShareSnapshotFragment newInstance(Bitmap mapSnapshot, IMapProfile profile) {
        ShareSnapshotFragment shareSnapshotDialogFragment = new ShareSnapshotFragment();
        shareSnapshotDialogFragment.mMapProfile = profile;
        shareSnapshotDialogFragment.mapSnapshot = mapSnapshot;
        return shareSnapshotDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_shapshot_sharing, container, false);
        mRootView.findViewById(R.id.snapshot_cancel_btn).setOnClickListener(view -> dismiss());
        mBackground = mRootView.findViewById(R.id.share_snapshot_background);
        mHeader = mRootView.findViewById(R.id.share_snapshot_header);

        // Without a profile the card views are left untouched.
        if (mMapProfile != null) {

            TextView userAliasTv = (TextView) mRootView.findViewById(R.id.user_card_preview_alias);
            userAliasTv.setText(mMapProfile.getMapUserProfile().getCaptionAlias());

            // Official accounts get the pro badge and a relabelled invite button; ambassadors get
            // their badge only when not official; the badge sits a quarter of the base side margin
            // from the alias.
            if (mMapProfile.getMapUserProfile().getAccountType() == MapUserProfile.AccountType.OFFICIAL) {
                userAliasTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.badge_proname, 0);
                userAliasTv.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.base_side_margin) / 4);
                TextView followTv = (TextView) mRootView.findViewById(R.id.user_card_preview_button_invite);
                followTv.setText(getActivity().getString(R.string.Follow));

            } else if (mMapProfile.getMapUserProfile().isAmbassador()) {
                userAliasTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ambassador, 0);
                userAliasTv.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.base_side_margin) / 4);
            }

            TextView placesTv = (TextView) mRootView.findViewById(R.id.user_card_preview_places_count);
            placesTv.setText(mMapProfile.getMapUserProfile().getFormattedPlaceCount(getActivity()));
            ImageView icon = (ImageView) mRootView.findViewById(R.id.user_card_preview_icon);
            ImageViewExtensions.INSTANCE.setUserImageFromURL(icon, mMapProfile.getPictureUrl());
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.share_snapshot_button).setOnClickListener(v -> shareSnapshotGeneric());

        // Waits 300 ms, changes the background and header visibility, then waits one default
        // animation duration before building the frame path; each step checks that the fragment
        // still has an activity because the handlers can fire after dismissal.
        new Handler().postDelayed(() -> {
            if (!isDetached() && getActivity() != null) {
                Tools.setVisibilityAlpha(mBackground, 0);
                Tools.setVisibilityAlpha(mHeader, 0);
                new Handler().postDelayed(() -> {
                    if (!isDetached() && getActivity() != null)
                        showShareSheet();
                }, getResources().getInteger(R.integer.default_animation_duration));

            }
        }, 300);
    }

    /**
     * Copies the root view's drawing cache, draws it over mapSnapshot with SRC_OVER, then draws
     * the inverse-filled mPath with CLEAR so every pixel outside the rounded frame becomes
     * transparent; mapSnapshot itself is changed.
     */
    private void generateBitmap(Callback<Bitmap> callback) {
        mRootView.setDrawingCacheEnabled(true);
        Bitmap newBitmap = Bitmap.createBitmap(mRootView.getDrawingCache(true));
        mRootView.setDrawingCacheEnabled(false);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        Canvas canvas = new Canvas(mapSnapshot);

        canvas.drawBitmap(newBitmap, new Matrix(), paint);
        newBitmap.recycle();

        Paint paint2 = new Paint();
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(mPath, paint2);

        // Negative margins become 0, and a margin is also reset to 0 when margin plus frame size
        // overflows the snapshot: a 1080-wide snapshot with a 1060 frame and a 40 margin gives
        // 1100 > 1080, so the crop starts at x 0.
        int sideMargin = (int) Math.max(mBackground.getSideMargin(), 0);
        int topMargin = (int) Math.max(mBackground.getTopMargin(), 0);

        if ((int) mBackground.getFrameWidth() + sideMargin > mapSnapshot.getWidth())
            sideMargin = 0;

        if ((int) mBackground.getFrameHeight() + topMargin > mapSnapshot.getHeight())
            topMargin = 0;

        int width = (int) mBackground.getFrameWidth();
        int height = (int) mBackground.getFrameHeight();

        // Then the size is trimmed to fit: a 1100-wide frame on a 1080 snapshot, with the margin
        // already zeroed, becomes 1080 wide, so createBitmap stays inside the source.
        if (width + sideMargin > mapSnapshot.getWidth())
            width = mapSnapshot.getWidth() - sideMargin;

        if (height + topMargin > mapSnapshot.getHeight())
            height = mapSnapshot.getHeight() - topMargin;


        Bitmap croppedMap = Bitmap.createBitmap(mapSnapshot, sideMargin, topMargin, width, height);
        // Marks the crop as carrying alpha so the cleared area stays transparent when shared.
        croppedMap.setHasAlpha(true);
        croppedMap.setConfig(Bitmap.Config.ARGB_8888);

        // The callback runs synchronously on the calling thread; failure is never invoked from
        // here.
        if (callback != null) callback.success(croppedMap);
    }

    /**
     * Shares at once if permission is granted; otherwise asks the system while
     * mFirstAttemptWithPermissions holds, or reports denial and re-arms the flag so the next tap
     * asks again.
     */
    private void shareSnapshotGeneric() {

        String[] requestedPermission = new String[1];
        requestedPermission[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            onPermissionGranted();

        } else {

            if (mFirstAttemptWithPermissions) {
                mRequestCode = PERM_GENERIC;
                ActivityCompat.requestPermissions(getActivity(), requestedPermission, PERM_GENERIC);

            } else {

                onPermissionDenied();
                mFirstAttemptWithPermissions = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Results with other request codes go to the superclass.
        if (requestCode == mRequestCode)
        {
            // Cleared on every matching result; a denial sets it back below, so it stays false
            // only after a grant.
            mFirstAttemptWithPermissions = false;

            //  If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                onPermissionGranted();

            } else {

                onPermissionDenied();
                mFirstAttemptWithPermissions = true; // reset the value
            }

        } else { super.onRequestPermissionsResult(requestCode, permissions, grantResults); }
    }

    private void onPermissionGranted() {
        // Sharing needs the frame path from showShareSheet, so taps before the delayed setup
        // finishes are ignored.
        if (mPath == null) return;
        mProgressDialog = Tools.getProgressDialog(getActivity(), getActivity().getString(R.string.Loading___));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        IMapProfile profile = mMapProfile == null ? CurrentUser.getUserProfile() : mMapProfile;
        generateBitmap(new Callback<Bitmap>() {
            @Override
            public void success(Bitmap output) {
                // The share runs as a Completable observed on the main thread; completion and
                // error both just dismiss the progress dialog.
                Share.INSTANCE
                        .snapshot(requireActivity(), profile, output)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onComplete() {
                                mProgressDialog.dismiss();
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                mProgressDialog.dismiss();
                            }
                        });
            }

            @Override
            public void failure(Throwable t) {
                mProgressDialog.dismiss();
            }
        });
    }

    private void onPermissionDenied() {
        Toast.makeText(requireContext(), getString(R.string.mapstr_was_not_able_to_access_the_storage), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the frame path and gives the user card a touch listener limited by it; returns early
     * if the fragment is leaving or has no activity.
     */
    private void showShareSheet() {
        if (isDetached() || isRemoving()) return;

        FragmentActivity activity = getActivity();
        if (activity == null) return;

        setupPathBounds();

        View cardView = mRootView.findViewById(R.id.snapshot_sharing_user_card);

        RestrictedViewTouchListener touchListener = new RestrictedViewTouchListener();
        touchListener.setConstraintPath(mPath, 0, 0);
        // The card's position at this moment, after layout and the delays, becomes the magnet
        // point.
        touchListener.setMagnet(cardView.getX(), cardView.getY());
        touchListener.setPadding(Graphic.dpToPx(activity, -5f));

        cardView.setOnTouchListener(touchListener);
    }

    /**
     * The frame is a rounded rectangle with 32 px corners placed at the background's margins;
     * margins 40 and 200 with a 1000x1500 frame span (40,200) to (1040,1700).
     */
    private void setupPathBounds() {
        mPath = new Path();
        mPath.reset();

        float h = mBackground.getFrameHeight();
        float w = mBackground.getFrameWidth();
        float r = 32;
        float mr = mBackground.getSideMargin();
        float mt = mBackground.getTopMargin();

        Rect inner = new Rect((int) (mr), (int) (mt), (int) (mr + w), (int) (mt + h));
        RectF innerRectF = new RectF(inner);
        Graphic.addRoundRectToPath(mPath, innerRectF, r, r, Path.Direction.CW);
        // The inverse fill makes the path cover everything outside the rounded frame, which is the
        // area generateBitmap clears.
        mPath.setFillType(Path.FillType.INVERSE_WINDING);
        // The background listener gets the same inner rectangle, without the rounded corners.
        mBackground.setOnTouchListener(new ConstraintsTouchListener(innerRectF));
    }

    @Override
    public void onDestroy() {
        // Dismisses a progress dialog that is still showing and recycles the snapshot, so the
        // bitmap must not be used after this.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        if (mapSnapshot != null)
            mapSnapshot.recycle();
        super.onDestroy();
    }

}
