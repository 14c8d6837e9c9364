/*
 * Wraps the settings screen layout in a holder that exposes each required child view as a final
 * field, so callers can reach views without repeated lookups. Control enters through either
 * inflate overload, which inflates R.layout.fragment_settings and may attach it to a parent, and
 * then passes to bind. bind looks up every view by id in a fixed sequence and calls the private
 * constructor only after all of them are found. If any lookup returns null, bind stops at that id
 * and throws a NullPointerException naming it, so a binding object either holds every view or is
 * never created. The root stays private and is reached through getRoot, as the ViewBinding
 * interface requires.
 */
package com.ralteno.mapstr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralteno.mapstr.R;

/**
 * Instances can only come from the static factories, because the constructor is private. Each
 * instance belongs to one inflated view tree, and its fields reference views inside that tree
 * rather than copies of them. No field can be reassigned after construction, so switching to a
 * different tree means calling bind again and replacing the old instance.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the view it receives to that class. A root of any
   * other class makes bind throw ClassCastException, and that happens only after every child
   * lookup has already succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed CardView, so the assignment in bind checks the found view against this class. Like every
   * public field here it is non-null once the object exists, because bind refuses to construct the
   * binding when any lookup fails.
   */
  @NonNull
  public final CardView becomeMemberBanner;

  /**
   * Row containers such as this one are ConstraintLayout references. Many fields and constructor
   * parameters share this type, so the compiler cannot catch two of them being passed in swapped
   * order.
   */
  @NonNull
  public final ConstraintLayout fragmentSettingsAccountAdd;

  /**
   * ImageView fields follow the same rule: the id in the layout must resolve to an ImageView or a
   * subclass. Any other view type fails with ClassCastException inside bind rather than with the
   * missing-view exception.
   */
  @NonNull
  public final ImageView fragmentSettingsAccountAddArrow;

  @NonNull
  public final ConstraintLayout fragmentSettingsAccountDisconnect;

  @NonNull
  public final ImageView fragmentSettingsAccountDisconnectArrow;

  @NonNull
  public final TextView fragmentSettingsAccountTitle;

  @NonNull
  public final ConstraintLayout fragmentSettingsConfidentialityCollab;

  @NonNull
  public final ImageView fragmentSettingsConfidentialityCollabArrow;

  @NonNull
  public final TextView fragmentSettingsConfidentialityCollabCurrent;

  @NonNull
  public final ConstraintLayout fragmentSettingsConfidentialityPublic;

  /**
   * The only SwitchCompat field. A plain platform Switch or any other view under this id makes the
   * typed assignment in bind throw ClassCastException, so a layout edit to this widget must keep
   * the class compatible.
   */
  @NonNull
  public final SwitchCompat fragmentSettingsConfidentialityPublicSwitch;

  @NonNull
  public final TextView fragmentSettingsConfidentialityTitle;

  @NonNull
  public final ConstraintLayout fragmentSettingsDataDelete;

  @NonNull
  public final ImageView fragmentSettingsDataDeleteArrow;

  @NonNull
  public final ConstraintLayout fragmentSettingsDataExport;

  @NonNull
  public final ImageView fragmentSettingsDataExportArrow;

  @NonNull
  public final ConstraintLayout fragmentSettingsDataImport;

  @NonNull
  public final ImageView fragmentSettingsDataImportArrow;

  @NonNull
  public final ConstraintLayout fragmentSettingsDataReset;

  @NonNull
  public final ImageView fragmentSettingsDataResetArrow;

  @NonNull
  public final TextView fragmentSettingsDataTitle;

  @NonNull
  public final ConstraintLayout fragmentSettingsHelpContact;

  @NonNull
  public final TextView fragmentSettingsHelpContactEmail;

  @NonNull
  public final ConstraintLayout fragmentSettingsHelpFaq;

  @NonNull
  public final ImageView fragmentSettingsHelpFaqArrow;

  @NonNull
  public final TextView fragmentSettingsHelpTitle;

  @NonNull
  public final ConstraintLayout fragmentSettingsLegalNotice;

  @NonNull
  public final ImageView fragmentSettingsLegalNoticeArrow;

  @NonNull
  public final ConstraintLayout fragmentSettingsLegalPrivacy;

  @NonNull
  public final ImageView fragmentSettingsLegalPrivacyArrow;

  @NonNull
  public final TextView fragmentSettingsLegalTitle;

  @NonNull
  public final ConstraintLayout fragmentSettingsLegalTos;

  @NonNull
  public final ImageView fragmentSettingsLegalTosArrow;

  /**
   * The only ProgressBar field. Its id is looked up and required like every other view, so
   * removing the indicator from the layout makes bind throw instead of leaving this field null.
   */
  @NonNull
  public final ProgressBar fragmentSettingsLoading;

  @NonNull
  public final ConstraintLayout fragmentSettingsMapPin;

  @NonNull
  public final ImageView fragmentSettingsMapPinArrow;

  @NonNull
  public final TextView fragmentSettingsMapPinCurrent;

  @NonNull
  public final TextView fragmentSettingsMapTitle;

  @NonNull
  public final ConstraintLayout fragmentSettingsMapType;

  @NonNull
  public final ImageView fragmentSettingsMapTypeArrow;

  @NonNull
  public final TextView fragmentSettingsMapTypeCurrent;

  @NonNull
  public final ConstraintLayout fragmentSettingsNotificationMail;

  @NonNull
  public final ImageView fragmentSettingsNotificationMailArrow;

  @NonNull
  public final TextView fragmentSettingsNotificationMailCurrent;

  @NonNull
  public final ConstraintLayout fragmentSettingsNotificationMobile;

  @NonNull
  public final ImageView fragmentSettingsNotificationMobileArrow;

  @NonNull
  public final TextView fragmentSettingsNotificationMobileCurrent;

  @NonNull
  public final TextView fragmentSettingsNotificationTitle;

  @NonNull
  public final ConstraintLayout fragmentSettingsThirdItinerary;

  @NonNull
  public final ImageView fragmentSettingsThirdItineraryArrow;

  @NonNull
  public final TextView fragmentSettingsThirdTitle;

  @NonNull
  public final ConstraintLayout fragmentSettingsToolbar;

  @NonNull
  public final ImageView fragmentSettingsToolbarBackButton;

  /**
   * Typed LinearLayout and looked up last in bind. Its id is reported as missing only when every
   * earlier lookup succeeded and this one alone returns null.
   */
  @NonNull
  public final LinearLayout memberBanner;

  /**
   * Private, so bind is the only caller, and bind reaches this point only once every lookup has
   * returned a non-null view. The argument order in bind must match this parameter order exactly.
   * Because many neighbouring parameters share a type, swapping two of them compiles without
   * complaint and silently binds a field to the wrong row.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView becomeMemberBanner, @NonNull ConstraintLayout fragmentSettingsAccountAdd,
      @NonNull ImageView fragmentSettingsAccountAddArrow,
      @NonNull ConstraintLayout fragmentSettingsAccountDisconnect,
      @NonNull ImageView fragmentSettingsAccountDisconnectArrow,
      @NonNull TextView fragmentSettingsAccountTitle,
      @NonNull ConstraintLayout fragmentSettingsConfidentialityCollab,
      @NonNull ImageView fragmentSettingsConfidentialityCollabArrow,
      @NonNull TextView fragmentSettingsConfidentialityCollabCurrent,
      @NonNull ConstraintLayout fragmentSettingsConfidentialityPublic,
      @NonNull SwitchCompat fragmentSettingsConfidentialityPublicSwitch,
      @NonNull TextView fragmentSettingsConfidentialityTitle,
      @NonNull ConstraintLayout fragmentSettingsDataDelete,
      @NonNull ImageView fragmentSettingsDataDeleteArrow,
      @NonNull ConstraintLayout fragmentSettingsDataExport,
      @NonNull ImageView fragmentSettingsDataExportArrow,
      @NonNull ConstraintLayout fragmentSettingsDataImport,
      @NonNull ImageView fragmentSettingsDataImportArrow,
      @NonNull ConstraintLayout fragmentSettingsDataReset,
      @NonNull ImageView fragmentSettingsDataResetArrow, @NonNull TextView fragmentSettingsDataTitle,
      @NonNull ConstraintLayout fragmentSettingsHelpContact,
      @NonNull TextView fragmentSettingsHelpContactEmail,
      @NonNull ConstraintLayout fragmentSettingsHelpFaq,
      @NonNull ImageView fragmentSettingsHelpFaqArrow, @NonNull TextView fragmentSettingsHelpTitle,
      @NonNull ConstraintLayout fragmentSettingsLegalNotice,
      @NonNull ImageView fragmentSettingsLegalNoticeArrow,
      @NonNull ConstraintLayout fragmentSettingsLegalPrivacy,
      @NonNull ImageView fragmentSettingsLegalPrivacyArrow,
      @NonNull TextView fragmentSettingsLegalTitle,
      @NonNull ConstraintLayout fragmentSettingsLegalTos,
      @NonNull ImageView fragmentSettingsLegalTosArrow,
      @NonNull ProgressBar fragmentSettingsLoading,
      @NonNull ConstraintLayout fragmentSettingsMapPin,
      @NonNull ImageView fragmentSettingsMapPinArrow,
      @NonNull TextView fragmentSettingsMapPinCurrent, @NonNull TextView fragmentSettingsMapTitle,
      @NonNull ConstraintLayout fragmentSettingsMapType,
      @NonNull ImageView fragmentSettingsMapTypeArrow,
      @NonNull TextView fragmentSettingsMapTypeCurrent,
      @NonNull ConstraintLayout fragmentSettingsNotificationMail,
      @NonNull ImageView fragmentSettingsNotificationMailArrow,
      @NonNull TextView fragmentSettingsNotificationMailCurrent,
      @NonNull ConstraintLayout fragmentSettingsNotificationMobile,
      @NonNull ImageView fragmentSettingsNotificationMobileArrow,
      @NonNull TextView fragmentSettingsNotificationMobileCurrent,
      @NonNull TextView fragmentSettingsNotificationTitle,
      @NonNull ConstraintLayout fragmentSettingsThirdItinerary,
      @NonNull ImageView fragmentSettingsThirdItineraryArrow,
      @NonNull TextView fragmentSettingsThirdTitle, @NonNull ConstraintLayout fragmentSettingsToolbar,
      @NonNull ImageView fragmentSettingsToolbarBackButton, @NonNull LinearLayout memberBanner) {
    // The root passed in is the same object bind received, now cast, so getRoot later returns the
    // top of the tree that every other field lives in.
    this.rootView = rootView;
    this.becomeMemberBanner = becomeMemberBanner;
    this.fragmentSettingsAccountAdd = fragmentSettingsAccountAdd;
    this.fragmentSettingsAccountAddArrow = fragmentSettingsAccountAddArrow;
    this.fragmentSettingsAccountDisconnect = fragmentSettingsAccountDisconnect;
    this.fragmentSettingsAccountDisconnectArrow = fragmentSettingsAccountDisconnectArrow;
    this.fragmentSettingsAccountTitle = fragmentSettingsAccountTitle;
    this.fragmentSettingsConfidentialityCollab = fragmentSettingsConfidentialityCollab;
    this.fragmentSettingsConfidentialityCollabArrow = fragmentSettingsConfidentialityCollabArrow;
    this.fragmentSettingsConfidentialityCollabCurrent = fragmentSettingsConfidentialityCollabCurrent;
    this.fragmentSettingsConfidentialityPublic = fragmentSettingsConfidentialityPublic;
    this.fragmentSettingsConfidentialityPublicSwitch = fragmentSettingsConfidentialityPublicSwitch;
    this.fragmentSettingsConfidentialityTitle = fragmentSettingsConfidentialityTitle;
    this.fragmentSettingsDataDelete = fragmentSettingsDataDelete;
    this.fragmentSettingsDataDeleteArrow = fragmentSettingsDataDeleteArrow;
    this.fragmentSettingsDataExport = fragmentSettingsDataExport;
    this.fragmentSettingsDataExportArrow = fragmentSettingsDataExportArrow;
    this.fragmentSettingsDataImport = fragmentSettingsDataImport;
    this.fragmentSettingsDataImportArrow = fragmentSettingsDataImportArrow;
    this.fragmentSettingsDataReset = fragmentSettingsDataReset;
    this.fragmentSettingsDataResetArrow = fragmentSettingsDataResetArrow;
    this.fragmentSettingsDataTitle = fragmentSettingsDataTitle;
    this.fragmentSettingsHelpContact = fragmentSettingsHelpContact;
    this.fragmentSettingsHelpContactEmail = fragmentSettingsHelpContactEmail;
    this.fragmentSettingsHelpFaq = fragmentSettingsHelpFaq;
    this.fragmentSettingsHelpFaqArrow = fragmentSettingsHelpFaqArrow;
    this.fragmentSettingsHelpTitle = fragmentSettingsHelpTitle;
    this.fragmentSettingsLegalNotice = fragmentSettingsLegalNotice;
    this.fragmentSettingsLegalNoticeArrow = fragmentSettingsLegalNoticeArrow;
    this.fragmentSettingsLegalPrivacy = fragmentSettingsLegalPrivacy;
    this.fragmentSettingsLegalPrivacyArrow = fragmentSettingsLegalPrivacyArrow;
    this.fragmentSettingsLegalTitle = fragmentSettingsLegalTitle;
    this.fragmentSettingsLegalTos = fragmentSettingsLegalTos;
    this.fragmentSettingsLegalTosArrow = fragmentSettingsLegalTosArrow;
    this.fragmentSettingsLoading = fragmentSettingsLoading;
    this.fragmentSettingsMapPin = fragmentSettingsMapPin;
    this.fragmentSettingsMapPinArrow = fragmentSettingsMapPinArrow;
    this.fragmentSettingsMapPinCurrent = fragmentSettingsMapPinCurrent;
    this.fragmentSettingsMapTitle = fragmentSettingsMapTitle;
    this.fragmentSettingsMapType = fragmentSettingsMapType;
    this.fragmentSettingsMapTypeArrow = fragmentSettingsMapTypeArrow;
    this.fragmentSettingsMapTypeCurrent = fragmentSettingsMapTypeCurrent;
    this.fragmentSettingsNotificationMail = fragmentSettingsNotificationMail;
    this.fragmentSettingsNotificationMailArrow = fragmentSettingsNotificationMailArrow;
    this.fragmentSettingsNotificationMailCurrent = fragmentSettingsNotificationMailCurrent;
    this.fragmentSettingsNotificationMobile = fragmentSettingsNotificationMobile;
    this.fragmentSettingsNotificationMobileArrow = fragmentSettingsNotificationMobileArrow;
    this.fragmentSettingsNotificationMobileCurrent = fragmentSettingsNotificationMobileCurrent;
    this.fragmentSettingsNotificationTitle = fragmentSettingsNotificationTitle;
    this.fragmentSettingsThirdItinerary = fragmentSettingsThirdItinerary;
    this.fragmentSettingsThirdItineraryArrow = fragmentSettingsThirdItineraryArrow;
    this.fragmentSettingsThirdTitle = fragmentSettingsThirdTitle;
    this.fragmentSettingsToolbar = fragmentSettingsToolbar;
    this.fragmentSettingsToolbarBackButton = fragmentSettingsToolbarBackButton;
    this.memberBanner = memberBanner;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, which is legal as a
   * covariant return. Callers holding this class can therefore use ConstraintLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored reference on every call with no lookup, so repeated calls are cheap and
    // always yield the same object.
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. The inflated root therefore gets no
   * layout parameters from a container, and the caller must place it in a hierarchy itself, for
   * example by returning it from a fragment's view-creation callback.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With parent null, the false flag here is required: a true value would reach parent.addView
    // in the overload below and fail on the null parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds. Each call creates a fresh view tree and a fresh
   * binding, so two calls never share views.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent to the inflater but always with attach set to false. This lets the
    // inflater derive layout parameters from the parent while keeping the moment of attachment
    // under this method's control.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // When attachToParent is true, parent must be non-null. A null parent here makes the addView
    // call throw NullPointerException before bind is reached.
    if (attachToParent) {
      // Attachment happens before bind. If bind then throws for a missing view, the root has
      // already been added to the parent and stays there.
      parent.addView(root);
    }
    // The same bind used by callers that inflate the layout elsewhere, so both paths apply the
    // same required-view checks.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the expected ids, whether it came from inflate or was
   * inflated elsewhere. The result is all-or-nothing: either every field is filled or an exception
   * is thrown and no object is returned.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight past the final return to the error
    // code below, without nesting dozens of if statements or using a flag. Falling out of the
    // block normally cannot happen, because its last statement is a return.
    missingId: {
      // id is assigned before each lookup so that, at the moment of any break, it still holds
      // exactly the id that failed. Moving an assignment below its lookup would make the error
      // report the previous step's id instead.
      id = R.id.become_member_banner;
      // findChildViewById searches only the children of rootView and their descendants, not
      // rootView itself, and returns null when nothing under it carries this id. If the layout
      // repeats an id, the first match the search meets is used and the duplicate goes undetected
      // here.
      CardView becomeMemberBanner = ViewBindings.findChildViewById(rootView, id);
      if (becomeMemberBanner == null) {
        break missingId;
      }

      // Example: if the banner card is found but no view carries fragment_settings_account_add, id
      // holds R.id.fragment_settings_account_add when the break runs, so the thrown message names
      // that resource and nothing after it is looked up.
      id = R.id.fragment_settings_account_add;
      ConstraintLayout fragmentSettingsAccountAdd = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsAccountAdd == null) {
        break missingId;
      }

      id = R.id.fragment_settings_account_add_arrow;
      ImageView fragmentSettingsAccountAddArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsAccountAddArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_account_disconnect;
      ConstraintLayout fragmentSettingsAccountDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsAccountDisconnect == null) {
        break missingId;
      }

      id = R.id.fragment_settings_account_disconnect_arrow;
      ImageView fragmentSettingsAccountDisconnectArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsAccountDisconnectArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_account_title;
      TextView fragmentSettingsAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsAccountTitle == null) {
        break missingId;
      }

      id = R.id.fragment_settings_confidentiality_collab;
      ConstraintLayout fragmentSettingsConfidentialityCollab = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsConfidentialityCollab == null) {
        break missingId;
      }

      id = R.id.fragment_settings_confidentiality_collab_arrow;
      ImageView fragmentSettingsConfidentialityCollabArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsConfidentialityCollabArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_confidentiality_collab_current;
      TextView fragmentSettingsConfidentialityCollabCurrent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsConfidentialityCollabCurrent == null) {
        break missingId;
      }

      id = R.id.fragment_settings_confidentiality_public;
      ConstraintLayout fragmentSettingsConfidentialityPublic = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsConfidentialityPublic == null) {
        break missingId;
      }

      // The found view is assigned to a SwitchCompat local, so a wrong widget class under this id
      // throws ClassCastException at this assignment rather than taking the break path below.
      id = R.id.fragment_settings_confidentiality_public_switch;
      SwitchCompat fragmentSettingsConfidentialityPublicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsConfidentialityPublicSwitch == null) {
        break missingId;
      }

      id = R.id.fragment_settings_confidentiality_title;
      TextView fragmentSettingsConfidentialityTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsConfidentialityTitle == null) {
        break missingId;
      }

      id = R.id.fragment_settings_data_delete;
      ConstraintLayout fragmentSettingsDataDelete = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsDataDelete == null) {
        break missingId;
      }

      id = R.id.fragment_settings_data_delete_arrow;
      ImageView fragmentSettingsDataDeleteArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsDataDeleteArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_data_export;
      ConstraintLayout fragmentSettingsDataExport = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsDataExport == null) {
        break missingId;
      }

      id = R.id.fragment_settings_data_export_arrow;
      ImageView fragmentSettingsDataExportArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsDataExportArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_data_import;
      ConstraintLayout fragmentSettingsDataImport = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsDataImport == null) {
        break missingId;
      }

      id = R.id.fragment_settings_data_import_arrow;
      ImageView fragmentSettingsDataImportArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsDataImportArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_data_reset;
      ConstraintLayout fragmentSettingsDataReset = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsDataReset == null) {
        break missingId;
      }

      id = R.id.fragment_settings_data_reset_arrow;
      ImageView fragmentSettingsDataResetArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsDataResetArrow == null) {
        break missingId;
      }

      // Every step has the same three-part shape: set id, look up, break on null. A new required
      // view needs all three parts plus a matching field, constructor parameter and constructor
      // argument in the same relative position.
      id = R.id.fragment_settings_data_title;
      TextView fragmentSettingsDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsDataTitle == null) {
        break missingId;
      }

      id = R.id.fragment_settings_help_contact;
      ConstraintLayout fragmentSettingsHelpContact = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsHelpContact == null) {
        break missingId;
      }

      id = R.id.fragment_settings_help_contact_email;
      TextView fragmentSettingsHelpContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsHelpContactEmail == null) {
        break missingId;
      }

      id = R.id.fragment_settings_help_faq;
      ConstraintLayout fragmentSettingsHelpFaq = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsHelpFaq == null) {
        break missingId;
      }

      id = R.id.fragment_settings_help_faq_arrow;
      ImageView fragmentSettingsHelpFaqArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsHelpFaqArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_help_title;
      TextView fragmentSettingsHelpTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsHelpTitle == null) {
        break missingId;
      }

      id = R.id.fragment_settings_legal_notice;
      ConstraintLayout fragmentSettingsLegalNotice = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsLegalNotice == null) {
        break missingId;
      }

      id = R.id.fragment_settings_legal_notice_arrow;
      ImageView fragmentSettingsLegalNoticeArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsLegalNoticeArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_legal_privacy;
      ConstraintLayout fragmentSettingsLegalPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsLegalPrivacy == null) {
        break missingId;
      }

      id = R.id.fragment_settings_legal_privacy_arrow;
      ImageView fragmentSettingsLegalPrivacyArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsLegalPrivacyArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_legal_title;
      TextView fragmentSettingsLegalTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsLegalTitle == null) {
        break missingId;
      }

      id = R.id.fragment_settings_legal_tos;
      ConstraintLayout fragmentSettingsLegalTos = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsLegalTos == null) {
        break missingId;
      }

      id = R.id.fragment_settings_legal_tos_arrow;
      ImageView fragmentSettingsLegalTosArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsLegalTosArrow == null) {
        break missingId;
      }

      // A ProgressBar lookup uses the same required check as the rows, so a layout without the
      // loading indicator cannot be bound at all.
      id = R.id.fragment_settings_loading;
      ProgressBar fragmentSettingsLoading = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsLoading == null) {
        break missingId;
      }

      id = R.id.fragment_settings_map_pin;
      ConstraintLayout fragmentSettingsMapPin = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsMapPin == null) {
        break missingId;
      }

      id = R.id.fragment_settings_map_pin_arrow;
      ImageView fragmentSettingsMapPinArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsMapPinArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_map_pin_current;
      TextView fragmentSettingsMapPinCurrent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsMapPinCurrent == null) {
        break missingId;
      }

      id = R.id.fragment_settings_map_title;
      TextView fragmentSettingsMapTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsMapTitle == null) {
        break missingId;
      }

      id = R.id.fragment_settings_map_type;
      ConstraintLayout fragmentSettingsMapType = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsMapType == null) {
        break missingId;
      }

      id = R.id.fragment_settings_map_type_arrow;
      ImageView fragmentSettingsMapTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsMapTypeArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_map_type_current;
      TextView fragmentSettingsMapTypeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsMapTypeCurrent == null) {
        break missingId;
      }

      id = R.id.fragment_settings_notification_mail;
      ConstraintLayout fragmentSettingsNotificationMail = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsNotificationMail == null) {
        break missingId;
      }

      id = R.id.fragment_settings_notification_mail_arrow;
      ImageView fragmentSettingsNotificationMailArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsNotificationMailArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_notification_mail_current;
      TextView fragmentSettingsNotificationMailCurrent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsNotificationMailCurrent == null) {
        break missingId;
      }

      id = R.id.fragment_settings_notification_mobile;
      ConstraintLayout fragmentSettingsNotificationMobile = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsNotificationMobile == null) {
        break missingId;
      }

      id = R.id.fragment_settings_notification_mobile_arrow;
      ImageView fragmentSettingsNotificationMobileArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsNotificationMobileArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_notification_mobile_current;
      TextView fragmentSettingsNotificationMobileCurrent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsNotificationMobileCurrent == null) {
        break missingId;
      }

      id = R.id.fragment_settings_notification_title;
      TextView fragmentSettingsNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsNotificationTitle == null) {
        break missingId;
      }

      id = R.id.fragment_settings_third_itinerary;
      ConstraintLayout fragmentSettingsThirdItinerary = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsThirdItinerary == null) {
        break missingId;
      }

      id = R.id.fragment_settings_third_itinerary_arrow;
      ImageView fragmentSettingsThirdItineraryArrow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsThirdItineraryArrow == null) {
        break missingId;
      }

      id = R.id.fragment_settings_third_title;
      TextView fragmentSettingsThirdTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsThirdTitle == null) {
        break missingId;
      }

      id = R.id.fragment_settings_toolbar;
      ConstraintLayout fragmentSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.fragment_settings_toolbar_back_button;
      ImageView fragmentSettingsToolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettingsToolbarBackButton == null) {
        break missingId;
      }

      // Final lookup of the sequence. When several views are missing at once, the one reported is
      // always the earliest in this order, not necessarily the one most recently removed from the
      // layout.
      id = R.id.member_banner;
      LinearLayout memberBanner = ViewBindings.findChildViewById(rootView, id);
      if (memberBanner == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast of rootView happens here, after the
      // searches, so a root that is not a ConstraintLayout fails with ClassCastException only once
      // every child was found.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, becomeMemberBanner,
          fragmentSettingsAccountAdd, fragmentSettingsAccountAddArrow,
          fragmentSettingsAccountDisconnect, fragmentSettingsAccountDisconnectArrow,
          fragmentSettingsAccountTitle, fragmentSettingsConfidentialityCollab,
          fragmentSettingsConfidentialityCollabArrow, fragmentSettingsConfidentialityCollabCurrent,
          fragmentSettingsConfidentialityPublic, fragmentSettingsConfidentialityPublicSwitch,
          fragmentSettingsConfidentialityTitle, fragmentSettingsDataDelete,
          fragmentSettingsDataDeleteArrow, fragmentSettingsDataExport,
          fragmentSettingsDataExportArrow, fragmentSettingsDataImport,
          fragmentSettingsDataImportArrow, fragmentSettingsDataReset,
          fragmentSettingsDataResetArrow, fragmentSettingsDataTitle,
          fragmentSettingsHelpContact, fragmentSettingsHelpContactEmail,
          fragmentSettingsHelpFaq, fragmentSettingsHelpFaqArrow, fragmentSettingsHelpTitle,
          fragmentSettingsLegalNotice, fragmentSettingsLegalNoticeArrow,
          fragmentSettingsLegalPrivacy, fragmentSettingsLegalPrivacyArrow,
          fragmentSettingsLegalTitle, fragmentSettingsLegalTos,
          fragmentSettingsLegalTosArrow, fragmentSettingsLoading,
          fragmentSettingsMapPin, fragmentSettingsMapPinArrow, fragmentSettingsMapPinCurrent,
          fragmentSettingsMapTitle, fragmentSettingsMapType, fragmentSettingsMapTypeArrow,
          fragmentSettingsMapTypeCurrent, fragmentSettingsNotificationMail,
          fragmentSettingsNotificationMailArrow, fragmentSettingsNotificationMailCurrent,
          fragmentSettingsNotificationMobile, fragmentSettingsNotificationMobileArrow,
          fragmentSettingsNotificationMobileCurrent, fragmentSettingsNotificationTitle,
          fragmentSettingsThirdItinerary, fragmentSettingsThirdItineraryArrow,
          fragmentSettingsThirdTitle, fragmentSettingsToolbar,
          fragmentSettingsToolbarBackButton, memberBanner);
    }
    // Runs only after a break. getResourceName turns the failing id into a readable
    // package:type/entry name. If the id itself cannot be resolved by the resources, this call
    // throws Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a checked exception, so callers are not forced to handle
    // it. The message combines the fixed prefix with the resolved name, which makes a layout and
    // binding mismatch identifiable from the message alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
