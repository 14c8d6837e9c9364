/*
 * Lets a subclass fragment get pictures from the camera or the image library and receive each one
 * as a Bitmap through onPictureSelected. setPictureSelector installs a click listener that offers
 * both sources. Each source checks permissions first, and request code 101 (camera) or 102
 * (library) then routes both the permission callback and onActivityResult. Camera results are
 * decoded on the calling thread from currentPhotoPath, while library results are scaled, rotated
 * and re-saved on an AsyncTask behind a progress dialog. Each re-saved JPEG goes to the app cache,
 * and its path is recorded in photoSavePaths so removeTempFiles can delete it later.
 */
package com.ralteno.mapstr.controllers.generics

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment

import com.ralteno.mapstr.R
import com.ralteno.mapstr.controllers.AppNavigationManager
import com.ralteno.mapstr.core.system.PermissionHelper
import com.ralteno.mapstr.utils.graphic.Graphic
import com.ralteno.mapstr.utils.helpers.Tools

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Subclasses implement onPictureSelected and may call scalePictureAsSquare before a capture to
 * have camera photos cropped to 640x640.
 */
abstract class PictureChoosingFragment : Fragment() {

    /**
     * Holds at most one dialog, because showProgressDialog dismisses any previous one before
     * replacing it.
     */
    protected var progressDialog: ProgressDialog? = null

    /**
     * Paths of the cache copies written after each successful pick; subclasses may change it,
     * while outside code can only read it and pass it to removeTempFiles.
     */
    var photoSavePaths: MutableList<String> = ArrayList()
        protected set

    /**
     * Set to true once any picture has been delivered, so a caller can tell whether the user chose
     * something.
     */
    var isPictureModified: Boolean = false
        protected set

    private var allowMultipleSelection: Boolean = false
    /**
     * Read only on the camera path; library pictures are always scaled to 640x640 regardless of
     * this flag.
     */
    private var decodeAsSquare: Boolean = false
    /**
     * Set as a side effect of createImageFile and read back in onActivityResult, so it must point
     * at the camera's output file when result 101 arrives.
     */
    internal var currentPhotoPath: String? = null

    protected fun scalePictureAsSquare(squarify: Boolean) {
        decodeAsSquare = squarify
    }

    /**
     * Returns this so the call can be chained after construction; the flag is stored here and
     * later passed to the library intent as EXTRA_ALLOW_MULTIPLE.
     */
    fun setPictureSelector(view: View, allowMultipleSelection: Boolean): PictureChoosingFragment {
        this.allowMultipleSelection = allowMultipleSelection
        view.setOnClickListener { _ ->
            val itemLabels = arrayOf(
                    getString(R.string.take_a_photo), getString(R.string.select_an_image_from_the_library)
            )
            // Item 0 is "take a photo" and any other index opens the library, matching the order
            // of itemLabels.
            Tools.showDialogItemsCancel(activity, null, itemLabels, DialogInterface.OnClickListener { d, index ->
                if (index == 0) {
                    dispatchTakePictureIntent()
                } else {
                    dispatchGetPictureFromAlbumIntent()
                }
                d.dismiss()
            }, null, null)
        }
        return this
    }

    abstract fun onPictureSelected(bitmap: Bitmap)

    /**
     * Any result code other than RESULT_OK, such as a cancelled capture, is ignored after the
     * toolbar colour is reset.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //Return to toolbar normal
        AppNavigationManager.setToolbarColorSecondary(activity)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                101 -> {
                    try {
                        if (activity != null) {
                            // Both scan requests point at the full-size original written by the
                            // camera, so the gallery can index it.
                            activity!!
                                    .sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + currentPhotoPath!!)))
                        }
                        MediaScannerConnection
                                .scanFile(activity, arrayOf(currentPhotoPath!!), null, null)
                        var bitmap = BitmapFactory.decodeFile(currentPhotoPath)
                        var attempts = 0
                        // The camera may not have finished writing the file, so decoding is
                        // retried up to twice more with 200 ms pauses, three attempts in all.
                        while (attempts <= 1 && bitmap == null) {
                            Thread.sleep(200)
                            bitmap = BitmapFactory.decodeFile(currentPhotoPath)
                            attempts++
                        }
                        if (bitmap == null) {
                            Tools.toast(activity, getString(R.string.photo_error))
                        } else {
                            if (decodeAsSquare) {
                                bitmap = Graphic.createScaledBitmap(bitmap, 640, 640, Graphic.ScalingLogic.CROP)
                            }

                            // Rotate Photo
                            val ei = ExifInterface(currentPhotoPath!!)
                            val orientation = ei.getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    ExifInterface.ORIENTATION_UNDEFINED)
                            // EXIF orientation is applied after the optional crop, so a 640x640
                            // square stays square after a 90 or 270 degree turn.
                            when (orientation) {
                                ExifInterface.ORIENTATION_ROTATE_90 -> bitmap = Graphic.rotateBitmap(bitmap, 90f)
                                ExifInterface.ORIENTATION_ROTATE_180 -> bitmap = Graphic.rotateBitmap(bitmap, 180f)
                                ExifInterface.ORIENTATION_ROTATE_270 -> bitmap = Graphic.rotateBitmap(bitmap, 270f)
                            }

                            //Save it :
                            val file = createImageFile(true)
                            val fOut = FileOutputStream(file)
                            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, fOut)
                            fOut.flush()
                            fOut.close()

                            onPictureSelected(bitmap)

                            photoSavePaths.add(currentPhotoPath!!)

                            isPictureModified = true
                        }
                    } catch (e: Exception) {
                        // Any failure here is logged and the user gets the photo error message.
                        Log.i(TAG, e.toString())
                        Tools.toast(activity, getString(R.string.photo_error))
                    }
                }

                102 -> {
                    // Runs on THREAD_POOL_EXECUTOR so decoding several selected images does not
                    // block the UI thread; results are collected in bitmapData and delivered in
                    // onPostExecute.
                    object : AsyncTask<Any, Any, Any>() {
                        var bitmapData: HashMap<String, Bitmap>? = null

                        override fun doInBackground(vararg objects: Any): Any? {
                            if (data != null) {
                                val clipData = data.clipData
                                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                                var cursor: Cursor? = null
                                var uris: MutableList<Uri> = ArrayList()
                                // A multiple selection arrives in clipData; a single pick arrives
                                // only in data.data, which is used only when clipData gave no
                                // URIs.
                                if (clipData != null) {
                                    for (j in 0 until clipData.itemCount) {
                                        val item = clipData.getItemAt(j)
                                        uris.add(item.uri)
                                    }
                                }
                                if (uris.size == 0 && data.data != null) {
                                    uris.add(data.data!!)
                                }
                                for (uri in uris) {
                                    val bmpOptions = BitmapFactory.Options()
                                    // RGB_565 uses two bytes per pixel instead of four, halving
                                    // memory for each decoded picture before it is cropped.
                                    bmpOptions.inPreferredConfig = Bitmap.Config.RGB_565
                                    try {
                                        // When no content resolver is available or the query
                                        // returns null, the URI string is used as a file path
                                        // after its "file:/" prefix is removed.
                                        cursor = if (activity?.contentResolver != null) activity?.contentResolver?.query(uri, filePathColumn, null, null, null) else null
                                        val path: String
                                        if (cursor == null) {
                                            path = (uri).toString().replace("file:/", "")
                                        } else {
                                            cursor!!.moveToFirst()
                                            val columnIndex = cursor!!.getColumnIndex(filePathColumn[0])
                                            path = cursor!!.getString(columnIndex)
                                            cursor!!.close()
                                        }
                                        var bitmap: Bitmap? = BitmapFactory.decodeFile(path, bmpOptions)
                                        // Library images are always cropped to 640x640,
                                        // independent of decodeAsSquare.
                                        bitmap = Graphic.createScaledBitmap(bitmap, 640, 640, Graphic.ScalingLogic.CROP)

                                        // Rotate Photo
                                        val exif = ExifInterface(path)
                                        val orientation = exif.getAttributeInt(
                                                ExifInterface.TAG_ORIENTATION,
                                                ExifInterface.ORIENTATION_UNDEFINED)
                                        when (orientation) {
                                            // 6, 3 and 8 are the EXIF orientation values for 90,
                                            // 180 and 270 degree rotation.
                                            6 -> bitmap = Graphic.rotateBitmap(bitmap, 90f)
                                            3 -> bitmap = Graphic.rotateBitmap(bitmap, 180f)
                                            8 -> bitmap = Graphic.rotateBitmap(bitmap, 270f)
                                        }

                                        try {
                                            //Save it :
                                            val file = createImageFile(true)
                                            // Updated for each URI, so after the loop
                                            // currentPhotoPath refers to the last saved file.
                                            currentPhotoPath = file.absolutePath
                                            val fOut = FileOutputStream(file)
                                            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, fOut)
                                            fOut.flush()
                                            fOut.close()
                                            if (bitmapData == null) {
                                                bitmapData = HashMap()
                                            }
                                            // Keyed by the saved cache path, so each file maps to
                                            // the bitmap written into it.
                                            bitmapData!![currentPhotoPath!!] = bitmap
                                        } catch (e: IOException) {
                                            Log.e(TAG, e.toString())
                                        }

                                    } catch (e: Exception) {
                                        Log.e(TAG, e.toString())
                                        // An exception thrown before close leaves the cursor open,
                                        // so it is closed here and checked again in finally; the
                                        // isClosed test stops a second close.
                                        if (cursor != null && !cursor!!.isClosed) {
                                            cursor!!.close()
                                        }
                                    } finally {
                                        if (cursor != null && !cursor!!.isClosed) {
                                            cursor!!.close()
                                        }
                                    }

                                }
                            }
                            return null
                        }

                        override fun onPreExecute() {
                            // Cancelling the dialog cancels the task with interruption; the
                            // per-URI loop does not check isCancelled, so it runs until it
                            // finishes or is interrupted.
                            showProgressDialog(null, true) {
                                Log.i(TAG, "transformImagesTask canceled")
                                if (!isCancelled) {
                                    cancel(true)
                                }
                            }
                        }

                        override fun onPostExecute(o: Any?) {
                            // Runs on the UI thread, so onPictureSelected is called there once per
                            // saved picture; HashMap iteration order need not match selection
                            // order.
                            if (bitmapData != null) {

                                val entryIterator = bitmapData!!.entries.iterator()
                                while (entryIterator.hasNext()) {
                                    val pair = entryIterator.next()
                                    Log.i(TAG, "path=" + pair.key)

                                    onPictureSelected(pair.value)

                                    // Library paths are inserted at index 0, whereas camera paths
                                    // are appended at the end.
                                    photoSavePaths.add(0, pair.key)

                                    isPictureModified = true
                                }
                            }
                            hideProgressDialog()
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

                }
            }
        }
    }

    // permissions
    internal fun dispatchTakePictureIntent() {
        // Devices without a camera get a toast at once and no permission request.
        if (activity!!.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (!Tools.checkPermissions(activity, permissions)) {
                // The permissions array also includes storage write, and request code 101 brings
                // the flow back to the camera branch of onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity as Activity, permissions, 101)
            } else {
                captureImage()
            }
        } else {
            toastNoCamera()
        }
    }

    internal fun dispatchGetPictureFromAlbumIntent() {
        if (activity != null) {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (!Tools.checkPermissions(activity, permissions)) {
                // A null activity makes the library option do nothing at all.
                ActivityCompat.requestPermissions(activity as Activity, permissions, 102)
            } else {
                albumImage()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        //Return to toolbar normal
        AppNavigationManager.setToolbarColorSecondary(activity)

        // Analytics
        PermissionHelper.sendAnalytics(requestCode, grantResults)

        when (requestCode) {

            // captureImage runs only when the camera permission is granted. albumImage below rechecks the
            // permission itself and toasts when it is still missing.
            101 -> if (Tools.checkPermissions(activity, arrayOf(Manifest.permission.CAMERA))) {
                captureImage()
            } else {
                toastNoCamera()
            }

            102 -> albumImage()
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    internal fun showProgressDialog(message: String?, cancelable: Boolean, onCancelCallback: Runnable?) {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
        // A null or empty message falls back to the generic loading string.
        progressDialog = Tools.getProgressDialog(activity, if (message.isNullOrEmpty()) getString(R.string.Loading___) else message!!)
        progressDialog!!.setOnCancelListener {
            if (onCancelCallback != null) {
                onCancelCallback!!.run()
            }
        }
        progressDialog!!.setCancelable(cancelable)

        progressDialog!!.show()
    }

    /**
     * The dismissed dialog stays referenced in progressDialog until the next showProgressDialog
     * replaces it.
     */
    protected open fun hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * Reached both directly and from the permission callback, so storage permission is checked
     * again here.
     */
    private fun albumImage() {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (Tools.checkPermissions(activity, permissions)) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultipleSelection)
            try {
                // The chooser is started with request code 102 so its result is handled by the
                // library branch of onActivityResult.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_an_image_from_the_library)), 102)
            } catch (ex: ActivityNotFoundException) {
                toastNoGalleryAccess()
            }

        } else {
            toastNoStorageAccess()
        }
    }

    private fun captureImage() {
        try {
            //Create file to save the image
            val photoFile = createImageFile()
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for the app.
            val correctPhotoURI = FileProvider.getUriForFile(activity!!,
                    activity!!.applicationContext.packageName + ".provider", photoFile)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, correctPhotoURI)
            startActivityForResult(takePictureIntent, 101)
        } catch (ex: IOException) {
            Log.e(TAG, ex.toString())
            toastNoCamera()
        }

    }

    private fun toastNoCamera() {
        Tools.toast(activity, getString(R.string.mapstr_was_not_able_to_access_the_camera))
    }

    private fun toastNoStorageAccess() {
        Tools.toast(activity, getString(R.string.mapstr_was_not_able_to_access_the_storage))
    }

    private fun toastNoGalleryAccess() {
        Tools.toast(activity, getString(R.string.ooooops_something_went_wrong))
    }

    // files
    @Throws(IOException::class)
    internal fun createImageFile(inAppCache: Boolean = false): File {
        // Create an image file name
        val storageDir =
                if (inAppCache)
                    activity!!.cacheDir
                else
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    )
        val imageFile = File.createTempFile("mapstr", ".jpg", storageDir)

        currentPhotoPath = imageFile.absolutePath

        return imageFile
    }

    /**
     * Each path is deleted separately so one failure does not stop the rest; the list is not
     * cleared, and the result of delete is ignored.
     */
    fun removeTempFiles() {
        for (photoSavePath in photoSavePaths) {
            try {
                Log.i(TAG, "delete $photoSavePath")
                val f = File(photoSavePath)
                f.delete()
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
            }
        }
    }

    companion object {

        /**
         * Shared log tag for all instances and subclasses.
         */
        protected var TAG: String = "PictureChoosingFragment"
    }
}
