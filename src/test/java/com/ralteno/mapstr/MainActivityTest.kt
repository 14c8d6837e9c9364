package com.ralteno.mapstr

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.parse.ParseUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: MainActivity opens on the splash, which sends a launch without a session to the
 * onboarding intro (what shows is saved to target/start-screen.png, the README's start command) and
 * a signed-in user to their map.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    @Test
    fun withoutASessionTheLaunchShowsTheOnboardingIntro() {
        ParseUser.logOut()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.onBoardingIntroFragment, activity.navController.currentDestination?.id)

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream()
            .use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun aSignedInUserLandsOnTheirMap() {
        ParseUser().apply { username = "start${System.nanoTime()}"; setPassword("secret-password") }.signUp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.userMapScreenFragment, activity.navController.currentDestination?.id)
    }
}
