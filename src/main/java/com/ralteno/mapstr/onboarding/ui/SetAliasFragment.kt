/*
 * Runs the onboarding step where the user keeps or changes an alias and may enter a referral code,
 * then saves the alias and moves on to the friend discovery screen. Edits to both fields are
 * pushed into BehaviorSubjects. Streams debounced by 500 ms then start availability checks through
 * UserServices and StoreManager on the main thread. Each pending check is held in its own
 * Disposable, so a newer value can cancel it. Check results drive shared tick and spinner
 * indicators and the enabled state of the go button. onDestroyView drops every subscription and
 * reverts the soft input mode that onViewCreated switched to pan.
 */
package com.ralteno.mapstr.onboarding.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ralteno.mapstr.MainActivity
import com.ralteno.mapstr.NavGraphDirections
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.store.StoreManager
import com.ralteno.mapstr.data.CurrentUser
import com.ralteno.mapstr.data.services.UserServices
import com.ralteno.mapstr.databinding.FragmentLoginSetAliasBinding
import com.ralteno.mapstr.onboarding.data.LoginServices
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.Locale
import java.util.concurrent.TimeUnit

class SetAliasFragment : Fragment() {

    private lateinit var binding: FragmentLoginSetAliasBinding

    /**
     * Alias loaded from the server. An empty entry or one equal to this value counts as valid
     * without a network check, and it is passed to LoginServices.setAlias along with the typed
     * text.
     */
    private var originalAlias = ""
    /**
     * The initial empty value reaches onAliasTextChanged as valid if no loaded alias replaces it
     * within the debounce window.
     */
    internal var aliasText: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    private var referralText: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    /**
     * Reset on every referral edit and set true only by a successful check, so setAlias registers
     * a code only when the latest check for the current text passed.
     */
    private var hasValidReferral = false
    private val disposables = CompositeDisposable()
    /**
     * Kept outside disposables so a newer value can dispose just the pending check.
     */
    private var aliasCheck: Disposable? = null
    private var referralCheck: Disposable? = null

    /**
     * VALID and WRONG show a tick image, and LOADING shows the spinner instead.
     */
    private enum class FieldValidity {
        VALID,
        LOADING,
        WRONG
    }

    // region Fragment lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginSetAliasBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pan keeps the focused field visible without resizing the layout. onDestroyView restores
        // resize.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        (requireActivity() as MainActivity).isOnBoarding = true

        binding.alias.background = Graphic.roundedCornersRectangle(requireActivity(), Tools.getColor(activity, R.color.map_white))
        binding.go.background = Graphic.roundedCornersRectangle(requireContext(), Tools.getColor(activity, R.color.map_white))
        binding.go.setOnClickListener { setAlias() }

        CurrentUser.getUserProfileFromSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onSuccess = {
                            binding.welcomeAlias.text = getString(R.string.welcome_to_mapstr_x, it.firstName)
                        },
                        onError = {
                            binding.welcomeAlias.text = getString(R.string.welcome_to_mapstr)
                        }
                ).addTo(disposables)

        UserServices.getCurrentUserAlias()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    if (!isDetached && context != null) {
                        originalAlias = it
                        aliasText.onNext(originalAlias)
                        // The text listener is attached after setText, so filling in the loaded
                        // alias is not sent to aliasText a second time.
                        binding.alias.setText(originalAlias)
                        binding.alias.hint = originalAlias
                        setAliasValidity(FieldValidity.VALID, binding.progress, binding.aliasTick)
                        binding.alias.addTextChangedListener(afterTextChanged = { text ->
                            aliasText.onNext(text.toString())
                        })
                    }
                }).addTo(disposables)

        // Typing "abc" quickly yields one check for "abc", 500 ms after the last keystroke.
        // debounce emits off the main thread, so observeOn brings the result back before the views
        // are touched.
        aliasText.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = this::onAliasTextChanged
                ).addTo(disposables)

        binding.aliasTick.setImageResource(R.drawable.tick_ok)
        binding.aliasTick.visibility = View.VISIBLE
        binding.progress.visibility = View.GONE

        // The referral section stays visible only when the default locale's ISO 639-2 language
        // code is "fra".
        if (Locale.getDefault().isO3Language != "fra") {
            binding.referralLayout.visibility = View.GONE
        }

        binding.referralButton.setOnClickListener {
            binding.referralButton.visibility = View.GONE
            binding.referralEditLayout.visibility = View.VISIBLE
        }
        binding.referralCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Cancelling here, before the debounce delay, stops a late result for older text
                // from setting hasValidReferral.
                referralCheck?.dispose()
                hasValidReferral = false
                referralText.onNext(editable.toString().trim())
            }
        })
        referralText.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { code -> onReferralTextChanged(code)
                }).addTo(disposables)

        // A code held by the activity opens the edit field and is filled in. setText fires the
        // watcher, so the code goes through the usual debounced check.
        val invitationCode = (requireActivity() as MainActivity).referralInvitationCode
        if (invitationCode.isNotEmpty()) {
            binding.referralButton.visibility = View.GONE
            binding.referralEditLayout.visibility = View.VISIBLE
            binding.referralCode.setText(invitationCode)
        }
    }

    override fun onDestroyView() {
        // clear disposes the contents but leaves the composite usable if this fragment instance
        // creates its view again.
        disposables.clear()
        aliasCheck?.dispose()
        referralCheck?.dispose()
        super.onDestroyView()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    // endregion

    // region General logic

    private fun setAliasValidity(validity: FieldValidity, progress: View, tick: ImageView) {
        // Shared by the alias and referral rows. Callers pass in the progress and tick views to
        // update.
        when (validity) {
            FieldValidity.VALID -> {
                progress.visibility = View.GONE
                tick.visibility = View.VISIBLE
                tick.setImageResource(R.drawable.tick_ok)
            }
            FieldValidity.WRONG -> {
                progress.visibility = View.GONE
                tick.visibility = View.VISIBLE
                tick.setImageResource(R.drawable.tick_not_ok)
            }
            FieldValidity.LOADING -> {
                tick.visibility = View.GONE
                progress.visibility = View.VISIBLE
            }
        }
    }

    private fun onAliasTextChanged(newAlias: String) {
        aliasCheck?.dispose()
        // The button stays disabled while a check runs. Example: with originalAlias "bob", typing
        // "bob" or clearing the field re-enables it at once without a request.
        setValidateButtonState(false)
        if (newAlias.isEmpty() || newAlias == originalAlias) {
            setValidateButtonState(true)
            setAliasValidity(FieldValidity.VALID, binding.progress, binding.aliasTick)
        } else {
            setAliasValidity(FieldValidity.LOADING, binding.progress, binding.aliasTick)
            // Success means the alias is available. Any error, including a network failure, shows
            // WRONG and leaves the button disabled until the text changes.
            aliasCheck = UserServices.isAliasAvailable(newAlias)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onSuccess = {
                                setAliasValidity(FieldValidity.VALID, binding.progress, binding.aliasTick)
                                setValidateButtonState(true)
                            },
                            onError = {
                                setAliasValidity(FieldValidity.WRONG, binding.progress, binding.aliasTick)
                            })
        }
    }

    private fun onReferralTextChanged(code: String) {
        // hasValidReferral was already cleared by the watcher, so an empty code only needs its
        // indicators hidden.
        if (code.isEmpty()) {
            binding.referralTick.visibility = View.GONE
            binding.referralProgress.visibility = View.GONE
        } else {
            setAliasValidity(FieldValidity.LOADING, binding.referralProgress, binding.referralTick)
            referralCheck = StoreManager.checkReferralCode(code)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onSuccess = {
                                hasValidReferral = it
                                setAliasValidity(if (it) FieldValidity.VALID else FieldValidity.WRONG,
                                    binding.referralProgress, binding.referralTick)
                            },
                            onError = {
                                hasValidReferral = false
                                setAliasValidity(FieldValidity.WRONG, binding.referralProgress, binding.referralTick)
                            })
        }
    }

    private fun setAlias() {
        // Disabling the button first blocks a second submission while the request is in flight. On
        // error the button and its label are restored.
        setValidateButtonState(false)
        binding.goText.visibility = View.GONE
        binding.goProgress.visibility = View.VISIBLE
        // Sends both the original and the typed alias. The typed text is read raw, without the
        // debounce or trimming.
        LoginServices.setAlias(requireActivity() as MainActivity, originalAlias, binding.alias.text.toString()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = {
                    setValidateButtonState(true)
                    binding.goText.visibility = View.VISIBLE
                    binding.goProgress.visibility = View.GONE
                    setAliasValidity(FieldValidity.WRONG, binding.progress, binding.aliasTick)
                },
                onComplete = {
                    Tools.closeKeyboard(requireContext(), view)
                    if (hasValidReferral) {
                        // referralText holds the trimmed code that was last checked. This
                        // registration runs fire-and-forget and does not hold up navigation.
                        StoreManager.registerReferralCode(referralText.value ?: "")
                                .subscribeBy()
                    }
                    (requireActivity() as MainActivity).onUserConnected(true)
                    findNavController().navigate(NavGraphDirections.actionGlobalDiscoverFriendFragment())
                }
        )
    }

    private fun setValidateButtonState(enabled: Boolean) {
        // When disabled the button stays visible but ignores clicks and drops to half opacity.
        binding.go.isClickable = enabled
        binding.go.alpha = if (enabled) 1f else 0.5f
    }

    // endregion
}
