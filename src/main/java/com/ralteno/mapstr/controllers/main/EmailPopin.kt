/*
 * Full-screen popup that asks the user to fix the account email when a server check reports a
 * problem. The Builder runs the check, keeps the returned status, and turns it into a Code on the
 * fragment it builds. Every title, text, button label and analytics name is then chosen by
 * switching on that Code. Each way out sends a PopupEnd event and dismisses the popin, and the
 * main button also opens profile editing first.
 */
package com.ralteno.mapstr.controllers.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.core.analytics.Event
import com.ralteno.mapstr.core.analytics.MapBundle
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.databinding.EmailPopinBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single

class EmailPopin : PopUpFragment() {

    /**
     * Kind of email problem the popin explains; OK means there is none, and a popin built with it
     * dismisses itself as soon as its view exists.
     */
    enum class Code {
        OK, UNREACHABLE, INVALID_EMAIL, NO_EMAIL;
        companion object {
            // Maps the status returned by the email usage check to a popup code
            fun from(code: Int): Code {
                // Only 400, 401 and 404 name a problem; for example, both 200 and 500 give OK.
                return when (code) {
                    400 -> UNREACHABLE
                    401 -> INVALID_EMAIL
                    404 -> NO_EMAIL
                    else -> OK
                }
            }
        }
    }

    /**
     * canBeDisplayed must succeed before build is called, because build reads the status that the
     * check saved.
     */
    class Builder : PopUp.Builder {

        /**
         * Last status from the email check; it stays 200 until canBeDisplayed emits, so building
         * earlier yields an OK popin.
         */
        private var buildCode: Int = 200

        override fun canBeDisplayed(): Single<Boolean> =
            UserServices.checkCurrentUserEmailUsage()
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Saved on the main thread, where PopUpManager later calls build after this
                    // value arrives.
                    buildCode = it
                    // Any status other than 200 asks to be shown; for example, 500 emits true, yet
                    // from maps it to OK, so that popin closes itself in onViewCreated.
                    it != 200
                }

        override fun build(): PopUpFragment {
            val popin = EmailPopin()
            popin.code = Code.from(buildCode)
            return popin
        }

    }

    private lateinit var binding: EmailPopinBinding
    /**
     * Set by Builder.build before the fragment is shown; the text getters below all switch on it.
     */
    var code: Code = Code.OK

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EmailPopinBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing to tell the user, so the popin closes without logging PopupShown, and the
        // manager moves on once the dismissal ends.
        if (code == Code.OK) {
            dismiss()
            return
        }

        Analytics.send(Event(
            Event.Type.PopupShown,
            "name", analyticsName,
            "type", "update_email",
            "source", "launch"
        ))

        // Closing logs close_tapped with a false result.
        binding.emailPopinClose.setOnClickListener {
            Analytics.send(Event(
                Event.Type.PopupEnd,
                "name", analyticsName,
                "type", "update_email",
                "source", "launch",
                "action", "close_tapped"
            ).apply {
                putAttribute("result", MapBundle(false))
            })
            dismiss()
        }

        // A click on the root view that no child handles counts as ignoring the popin.
        view.setOnClickListener {
            Analytics.send(Event(
                Event.Type.PopupEnd,
                "name", analyticsName,
                "type", "update_email",
                "source", "launch",
                "action", "ignored"
            ).apply {
                putAttribute("result", MapBundle(false))
            })
            dismiss()
        }

        binding.emailPopinTitle.setText(title)
        binding.emailPopinText1.setText(getDescription())
        binding.emailPopinText2.setText(getContent())
        binding.emailPopinButtonText.text = getButtonText()
        // The only exit logged with result 1; navigation relies on the popin being shown under the
        // nav host, and it runs before dismiss.
        binding.emailPopinButton.setOnClickListener {
            Analytics.send(Event(
                Event.Type.PopupEnd,
                "name", analyticsName,
                "type", "update_email",
                "source", "launch",
                "action", "settings_launch",
                "result", "1"
            ))
            findNavController().navigate(NavGraphDirections.actionGlobalEditProfileFragment())
            dismiss()
        }
    }

    /**
     * Names the popin in every analytics event; it is empty for OK, but onViewCreated returns
     * before any event is sent in that case.
     */
    private val analyticsName: String
        get() {
            return when (code) {
                Code.UNREACHABLE -> "neverOpenEmail"
                Code.INVALID_EMAIL -> "bounceEmail"
                Code.NO_EMAIL -> "noEmail"
                else -> ""
            }
        }

    /**
     * The user's first name fills the string's placeholder, or an empty string is used when no
     * profile is loaded.
     */
    private val title: String
        get() {
            return when (code) {
                Code.UNREACHABLE ->
                    getString(R.string.x_have_you_entered_the_correct_email_address, CurrentUser.getUserProfile()?.firstName ?: "")
                Code.INVALID_EMAIL ->
                    getString(R.string.x_your_email_doesn_t_seem_to_be_working, CurrentUser.getUserProfile()?.firstName ?: "")
                Code.NO_EMAIL ->
                    getString(R.string.x_you_didn_t_enter_an_email_address, CurrentUser.getUserProfile()?.firstName ?: "")
                else -> ""
            }
        }

    private fun getDescription(): String {
        return when (code) {
            Code.UNREACHABLE ->
                getString(R.string.we_have_tried_to_contact_you_several_times_but_you_don_t_seem_to_have_received_our_messages)
            Code.INVALID_EMAIL ->
                getString(R.string.we_receive_an_error_each_time_a_friend_invites_you_and_you_will_not_be_able_to_reset_your_password_i)
            Code.NO_EMAIL ->
                getString(R.string.you_can_t_receive_your_friends_invitations_and_you_won_t_be_able_to_get_your_account_back_if_you_for)
            else -> ""
        }
    }

    private fun getContent(): String {
        return when (code) {
            Code.UNREACHABLE, Code.INVALID_EMAIL -> {
                // Builds markup with the stored address in bold, or an empty address when none is
                // stored; fromHtml parses it, and toString returns the plain text that setText
                // shows.
                val email = "${getString(R.string.the_email_address_of_your_account_is_x)} <b>${CurrentUser.getEmail() ?: ""}</b>"
                HtmlCompat.fromHtml(email, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
            }
            // With no address stored there is nothing to quote, so only a prompt is shown.
            Code.NO_EMAIL ->
                getString(R.string.enter_your_email_address_in_your_profile)
            else -> ""
        }
    }

    private fun getButtonText(): String {
        return when (code) {
            // Both problems with an existing address share the update label.
            Code.UNREACHABLE, Code.INVALID_EMAIL ->
                getString(R.string.update_my_email_address)
            Code.NO_EMAIL ->
                getString(R.string.enter_my_email_address)
            else -> ""
        }
    }

}
