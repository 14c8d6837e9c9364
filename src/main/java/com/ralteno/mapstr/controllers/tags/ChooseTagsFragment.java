/*
 * Lets the user choose tags from the current map's tag list and set a keep-private flag, then
 * hands the result back through a shared TagsAndKeepPrivate holder. The view is built in
 * onViewCreated: the holder's tags fill the selected row, and the map's tags, sorted, fill the
 * list of all tags. Tapping a tag in the full list adds it to the selected row, and tapping a
 * selected tag fades it out and removes it. The selected row's views, each carrying its MapTag as
 * view tag, are what validation copies back into the holder before the save callback runs. A new
 * tag can also be created, saved in the background and then added to both the map and the
 * selection.
 */
package com.ralteno.mapstr.controllers.tags;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.AppNavigationManager;
import com.ralteno.mapstr.controllers.imports.TagsAndKeepPrivate;
import com.ralteno.mapstr.data.MapData;
import com.ralteno.mapstr.data.MapTag;
import com.ralteno.mapstr.maps.viewmodel.MainViewModel;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;
import com.parse.ParseObject;

import java.util.concurrent.Callable;

public class ChooseTagsFragment extends Fragment implements AppNavigationManager.BackPressHandler {
    final public String TAG = "ChooseTagsFragment";

    private View mRootView;
    private FragmentActivity mMainActivity;
    private TextView mChooseAtLeastOneText;
    private HorizontalScrollView mSelectedTagsContainer;
    /**
     * Full list of the map's tags, rebuilt from scratch by sortAndAddTag.
     */
    private ViewGroup mAllTagsContainer;
    /**
     * Row of selected tags; each child's view tag holds its MapTag, and that is what
     * updateSelectedTagList reads back.
     */
    private ViewGroup mTagViewGroup;
    private View mAddView;
    private String mTitle;
    /**
     * Shared with the caller: its tag list is cleared and refilled in place on validation, so the
     * caller sees the new selection through its own reference.
     */
    private TagsAndKeepPrivate mTagsAndKeepPrivate;
    private Callable mOnSaveCallback;
    /**
     * True while a selected tag is fading out, so a second tap cannot start another removal during
     * the animation.
     */
    private boolean mIsAnimating;
    private SwitchCompat mKeepPrivateSwitch;

    public ChooseTagsFragment() {
    }

    /**
     * Use this instead of the empty constructor: onViewCreated calls getTags() and isPrivate() on
     * the holder without a null check.
     */
    public static ChooseTagsFragment create(String title, TagsAndKeepPrivate tagsAndKeepPrivate, Callable onSaveCallback) {
        ChooseTagsFragment fragment = new ChooseTagsFragment();

        fragment.mTitle = title;
        fragment.mTagsAndKeepPrivate = tagsAndKeepPrivate;
        fragment.mOnSaveCallback = onSaveCallback;

        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Always false; the on-screen back button listener is what removes this fragment.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_tags_choose, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept for the click listeners and view inflation below, which all run after this point.
        mMainActivity = getActivity();

        // Get title TextView
        ((TextView) mRootView.findViewById(R.id.tags_choose_title)).setText(mTitle);

        // Get ChooseAtLeastOneText TextView
        mChooseAtLeastOneText = (TextView) mRootView.findViewById(R.id.tags_choose_at_least_one);

        // Get selectedTagsContainer HorizontalScrollView
        mSelectedTagsContainer = (HorizontalScrollView) mRootView.findViewById(R.id.tags_choose_list_container);

        // Get AllTagsContainer ViewGroup
        mAllTagsContainer = (ViewGroup) mRootView.findViewById(R.id.tags_choose_all_tags_container);

        // Get TagContainer ViewGroup
        mTagViewGroup = (ViewGroup) mRootView.findViewById(R.id.tags_choose_list);

        // Add tag to tag list
        mAddView = mRootView.findViewById(R.id.tags_choose_list_add);

        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new tag is saved in the background after the dialog, so creation is refused
                // up front when there is no network.
                if (!Tools.isNetworkConnected(mMainActivity)) {
                    Tools.toast(mMainActivity, getString(R.string.you_need_a_network_connection));
                    return;
                }
                AddModifyDialog.TagAddModifyListener tagAddModifyListener = new AddModifyDialog.TagAddModifyListener() {
                    @Override
                    public void onOk(AddModifyDialog dialog, String name, int color) {
                        // Upper-cases the first letter only, so "cafe bar" becomes "Cafe bar"; an
                        // empty name would throw StringIndexOutOfBoundsException, so the dialog
                        // must return at least one character.
                        final MapTag mapTag = MapTag.createWithNameAndColor(name.substring(0, 1).toUpperCase() + name.substring(1), color);

                        mapTag.saveInBackground(e -> {
                            if (e == null) {
                                // Only after a successful save is the tag added to the current
                                // map. If the screen is still shown, the full list is then rebuilt
                                // so the new tag appears in sorted order, and the tag is selected.
                                getCurrentMap().getMapTags().add(mapTag);
                                // The save can finish after the fragment has left the screen; the
                                // map data is still updated, but no views or resources are touched
                                // then.
                                if (!isAdded()) return;
                                sortAndAddTag();
                                addTagToSelectedTags(mapTag, true);
                            }
                        });
                    }

                    @Override
                    public void onCancel(AddModifyDialog dialog) {

                    }
                };
                AddModifyDialog dialog = new AddModifyDialog(mMainActivity, null, null, "generic", tagAddModifyListener);
                dialog.show();
            }
        });

        // BackButton
        mRootView.findViewById(R.id.tags_choose_back).setOnClickListener((final View v) -> {
            AppNavigationManager.removeFragment(this);
        });

        // Validate button
        mRootView.findViewById(R.id.tags_choose_validate).setOnClickListener((final View v) -> {
            // Rebuilds the holder's list from the row first, so the emptiness check sees removals
            // made on this screen.
            updateSelectedTagList();
            if (Tools.isNullOrEmpty(mTagsAndKeepPrivate.getTags())) {
                Tools.toast(getActivity(), getResources().getString(R.string.choose_at_least_one_tag));
            } else {
                // The private flag is written and the fragment closed only when a callback was
                // given; with none, validation just updates the tag list.
                if (mOnSaveCallback != null) {
                    try {
                        mTagsAndKeepPrivate.setPrivate(mKeepPrivateSwitch.isChecked());
                        mOnSaveCallback.call();
                    } catch (Exception e) {
                    } finally {
                        AppNavigationManager.removeFragment(this);
                    }
                }
            }

        });

        // Add already selected tags
        mTagViewGroup.removeAllViews();
        // Passing false skips the scroll to the end during the initial fill; each added tag also
        // hides the "choose at least one" hint.
        if (!Tools.isNullOrEmpty(mTagsAndKeepPrivate.getTags())) {
            for (MapTag tag : mTagsAndKeepPrivate.getTags()) {
                addTagToSelectedTags(tag, false);
            }
        }

        // Assigned here, after the validate listener is set, but before any tap can reach that
        // listener.
        mKeepPrivateSwitch = mRootView.findViewById(R.id.tags_choose_private);
        mKeepPrivateSwitch.setChecked(mTagsAndKeepPrivate.isPrivate());

        // Runs after the selected row is filled, so the full list is built once the current
        // selection is already in place.
        sortAndAddTag();
    }

    /**
     * Ignores a tag whose name is already shown in the row, so selecting "Bar" twice leaves one
     * view; the match is made on the displayed text, not on the MapTag object.
     */
    private void addTagToSelectedTags(MapTag tag, boolean scrollAtEndOnAdd) {
        // Check if tag is already in list
        for (int i = 0; i < mTagViewGroup.getChildCount(); i++) {
            ViewGroup layout = (ViewGroup) mTagViewGroup.getChildAt(i);
            // Relies on the tag_delete layout: child 0 is a container whose child 0 is the name
            // TextView and child 1 the delete icon.
            TextView textView = (TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
            if (textView.getText().equals(tag.getName())) {
                return;
            }
        }
        // Create tag view
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mMainActivity).inflate(R.layout.tag_delete, null);
        ViewGroup containerViewGroup = (ViewGroup) viewGroup.getChildAt(0);
        containerViewGroup.setBackground(Graphic.roundedCornersRectangle(tag.getColor(), 8.0f));
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectedTagClick(v);
            }
        });

        ((TextView) containerViewGroup.getChildAt(0)).setText(tag.getName());
        ((ImageView) containerViewGroup.getChildAt(1)).setImageResource(R.drawable.tag_delete);

        // This view tag is what updateSelectedTagList reads when validating.
        viewGroup.setTag(tag);
        mTagViewGroup.addView(viewGroup);

        mChooseAtLeastOneText.setVisibility(View.INVISIBLE);

        if (scrollAtEndOnAdd) {
            // Delayed by the default animation duration so the new child is laid out before the
            // row scrolls right to show it.
            mTagViewGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSelectedTagsContainer.fullScroll(View.FOCUS_RIGHT);
                }
            }, getResources().getInteger(R.integer.default_animation_duration));
        }
    }

    /**
     * Needs getTags() to return a non-null, mutable list; tags keep the left-to-right order of the
     * row, and children without a view tag are skipped.
     */
    private void updateSelectedTagList() {
        mTagsAndKeepPrivate.getTags().clear();
        for (int i = 0; i < mTagViewGroup.getChildCount(); i++) {
            MapTag tag = (MapTag) mTagViewGroup.getChildAt(i).getTag();
            if (tag != null) {
                mTagsAndKeepPrivate.getTags().add(tag);
            }
        }
    }

    private void onSelectedTagClick(final View v) {
        if (mIsAnimating) return;

        // Captured before the fade so the listener can remove the view and check how many children
        // remain.
        final ViewGroup parent = (ViewGroup) v.getParent();

        mIsAnimating = true;
        v.animate().alpha(0f).setDuration(getResources().getInteger(R.integer.default_animation_duration)).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                parent.removeView(v);
                if (parent.getChildCount() == 0) {
                    // Removing the last selected tag shows the hint again.
                    mChooseAtLeastOneText.setVisibility(View.VISIBLE);
                }
                mIsAnimating = false;
            }
        });
    }

    /**
     * Sorts the map's own tag list in place, case-insensitively, so "bar", "Apple", "cafe" become
     * Apple, bar, cafe, and this order stays in the shared MapData; tags with a null or empty name
     * are not shown.
     */
    private void sortAndAddTag() {
        mAllTagsContainer.removeAllViews();
        getCurrentMap().getMapTags().sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));

        for (MapTag mapTag : getCurrentMap().getMapTags()) {
            if (!Tools.isNullOrEmpty(mapTag.getName())) addTagToAllTags(mapTag, null);
        }
    }

    private MapData getCurrentMap() {
        // No null check: a user map must already be loaded in MainViewModel before this screen
        // builds its views or saves a new tag.
        return MainViewModel.INSTANCE.getUserMap().getValue();
    }

    /**
     * A null index appends at the end; every call in this class passes null.
     */
    private void addTagToAllTags(MapTag tag, Integer index) {
        // Create tag view
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mMainActivity).inflate(R.layout.tag, null);
        viewGroup.setTag(tag);
        TextView tagTextView = (TextView) viewGroup.getChildAt(0);
        tagTextView.setText(tag.getName());
        tagTextView.setBackground(Graphic.roundedCornersRectangle(tag.getColor(), 8.0f));
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag from the clicked view, and addTagToSelectedTags ignores it if that
                // name is already selected.
                MapTag tag = (MapTag) v.getTag();
                addTagToSelectedTags(tag, true);
            }
        });

        if (index == null) {
            mAllTagsContainer.addView(viewGroup);
        } else {
            mAllTagsContainer.addView(viewGroup, index);
        }
    }
}
