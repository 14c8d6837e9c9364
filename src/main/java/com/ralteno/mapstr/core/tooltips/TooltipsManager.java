/*
 * Singleton that holds tooltips in a Node tree and decides when each one may appear. setup
 * registers every tooltip under the classes it depends on and must run before show, hide and the
 * queries, which find nodes by class and do nothing when a class isn't registered. show lets a
 * tooltip appear only when each parent is validated or hidden and its own shouldShow agrees, and
 * it hides the previously shown one first. The first-tutorial flag is kept separately in the
 * Tooltips preferences.
 */
package com.ralteno.mapstr.core.tooltips;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.controllers.main.MainActivity;
import com.ralteno.mapstr.controllers.tooltips.BubbleTextView;
import com.ralteno.mapstr.controllers.tooltips.place.ChangePlaceIconTooltip;
import com.ralteno.mapstr.controllers.tooltips.place.DiscoverOpeningHoursTooltip;
import com.ralteno.mapstr.controllers.tooltips.place.NearbyAlertTooltip;
import com.ralteno.mapstr.controllers.tooltips.place.StealThisPlaceTooltip;
import com.ralteno.mapstr.controllers.tooltips.relationship.AddFriendsTooltip;
import com.ralteno.mapstr.controllers.tooltips.relationship.DiscoverFriendsMenuTooltip;
import com.ralteno.mapstr.controllers.tooltips.relationship.DiscoverYourInvitationsTooltip;
import com.ralteno.mapstr.controllers.tooltips.tag.EditOrDeleteTagTooltip;
import com.ralteno.mapstr.controllers.tooltips.tag.FilterByTagTooltip;
import com.ralteno.mapstr.controllers.tooltips.user.AccessYourProfileTooltip;
import com.ralteno.mapstr.controllers.tooltips.user.ShareYourProfileTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.AddNewPlaceTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.ChooseOrCreateTagTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.JustSavedPlaceTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.SavePlaceTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.TypePlaceNameTooltip;
import com.ralteno.mapstr.controllers.tooltips.welcome.WelcomeTooltip;
import com.ralteno.mapstr.core.analytics.Analytics;
import com.ralteno.mapstr.core.analytics.Event;
import com.ralteno.mapstr.core.analytics.TrackedTooltip;
import com.ralteno.mapstr.data.CurrentUser;
import com.ralteno.mapstr.utils.Node;

public class TooltipsManager {
    public static final String                  PREF_FILE_NAME = "Tooltips";

    private static final String                 TOOLTIP_FIRST_TUTORIAL_PASSED = "TOOLTIP_FIRST_TUTORIAL_PASSED";
    private static final String                 TOOLTIP_HAS_BEEN_TO_MAPSTORE = "TOOLTIP_HAS_BEEN_TO_MAPSTORE";

    /**
     * The root holds null data and only anchors the tree; tooltips without parents become its
     * children.
     */
    private Node<Tooltip>                       mTooltipRoot;
    private static TooltipsManager              sINSTANCE;
    /**
     * The last node passed to show, kept so the next show can hide it.
     */
    private Node<Tooltip>                       mCurrentTooltipNode;

    //region - CONSTRUCTOR / DESTRUCTOR
    private TooltipsManager() {
        mTooltipRoot = new Node<Tooltip>(null);
    }

    public static TooltipsManager getInstance() {
        if (sINSTANCE == null)
            sINSTANCE = new TooltipsManager();
        return sINSTANCE;
    }

    /**
     * Dropping the instance drops the tree too, so the next getInstance starts empty and needs
     * setup again.
     */
    public static void destroyInstance() {
        if (sINSTANCE != null)
            sINSTANCE = null;
    }
    //endregion

    //region - TOOLTIP
    public void setup(MainActivity activity) {
        // Order matters: add looks each parent up in the tree, so a parent class must be added
        // before its children. FilterByTagTooltip, for instance, hangs under SavePlaceTooltip and
        // can show once that one is validated or hidden.
        add(new WelcomeTooltip(activity));
        add(new AddNewPlaceTooltip(), WelcomeTooltip.class);
        add(new TypePlaceNameTooltip(), AddNewPlaceTooltip.class);
        add(new ChooseOrCreateTagTooltip(), TypePlaceNameTooltip.class);
        add(new SavePlaceTooltip(activity), ChooseOrCreateTagTooltip.class);
        add(new JustSavedPlaceTooltip(), SavePlaceTooltip.class);
        add(new FilterByTagTooltip(activity), SavePlaceTooltip.class);
        add(new DiscoverFriendsMenuTooltip(), FilterByTagTooltip.class);
        add(new ShareYourProfileTooltip(), DiscoverFriendsMenuTooltip.class);
        add(new AddFriendsTooltip(), DiscoverFriendsMenuTooltip.class);
        add(new AccessYourProfileTooltip(), SavePlaceTooltip.class);
        add(new StealThisPlaceTooltip(), SavePlaceTooltip.class);
        add(new ChangePlaceIconTooltip(), SavePlaceTooltip.class);
        add(new EditOrDeleteTagTooltip(), SavePlaceTooltip.class);
        add(new DiscoverOpeningHoursTooltip(), SavePlaceTooltip.class);
        add(new NearbyAlertTooltip(), DiscoverOpeningHoursTooltip.class);
        add(new DiscoverYourInvitationsTooltip(), SavePlaceTooltip.class);

        if (CurrentUser.getTotalPlacesCount() > 0) {
            // a user who already has places skips the first tutorial
            setFirstTutorialPassed(activity, true);
        }
    }

    @SafeVarargs
    public final void add(Tooltip tooltip, Class<? extends Tooltip> ... parents) {
        Node<Tooltip>               node = new Node<Tooltip>(tooltip);

        if (parents == null || parents.length == 0) {
            mTooltipRoot.addChild(node);
        } else {
            // The parents of the given Tooltip are added and the Tooltip is added to these parents
            for (Class<? extends Tooltip> parent : parents) {
                Node<Tooltip>		parentNode = mTooltipRoot.findInChildren(parent);
                if (parentNode != null) {
                    node.addParent(parentNode);
                    parentNode.addChild(node);
                }
            }
        }
    }

    /**
     * This method shows the ToolTip only if :
     * <ul>
     *     <li>The Context isn't null.</li>
     *     <li>The ToolTip isn't already shown.</li>
     *     <li>Each of the ToolTip's parents has been validated or hidden.</li>
     *     <li>The ToolTip hasn't been already validated.</li>
     * </ul>
     * The ToolTip is hidden as soon as it's tapped or when another ToolTip is shown.
     *
     * @param context The caller's Context.
     * @param clazz   The ToolTip's class that needs to be shown.
     * @param view    The view to be displayed.
     */
    public void show(Context context, Class<? extends Tooltip> clazz, TextView view) {
        Node<Tooltip>               node;
        Tooltip                     tooltip;

        if (context == null)
            return;
        // A class never registered through add yields no node, and nothing is shown.
        node = mTooltipRoot.findInChildren(clazz);
        if (node == null)
            return;
        // Any parent still pending, neither validated nor dismissed, blocks display.
        for (Node<Tooltip> parent : node.getParents()) {
            if (!parent.getData().isAlreadyValidated(context) && !parent.getData().isHidden()) {
                return;
            }
        }

        tooltip = node.getData();
        // if the ToolTip shouldn't be shown, return without doing anything
        if (!tooltip.shouldShow(context)) {
            return;
        }


        // TooltipStart is sent before the tooltip's own show, which may still hold it back until
        // getMinCounter is reached.
        if (tooltip instanceof TrackedTooltip)      // analytics
            Analytics.INSTANCE.send(new Event(Event.Type.TooltipStart, "name", ((TrackedTooltip) tooltip).getEventName()));
        // if another ToolTip is already displayed, hide it
        if (mCurrentTooltipNode != null) {
            // the current ToolTip is hidden without being validated, unless it's the same one
            Tooltip current = mCurrentTooltipNode.getData();
            // equals compares classes, so showing the same kind again keeps it up.
            if (!tooltip.equals(current)) {
                current.hide(context, false);
            }
        }
        // the ToolTip is displayed only if its view isn't already displayed
        if (!tooltip.isShown()) {
            tooltip.show(context, view);
        }

        // Recorded even when Tooltip.show held the tooltip back, so a later show hides this one
        // first.
        mCurrentTooltipNode = node;
    }

    public void hide(Context context, Class<? extends Tooltip> clazz, boolean validate) {
        Node<Tooltip>               node;

        if (context == null)
            return;
        node = mTooltipRoot.findInChildren(clazz);
        if (node == null)
            return;

        // Passes straight through to the tooltip; validate marks it as done, so its children may
        // then appear.
        node.getData().hide(context, validate);
    }

    public void showAndShake(Context context, Class<? extends Tooltip> clazz, BubbleTextView view) {
        if (context == null)
            return;
        // The shake runs whenever the view isn't null, even if show displayed nothing.
        show(context, clazz, view);
        if (view != null) {
            Animation				shake = AnimationUtils.loadAnimation(context, R.anim.shake);
            view.startAnimation(shake);
        }
    }
    //endregion

    //region - PLACE TUTORIAL
    public boolean isFirstTutorialPassed(Context context) {
        if (context == null)
            return false;
        SharedPreferences                       preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // False by default; setup sets it for users who already have places, and others set it
        // through setFirstTutorialPassed.
        return preferences.getBoolean(TOOLTIP_FIRST_TUTORIAL_PASSED, false);
    }

    public void setFirstTutorialPassed(Context context, boolean value) {
        if (context == null)
            return;
        SharedPreferences                       preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // apply writes asynchronously, but the in-memory value updates at once.
        preferences.edit().putBoolean(TOOLTIP_FIRST_TUTORIAL_PASSED, value).apply();
    }
    //endregion

    //region - UTILS
    public boolean shouldShow(Context context, Class<? extends Tooltip>clazz) {
        if (context == null)
            return false;
        Node<Tooltip>               node;

        node = mTooltipRoot.findInChildren(clazz);
        // Reads only the tooltip's own stored flag; unlike show, it does not check parent state.
        return node != null && node.getData().shouldShow(context);
    }

    public boolean isShown(Class<? extends Tooltip>clazz) {
        Node<Tooltip>               node;

        node = mTooltipRoot.findInChildren(clazz);
        // Based on the tooltip's weak reference to its view, which is cleared when it fades out.
        return node != null && node.getData().isShown();
    }

    public void reset(Context context, Class<? extends Tooltip>clazz) {
        if (context == null)
            return;
        Node<Tooltip>               node;

        node = mTooltipRoot.findInChildren(clazz);
        if (node == null)
            return;

        // Re-enables the tooltip through Tooltip.reset; its display counter is kept.
        node.getData().reset(context);
    }

    public boolean isHidden(Class<? extends Tooltip>clazz) {
        Node<Tooltip>               node;

        node = mTooltipRoot.findInChildren(clazz);
        // An unregistered class counts as hidden.
        if (node == null)
            return true;
        return node.getData().isHidden();
    }
    //endregion
}
