/*
 * Lets the user keep or change their alias during onboarding. Once the view exists, it loads the
 * current alias through an Rx stream and puts it in the field. A text watcher waits for typing to
 * pause, then asks UserManager whether the trimmed text is free, showing a spinner and then a
 * tick. The Go button trims the text the same way and submits only when it differs from the loaded
 * alias; either way it reports to the stored callback, removes itself and sends an analytics
 * event. onDestroyView clears the handler and disposes the subscription set up in onViewCreated.
 */
package com.ralteno.mapstr.controllers.onboarding

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralteno.mapstr.Callback
import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.user.Account
import com.ralteno.mapstr.core.user.UserManager
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Log
import com.ralteno.mapstr.utils.helpers.Tools

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class SetAliasFragment : Fragment(), AppNavigationManager.BackableFragment {
    /**
     * Set only by newInstance; when null, the welcome line falls back to the generic text and
     * every callback call is skipped.
     */
    private var mCallback: Callback<SetAliasFragment>? = null
    private var mAccount: Account? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_set_alias, container, false)
    }

    private var mAliasText: EditText? = null
    var mAliasTick: ImageView? = null
    var mProgress: ProgressBar? = null
    private var mGoButton: View? = null
    /**
     * Alias loaded from the server; text equal to it counts as valid with no network check and is
     * not resubmitted by setAlias.
     */
    var mOriginalAlias: String? = null
	/**
	 * Runs on the main looper; each keystroke clears all of its messages, so only the latest
	 * delayed check can fire.
	 */
	var mHandler: Handler? = null
    private var mAliasDisposable: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

	    mHandler = Handler(Looper.getMainLooper())

        // activity!! makes these lines require the fragment to be attached.
        view.findViewById<View>(R.id.alias).background = Graphic.roundedCornersRectangle(activity!!, Tools.getColor(activity, R.color.map_white))
        mProgress = view.findViewById(R.id.progress)
        mAliasTick = view.findViewById(R.id.alias_tick)

        mAliasText = view.findViewById(R.id.alias)
        mGoButton = view.findViewById(R.id.go)
        mGoButton!!.background = Graphic.roundedCornersRectangle(activity!!, Tools.getColor(activity, R.color.map_white))
        mGoButton!!.setOnClickListener { this.setAlias() }

        view.findViewById<TextView>(R.id.welcome_alias).text = if(mAccount != null) getString(R.string.welcome_to_mapstr_x, mAccount!!.firstName) else getString(R.string.welcome_to_mapstr)

        // setText runs the text watcher, but the text equals mOriginalAlias at that point, so it
        // just shows the ok tick without a request.
        mAliasDisposable = UserServices.loadCurrentUserAliasInBackground()
		        .observeOn(AndroidSchedulers.mainThread())
		        .subscribeBy(onNext = {
                    mOriginalAlias = it
			        mAliasText?.setText(mOriginalAlias)
			        mAliasText?.hint = mOriginalAlias
		        }, onError = {
			        Log.d("ERROR: " + it.message)
		        })

        mAliasText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

	            mHandler!!.removeCallbacksAndMessages(null)
	            // Empty or unchanged text is always accepted, so no spinner and no server check.
	            if (charSequence.isNullOrEmpty() || charSequence.toString() == mOriginalAlias) {
		            mProgress!!.visibility = View.GONE
		            mAliasTick!!.visibility = View.VISIBLE
		            mAliasTick!!.setImageResource(R.drawable.tick_ok)
		            return
	            }

	            mAliasTick!!.visibility = View.GONE
	            mProgress!!.visibility = View.VISIBLE

	            // Check availability only once typing has paused for half a second
	            mHandler!!.postDelayed({
		            // Skipped when the fragment has left its activity while the 500 ms delay was
		            // pending.
		            if (this@SetAliasFragment.isDetached)
			            return@postDelayed

		            // Trimming drops every character at or below a space from both ends, so " bob
		            // " is checked as "bob".
		            val checkedAlias = charSequence.toString().trim { it <= ' ' }
		            UserManager.isAliasAvailable(checkedAlias, object : Callback<String>() {
			            override fun success(result: String) {
				            // Drops stale answers: if the check was for "bo" but the field now
				            // holds "bob", this result no longer applies.
				            if (this@SetAliasFragment.isDetached || mAliasText!!.text.toString().trim { it <= ' ' } != checkedAlias)
					            return

				            mProgress!!.visibility = View.GONE
				            mAliasTick!!.visibility = View.VISIBLE
				            mAliasTick!!.setImageResource(R.drawable.tick_ok)
			            }

			            override fun failure(error: Throwable) {
				            if (this@SetAliasFragment.isDetached || mAliasText!!.text.toString().trim { it <= ' ' } != checkedAlias)
					            return

				            // The base failure handling runs only when the failed check still
				            // matches the text in the field.
				            super.failure(error)
				            mProgress!!.visibility = View.GONE
				            mAliasTick!!.visibility = View.VISIBLE
				            mAliasTick!!.setImageResource(R.drawable.tick_not_ok)
				            Log.d("ERROR: " + error.message)
			            }
		            })
	            }, TimeUnit.SECONDS.toMillis(1L) / 2)
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // Starting state before any load or typing: ok tick shown, spinner hidden.
        mAliasTick!!.setImageResource(R.drawable.tick_ok)
        mAliasTick!!.visibility = View.VISIBLE
        mProgress!!.visibility = View.GONE
    }

    override fun onDestroyView() {
        mHandler?.removeCallbacksAndMessages(null)
        mAliasDisposable?.dispose()
        super.onDestroyView()
    }

    private fun setAlias() {

        // Blocks repeat taps while a request is in flight; only the failure path makes the button
        // clickable again.
        mGoButton!!.isClickable = false

        val newAlias = mAliasText!!.text.toString()

		// Strip spaces and control characters from both ends
        val firstIndex = newAlias.indexOfFirst { c -> c > ' ' }
        val stringSeq: CharSequence
        // Text made only of spaces or control characters becomes empty, so it takes the else
        // branch and counts as keeping the alias.
        if (firstIndex == -1) {
	        stringSeq = ""
        } else {
	        val lastIndex = newAlias.indexOfLast { c -> c > ' ' }

	        // Example: "  ann \n" gives firstIndex 2 and lastIndex 4, so subSequence(2, 5) is
	        // "ann".
	        stringSeq = newAlias.subSequence(firstIndex, lastIndex + 1)
        }


        val stringNoEmptySpace = stringSeq.toString()
        // Only a non-empty, changed alias causes a server request; anything else finishes at once
        // with label "0".
        if(stringNoEmptySpace.isNotEmpty() && stringNoEmptySpace != mOriginalAlias) {
            mProgress!!.visibility = View.VISIBLE
            UserManager.askForNewAlias(stringNoEmptySpace, object : Callback<String>() {
                override fun success(result: String) {
                    // mProgress being null means the view was never built, so there is nothing to
                    // update.
                    if (this@SetAliasFragment.isDetached || mProgress == null)
                        return

                    mProgress!!.visibility = View.GONE

                    mCallback?.success(this@SetAliasFragment)
                    AppNavigationManager.removeFragment(this@SetAliasFragment)
                    // "1" marks that the alias was changed, unlike "0" in the keep branch.
                    Analytics.send(Event(Event.Type.UserNameValidated, "username_changed", "1"))
                }

                override fun failure(error: Throwable) {
                    if (this@SetAliasFragment.isDetached)
                        return
                    Log.d("Error : " + error.message)

                    mProgress!!.visibility = View.GONE
                    // Lets the user retry after the red tick shows the alias was refused.
                    mGoButton!!.isClickable = true
                    mAliasTick!!.visibility = View.VISIBLE
                    mAliasTick!!.setImageResource(R.drawable.tick_not_ok)
                }
            })
        }
        else{
            mCallback?.success(this)
            AppNavigationManager.removeFragment(this)
            Analytics.send(Event(Event.Type.UserNameValidated, "username_changed", "0"))
        }
    }

    /**
     * Back navigation ends the step just as keeping the alias does, but sends no analytics event.
     */
    override fun dismiss(): Boolean {
        AppNavigationManager.removeFragment(this)
        mCallback?.success(this)
        return true
    }

    companion object {

        /**
         * Stores the callback and account on the new fragment before any view is created, so
         * onViewCreated can use the account name.
         */
        fun newInstance(account: Account, callback: Callback<SetAliasFragment>): SetAliasFragment {
            val fragment = SetAliasFragment()
            fragment.mCallback = callback
            fragment.mAccount = account
            return fragment
        }
    }
}
