/*
 * Lets a fragment get pictures from the camera or the gallery, adjust them and pass each resulting
 * Bitmap to a subclass. A view registered through setPictureSelector opens a two-choice dialog.
 * Each choice checks runtime permissions, asks for them when needed, and then launches the camera
 * or a picker for a result; the permission callback resumes the same path. onActivityResult
 * decodes each picture, can crop it to a 640x640 square, rotates it by its EXIF orientation and
 * writes a JPEG copy to the app cache. It then calls onPictureSelected and records the copy's path
 * in photoSavePaths. currentPhotoPath is shared state: createImageFile sets it, the camera result
 * reads it, and album decoding overwrites it for each picture.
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

abstract class PictureChoosingFragmentCompat : Fragment() {
    /**
     * Set by createImageFile. Between captureImage and the camera result it names the file the
     * camera writes into.
     */
    protected var currentPhotoPath: String? = null

    /**
     * Set to true once at least one picture has been delivered to onPictureSelected.
     */
    protected var isPictureModified = false
    /**
     * Created lazily on the first delivered picture. New paths are inserted at index 0, so the
     * newest copy comes first.
     */
    protected var photoSavePaths: MutableList<String>? = null

    /**
     * When true, both result paths crop the decoded bitmap to 640x640 before rotating it, so the
     * result stays square.
     */
    var decodeAsSquare = false
    private var allowMultipleSelection = false

    private var progressDialog: ProgressDialog? = null

    abstract fun onPictureSelected(bitmap: Bitmap?)

    /**
     * Returns this so the call can be chained. The multiple-selection flag is stored now and only
     * read later by albumImage when it builds the picker intent.
     */
    fun setPictureSelector(view: View, allowMultipleSelection: Boolean): PictureChoosingFragmentCompat {
        this.allowMultipleSelection = allowMultipleSelection

        view.setOnClickListener {
            val options = arrayOf(getString(R.string.take_a_photo), getString(R.string.select_an_image_from_the_library))
            Tools.showDialogItemsCancel(activity,
                null,
                options,
                DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                if (which == 0)
                    dispatchTakePictureIntent()
                else
                    dispatchGetPictureFromAlbumIntent()
                dialog.dismiss()
                },
                null,
                null)
        }
        return this
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppNavigationManager.setToolbarColorSecondary(activity)
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored and
        // nothing is delivered.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                try {
                    // Both the broadcast and scanFile ask the media scanner to index the camera's
                    // original file so it shows up in the gallery.
                    activity!!.sendBroadcast(Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + currentPhotoPath!!)))
                    MediaScannerConnection.scanFile(activity, arrayOf(currentPhotoPath!!), null, null)

                    var bitmap: Bitmap?
                    bitmap = BitmapFactory.decodeFile(currentPhotoPath)
                    // The file may not be decodable right away. With i running 0 and 1 there are
                    // at most two retries, 200 ms apart, so there are three decode attempts in
                    // total before the error toast.
                    if (bitmap == null) {
                        var i = 0
                        while (i <= 1 && bitmap == null) {
                            Thread.sleep(200)
                            bitmap = BitmapFactory.decodeFile(currentPhotoPath)
                            i++
                        }
                    }

                    if (bitmap == null) {
                        Tools.toast(activity,
                              getString(R.string.photo_error))
                    } else {
                        if (decodeAsSquare)
                            bitmap = Graphic.createScaledBitmap(bitmap, 640, 640, Graphic.ScalingLogic.CROP)

                        // EXIF is read here, while currentPhotoPath still names the camera
                        // original; createImageFile below replaces that path. Orientations other
                        // than the three rotations, including undefined, leave the bitmap as it
                        // is.
                        val exif = ExifInterface(currentPhotoPath!!)
                        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                            ExifInterface.ORIENTATION_ROTATE_90     -> bitmap = Graphic.rotateBitmap(bitmap, 90f)
                            ExifInterface.ORIENTATION_ROTATE_180    -> bitmap = Graphic.rotateBitmap(bitmap, 180f)
                            ExifInterface.ORIENTATION_ROTATE_270    -> bitmap = Graphic.rotateBitmap(bitmap, 270f)
                        }
                        // The cache copy gets the rotation baked into its pixels and has no EXIF
                        // orientation tag. Because createImageFile reassigns currentPhotoPath, the
                        // path recorded below is this copy, not the camera file.
                        val file = createImageFile(true)
                        val out = FileOutputStream(file)
                        // JPEG at quality 80.
                        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 80, out)
                        out.flush()
                        out.close()
                        onPictureSelected(bitmap)
                        // As with album picks, the newest path goes to the front of the list.
                        if (photoSavePaths == null)
                            photoSavePaths = ArrayList()
                        photoSavePaths!!.add(0, currentPhotoPath!!)
                        isPictureModified = true
                    }
                } catch (e: Exception) {
                    // Any failure here is logged and reported to the user.
                    Log.i(TAG, e.toString())
                    Tools.toast(activity, getString(R.string.photo_error))
                }
            } else if (requestCode == REQUEST_PICK_PHOTO) {
                // Decoding, cropping, rotating and writing copies runs on the thread pool. The
                // results are gathered in bitmapData and delivered on the main thread in
                // onPostExecute.
                object : AsyncTask<Any, Any, Any>() {
                    /**
                     * Keyed by the cache copy's path. It stays null when no picture could be
                     * processed.
                     */
                    var bitmapData: HashMap<String, Bitmap>? = null
                    override fun doInBackground(vararg objects: Any): Any? {
                        if (data != null) {
                            val uris = arrayListOf<Uri>()
                            val clipData = data.clipData
                            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                            var cursor: Cursor? = null
                            // With multiple selection the picks arrive as clipData items. A single
                            // pick usually arrives only as data.data, which is used when clipData
                            // yields nothing.
                            if (clipData != null) {
                                val cc = clipData.itemCount
                                for (i in 0 until cc) uris.add(clipData.getItemAt(i).uri)
                            }
                            if (uris.size == 0 && data.data != null)
                                uris.add(data.data!!)
                            for (uri in uris) {
                                var decodePath: String
                                val options = BitmapFactory.Options()
                                // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888,
                                // which halves the memory used for each decoded picture.
                                options.inPreferredConfig = Bitmap.Config.RGB_565
                                try {
                                    cursor = activity!!.contentResolver.query(uri, filePathColumn, null, null, null)
                                    if (cursor == null) {
                                        decodePath = uri.toString().replace("file:/", "")
                                    } else {
                                        // Reads the DATA column of the first row, which holds the
                                        // file path of the media entry.
                                        cursor.moveToFirst()
                                        val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                                        decodePath = cursor.getString(columnIndex)
                                        cursor.close()
                                    }
                                    var bitmap = BitmapFactory.decodeFile(decodePath, options)
                                    if (decodeAsSquare)
                                        bitmap = Graphic.createScaledBitmap(bitmap, 640, 640, Graphic.ScalingLogic.CROP)
                                    val exif = ExifInterface(decodePath)
                                    when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                                        ExifInterface.ORIENTATION_ROTATE_90     -> bitmap = Graphic.rotateBitmap(bitmap, 90f)
                                        ExifInterface.ORIENTATION_ROTATE_180    -> bitmap = Graphic.rotateBitmap(bitmap, 180f)
                                        ExifInterface.ORIENTATION_ROTATE_270    -> bitmap = Graphic.rotateBitmap(bitmap, 270f)
                                    }

                                    try {
                                        val image = createImageFile(true)
                                        // Overwritten for each URI, so after the loop it names the
                                        // last copy written.
                                        currentPhotoPath = image.absolutePath
                                        val out = FileOutputStream(image)
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                                        out.flush()
                                        out.close()
                                        if (bitmapData == null)
                                            bitmapData = HashMap()
                                        bitmapData!![currentPhotoPath!!] = bitmap
                                    } catch (e: IOException) {// Error occurred while creating the File
                                        Log.e(TAG, e.toString())
                                    }
                                } catch (e: Exception) {
                                    Log.e(TAG, e.toString())
                                } finally {
                                    // Closes the cursor when an exception left it open, so no
                                    // cursor leaks on the error paths.
                                    if (cursor != null && !cursor.isClosed)
                                        cursor.close()
                                }
                            }
                        }
                        return null
                    }

                    override fun onPreExecute() {
                        // Cancelling the dialog cancels the task. AsyncTask then skips
                        // onPostExecute, so no picked picture is delivered.
                        showProgressDialog(null, true, object : Runnable {
                            override fun run() {
                                Log.i(TAG, "transformImagesTask canceled")
                                if (!isCancelled) cancel(true)
                            }
                        })
                    }

                    override fun onPostExecute(result: Any?) {
                        if (bitmapData != null) {
                            // This is HashMap iteration order, not selection order, so with
                            // several picks onPictureSelected may see them in any order.
                            bitmapData!!.forEach { path, bitmap ->
                                Log.i(TAG, "path=$path")
                                onPictureSelected(bitmap)
                                if (photoSavePaths == null)
                                    photoSavePaths = ArrayList()
                                photoSavePaths!!.add(0, path)
                                isPictureModified = true
                            }
                        }
                        // The dialog is only hidden after every picture has been delivered.
                        hideProgressDialog()
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        AppNavigationManager.setToolbarColorSecondary(activity)
        PermissionHelper.sendAnalytics(requestCode, grantResults)
        // The request codes are the same ones passed to requestPermissions by the two dispatch
        // methods.
        when (requestCode) {
            // The camera is launched only when its permission is granted. albumImage rechecks the
            // permission and shows a toast when it is still denied.
            REQUEST_TAKE_PHOTO  -> if (Tools.checkPermissions(activity, arrayOf(Manifest.permission.CAMERA))) captureImage() else toastNoCamera()
            REQUEST_PICK_PHOTO  -> albumImage()
            else                -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Dispatch a camera intent
     */
    fun dispatchTakePictureIntent() {
        // Devices without a camera feature get the no-camera toast and nothing is launched.
        if (activity!!.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Both permissions are requested together, but the permission callback only rechecks
            // CAMERA before calling captureImage.
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (!Tools.checkPermissions(activity, permissions))
                ActivityCompat.requestPermissions(activity!!, permissions, REQUEST_TAKE_PHOTO)
            else {
                captureImage()
            }
        } else {
            toastNoCamera()
        }
    }

    /**
     * Dispatch a getPicture from album intent
     */
    fun dispatchGetPictureFromAlbumIntent() {
        // When the fragment is detached, activity is null and the tap does nothing.
        activity?.run {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (!Tools.checkPermissions(this, permissions))
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PICK_PHOTO)
            else
                albumImage()
        }
    }

    /**
     * ProgressBar related
     */
    fun showProgressDialog(message: String?, cancelable: Boolean, callback: Runnable?) {
        // Dismisses any dialog that is still showing before creating a new one, so only one is
        // visible at a time.
        if (progressDialog != null)
            progressDialog!!.dismiss()
        progressDialog = Tools.getProgressDialog(activity,
                                           if (message.isNullOrEmpty()) getString(R.string.Loading___) else message)
        // The callback runs only when the user cancels the dialog, not when hideProgressDialog
        // dismisses it.
        progressDialog!!.setOnCancelListener {
            callback?.run()
        }
        progressDialog!!.setCancelable(cancelable)
        progressDialog!!.show()
    }

    protected fun hideProgressDialog() {
        if (progressDialog != null) progressDialog!!.dismiss()
    }

    /**
     * Get pictures from the album
     */
    private fun albumImage() {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Checked again here because this method is also reached from the permission callback,
        // where the user may have refused.
        if (Tools.checkPermissions(activity, permissions)) {
            val albumIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            albumIntent.type = "image/*"
            // Picker apps that honour EXTRA_ALLOW_MULTIPLE return several picks in clipData.
            albumIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultipleSelection)
            try {
                // Uses a chooser so the user can pick a gallery app. If no app can handle the
                // intent, a generic error toast is shown.
                startActivityForResult(
                    Intent.createChooser(albumIntent,
                                         getString(R.string.select_an_image_from_the_library)),
                    REQUEST_PICK_PHOTO)
            } catch (ex: ActivityNotFoundException) {
                toastNoGalleryAccess()
            }
        } else {
            toastNoStorageAccess()
        }
    }

    /**
     * Launch the camera to take a picture into a new image file
     */
    private fun captureImage() {
        var photoFile: File? = null
        try {
            // Creates the target in the public Pictures directory and sets currentPhotoPath.
            // onActivityResult later decodes the photo from that path.
            photoFile = createImageFile()
        } catch (ex: IOException) {
            Log.e(TAG,  ex.toString())
            toastNoCamera()
        }

        if (photoFile != null) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera app receives a content URI instead of a raw file path. The authority,
            // package name plus ".provider", must match a FileProvider declared for the app.
            val photoURI = FileProvider.getUriForFile(activity!!,
                                                      activity!!.applicationContext.packageName + ".provider",
                                                      photoFile)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            startActivityForResult(intent, REQUEST_TAKE_PHOTO)
        }
    }

    /**
     * Display a toast when Photo couldn't be taken
     */
    private fun toastNoCamera() {
        Tools.toast(activity,
                      getString(R.string.mapstr_was_not_able_to_access_the_camera))
    }

    /**
     * Display a toast when permission was not granted to access storage
     */
    private fun toastNoStorageAccess() {
        Tools.toast(activity, getString(R.string.mapstr_was_not_able_to_access_the_storage))
    }

    /**
     * Display a toast when no gallery app could be opened
     */
    private fun toastNoGalleryAccess() {
        Tools.toast(activity, getString(R.string.ooooops_something_went_wrong))
    }

    @Throws(IOException::class)
    fun createImageFile(inAppCache: Boolean = false): File {
        val storageDir = if (inAppCache) activity!!.cacheDir
                         else Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile("mapstr", ".jpg", storageDir)

        currentPhotoPath = image.absolutePath
        return image
    }

    companion object {
        protected var TAG = "PictureChoosingFragment"
        /**
         * These codes tell the two flows apart in both onActivityResult and
         * onRequestPermissionsResult, so they must stay distinct.
         */
        private const val REQUEST_PICK_PHOTO = 102
        private const val REQUEST_TAKE_PHOTO = 101
    }
}
