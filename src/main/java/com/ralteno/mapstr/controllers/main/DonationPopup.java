/*
 * Asks the user for a one-off donation by picking one of several in-app products on a seek bar
 * whose steps line up with a row of price labels. The billing manager, product list and result
 * callback are set by newInstance; onViewCreated builds one step view per product and wires the
 * buttons, and onViewStateRestored aligns the bar once layout is known and selects the second
 * step. Donating calls the billing manager with the bar position as the product index and reports
 * true to the callback; declining updates a stored ask counter. dismiss always closes the billing
 * manager before removing the fragment.
 */
package com.ralteno.mapstr.controllers.main;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.SkuDetails;
import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.core.billing.BillingManager;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DonationPopup#newInstance} factory method to
 * create an instance of this fragment that ask for a donation.
 */
public class DonationPopup extends Fragment implements AppNavigationManager.BackableFragment {

    private BillingManager mBillingManager;
    private List<ViewGroup> mPriceStep;
    private List<SkuDetails> mSkuDetails;
    /**
     * Receives true after a successful donation; may be null.
     */
    Callback<Boolean> mCallback;
    SeekBar mSeekBar;

    public DonationPopup() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DonationPopup.
     */
    public static DonationPopup newInstance(BillingManager billingManager, List<SkuDetails> skuDetails, Callback<Boolean> callback) {
        DonationPopup fragment = new DonationPopup();
        fragment.mSkuDetails = skuDetails;
        fragment.mBillingManager = billingManager;
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_donation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Preferences preferences = new Preferences(getActivity());
        int donationStatusCounter = preferences.getDonationStatus();
        // The never-ask-again checkbox appears only from the third showing on, since each decline
        // without it raises the stored counter by one.
        if (donationStatusCounter > 1) {
            view.findViewById(R.id.donation_never_ask_again_container).setVisibility(View.VISIBLE);
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mSeekBar = view.findViewById(R.id.donation_bar);
        ViewGroup donationItemContainer = view.findViewById(R.id.prices_container);

        MapUserProfile mapUserProfile = CurrentUser.getLocalUserProfile();
        if (mapUserProfile != null) {
            Graphic.loadUserImageUrlInto(getActivity(),
                    mapUserProfile.getPictureUrl(),
                    (ImageView) view.findViewById(R.id.user_image));
        }

        view.findViewById(R.id.dont_help).setOnClickListener(v -> {
            CheckBox checkBox = view.findViewById(R.id.donation_never_ask_again_checkbox);
            // With the counter at 2 and the box unchecked, the stored value becomes 3; with the
            // box checked it becomes -2 instead.
            if (donationStatusCounter > 1 && checkBox.isChecked()) {
                // Never ask again
                preferences.setDonationStatus(-2);
            } else {
                preferences.setDonationStatus(donationStatusCounter + 1);
            }
            dismiss();
        });
        TextView donateButton = view.findViewById(R.id.donate_button);
        // The bar position is passed as-is, so position 1 means the second entry of the product
        // list.
        donateButton.setOnClickListener(v -> mBillingManager.donateOnce(mSeekBar.getProgress(), new Callback<Boolean>() {
            @Override
            public void success(Boolean value) {
                Log.d("donation OK: " + mSeekBar.getProgress());
                if (mCallback != null) {
                    mCallback.success(true);
                }
                dismiss();
            }
        }));
        mPriceStep = new ArrayList<>(mBillingManager.getSkuDetails().size());

        for (SkuDetails skuDetails : mSkuDetails) {
            // Each step's label is the product title cut just before a fixed suffix, which every
            // title here is expected to contain.
            LinearLayout priceItem = (LinearLayout) inflater.inflate(R.layout.donation_step, donationItemContainer, false);
            setPriceItem(
                    priceItem,
                    skuDetails.getTitle().substring(0, skuDetails.getTitle().indexOf(" (Mapstr)")));
            setThumbSelected(priceItem, false);
            donationItemContainer.addView(priceItem);
            mPriceStep.add(priceItem);
        }

        // One bar position per product: five products give positions 0 to 4.
        mSeekBar.setMax(mSkuDetails.size() - 1);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                final int childCount = donationItemContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Steps with an index below the position are tinted map_primary, the rest
                    // map_white; at position 2, steps 0 and 1 are tinted and step 2 onward are
                    // not.
                    setThumbSelected(donationItemContainer.getChildAt(i), i < progress);
                }
                donateButton.setText(getString(R.string.donation_button_text,
                        mSkuDetails.get(progress).getPrice()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        final View view = getView();
        if (view == null) {
            return;
        }
        // Runs after the first layout pass, when the price steps have widths; the listener removes
        // itself first so the code runs once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) mSeekBar.getLayoutParams());
                View firstPriceStep = mPriceStep.get(0);
                if (getActivity() == null) {
                    return;
                }
                // Insetting the bar by half a step width less 16 dp at each end lines its ends up
                // with the step centres; a 120 px step at 3x density gives 60 minus 48, a 12 px
                // margin.
                layoutParams.setMarginStart(firstPriceStep.getWidth()/2 - Graphic.dpToPx(getActivity(), 16));
                layoutParams.setMarginEnd(firstPriceStep.getWidth()/2 - Graphic.dpToPx(getActivity(), 16));
                // Moving from the initial 0 to 1 fires onProgressChanged, which tints step 0 and
                // puts the second product's price on the button.
                mSeekBar.setProgress(1);
                mSeekBar.setLayoutParams(layoutParams);
                view.requestLayout();
            }
        });
    }

    private void setPriceItem(View priceStep, String priceString) {
        ((TextView) priceStep.findViewById(R.id.text)).setText(priceString);
    }

    private void setThumbSelected(View priceStep, boolean isSelected) {
        ((ImageView) priceStep.findViewById(R.id.thumb)).setColorFilter(
                ContextCompat.getColor(getActivity(), isSelected ? R.color.map_primary : R.color.map_white),
                PorterDuff.Mode.SRC_OVER);
    }

    @Override
    public boolean dismiss() {
        // Nulling the manager after closing it means a second dismiss removes the fragment again
        // without closing the manager twice.
        if (mBillingManager != null) {
            mBillingManager.closeBillingManager();
            mBillingManager = null;
        }
        AppNavigationManager.removeFragment(this);
        return true;
    }
}
