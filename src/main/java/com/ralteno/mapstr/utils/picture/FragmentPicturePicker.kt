/*
 * Lets a fragment get pictures from the camera or from the gallery and hands each one on as a
 * Bitmap. setPictureSelector turns a view into a trigger for a two-item dialog: the camera path
 * checks the camera feature and permission, writes to a temporary cache file through a
 * FileProvider URI, then decodes that file. The gallery path asks for one or several images and
 * decodes them from the "data" extra, the clip items or the single data URI. Every bitmap from
 * either path goes through onBitmapReceived, which can square it, re-encodes it as JPEG, passes it
 * to the callback and adds it to photoToSave. The three launchers are registered in property
 * initializers, so the picker must be built before the fragment is created, as AndroidX requires.
 */
package com.ralteno.mapstr.utils.picture

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.ralteno.mapstr.R
import com.ralteno.mapstr.core.analytics.Analytics
import com.ralteno.mapstr.utils.extensions.squarify
import com.ralteno.mapstr.utils.extensions.toBitmap
import com.ralteno.mapstr.utils.extensions.toProfileFormat
import com.ralteno.mapstr.utils.helpers.Tools
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

class FragmentPicturePicker(
    private val parentFragment: Fragment,
    private val onPictureSelected: (Bitmap) -> Unit
) {

    companion object {
        private var TAG = "PictureChoosingFragment"
    }

    /**
     * The permission result counts as granted only when every requested permission was granted; on
     * a denial nothing further happens.
     */
    private val permissionTakePictureRequest: ActivityResultLauncher<Array<String>> = parentFragment.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()) { isGranted: Map<String, Boolean> ->
        val isOk = isGranted.all { mapEntry -> mapEntry.value }
        Analytics.sendPermissionAnalytics(101, intArrayOf(if (isOk) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        if (isOk) {
            captureImage()
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker, are ignored silently.
     */
    private val albumResultRequest: ActivityResultLauncher<Intent> = parentFragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            try {
                // There are no request codes
                val data: Intent? = result.data
                val bmps = getPictureWithImageDecoder(data)
                // An empty list means the result carried neither a bitmap nor any URI, which is
                // reported as a photo error.
                if (bmps.isEmpty()) {
                    Toast.makeText(parentFragment.requireContext(), parentFragment.requireContext().getString(R.string.photo_error), Toast.LENGTH_SHORT).show()
                } else {
                    bmps.forEach { onBitmapReceived(it) }
                }
            } catch (e: Exception) {
                // Any decoding failure, including a wrong type in the "data" extra, is logged
                // and reported to the user.
                Log.i(TAG, e.toString())
                Toast.makeText(parentFragment.requireContext(), parentFragment.requireContext().getString(R.string.photo_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private val takeImageResult: ActivityResultLauncher<Uri> = parentFragment.registerForActivityResult(
        ActivityResultContracts.TakePicture()) { isSuccess ->
        if (isSuccess) {
            // takeImageUri is set by captureImage just before launching; if it is null, the
            // success result is dropped.
            takeImageUri?.let {
                val bmp = it.toBitmap(parentFragment.requireContext())
                onBitmapReceived(bmp)
            }
        }
    }

    /**
     * When true, every picture is cropped square and put into profile format before it is
     * re-encoded.
     */
    var decodeAsSquare = false

    private var isPictureModified = false
    private var takeImageUri: Uri? = null
    private var allowMultipleSelection = false

    fun setPictureSelector(view: View, allowMultipleSelection: Boolean) {
        this.allowMultipleSelection = allowMultipleSelection
        view.setOnClickListener {
            val dialog: String = parentFragment.requireContext().getString(R.string.take_a_photo)
            val gallery: String = parentFragment.requireContext().getString(R.string.select_an_image_from_the_library)
            // Item 0 is the camera; any other index opens the gallery, and the dialog is dismissed
            // after either choice.
            Tools.showDialogItemsCancel(parentFragment.requireContext(), null,
                arrayOf(dialog, gallery), { dialogInterface: DialogInterface, item: Int ->
                    if (item == 0) {
                        dispatchTakePictureIntent()
                    } else {
                        albumImage()
                    }
                    dialogInterface.dismiss()
                }, null, null)
        }
    }

    private fun onBitmapReceived(bmp: Bitmap) {
        var modBmp = bmp
        // The square crop is applied first and the profile format second.
        if (decodeAsSquare) modBmp = toProfileFormat(squarify(modBmp))
        val outputStream = ByteArrayOutputStream()
        // Re-encoding as JPEG at quality 80 and decoding it again gives the callback and
        // photoToSave the image as it looks after compression, not the raw bitmap.
        modBmp.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
        modBmp = BitmapFactory.decodeStream(ByteArrayInputStream(outputStream.toByteArray()))
        outputStream.flush()
        outputStream.close()
        onPictureSelected(modBmp)
        photoToSave.add(modBmp)
        isPictureModified = true
    }

    private fun getPictureWithImageDecoder(data: Intent?): List<Bitmap> {
        // A non-Bitmap value under "data" throws ClassCastException here, which the gallery
        // callback catches and reports as a photo error.
        val bmp: Bitmap? = data?.extras?.get("data") as Bitmap?
        if (bmp != null) return listOf(bmp)
        // A multiple selection comes back in clipData, one item each; a single pick may come only
        // in data.
        val clipData = data?.clipData
        // For example, picking three images with multiple selection gives three clip items and
        // three URIs; a single pick without clipData gives one URI from data, and no URI at all
        // gives an empty list.
        val uris = if (clipData != null && clipData.itemCount > 0) (0 until clipData.itemCount).map { clipData.getItemAt(it).uri } else listOfNotNull(data?.data)
        return uris.map { it.toBitmap(parentFragment.requireContext()) }
    }

    private fun dispatchTakePictureIntent() {
        // Without any camera, the user gets a toast and no permission is requested.
        if (parentFragment.requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            val permissions = arrayOf(Manifest.permission.CAMERA)
            if (!Tools.checkPermissions(parentFragment.requireContext(), permissions)) {
                permissionTakePictureRequest.launch(permissions)
            } else {
                captureImage()
            }
        } else {
            toastNoCamera()
        }
    }

    private fun albumImage() {
        val pickIntent = Intent(Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickIntent.type = "image/*"
        // Setting the type clears the media URI given to the constructor, and the action is then
        // replaced, so the launched request is a GET_CONTENT for any image type.
        pickIntent.action = Intent.ACTION_GET_CONTENT
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultipleSelection)
        try {
            // With no app able to handle the request, launch throws ActivityNotFoundException,
            // shown here as a generic error toast.
            albumResultRequest.launch(pickIntent)
        } catch (anfe: ActivityNotFoundException) {
            toastNoGalleryAccess()
        }
    }

    private fun captureImage() {
        try {
            val uri = getTmpFileUri()
            // The URI must be stored before launch, because the TakePicture result only reports
            // success and the callback reads the file through this field.
            takeImageUri = uri
            takeImageResult.launch(uri)
        } catch (ex: IOException) {
            Log.e(TAG, ex.toString())
            toastNoCamera()
        }
    }

    @Throws(IOException::class)
    private fun getTmpFileUri(): Uri {
        val filesDir = parentFragment.requireContext().cacheDir
        // The file goes in the cache directory, and createTempFile adds a unique part to the name,
        // so repeated captures do not overwrite each other.
        val tmpFile = File.createTempFile("tmp_camera_photo", ".png", filesDir)
        tmpFile.createNewFile()
        tmpFile.deleteOnExit()
        // The camera app needs a content URI rather than a file path; the authority must match a
        // FileProvider declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(parentFragment.requireActivity().applicationContext,
            "com.ralteno.mapstr.provider", tmpFile)
    }

    private fun toastNoCamera() {
        Toast.makeText(parentFragment.requireContext(),
            parentFragment.requireContext().getString(R.string.mapstr_was_not_able_to_access_the_camera),
            Toast.LENGTH_SHORT).show()
    }

    private fun toastNoGalleryAccess() {
        Toast.makeText(parentFragment.requireContext(), parentFragment.requireContext().getString(R.string.ooooops_something_went_wrong),
            Toast.LENGTH_SHORT).show()
    }

    /**
     * Every bitmap passed to the callback is appended here in arrival order; nothing in this class
     * clears it.
     */
    val photoToSave = mutableListOf<Bitmap>()
}
