/*
 * Shows a full-screen, swipeable gallery of photos whose URLs and starting index arrive as intent
 * extras, with an "n/total" counter above them. The adapter creates one page view per position on
 * first use, caches it in `store` and starts the image load from the URL list. Pages the pager
 * drops are only detached from the container, so returning to a position reuses its cached view
 * without inflating it again.
 */
package com.ralteno.mapstr.controllers.place

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.ralteno.mapstr.R
import com.ralteno.mapstr.databinding.PlacesImagesPagerBinding
import com.ralteno.mapstr.utils.extensions.ImageViewExtensions.loadImageWithProgress
import com.ralteno.mapstr.utils.helpers.Tools

class ImagesPagerActivity : AppCompatActivity() {

    private lateinit var binding: PlacesImagesPagerBinding
    private var mPagerContainer: ViewGroup? = null

    private var mPhotosUrls = listOf<String>()
    private var mFirstPosition = 0
    /**
     * One slot per photo position, filled lazily by the adapter.
     */
    private var store: Array<StoreItem?> = arrayOfNulls(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Tools.removeBackground(window)

        binding = PlacesImagesPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val intent = intent
        // A missing extra gives an empty list, so the pager has zero pages.
        mPhotosUrls = intent.getStringArrayListExtra("photosUrls") ?: listOf()
        mFirstPosition = intent.getIntExtra("position", 0)


        // Sized to the URL count so `getView` can index slots directly by pager position.
        store = arrayOfNulls(mPhotosUrls.size)
        val pagerAdapter: PagerAdapter = PagerAdapter()
        binding.placesImagesViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Pager positions are 0-based, so the counter adds one; position 0 of 4 shows
                // "1/4".
                binding.placesImagesPageTotal.text = String.format("%s/%s", position + 1, mPhotosUrls.size)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        binding.placesImagesViewPager.adapter = pagerAdapter
        binding.placesImagesViewPager.currentItem = mFirstPosition
        // Sets the counter for the starting page using the same 1-based format. The pre-increment
        // also leaves `mFirstPosition` holding the 1-based value, e.g. index 2 becomes 3 and shows
        // "3/5".
        binding.placesImagesPageTotal.text = String.format("%s/%s", ++mFirstPosition, mPhotosUrls.size)

    }

    // Cached page view and image for one pager position
    private class StoreItem {
        var view: View? = null
        var imageView: ImageView? = null
        var bitmap: Bitmap? = null
    }

    private inner class PagerAdapter : androidx.viewpager.widget.PagerAdapter() {
        private fun getView(position: Int, container: ViewGroup): View? {

            if (mPagerContainer == null)
                mPagerContainer = container

            if (store[position] == null) {
                store[position] = StoreItem()
                store[position]!!.view = (container.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.places_images_pager_item, container, false)
                store[position]!!.imageView = store[position]!!.view!!.findViewById(R.id.places_images_view_pager_image)
            }
            if (store[position]!!.bitmap == null) {
                if (mPhotosUrls.isNotEmpty() && store[position]?.imageView != null)
                    store[position]!!.imageView!!.loadImageWithProgress(mPhotosUrls[position])
            }
            return store[position]!!.view
        }

        override fun getCount(): Int {
            return mPhotosUrls.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The key from `instantiateItem` is the page view itself, so identity comparison is
            // enough.
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = getView(position, container)
            if (view != null) container.addView(view)
            return view!!
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            // The view stays in `store`, so a later `instantiateItem` for this position re-adds
            // the same view.
            container.removeView(view as View)
        }
    }
}
