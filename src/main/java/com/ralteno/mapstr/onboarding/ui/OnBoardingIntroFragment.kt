package com.ralteno.mapstr.onboarding.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.sharing.DeepLinkRouter
import com.ralteno.mapstr.databinding.FragmentOnboardingIntroBinding
import com.ralteno.mapstr.databinding.OnboardingTextBinding
import com.ralteno.mapstr.log.MapLog

/**
 * First screen without a session (SplashFragment opens it): three pages of text over a device
 * picture that shrinks, slides its drawer and brings in tags then friends as the pages scroll.
 * Next goes page by page; Skip, or Next on the last page, goes on to the accounts linked to this
 * device (LogBackDeviceFragment). Back returns to the previous page.
 */
class OnBoardingIntroFragment : Fragment() {

    private var _binding: FragmentOnboardingIntroBinding? = null
    private val binding get() = _binding!!

    /** Half the screen width: the off-screen start of the tags and friends is a multiple of it. */
    private var halfWidth = 0f

    /** How far the drawer slides, right on page 1 and left on page 2. */
    private var drawerRange = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOnboardingIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        halfWidth = resources.displayMetrics.widthPixels / 2f
        drawerRange = resources.getDimension(R.dimen.onboarding_drawer_range)

        with(binding) {
            // The device shrinks toward its top middle.
            onboardingDevice.pivotY = 0f
            onboardingDevice.pivotX = halfWidth
            // Tags and friends wait off-screen on the right, where the scroll formulas start them.
            onboardingTag1.translationX = halfWidth * 1.5f
            onboardingTag2.translationX = halfWidth * 2f
            onboardingTag3.translationX = halfWidth * 3f
            onboardingFriend1.translationX = halfWidth * 1.5f
            onboardingFriend2.translationX = halfWidth * 2f
            onboardingFriend3.translationX = halfWidth * 3f

            viewPager.adapter = IntroPagerAdapter()
            viewPager.addOnPageChangeListener(pageChangeListener)
            onboardingDots.setupWithViewPager(viewPager)

            nextButton.setOnClickListener {
                if (viewPager.currentItem < PAGES.size - 1) viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                else goOn()
            }
            skipButton.setOnClickListener { goOn() }
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val page = _binding?.viewPager?.currentItem ?: 0
                if (page > 0) {
                    binding.viewPager.setCurrentItem(page - 1, true)
                } else {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })

        if (savedInstanceState == null) {
            try {
                DeepLinkRouter.sendOnBoardingShownAnalytics("intro")
            } catch (e: RuntimeException) {
                // Without Branch set up the event goes without the referral attributes.
                MapLog.log("OnBoardingIntroFragment: ${e.message}")
                Analytics.send(Event.Type.OnboardingShown)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun goOn() {
        Analytics.send(Event.Type.OnboardingSignupShown)
        findNavController().navigate(OnBoardingIntroFragmentDirections.actionOnBoardingIntroFragmentToLogBackDeviceFragment())
    }

    /**
     * position is the page on the left, offset runs 0..1 toward the next one. The values where a
     * case ends are those where the next one starts, so nothing jumps from page to page.
     */
    private val pageChangeListener = object : OnPageChangeListener {
        override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
            val binding = _binding ?: return
            with(binding) {
                when (position) {
                    0 -> {
                        onboardingDevice.scaleX = 1f - SCALE_RATIO * offset
                        onboardingDevice.scaleY = 1f - SCALE_RATIO * offset
                        onboardingDeviceDrawer.translationX = drawerRange * offset
                        onboardingTag1.translationX = (halfWidth - halfWidth * offset) * 1.5f
                        onboardingTag2.translationX = (halfWidth - halfWidth * offset) * 2f
                        onboardingTag3.translationX = (halfWidth - halfWidth * offset) * 3f
                    }
                    1 -> {
                        onboardingDeviceDrawer.translationX = drawerRange - drawerRange * offset * 2f
                        onboardingFriend1.translationX = (halfWidth - halfWidth * offset) * 1.5f
                        onboardingFriend2.translationX = (halfWidth - halfWidth * offset) * 2f
                        onboardingFriend3.translationX = (halfWidth - halfWidth * offset) * 3f
                        onboardingTag1.translationX = -halfWidth * offset * 3f
                        onboardingTag2.translationX = -halfWidth * offset * 2f
                        onboardingTag3.translationX = -halfWidth * offset * 1.5f
                    }
                }
            }
        }

        override fun onPageSelected(position: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    }

    private inner class IntroPagerAdapter : PagerAdapter() {
        override fun getCount() = PAGES.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = OnboardingTextBinding.inflate(layoutInflater, container, false)
            page.onboardingText.setText(PAGES[position])
            container.addView(page.root)
            return page.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun isViewFromObject(view: View, item: Any) = view === item
    }

    private companion object {
        /** Between pages 0 and 1 the device scales down to 1 - 0.2 = 0.8. */
        const val SCALE_RATIO = .2f

        val PAGES = intArrayOf(
            R.string.save_places_you_love_places_to_try_places_from_magazines_etc_0977a4ad57626bbba43f529ea2835c1f,
            R.string.create_unlimited_tags_to_sort_them_easily_5f1f1e888d6bcd01f0a429a8b7c9aa76,
            R.string.add_your_friends_share_your_map_with_them_and_discover_their_world,
        )
    }
}
