/*
 * Drives NavigationBarViewModel with bare destinations that carry only an id, and reads its
 * displayNavBar and selectedItem. In these tests the bar shows when the destination is a tab and a
 * profile is connected. The second test connects the profile after reaching a tab and the bar
 * still appears, so the two inputs may arrive in either order.
 */
package com.ralteno.mapstr.navbar

import androidx.navigation.NavDestination
import com.ralteno.mapstr.R
import com.ralteno.mapstr.navbar.model.NavigationItem
import com.ralteno.mapstr.navbar.viewmodel.NavigationBarViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bottom bar shows on the five tab screens of a connected user, not on splash or onboarding. */
@RunWith(RobolectricTestRunner::class)
class NavigationBarViewModelTest {

    private val viewModel = NavigationBarViewModel()

    private fun show(destinationId: Int) =
        viewModel.onFragmentChanged(NavDestination("fragment").apply { id = destinationId }, null)

    /**
     * A LiveData never set reads as null and counts as hidden.
     */
    private val displayed get() = viewModel.displayNavBar.value == true

    @Test
    fun hiddenOnSplashAndOnboardingShownOnEveryTab() {
        // The profile is connected first, so in this test only the destination decides.
        viewModel.setHasProfileConnected(true)
        for (screen in listOf(R.id.splashFragment, R.id.onBoardingIntroFragment, R.id.logBackDeviceFragment,
                R.id.chooseLoginSignUpFragment, R.id.loginFragment, R.id.signUpFragment, R.id.setAliasFragment)) {
            show(screen)
            assertFalse("bar on screen $screen", displayed)
            assertNull(viewModel.selectedItem.value)
        }
        for (tab in NavigationItem.values()) {
            // Each tab's destination both shows the bar and selects that tab's own item.
            show(tab.destinationId)
            assertTrue("bar on $tab", displayed)
            assertEquals(tab, viewModel.selectedItem.value)
        }
        // A screen pushed over a tab hides it again.
        show(R.id.settingsFragment)
        assertFalse(displayed)
    }

    @Test
    fun hiddenUntilAProfileIsConnected() {
        assertFalse(displayed)
        show(R.id.homeFeedFragment)
        assertFalse(displayed)
        viewModel.setHasProfileConnected(true)
        assertTrue(displayed)
        viewModel.setHasProfileConnected(false)
        assertFalse(displayed)
    }
}
