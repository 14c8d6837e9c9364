/*
 * Connects the import buttons in a view to sign-in, file-picker and contacts flows, and opens an
 * ImportFragment once a flow produces a token, a file URI or contacts permission. Instagram and
 * Foursquare sign in inside a WebView added over the root view, and an AuthWebViewClient pulls the
 * token from the redirect URL. Facebook sign-in goes through LoginManager and a CallbackManager.
 * File and contact imports check runtime permissions first and ask the owner fragment when they
 * are missing. The host must forward its onActivityResult and onRequestPermissionsResult calls
 * here, because Facebook results, picker results and permission answers arrive only through them.
 */
package com.ralteno.mapstr.controllers.imports

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.gson.reflect.TypeToken
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.utils.helpers.Tools
import com.koushikdutta.ion.Ion

/**
 * activity supplies strings, toasts and permission checks, and owner starts requests so their
 * results come back to that fragment. rootView holds the buttons and is cast to ViewGroup to host
 * the sign-in web views.
 */
class ImportController(private val activity: Activity, private val owner: Fragment, private val rootView: View) {

    companion object {
        private const val CLIENT_ID_FOURSQUARE = "YOUR_FOURSQUARE_CLIENT_ID"
        private const val CLIENT_SECRET_FOURSQUARE = "YOUR_FOURSQUARE_CLIENT_SECRET"
        private const val REDIRECT_URI_INSTAGRAM = "mapstr://x-mapstr-instagram/"
        private const val REDIRECT_URI_FOURSQUARE = "mapstr://x-mapstr-4sq"
        /**
         * The %s is filled with REDIRECT_URI_INSTAGRAM, and the result is appended to the base URL
         * from resources.
         */
        private const val AUTH_URL_INSTAGRAM = "?client_id=YOUR_INSTAGRAM_CLIENT_ID&redirect_uri=%s&response_type=token"
        private const val AUTH_URL_FOURSQUARE = "authorize?client_id=$CLIENT_ID_FOURSQUARE&response_type=code&redirect_uri=$REDIRECT_URI_FOURSQUARE"
        /**
         * The %s receives the authorization code taken from the Foursquare redirect URL.
         */
        private const val AUTH_URL_2 = "access_token?client_id=$CLIENT_ID_FOURSQUARE&client_secret=$CLIENT_SECRET_FOURSQUARE&grant_type=authorization_code&redirect_uri=$REDIRECT_URI_FOURSQUARE&code=%s"
        private const val PROVIDER_NAME_INSTAGRAM = "instagram"
        private const val PROVIDER_NAME_FOURSQUARE = "foursquare"
        const val PROVIDER_NAME_FACEBOOK = "facebook"
        /**
         * Lets onActivityResult tell the picker's result apart from other results, including
         * Facebook's.
         */
        private const val READ_REQUEST_CODE = 42
    }

    /**
     * Lists the extensions accepted for file imports. The check uses a case-sensitive endsWith, so
     * "places.csv" passes but "places.CSV" does not.
     */
    enum class ImportFileType(val ext: String) {
        CSV(".csv"),
        KML(".kml"),
        KMZ(".kmz"),
        JSON(".json")
    }

    /**
     * Set only when a Facebook import starts, which is why onActivityResult checks isInitialized
     * before using it.
     */
    private lateinit var callbackManager: CallbackManager

    init {
        // The Instagram and Facebook buttons are looked up with ?., so a layout may leave them
        // out. The other buttons are used directly, so every layout is expected to have them.
        rootView.findViewById<View>(R.id.instagram_import)?.setOnClickListener { importFromInstagram() }
        rootView.findViewById<View>(R.id.foursquare_import).setOnClickListener { importFromFourSquare() }
        // Swarm shares the Foursquare sign-in flow.
        rootView.findViewById<View>(R.id.swarm_import).setOnClickListener { importFromFourSquare() }
        rootView.findViewById<View>(R.id.facebook_import)?.setOnClickListener { importFromFacebook() }
        rootView.findViewById<View>(R.id.file_import).setOnClickListener { importFromFile() }
        rootView.findViewById<View>(R.id.contacts_import).setOnClickListener { importContacts() }
    }

    private fun importFromInstagram() {
        val webView = getNewWebView()

        // A null token opens nothing, and the web view has already been removed by then.
        webView.webViewClient = InstagramWebViewClient(REDIRECT_URI_INSTAGRAM) { token ->
            if (token != null) {
                onTokenReceived(PROVIDER_NAME_INSTAGRAM, token)
            }
        }

        val url = activity.getString(R.string.instagram_auth_url) + String.format(AUTH_URL_INSTAGRAM, REDIRECT_URI_INSTAGRAM)
        // The web view stays on top of the root view until the redirect URL is intercepted.
        webView.loadUrl(url)
        (rootView as ViewGroup).addView(webView)
    }

    private fun importFromFourSquare() {
        val webView = getNewWebView()

        webView.webViewClient = FoursquareWebViewClient(activity, REDIRECT_URI_FOURSQUARE) { token ->
            if (token != null) {
                onTokenReceived(PROVIDER_NAME_FOURSQUARE, token)
            }
        }

        webView.loadUrl(activity.getString(R.string.foursquare_auth_url) + AUTH_URL_FOURSQUARE)
        (rootView as ViewGroup).addView(webView)
    }

    private fun importFromFacebook() {
        val loginManager = LoginManager.getInstance()
        // WEB_VIEW_ONLY keeps the login in a web dialog instead of handing it to another app.
        loginManager.loginBehavior = LoginBehavior.WEB_VIEW_ONLY
        // A new CallbackManager is created on each tap and registered on the shared LoginManager.
        // It receives results only through onActivityResult.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // new access token
                onTokenReceived(PROVIDER_NAME_FACEBOOK, loginResult.accessToken.token)
            }

            // On cancel nothing happens and the import dialog stays open.
            override fun onCancel() {

            }

            override fun onError(exception: FacebookException) {
                Tools.toast(activity, activity.getString(R.string.an_error_occurred_please_try_again_later))
            }
        })

        // Passing owner sends the login result to that fragment's onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(owner, listOf("user_tagged_places"))
    }

    private fun importFromFile() {
        val permissionsToCheck = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        // When permission is missing, a request is made, and a grant reported to
        // onRequestPermissionsResult calls this method again.
        if(Tools.checkPermissions(activity, permissionsToCheck)) {
            val intent = Intent()
            // Any file type can be picked here, and the extension is checked later in
            // onActivityResult.
            intent.type = "*/*"
            intent.action = Intent.ACTION_GET_CONTENT
            owner.startActivityForResult(Intent.createChooser(intent, owner.getString(R.string.Import)), READ_REQUEST_CODE)
        }
        else {
            owner.requestPermissions(permissionsToCheck, 1341)
        }
    }

    private fun importContacts() {
        val permissionsToCheck = arrayOf(Manifest.permission.READ_CONTACTS)
        if(Tools.checkPermissions(activity, permissionsToCheck)) {
            onContactPermissionGranted()
        }
        else {
            owner.requestPermissions(permissionsToCheck, 1339)
        }
    }

    private fun onContactPermissionGranted() {
        open(ImportFragment.createFromContacts())
    }

    private fun onTokenReceived(providerName: String, token: String) {
        open(ImportFragment.create(providerName, token))
    }

    /** Shows the import screen over the current one; the dialog that offered the choice closes. */
    private fun open(fragment: ImportFragment) {
        AppNavigationManager.addFragment(activity, fragment, true)
        (owner as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * Only the first result is checked, which matches the single permission in each request. A
     * denial does nothing.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            1339 -> {
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onContactPermissionGranted()
                }
            }
            1341 -> {
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    importFromFile()
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        // Every result is passed to Facebook first so that its login request code is handled, and
        // then the picker case is checked.
        if (this::callbackManager.isInitialized) {
            callbackManager.onActivityResult(requestCode, resultCode, resultData)
        }

        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.
            // Pull that URI using resultData.getData().
            resultData?.data?. let { uri ->
                try {
                    // The display name is read from the returned intent. A null name ends the
                    // import silently.
                    val filename = Tools.getFileDisplayNameFromIntent(activity, resultData)
                    if (filename != null) {
                        // For example "trip.kml" opens the import screen, while "trip.txt" shows
                        // the invalid_file toast.
                        if (!filename.endsWith(ImportFileType.CSV.ext)
                            && !filename.endsWith(ImportFileType.JSON.ext)
                                && !filename.endsWith(ImportFileType.KML.ext)
                                    && !filename.endsWith(ImportFileType.KMZ.ext)) {
                            Tools.toast(activity, activity.getString(R.string.invalid_file))
                        }
                        else {
                            open(ImportFragment.create(filename, uri))
                        }
                    }
                }
                catch (e: Exception) {
                    // Any exception from the name lookup or from creating the fragment shows the
                    // generic error toast.
                    Tools.toast(activity, activity.getString(R.string.an_error_occurred_please_try_again_later))
                }
            }
        }
    }

    private fun getNewWebView(): WebView {
        val webView = WebView(activity)
        // Passing true also clears disk files, so the login pages are fetched again.
        webView.clearCache(true)

        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false

        val settings = webView.settings
        // Enabled for the providers' login pages.
        settings.javaScriptEnabled = true

        return webView
    }

    abstract class AuthWebViewClient(private val redirectURI: String, private val onTokenReceived: (String?) -> Unit): WebViewClient() {

        abstract fun getToken(url: String): String?

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // A URL that starts with the redirect URI is intercepted. The web view is removed, the
            // token is extracted and passed to the callback, and true stops the WebView from
            // loading the custom scheme. Any other URL returns false and loads normally.
            return if (url.startsWith(redirectURI)) {
                (view.parent as ViewGroup).removeView(view)
                onTokenReceived(getToken(url))
                true
            }
            else {
                false
            }
        }
    }

    /**
     * Target for Gson parsing of the token response. The field name matches the JSON key
     * access_token.
     */
    private class FoursquareTokenResponse {
        internal var access_token : String? = null
    }

    class InstagramWebViewClient(redirectURI: String, onTokenReceived: (String?) -> Unit): AuthWebViewClient(redirectURI, onTokenReceived) {
        override fun getToken(url: String): String? {
            val parts = url.split("=").dropLastWhile { it.isEmpty() }.toTypedArray()
            return parts[1]
        }
    }

    class FoursquareWebViewClient(val activity: Activity, redirectURI: String, onTokenReceived: (String?) -> Unit): AuthWebViewClient(redirectURI, onTokenReceived) {
        // Exchanges the authorization code from the redirect URL for an access token (blocking call).
        override fun getToken(url: String): String? {
            // Tells Ion which type the JSON response should be parsed into.
            val tokenURL = object : TypeToken<FoursquareTokenResponse>() {}
            val ionBuilder = Ion.with(activity)
            val parts = url.split("=").dropLastWhile { it.isEmpty() }.toTypedArray()
            return try {
                // get() waits for the response, and only access_token is taken from it.
                ionBuilder.load(activity.getString(R.string.foursquare_auth_url) + AUTH_URL_2.format(parts[1])).`as`(tokenURL).get().access_token
            } catch (e: Exception) {
                // Any network or parsing failure becomes null, and the callback ignores it.
                null
            }
        }
    }
}
