/*
 * Holds an image file chosen for the widget, rewrites it with its EXIF rotation applied on a
 * background thread, and then publishes the file's Uri through imageUri. It also subscribes to the
 * "widget:closed" bridge event and reports it through widgetClosed. That subscription is kept in
 * disposables and released in onCleared. Callers must set imageFile before calling
 * fixImageOrientation, because a null file means imageUri is never updated.
 */
package com.dorvalin.sdk.freshdesk.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvalin.sdk.freshdesk.ui.ImageConstants
import com.dorvalin.sdk.freshdesk.utils.CompositeDisposable
import com.dorvalin.sdk.freshdesk.utils.rotateBitmap
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ImageViewModel @Inject constructor(widgetToNativeCommsController: WidgetToNativeBridge) :
    ViewModel() {

    /**
     * postValue lets the bridge callback update this from whatever thread it runs on.
     */
    internal val widgetClosed = MutableLiveData<Boolean>()
    internal val disposables = CompositeDisposable()

    private val mutableImageUri = MutableLiveData<Uri?>()
    val imageUri: LiveData<Uri?> = mutableImageUri

    /**
     * Read once when the launched coroutine starts, so a later reassignment does not affect a run
     * already in progress.
     */
    internal var imageFile: File? = null

    init {
        registerListeners(widgetToNativeCommsController)
    }

    private fun registerListeners(commsController: WidgetToNativeBridge) {
        disposables.add(commsController.on("widget:closed") {
            widgetClosed.postValue(true)
        });
    }

    // Rewrites the image file with the rotation from its EXIF orientation applied.
    fun fixImageOrientation() {
        // Decoding and writing run on the IO dispatcher, and viewModelScope cancels the job when
        // the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            imageFile?.let {
                var bitmap = BitmapFactory.decodeFile(it.absolutePath)
                val exif = ExifInterface(it.absolutePath)
                // A file with no orientation tag falls back to ORIENTATION_NORMAL and takes the
                // else branch.
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                bitmap = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        bitmap!!.rotateBitmap(ImageConstants.ROTATION_90f)
                    }

                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        bitmap!!.rotateBitmap(ImageConstants.ROTATION_180f)
                    }

                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        bitmap!!.rotateBitmap(ImageConstants.ROTATION_270f)
                    }

                    else -> {
                        bitmap
                    }
                }
                // This overwrites the same file in place at JPEG quality 100. Images with any
                // other orientation value are re-encoded unrotated; a file that does not decode,
                // such as an empty one, is handed on unchanged.
                if (bitmap != null) FileOutputStream(it).use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, ImageConstants.JPEG_QUALITY, stream)
                }
                // This is posted after the write completes, so observers read the rewritten bytes;
                // it is posted even when decoding failed.
                mutableImageUri.postValue(Uri.fromFile(it))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the "widget:closed" subscription so the bridge no longer posts to a cleared
        // ViewModel.
        disposables.dispose()
    }
}
