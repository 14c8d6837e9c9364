/*
 * Runs a four-page onboarding pager in which scroll offsets move a device image, its drawer, tag
 * and friend views, and the Facebook, email and welcome texts, while the last page can show a
 * referral event bubble. Email sign-in goes through a login fragment. Facebook sign-in goes
 * through AccountCallback, which sends new users through alias and friend-discovery screens before
 * closeOnBoarding. closeOnBoarding clears the onboarding preference and either hands off to the
 * login fragment or opens the main screen. Back navigation pops the app navigation stack first,
 * then closes the login fragment, then steps back one page.
 */
package com.ralteno.mapstr.controllers.onboarding;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.books.DiscoverFriendFragment;
import com.ralteno.mapstr.onboarding.ui.LoginFragment;
import com.ralteno.mapstr.onboarding.ui.SignUpFragment;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.controllers.viewer.MapViewerActivity;
import com.ralteno.mapstr.core.AppConfigManager;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.system.Preferences;
import com.ralteno.mapstr.core.user.Account;
import com.ralteno.mapstr.core.user.AccountManager;
import com.ralteno.mapstr.data.MapUserProfile;
import com.ralteno.mapstr.utils.animation.AnimationUtils;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.ralteno.mapstr.utils.parse.ParseFacebookUtils;

/**
 * Implements SignUpFragment.Listener so that sign-up screens can report dismissal and success back
 * here. Success always ends onboarding.
 */
public class OnboardingActivity extends AppCompatActivity implements SignUpFragment.Listener {

    private final String TAG = "Onboarding";

    /**
     * The device shrinks by this fraction while going from page 0 to page 1 and grows back from
     * page 2 to page 3. Scale 1.0 becomes 0.8.
     */
    private final float SCALE_RATIO = .2f;
    /**
     * Half the screen width in pixels, used as the unit for every off-screen offset. On a 1080 px
     * screen it is 540, so friend 1 starts 810 px to the right.
     */
    private int mWidthCenter;
    /**
     * The drawer slides from 0 to this distance on page 0, back through 0 to its negative on page
     * 1, and back to 0 on page 2.
     */
    private float mDrawerRange;

    private View mDrawerView;
    private View mDeviceView;
    private View mFriend1View;
    private View mFriend2View;
    private View mFriend3View;
    private View mTag1View;
    private View mTag2View;
    private View mTag3View;

    private TextView mFacebookText;
    private TextView mEmailText;

    private TextView mWelcomeText;

    private ImageView mDotsView;
    private androidx.viewpager.widget.ViewPager mViewPager;
    private View mNextButton;
    private View mSkipButton;

    private View mBubbleView;

    private LoginFragment mLoginFragment;
    private Context mContext;

    /**
     * Caches the event profile after the first fetch, so showing page 3 again reuses it without
     * another request.
     */
    private MapUserProfile onboardingReferrer = null;

    @Override
    public void onBackPressed() {

        // The page is read before anything is popped, so a pop never changes which page the checks
        // below see.
        int itemPosition = mViewPager.getCurrentItem();
        // Fragments pushed on the navigation stack, such as the alias and friend screens, take the
        // back press before the pager does.
        if ( !AppNavigationManager.popBackStackIfNeeded() ) {
            // isAdded is checked because the field stays set after the login fragment is removed.
            if ( mLoginFragment != null && mLoginFragment.isAdded()  ) {
                mLoginFragment.finish();
            } else {
                if ( itemPosition <= 0 ) {
                    // On the first page, a stored referred map user opens the map viewer with a
                    // flag that marks the back press. Without one, the task moves to the
                    // background.
                    final String referredId = new Preferences(mContext).getLastReferredMapUserId();
                    if ( referredId != null ) {
                        Intent i = new Intent(this, MapViewerActivity.class);
                        i.putExtra("FROM_BACK_PRESSED", true);
                        startActivity(i);
                        finish();
                    } else {
                        moveTaskToBack(true);
                        super.onBackPressed();
                    }
                } else {
                    // On any later page, back scrolls one page to the left instead of leaving.
                    mViewPager.setCurrentItem(itemPosition - 1, true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tools.removeBackground(getWindow());
        setContentView(R.layout.onboarding);
        mContext = this;

        // Every translation below is a multiple of this value, set once from the screen width.
        mWidthCenter = Tools.getScreenWidth(this)/2;

        mDeviceView = findViewById(R.id.onboarding_device);
        // Pivoting at the top centre makes the scale animation shrink the device toward its top
        // edge.
        mDeviceView.setPivotY(0);
        mDeviceView.setPivotX(mWidthCenter);

        mFriend1View = findViewById(R.id.onboarding_friend_1);
        // Different multiples (1.5, 2, 3) put the three friends at different distances. On page 1
        // they slide in at different speeds and all reach 0 together.
        mFriend1View.setTranslationX(mWidthCenter * 1.5f);
        mFriend2View = findViewById(R.id.onboarding_friend_2);
        mFriend2View.setTranslationX(mWidthCenter * 2f);
        mFriend3View = findViewById(R.id.onboarding_friend_3);
        mFriend3View.setTranslationX(mWidthCenter * 3f);

        mTag1View = findViewById(R.id.onboarding_tag_1);
        mTag2View = findViewById(R.id.onboarding_tag_2);
        mTag3View = findViewById(R.id.onboarding_tag_3);

        mDrawerView = findViewById(R.id.onboarding_device_drawer);
        mDrawerRange = getResources().getDimension(R.dimen.onboarding_drawer_range);

        mFacebookText = (TextView)findViewById(R.id.login_facebook_button);
        mFacebookText.setBackground(Graphic.roundedCornersRectangle(mContext, ContextCompat.getColor(mContext, R.color.facebook)));
        // The login views start off-screen, at 2, 3 and 4 half-widths, and slide in only during
        // the scroll from page 2 to page 3.
        mFacebookText.setTranslationX(mWidthCenter * 2f);
        mFacebookText.bringToFront();
        mFacebookText.setOnClickListener( view -> facebook() );

        mEmailText = (TextView)findViewById(R.id.onboarding_text_email);
        mEmailText.setBackground(Graphic.roundedCornersRectangle(mContext, -1));
        mEmailText.setTranslationX(mWidthCenter * 3f);
        mEmailText.bringToFront();
        mEmailText.setOnClickListener( view -> openLogin() );

        mWelcomeText = (TextView)findViewById(R.id.onboarding_text_welcome);
        mWelcomeText.setTranslationX(mWidthCenter * 4f);

        mDotsView = (ImageView)findViewById(R.id.onboarding_dots);
        mViewPager = (androidx.viewpager.widget.ViewPager)findViewById(R.id.onboarding_view_pager);

        mNextButton = findViewById(R.id.next_button);
        mSkipButton = findViewById(R.id.skip_button);

        // The event bubble is created once and added on top of the container. showEvent and
        // hideEventView only change its visibility.
        mBubbleView = View.inflate(this , R.layout.onboarding_event_bubble, null);

        FrameLayout container = findViewById(R.id.onboarding_container);
        container.addView(mBubbleView);

        Analytics.INSTANCE.send(Event.Type.OnboardingShown);

        // onPageScrolled gets the left page's index and an offset from 0 to 1, so each case
        // animates the views during the move from that page to the next.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                switch (position) {
                    case 0:
                        // The device scales linearly. At offset 0.5 it is 1 − 0.2 × 0.5 = 0.9.
                        mDeviceView.setScaleX(1f - (SCALE_RATIO * positionOffset));
                        mDeviceView.setScaleY(1f - (SCALE_RATIO * positionOffset));
                        mDrawerView.setTranslationX(mDrawerRange * positionOffset);
                        // Tags move from their off-screen start to 0. With a centre of 540 and
                        // offset 0.5, tag 1 sits at (540 − 270) × 1.5 = 405.
                        mTag1View.setTranslationX((mWidthCenter - (mWidthCenter * positionOffset)) * 1.5f);
                        mTag2View.setTranslationX((mWidthCenter - (mWidthCenter * positionOffset)) * 2f);
                        mTag3View.setTranslationX((mWidthCenter - (mWidthCenter * positionOffset)) * 3f);
                        break;
                    case 1:
                        // Doubling the offset makes the drawer reach 0 halfway through this scroll
                        // and −mDrawerRange at the end, where case 2 picks it up.
                        mDrawerView.setTranslationX(mDrawerRange - mDrawerRange * positionOffset*2f);
                        mFriend1View.setTranslationX((mWidthCenter - (mWidthCenter * positionOffset)) * 1.5f);
                        mFriend2View.setTranslationX((mWidthCenter - (mWidthCenter * positionOffset)) * 2f);
                        mFriend3View.setTranslationX((mWidthCenter - (mWidthCenter * positionOffset)) * 3f);
                        mTag1View.setTranslationX(-mWidthCenter * positionOffset * 3f);
                        mTag2View.setTranslationX(-mWidthCenter * positionOffset * 2f);
                        mTag3View.setTranslationX(mWidthCenter * -positionOffset * 1.5f);
                        break;
                    case 2:
                        // This reverses the case 0 shrink: at offset 0 the scale is 0.8 and at
                        // offset 1 it is 1.0.
                        mDeviceView.setScaleX(1f - (1f-positionOffset) * SCALE_RATIO);
                        mDeviceView.setScaleY(1f - (1f-positionOffset) * SCALE_RATIO);
                        // The drawer runs from −mDrawerRange at offset 0 back to 0 at offset 1.
                        mDrawerView.setTranslationX(mDrawerRange * positionOffset - mDrawerRange);
                        mFriend1View.setTranslationX(-mWidthCenter * positionOffset * 3f);
                        mFriend2View.setTranslationX(-mWidthCenter * positionOffset * 2f);
                        mFriend3View.setTranslationX(mWidthCenter * -positionOffset * 1.5f);
                        // The login views follow the same slide-in formula as the tags and
                        // friends, so they reach 0 on page 3.
                        mFacebookText.setTranslationX(((mWidthCenter - mWidthCenter * positionOffset)) * 2f);
                        mEmailText.setTranslationX(((mWidthCenter - mWidthCenter * positionOffset)) * 3f);
                        mWelcomeText.setTranslationX(((mWidthCenter - mWidthCenter * positionOffset)) * 4f);
                        break;
                    case 3:
                        // This sends the login views off to the left with the offset. They are put
                        // back when page 2 is selected.
                        mFacebookText.setTranslationX(-mWidthCenter * positionOffset * 2f);
                        mEmailText.setTranslationX(-mWidthCenter * positionOffset * 3f);
                        mWelcomeText.setTranslationX(-mWidthCenter * positionOffset * 3f);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mDotsView.setImageResource(R.drawable.pagination_1);
                        mNextButton.setVisibility(View.VISIBLE);
                        mSkipButton.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mDotsView.setImageResource(R.drawable.pagination_2);
                        mNextButton.setVisibility(View.VISIBLE);
                        mSkipButton.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mDotsView.setImageResource(R.drawable.pagination_3);
                        // Returns the login views to their page-2 starting offsets, which match
                        // case 2 of onPageScrolled at offset 0. They then slide in again from the
                        // right.
                        mFacebookText.setTranslationX(mWidthCenter * 2f);
                        mEmailText.setTranslationX(mWidthCenter * 3f);
                        mWelcomeText.setTranslationX(mWidthCenter * 4f);
                        mNextButton.setVisibility(View.VISIBLE);
                        mSkipButton.setVisibility(View.VISIBLE);
                        hideEventView();
                        break;
                    case 3:
                        mDotsView.setImageResource(R.drawable.pagination_4);
                        // The last page has no next page and already offers sign-in, so next and
                        // skip are hidden.
                        mNextButton.setVisibility(View.GONE);
                        mSkipButton.setVisibility(View.GONE);
                        // Selecting page 3 may show the referral event bubble, and leaving it for
                        // page 2 hides it again.
                        showEventIfNeeded();

                        Analytics.INSTANCE.send(Event.Type.OnboardingSignupShown);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        // Page 0 starts with the first dots image. Later selections swap it in onPageSelected.
        mDotsView.setImageResource(R.drawable.pagination_1);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setAdapter(new PagerAdapter());

        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.INSTANCE.send(Event.Type.OnboardingSignupShown);
                openLogin();
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is hidden on page 3, so it only advances pages 0 to 2.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        });

    }

    /**
     * Supplies the four text pages. The images and buttons that animate are not pages; they belong
     * to the activity layout.
     */
    private class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        protected View getView(final int position, ViewGroup container) {
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.onboarding_text,container ,false );


            final TextView textView = view.findViewById(R.id.onboarding_text);
            // Each page inflates the same text layout and changes only the caption string.
            switch (position) {
                case 0:
                    textView.setText(R.string.save_places_you_love_places_to_try_places_from_magazines_etc_0977a4ad57626bbba43f529ea2835c1f);
                    break;
                case 1:
                    textView.setText(R.string.create_unlimited_tags_to_sort_them_easily_5f1f1e888d6bcd01f0a429a8b7c9aa76);
                    break;
                case 2:
                    textView.setText(R.string.add_your_friends_share_your_map_with_them_and_discover_their_world);
                    break;
                case 3:
                    // The last page has no caption because the sign-in buttons and welcome text
                    // are laid over it.
                    textView.setText(null);
                    break;
            }

            return view;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The inflated view is both the page content and the key object that the pager keeps.
            View v = getView(position, container);
            if (v != null) {
                container.addView(v);
            }

            return v;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View)object;
            container.removeView(v);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so an identity comparison matches a page to
            // its key.
            return view == object;
        }
    }

    private void hideEventView() {
        AnimationUtils.disappear(mBubbleView, 100);
        Tools.setVisibilityAlpha(findViewById(R.id.onboarding_event_screen), View.GONE);
    }

    private void showEventIfNeeded() {

        // The start time is taken before the fetch, so the delay below is measured from when page
        // 3 was selected.
        final long startTime = System.currentTimeMillis();

        // No event is shown when a referred link is already stored.
        if (new Preferences(this).getLastReferredLink() != null) {
            return;
        }

        // The handler is bound to the main looper, so the delayed showEvent touches views on the
        // UI thread.
        final Handler handler = new Handler(getMainLooper());

        // A cached referrer is shown at once. Otherwise it is fetched, and nothing happens when
        // the result is null.
        if ( onboardingReferrer != null ) {
            showEvent(onboardingReferrer);
        } else {
            AppConfigManager.getCurrentEvent(this, new Callback<MapUserProfile>() {
                @Override
                public void success(MapUserProfile output) {
                    if (output != null) {
                        onboardingReferrer = output;
                        // The bubble appears at least one second after page 3 was selected. A
                        // reply after 300 ms waits 700 ms, and a reply after 1500 ms gives
                        // max(−500, 0), which is 0.
                        handler.postDelayed(() -> {
                            // The user may have scrolled away while waiting, so the bubble is
                            // shown only if page 3 is still current.
                            if ( mViewPager.getCurrentItem() == 3 ) {
                                showEvent(onboardingReferrer);
                            }
                        }, Math.max(1000 - (System.currentTimeMillis() - startTime), 0));
                    }
                }
            });
        }
    }

    private void showEvent(MapUserProfile referrer) {

        // The bubble shows the referrer's name, but the stored display name comes from getAlias.
        Tools.setVisibilityAlpha(findViewById(R.id.onboarding_event_screen), View.VISIBLE);

        ((TextView)mBubbleView.findViewById(R.id.onboarding_bubble_text)).setText(referrer.getName());

        mBubbleView.setVisibility(View.VISIBLE);
        AnimationUtils.appear(mBubbleView, 100);

        Analytics.INSTANCE.send(Event.Type.OnboardingEventShown);

        // The button stores the referrer as the last referred map and marks onboarding as shown,
        // then swaps this activity for the map viewer.
        mBubbleView.findViewById(R.id.onboarding_bubble_button).setOnClickListener( view -> {
            String referredId = referrer.getUserId();
            String pictureUrl = referrer.getPictureUrl();
            String displayName = referrer.getAlias();

            Preferences preferences = new Preferences(OnboardingActivity.this);
            preferences.setLastReferredMap(referredId, pictureUrl, displayName);
            preferences.setOnboardingShown(true);
            startActivity(new Intent(OnboardingActivity.this, MapViewerActivity.class));
            finish();

            Analytics.INSTANCE.send(Event.Type.BtnOnboardingOpenEvent);
        });

    }

    private void openLogin() {
        // A fresh login fragment is created on each call. The field keeps the latest one for back
        // handling and closeOnBoarding.
        mLoginFragment = LoginFragment.Companion.newInstance();
        Tools.addFragment(this, R.id.signup_container, mLoginFragment);
    }

    private void facebook() {
        // Facebook sign-in reports back through AccountCallback. Its activity result reaches it
        // through onActivityResult.
        AccountManager.signUpOnFacebook(this, new AccountCallback());
    }

    private void closeOnBoarding() {
        // The preference is written first, so onboarding is not shown again whichever branch
        // finishes the flow.
        new Preferences(this).setShowOnboarding(false);

        // A login fragment that was ever created takes over closing. Otherwise the navigation
        // stack is cleared and the main screen replaces this activity.
        if (mLoginFragment != null) {
            mLoginFragment.closeOnboarding();
        } else {
            AppNavigationManager.clear();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Facebook helper, which completes the sign-in
        // started in facebook().
        ParseFacebookUtils.INSTANCE.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSignupDismiss(SignUpFragment fragment) {
        // Dismissal is forwarded only when a login fragment exists. Otherwise it is ignored.
        if (mLoginFragment != null) {
            mLoginFragment.onSignupDismiss( fragment );
        }
    }

    @Override
    public void onSignupSuccess(SignUpFragment fragment) {
        closeOnBoarding();
    }

    /**
     * Handles the Facebook sign-up result. Each step checks that the activity is still alive,
     * because the result can arrive after it has gone.
     */
    private class AccountCallback extends Callback<Account> {

        @Override
        public void success(Account account) {
            if ( isDestroyed() || isFinishing() ) {
                return;
            }

            // new account
            if (account.newUser) {
                // A new account first sets an alias. When that succeeds, a friend-discovery screen
                // is pushed, and its success ends onboarding.
                AppNavigationManager.addFragment(OnboardingActivity.this, SetAliasFragment.Companion.newInstance(account, new Callback<SetAliasFragment>() {
                    @Override
                    public void success(SetAliasFragment output) {
                        if ( isDestroyed() || isFinishing() ) {
                            return;
                        }

                        AppNavigationManager.addFragment(OnboardingActivity.this, DiscoverFriendFragment.Companion.newInstance( true, new Callback<Void>() {
                            @Override
                            public void success(Void nothing) {
                                // A non-cancellable progress dialog covers closeOnBoarding and is
                                // dismissed right after it returns.
                                ProgressDialog progressDialog = Tools.getProgressDialog(OnboardingActivity.this, getResources().getString(R.string.Loading___));
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();

                                closeOnBoarding();
                                progressDialog.dismiss();
                            }
                        }));

                    }
                }));
            } else {
                // An existing account skips the alias and friend screens and ends onboarding at
                // once.
                ProgressDialog progressDialog = Tools.getProgressDialog(OnboardingActivity.this, getResources().getString(R.string.Loading___));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                closeOnBoarding();
                progressDialog.dismiss();
            }

        }

        @Override
        public void failure(Throwable error) {
            // A null error, or an activity that is finishing or destroyed, produces no message.
            if ( error == null || isDestroyed() || isFinishing() ) {
                return;
            }
            // This exact message is left out of the toast. Every other failure shows its localized
            // message.
            if (!"invalid login parameters".equals(error.getMessage())) {
                Tools.toast(OnboardingActivity.this, error.getLocalizedMessage());
            }
        }
    }
}
