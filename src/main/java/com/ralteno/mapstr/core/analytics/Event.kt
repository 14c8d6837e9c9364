package com.ralteno.mapstr.core.analytics

import android.os.Bundle
import java.util.Date

/**
 * One analytics event: its type and its attributes, each held in a MapBundle. Analytics.send
 * hands it to every provider; each provider reads name and the attributes in the form it needs.
 */
class Event(val type: Type) {

    /** Never null; an event built without attributes has an empty map. */
    val attributes: MutableMap<String, MapBundle> = LinkedHashMap()

    /** The name providers log the event under: the type's text. */
    val name: String
        get() = type.toString()

    /**
     * Attributes from a map. MapBundle values are kept as they are; any other value goes through
     * MapBundle.newMapBundle, and null values are left out.
     */
    constructor(type: Type, attributes: Map<String, Any?>?) : this(type) {
        attributes?.forEach { (key, value) -> putValue(key, value) }
    }

    /** Attributes as key, value, key, value…; a trailing key without a value is ignored. */
    constructor(type: Type, vararg keyValues: String?) : this(type) {
        var i = 0
        while (i + 1 < keyValues.size) {
            val key = keyValues[i]
            if (key != null) attributes[key] = MapBundle(keyValues[i + 1])
            i += 2
        }
    }

    fun putAttribute(key: String, value: MapBundle): Event {
        attributes[key] = value
        return this
    }

    private fun putValue(key: String, value: Any?) {
        when (value) {
            null -> return
            is MapBundle -> attributes[key] = value
            else -> attributes[key] = MapBundle.newMapBundle(value)
        }
    }

    /** Every attribute as text, as ParseAnalytics takes dimensions. */
    val attributesAsHashmap: HashMap<String, String>
        get() = HashMap(attributes.mapValues { it.value.toString() })

    /** Every attribute under its own type, as Firebase takes parameters. */
    val attributesAsBundle: Bundle
        get() = Bundle().apply {
            for ((key, value) in attributes) {
                when (value.baseType) {
                    Boolean::class.java -> putLong(key, value.numberValue)
                    Long::class.java -> putLong(key, value.numberValue)
                    Double::class.java -> putDouble(key, value.doubleValue)
                    Date::class.java -> putLong(key, value.numberValue)
                    List::class.java -> putStringArrayList(key, ArrayList(value.listValue))
                    else -> putString(key, value.stringValue)
                }
            }
        }

    override fun toString(): String =
        name + attributes.entries.joinToString(", ", " {", "}") { "${it.key}=${it.value}" }

    enum class Type {
        AppLaunched, AppStopped, BackToMyMap, BlockedNotificationReceived, BtnAddFriendCanvass,
        BtnAddFriendInviteFriends, BtnAddFriendSearch, BtnAddFriendShareUsername, BtnAddMain,
        BtnAddPlace, BtnDrawerAddFriend, BtnFaq, BtnMainAddFriend, BtnNearbyList, BtnObserveUser,
        BtnOnboardingOpenEvent, BtnOnboardingReferredOpen, BtnSettingsAddFriend,
        BtnSettingsPrivacy, BtnShareSnapshot, ButtonChangePlaceIcon, ButtonInboxOpen,
        ButtonOpenLeftDrawer, ButtonOpenRightDrawer, ButtonPodium, ContactAccessTapped,
        ContactEmptyTapped, ContactListTapped, ContactPhoneTapped, ContactResultShown, FavoriteEnd,
        FavoriteStart, FavoriteTapped, FollowerListTapped, InviteMapstrUser, InviteProcessed,
        LoadUserMap, Login, Logout, NotificationGeo, OnboardingCompletedTutorial,
        OnboardingEventShown, OnboardingGuestCreateAccount, OnboardingShown, OnboardingSignupShown,
        OnboardingTooltipAddPlaceBravo, OnboardingTooltipAddPlaceSave,
        OnboardingTooltipAddPlaceSearch, OnboardingTooltipAddPlaceSearchName,
        OnboardingTooltipAddPlaceTag, OnboardingTooltipWelcomeAddPlace, OpenDetailView,
        PartnerArticleTapped, PartnerPlaceTapped, PartnerSourceTapped, PartnerTagTapped,
        PartnerWebsiteTapped, PermContact, PermGps, PermPhoto, PermStorage, PlaceAction, PlaceAdd,
        PlaceDelete, PlaceEdit, PodiumPlaceTapped, PopupEnd, PopupShown, PremiumButtonTapped,
        PremiumPinSizeChanged, PremiumPinSizeTapped, PremiumPurchaseEnd, PremiumPurchaseTapped,
        PremiumScreenClose, PremiumTagOrderChanged, PremiumTeleportButtonTapped,
        ProfileInformationChanged, PublicSwitchedTapped, RouteManager, SelectPlace, Share,
        ShareNewsfeed, ShareToChat, Signup, SignupShown, StoreArticleTapped, StoreAuthorTapped,
        StoreBackTapped, StoreLaunch, StoreMapTapped, StoreNavigationTapped, StorePurchaseEnd,
        StorePurchaseTapped, StoreSearched, StoreSearchedResult, StoreSeeMoreTapped, SwitchMapList,
        TabBarExplore, TabBarInbox, TabBarMap, TabBarNews, TabBarProfile, TagCreated, TagEdited,
        TooltipDiscoverInvitations, TooltipEnd, TooltipShown, TooltipStart, Usage, UserCardViewed,
        UserNameValidated;
    }
}
