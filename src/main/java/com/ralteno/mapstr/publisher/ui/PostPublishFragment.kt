/*
 * A full-screen dialog where the owner of the given place composes a post. The title and message
 * fields count their characters against fixed limits, while the chosen pictures and action button
 * live in PostPublishViewModel and are redrawn from its LiveData. Publish hands the typed text to
 * the view model. Its state LiveData then drives the spinner, the field errors, the error toast
 * and the dismissal.
 */
package com.ralteno.mapstr.publisher.ui

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralteno.mapstr.R
import com.ralteno.mapstr.data.MapPlace
import com.ralteno.mapstr.databinding.DialogPostActionButtonChoiceBinding
import com.ralteno.mapstr.databinding.FragmentPostPublishBinding
import com.ralteno.mapstr.databinding.PostPictureItemBinding
import com.ralteno.mapstr.publisher.viewmodel.PostPublishViewModel
import com.ralteno.mapstr.publisher.viewmodel.PostPublishViewModel.State
import com.ralteno.mapstr.ui.theme.MapstrTheme
import com.ralteno.mapstr.utils.graphic.Graphic
import dagger.hilt.android.AndroidEntryPoint

/**
 * The owner of a place writes a post about it: a title, a text, photos and a button (one of the
 * place's post options, or a link), then publishes it to the news feed.
 */
@AndroidEntryPoint(DialogFragment::class)
class PostPublishFragment(private val mapPlace: MapPlace) : Hilt_PostPublishFragment() {

    /**
     * Scoped to this fragment; pictures, action button and publishing state come back only through
     * its LiveData.
     */
    private val viewModel: PostPublishViewModel by viewModels()

    /**
     * A cancelled pick gives a null uri and adds nothing; a stream that cannot be opened or
     * decoded adds nothing either.
     */
    private val pickPicture = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?.let { viewModel.addPicture(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate because a DialogFragment's style must be set before its dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPostPublishBinding.inflate(inflater, container, false)

        binding.placeName.text = mapPlace.name
        binding.icon.setImageDrawable(Graphic.getIconDrawable(requireContext(), mapPlace.getIconName(requireContext())))
        binding.backButton.setOnClickListener { dismiss() }

        // Counters only refresh on a change, hence the starting texts set below. A 501-character
        // message shows "501/500" and the limit notice; the title has no notice.
        binding.titleEdit.doAfterTextChanged { binding.titleCount.text = "${it?.length ?: 0}/$TITLE_MAX" }
        binding.messageEdit.doAfterTextChanged {
            val length = it?.length ?: 0
            binding.messageCount.text = "$length/$MESSAGE_MAX"
            binding.messageLimit.visibility = if (length > MESSAGE_MAX) View.VISIBLE else View.GONE
        }
        binding.titleCount.text = "0/$TITLE_MAX"
        binding.messageCount.text = "0/$MESSAGE_MAX"
        binding.messageLimit.visibility = View.GONE

        // Hiding the link field keeps its text, and publish sends that text whatever the
        // visibility.
        binding.addLinkButton.setOnClickListener {
            binding.linkEdit.visibility = if (binding.linkEdit.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // Offered only when the place has post options to choose from.
        binding.addActionButton.visibility = if (mapPlace.postOptions.isEmpty()) View.GONE else View.VISIBLE
        binding.addActionButton.setOnClickListener { chooseActionButton() }
        // A removed (null) option clears the label.
        viewModel.actionButton.observe(viewLifecycleOwner) { binding.buttonLabel.text = it?.title }

        binding.pictureList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.addPhotoButton.setOnClickListener { pickPicture.launch("image/*") }
        // Each new list replaces the adapter, so a position captured at bind matches the current
        // list when the picture is tapped and removed.
        viewModel.pictures.observe(viewLifecycleOwner) { pictures ->
            binding.pictureList.adapter = PictureAdapter(pictures.size) { holder, position ->
                holder.binding.picture.setImageBitmap(pictures[position])
                holder.binding.root.setOnClickListener { viewModel.removePicture(position) }
            }
        }

        // Over-limit text is refused silently here; only the counters and the message notice tell
        // the user. For example, a 61-character title does nothing.
        binding.publishButton.setOnClickListener {
            if ((binding.messageEdit.text?.length ?: 0) > MESSAGE_MAX || (binding.titleEdit.text?.length ?: 0) > TITLE_MAX) return@setOnClickListener
            viewModel.publish(
                mapPlace,
                binding.titleEdit.text.toString(),
                binding.messageEdit.text.toString(),
                binding.linkEdit.text.toString(),
                getString(R.string.Show)
            )
        }
        // Publish is disabled while PUBLISHING, which blocks a second submit; validation states
        // mark the faulty field.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.loading.visibility = if (state == State.PUBLISHING) View.VISIBLE else View.GONE
            binding.publishButton.isEnabled = state != State.PUBLISHING
            when (state) {
                State.INVALID_TITLE -> binding.titleEdit.error = getString(R.string.this_field_is_required)
                State.INVALID_LINK -> binding.linkEdit.error = getString(R.string.invalid_link)
                State.ERROR -> Toast.makeText(requireContext(), R.string.an_error_occurred_please_try_again_later, Toast.LENGTH_SHORT).show()
                State.PUBLISHED -> dismiss()
                else -> {}
            }
        }
        return binding.root
    }

    /**
     * Lists the place's post options. Tapping one picks it and closes the dialog, and Remove
     * clears the choice.
     */
    private fun chooseActionButton() {
        val choice = DialogPostActionButtonChoiceBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext()).setView(choice.root)
            .setNegativeButton(R.string.Remove) { _, _ -> viewModel.setActionButton(null) }
            .create()
        choice.composeView.setContent {
            MapstrTheme {
                Column {
                    // An option with no title shows its url, and an empty line when it has
                    // neither.
                    mapPlace.postOptions.forEach { option ->
                        Text(
                            option.title ?: option.url ?: "",
                            Modifier.fillMaxWidth().clickable {
                                viewModel.setActionButton(option)
                                dialog.dismiss()
                            }.padding(16.dp)
                        )
                    }
                }
            }
        }
        dialog.show()
    }

    /**
     * Holds no data of its own: the count and the bind callback come from the current picture
     * list.
     */
    private class PictureAdapter(
        private val count: Int,
        private val bind: (ViewHolder, Int) -> Unit
    ) : RecyclerView.Adapter<PictureAdapter.ViewHolder>() {
        class ViewHolder(val binding: PostPictureItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(PostPictureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = bind(holder, position)

        override fun getItemCount() = count
    }

    companion object {
        /**
         * TITLE_MAX and MESSAGE_MAX are checked both by the counters and by the publish guard.
         */
        private const val TITLE_MAX = 60
        private const val MESSAGE_MAX = 500
    }
}
