package com.ralteno.mapstr.controllers.store.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.store.StoreActivity
import com.ralteno.mapstr.controllers.store.StoreDestination
import com.ralteno.mapstr.controllers.store.model.StoreViewModel
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.MapInfo
import com.ralteno.mapstr.data.MapUserProfile
import com.ralteno.mapstr.data.store.StoreSection
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools
import com.parse.GetCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

class StoreMapFragment : Fragment() {

    private lateinit var mapInfo: MapInfo
    private var featuring: StoreSection.Type = StoreSection.Type.UNKNOWN

    private lateinit var storeViewModel: StoreViewModel

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_store_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated( view, savedInstanceState )

        // ------ RETRIEVE INFO ------
        savedInstanceState?.getParcelable<MapInfo>(STORE_MAP_BUNDLE_KEY)?.let {
            // A restored instance gets mapInfo from the bundle. A fresh one must come from
            // newInstance, or the lateinit read below throws. featuring is not saved, so after
            // recreation it is UNKNOWN.
            mapInfo = it
        }

        // ------ IMAGE ------
        Graphic.loadImageUrlInto( context, mapInfo.picture, requireView().findViewById<ImageView>( R.id.fragment_store_map_cover ), null )

        // ------ TITLE ------
        val titleText = requireView().findViewById<TextView>( R.id.fragment_store_map_title )
        titleText.text = mapInfo.name

        // ------ TOOLBAR ------
        setToolbar()

        setPayButtons()

        // ------ SHARE ------
        val referralLink: String? = (mapInfo.links as Map<*,*>?)?.get("referralLink") as String?
        referralLink?.let { link ->
            val shareButton = requireView().findViewById<ImageView>( R.id.fragment_store_map_share )
            shareButton.setOnClickListener {
                val storeActivity = activity as StoreActivity?
                storeActivity?.share(getString(R.string.discover_x_on_mapstr, mapInfo.name ) + " " + link )
            }
        } ?: kotlin.run {
            val shareButton = requireView().findViewById<ImageView>( R.id.fragment_store_map_share )
            shareButton.visibility = View.GONE
        }

        // ------ VIEW MODEL OBSERVER ------
        storeViewModel = ViewModelProviders.of( requireActivity() ).get( StoreViewModel::class.java )
        // Each transaction signal refetches the map and rebuilds the pay buttons, so a changed
        // priceMode is reflected. Observation is tied to this fragment's lifecycle.
        storeViewModel.transactionSignal.observe( this@StoreMapFragment, Observer {
            mapInfo.fetchInBackground( GetCallback { map, e ->
                if( e == null && requireView().findViewById<TextView>( R.id.fragment_store_map_subtitle ) != null ) {
                    setPayButtons()
                }
            } )
        } )

        // ----- SUBTITLE / AUTHOR ------
        mapInfo.author?.let { author ->
            author.fetchInBackground( GetCallback { retrieveAuthor, e ->
                context?.let { ctx ->
                    if( requireView().findViewById<TextView>(R.id.fragment_store_map_subtitle) != null ) {
                        // Tags, description, preview and author info are filled only here. If the
                        // map has no author, they are never set. A failed or empty fetch still
                        // builds the subtitle with an empty name.
                        val author1 = retrieveAuthor?.name ?: ""

                        // The name is wrapped in <b> and parsed as HTML below. The shape is
                        // "<count> <places label> - <by label with bold name>".
                        val subtitleText = "${mapInfo.placesCount} ${getString(R.string.Places)} - ${getString(R.string.by_x, "<b>$author1</b>")}"
                        requireView().findViewById<TextView>(R.id.fragment_store_map_subtitle).text = HtmlCompat.fromHtml(subtitleText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        requireView().findViewById<TextView>(R.id.fragment_store_map_subtitle).isClickable = true
                        requireView().findViewById<TextView>( R.id.fragment_store_map_subtitle ).setOnClickListener {
                            openAuthorPage()
                        }

                        // ------- TAGS -------
                        setTags()

                        // ------ ABOUT ------
                        requireView().findViewById<TextView>(R.id.fragment_store_map_desc).text = mapInfo.description
                        Graphic.loadImageUrlInto( context, mapInfo.preview, requireView().findViewById<ImageView>(R.id.fragment_store_map_preview), null )
                        // Author details need the fetched profile; the subtitle does not.
                        retrieveAuthor?.let { author ->
                            setAuthorInfo( author )
                        }
                    }
                }
            } )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is what onViewCreated reads back into mapInfo after recreation.
        outState.putParcelable( STORE_MAP_BUNDLE_KEY, mapInfo )
    }

    // ------------------------------------------------------------------------------------------------------------------------
    //  SETs : METHODs
    // ------------------------------------------------------------------------------------------------------------------------
    private fun setPayButtons() {
        val storeActivity = activity as StoreActivity?
        storeActivity?.let { storeActivity_ ->
            if( mapInfo.objectId==storeActivity_.couponMapId && storeActivity_.couponId!=null && mapInfo.priceMode!=MapInfo.PriceMode.BOUGHT ) {

                // ------ Set offers ------
                val littleButton = requireView().findViewById<Button>(R.id.fragment_store_map_buy_little)
                // Offer buttons are set first. If the coupon turns out not to be associated yet,
                // the regular price below replaces them.
                storeActivity_.setOfferButton(littleButton, mapInfo, storeActivity_.couponId!!)
                val bigButton = requireView().findViewById<Button>(R.id.fragment_store_map_buy)
                storeActivity_.setOfferButton(bigButton, mapInfo, storeActivity_.couponId!!)

                // -------- Set price ---------
                StoreManager.validateStoreCoupon(
                    mapInfo.productIdentifier!!, storeActivity_.couponId!!
                ).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                    onNext = { isCouponAlreadyAssociated ->
                        if( !isCouponAlreadyAssociated ) {
                            storeActivity_.setPayButton(
                                StoreDestination.MAP_DETAIL, featuring, mapInfo,
                                requireView().findViewById<Button>(R.id.fragment_store_map_buy_little), false,
                                clickListener = { true }
                            )
                            // Big
                            storeActivity_.setPayButton(
                                StoreDestination.MAP_DETAIL, featuring, mapInfo,
                                requireView().findViewById<Button>(R.id.fragment_store_map_buy), true,
                                clickListener = { true }
                            )
                        }
                    }
                )
            } else {
                // ------ Set price (no offer) ------
                // Little
                storeActivity_.setPayButton(
                    StoreDestination.MAP_DETAIL, featuring, mapInfo,
                    requireView().findViewById<Button>(R.id.fragment_store_map_buy_little), false,
                    clickListener = { true }
                )
                // Big
                storeActivity_.setPayButton(
                    StoreDestination.MAP_DETAIL, featuring, mapInfo,
                    requireView().findViewById<Button>(R.id.fragment_store_map_buy), true,
                    clickListener = { true }
                )
            }
        }
    }

    /**
     * Every author view, the subtitle included, routes here.
     */
    private fun openAuthorPage() {
        // ------ AVOID ERROR ------
        val author = mapInfo.author ?: return

        val storeActivity = activity as StoreActivity?
        storeActivity?.clickListener?.onClickAuthor( StoreDestination.MAP_DETAIL, mapInfo.name, author)
    }

    private fun setAuthorInfo( author: MapUserProfile ) {
        Graphic.loadUserImageUrlInto( context, author.pictureUrl, requireView().findViewById<ImageView>(R.id.fragment_store_map_author_pic) )
        requireView().findViewById<ImageView>(R.id.fragment_store_map_author_pic).isClickable = true
        requireView().findViewById<ImageView>(R.id.fragment_store_map_author_pic).setOnClickListener {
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

    private fun setToolbar() {
        // ------ BACK BUTTON ------
        val backButton = requireView().findViewById<ImageView>( R.id.fragment_store_map_back )
        backButton.setOnClickListener {
            // Back goes through the activity with this screen's destination value, not the system
            // back stack.
            val storeActivity = (activity as StoreActivity?)
            storeActivity?.pressBack( StoreDestination.MAP_DETAIL.value )
        }

        // -------------- ARRANGE TOOLBAR --------------
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            // Starting true means the first expanded callback blanks the title.
            var isShow = true

            var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {

                // The range is read once, on the first callback, and kept. The button check above
                // reads the live value instead.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout!!.totalScrollRange
                }

                // The small buy button is shown until the bar has collapsed past 80% of its range.
                // Offsets are negative, so with a 500 px range the cutoff is -400: at -300 the
                // button is visible, at -450 it is gone.
                requireView().findViewById<Button>( R.id.fragment_store_map_buy_little )?.let { smallBuyButton ->
                    smallBuyButton.visibility = if( verticalOffset > requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).totalScrollRange * -0.8F ) View.VISIBLE else View.GONE
                }

                // Within 20 px of fully collapsed, the collapsed title shows the map name. With
                // scrollRange 500, an offset of -485 gives 15, which qualifies.
                if (scrollRange + verticalOffset <= 20) {
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)?.let { layout ->
                        layout.title = mapInfo.name
                    }
                    isShow = true
                } else if (isShow) {
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)?.let { layout ->
                        layout.title = " "
                    }
                    isShow = false
                }
            }

        })

    }

    private fun setTags() {
        // A missing mapId is passed as an empty string.
        StoreManager.retrieveStoreMapMainTags( mapInfo.mapId?:"" ).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onNext = { tags ->
                context?.let { ctx ->
                    requireView().findViewById<LinearLayout>( R.id.fragment_store_map_tag_layout )?.let { layout ->
                        Tools.addTagTextViews( ctx, layout, tags )
                        // A 40 dp spacer is added after the tags, filling the layout's height. At
                        // density 2.0 it is 80 px wide.
                        val spaceTextView = View(ctx)
                        spaceTextView.layoutParams = ViewGroup.LayoutParams( TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, ctx.resources.displayMetrics ).toInt(), ViewGroup.LayoutParams.MATCH_PARENT )
                        layout.addView( spaceTextView )
                    }
                }
            }
        )
    }

    companion object {

        private const val STORE_MAP_BUNDLE_KEY = "StoreMapFragmentBundleKey"

        fun newInstance( inFeaturing: StoreSection.Type, inMapInfo: MapInfo ): StoreMapFragment {
            val fragment = StoreMapFragment()

            // These fields are set directly rather than through arguments. mapInfo outlives
            // recreation only through onSaveInstanceState.
            fragment.mapInfo = inMapInfo
            fragment.featuring = inFeaturing

            return fragment
        }
    }
}
