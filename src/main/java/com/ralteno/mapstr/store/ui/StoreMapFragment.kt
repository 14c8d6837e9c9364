/*
 * Shows one store map's detail page: cover, title, share action, purchase buttons, author block,
 * tags and description. onViewCreated reads the map, the featuring section and an optional coupon
 * from the navigation arguments, then fills the views. The author, tags and coupon check arrive
 * asynchronously, and each callback checks that the view still exists before touching it.
 * setPayButtons chooses between coupon offer buttons and plain price buttons, and it runs again
 * after each transaction signal from the content view model, once the map has been refetched. A
 * listener on the collapsing app bar hides the small buy button and swaps the toolbar title as the
 * header scrolls.
 */
package com.ralteno.mapstr.store.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralteno.mapstr.R
import com.ralteno.mapstr.store.model.StoreDestination
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.store.model.StoreSection
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools
import com.parse.GetCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy

class StoreMapFragment : StoreFragment() {

    /**
     * Assigned only in onViewCreated, so fromName and every helper below throw if they are reached
     * before the arguments are read.
     */
    private lateinit var mapInfo: MapInfo
    /**
     * Stays UNKNOWN until the arguments replace it, and is then passed to every pay button and to
     * openAuthor.
     */
    private var featuring: StoreSection.Type = StoreSection.Type.UNKNOWN
    /**
     * A null value sends setPayButtons straight to plain prices; a non-null id takes the offer
     * path.
     */
    private var coupon: String? = null

    /**
     * Reads the lateinit mapInfo, so this is valid only once onViewCreated has run.
     */
    override fun fromName(): String? = mapInfo.name

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_store_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated( view, savedInstanceState )

        // ------ RETRIEVE INFO ------
        val args = StoreMapFragmentArgs.fromBundle(requireArguments())
        // These fields are set before any helper below runs, because each helper reads them.
        mapInfo = args.mapInfo
        featuring = args.featuring
        coupon = args.coupon

        // ------ IMAGE ------
        Graphic.loadImageUrlInto( context, mapInfo.picture, requireView().findViewById<ImageView>( R.id.fragment_store_map_cover ), null )

        // ------ TITLE ------
        val titleText = requireView().findViewById<TextView>( R.id.fragment_store_map_title )
        titleText.text = mapInfo.name

        // ------ TOOLBAR ------
        setToolbar()

        // Builds the first button state; the transaction observer below rebuilds it later.
        setPayButtons()

        // ------ SHARE ------
        val referralLink: String? = (mapInfo.links as Map<*,*>?)?.get("referralLink") as String?
        referralLink?.let { link ->
            val shareButton = requireView().findViewById<ImageView>( R.id.fragment_store_map_share )
            // The shared text is the localized prompt with the map name, a single space, then the
            // referral link.
            shareButton.setOnClickListener {
                share(getString(R.string.discover_x_on_mapstr, mapInfo.name ) + " " + link )
            }
        } ?: kotlin.run {
            val shareButton = requireView().findViewById<ImageView>( R.id.fragment_store_map_share )
            // With no links map or no referralLink entry, the share icon is removed instead of
            // doing nothing on tap.
            shareButton.visibility = View.GONE
        }

        // ------ VIEW MODEL OBSERVER ------
        // Each transaction signal refetches the map and rebuilds the pay buttons, so a changed
        // priceMode is reflected. Observation is tied to this fragment's lifecycle.
        contentViewModel.transactionSignal.observe( viewLifecycleOwner, Observer {
            // The callback ignores the fetched map argument; setPayButtons reads mapInfo, the
            // object being fetched. A failed fetch or a detached view leaves the buttons
            // unchanged.
            mapInfo.fetchInBackground( GetCallback { map, e ->
                if( e == null && this@StoreMapFragment.view != null ) {
                    setPayButtons()
                }
            } )
        } )

        // ----- SUBTITLE / AUTHOR ------
        mapInfo.author?.let { author ->
            author.fetchInBackground( GetCallback<MapUserProfile> { fetchedAuthor, e ->
                context?.let { ctx ->
                    if( this@StoreMapFragment.view != null ) {
                        // The name is HTML-escaped before it is wrapped in bold tags, so markup
                        // inside a name shows as text instead of being parsed by fromHtml; a null
                        // name gives an empty bold span.
                        val encodedAuthorName = TextUtils.htmlEncode( fetchedAuthor?.name ?: "" )

                        // For a map with 12 places this reads as the count, the Places string, a
                        // hyphen, then by_x filled with the bold author name.
                        val subtitleText = "${mapInfo.placesCount} ${getString(R.string.Places)} - ${getString(R.string.by_x, "<b>$encodedAuthorName</b>")}"
                        requireView().findViewById<TextView>(R.id.fragment_store_map_subtitle).text = HtmlCompat.fromHtml(subtitleText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        requireView().findViewById<TextView>(R.id.fragment_store_map_subtitle).isClickable = true
                        requireView().findViewById<TextView>( R.id.fragment_store_map_subtitle ).setOnClickListener {
                            openAuthorPage()
                        }

                        // ------- TAGS -------
                        setTags()

                        // ------ ABOUT ------
                        requireView().findViewById<TextView>(R.id.fragment_store_map_desc).text = mapInfo.description
                        // Tags, description and preview are filled only inside this author
                        // callback, so a map whose author is null never shows them.
                        Graphic.loadImageUrlInto( context, mapInfo.preview, requireView().findViewById<ImageView>(R.id.fragment_store_map_preview), null )
                        // The author card is filled only when the fetch returned a profile.
                        fetchedAuthor?.let { author ->
                            setAuthorInfo( author )
                        }
                    }
                }
            } )
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------
    //  SETs : METHODs
    // ------------------------------------------------------------------------------------------------------------------------
    private fun setPayButtons() {
        // The let always runs, because the null check is inside it. A coupon is ignored once the
        // map's priceMode is BOUGHT.
        coupon.let { couponId ->
            if( couponId!=null && mapInfo.priceMode!=MapInfo.PriceMode.BOUGHT ) {

                // ------ Set offers ------
                val littleButton = requireView().findViewById<Button>(R.id.fragment_store_map_buy_little)
                // Both buttons show the offer first; the coupon check below may overwrite them
                // with regular prices.
                setOfferButton(littleButton, mapInfo, couponId)
                val bigButton = requireView().findViewById<Button>(R.id.fragment_store_map_buy)
                setOfferButton(bigButton, mapInfo, couponId)

                // -------- Set price ---------
                // A coupon that is unknown, expired or already used gets the regular price; a page
                // the user left gets nothing.
                StoreManager.validateStoreCoupon(
                    mapInfo.productIdentifier!!, couponId
                ).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                    onSuccess = { isCouponAlreadyAssociated ->
                        if( !isCouponAlreadyAssociated && view != null ) {
                            // A true result keeps the offer buttons set above. A callback that
                            // arrives after the view is gone is dropped.
                            setPriceButtons()
                        }
                    },
                    onError = { if( view != null ) setPriceButtons() }
                )
            } else {
                // ------ Set price (no offer) ------
                setPriceButtons()
            }
        }
    }

    /**
     * The two buttons differ only in the target view and the boolean flag; destination, featuring
     * section and map are the same for both.
     */
    private fun setPriceButtons() {
        // Little
        setPayButton(
            StoreDestination.MAP_DETAIL, featuring, mapInfo,
            requireView().findViewById<Button>(R.id.fragment_store_map_buy_little), false,
            clickListener = { true }
        )
        // Big
        setPayButton(
            StoreDestination.MAP_DETAIL, featuring, mapInfo,
            requireView().findViewById<Button>(R.id.fragment_store_map_buy), true,
            clickListener = { true }
        )
    }

    /**
     * Every author view and the subtitle route their taps here.
     */
    private fun openAuthorPage() {
        // ------ AVOID ERROR ------
        val author = mapInfo.author ?: return

        // The map name and featuring section go along with the author, so the author page knows
        // where it was opened from.
        openAuthor( StoreDestination.MAP_DETAIL, mapInfo.name, featuring, author)
    }

    /**
     * The picture, title, subtitle, description and see-more views all open the author page, so
     * any part of the card works as a tap target.
     */
    private fun setAuthorInfo( author: MapUserProfile ) {
        Graphic.loadUserImageUrlInto( context, author.pictureUrl, requireView().findViewById<ImageView>(R.id.fragment_store_map_author_profile_pic) )
        requireView().findViewById<ImageView>(R.id.fragment_store_map_author_profile_pic).isClickable = true
        requireView().findViewById<ImageView>(R.id.fragment_store_map_author_profile_pic).setOnClickListener {
            openAuthorPage()
        }

        requireView().findViewById<TextView>(R.id.fragment_store_map_author_title).text = author.name
        requireView().findViewById<TextView>(R.id.fragment_store_map_author_title).isClickable = true
        requireView().findViewById<TextView>(R.id.fragment_store_map_author_title).setOnClickListener {
            openAuthorPage()
        }

        requireView().findViewById<TextView>(R.id.fragment_store_map_author_subtitle).text = author.captionAlias
        requireView().findViewById<TextView>(R.id.fragment_store_map_author_subtitle).isClickable = true
        requireView().findViewById<TextView>(R.id.fragment_store_map_author_subtitle).setOnClickListener {
            openAuthorPage()
        }

        requireView().findViewById<TextView>(R.id.fragment_store_map_author_desc).text = author.description
        requireView().findViewById<TextView>(R.id.fragment_store_map_author_desc).isClickable = true
        requireView().findViewById<TextView>(R.id.fragment_store_map_author_desc).setOnClickListener {
            openAuthorPage()
        }
        requireView().findViewById<TextView>(R.id.fragment_store_map_author_see_more).isClickable = true
        requireView().findViewById<TextView>(R.id.fragment_store_map_author_see_more).setOnClickListener {
            openAuthorPage()
        }
    }

    /**
     * The back press reports MAP_DETAIL as its origin; the header listener then runs on every
     * scroll offset change.
     */
    private fun setToolbar() {
        // ------ BACK BUTTON ------
        val backButton = requireView().findViewById<ImageView>( R.id.fragment_store_map_back )
        backButton.setOnClickListener {
            pressBack( StoreDestination.MAP_DETAIL.value )
        }

        // -------------- ARRANGE TOOLBAR --------------
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            // True while the toolbar shows the map name. It starts true, so the first expanded
            // offset clears the title once.
            var isShow = true

            // Uses -1 as a sentinel, and reads the range lazily on the first callback, when the
            // layout has been measured.
            var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {

                if (scrollRange == -1) {
                    scrollRange = appBarLayout!!.totalScrollRange
                }

                // The offset runs from 0 when expanded to minus the total range when collapsed.
                // With a range of 500, the threshold is -400: at -300 the button shows, and at
                // -450 it is gone.
                requireView().findViewById<Button>( R.id.fragment_store_map_buy_little )?.let { smallBuyButton ->
                    smallBuyButton.visibility = if( verticalOffset > requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).totalScrollRange * -0.8F ) View.VISIBLE else View.GONE
                }

                // The title appears within 20 px of full collapse. With a range of 500 and an
                // offset of -485, the sum is 15, so the map name is set.
                if (scrollRange + verticalOffset <= 20) {
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)?.let { layout ->
                        layout.title = mapInfo.name
                    }
                    isShow = true
                } else if (isShow) {
                    // The isShow gate makes this branch write the blank title only once per change
                    // from collapsed to expanded.
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)?.let { layout ->
                        layout.title = " "
                    }
                    isShow = false
                }
            }

        })

    }

    /**
     * A null mapId is sent as an empty string. Errors are swallowed, so the tag row simply stays
     * empty.
     */
    private fun setTags() {
        StoreManager.retrieveStoreMapMainTags( mapInfo.mapId?:"" ).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onSuccess = { tags ->
                context?.let { ctx ->
                    view?.findViewById<LinearLayout>( R.id.fragment_store_map_tag_layout )?.let { layout ->
                        Tools.addTagTextViews( ctx, layout, tags )
                        // Adds a 40 dp spacer after the tags. At a density of 2.0 it is 80 px wide
                        // and as tall as its parent.
                        val spaceTextView = View(ctx)
                        spaceTextView.layoutParams = ViewGroup.LayoutParams( TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, ctx.resources.displayMetrics ).toInt(), ViewGroup.LayoutParams.MATCH_PARENT )
                        layout.addView( spaceTextView )
                    }
                }
            },
            onError = { }
        )
    }
}
