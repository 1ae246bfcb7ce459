/*
 * Sends an email by building a mailto intent, checking that some app can handle it, and then
 * finishing and starting that intent in a coroutine launched through processTracker. Depending on
 * the resolved package and the mail's flags, the intent is wrapped in a chooser, given the mail's
 * attachment, or given a fresh screenshot of the activity's window. The screenshot path copies the
 * window into a bitmap with PixelCopy, writes it as a PNG to the cache directory, and shares it
 * through a FileProvider URI. sendEmail returns before the launched work runs, so its result only
 * reports whether a mail app was found.
 */
package com.jalrirel.android.presenters

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.Window
import androidx.core.content.FileProvider
import com.jalrirel.android.framework.service.ActivityScopedService
import com.jalrirel.android.logger.Logger
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AndroidMailer(activity: Activity, private val logger: Logger) :
    ActivityScopedService(activity),
    Mailer {

    private val applicationContext = activity.applicationContext

    private val packageName = activity.applicationContext.packageName

    override fun sendEmail(to: String, mail: Mailer.Mail): Boolean {
        val (subject, body, attachment, takeScreenShot) = mail
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, body)
        val app = emailIntent.resolveActivity(applicationContext.packageManager)
        // True means only that a handler resolved; a failure inside the launched block is not
        // reported back to the caller.
        return if (app != null) {
            processTracker.launch {
                val packageName = app.packageName
                val fullIntent = when {
                    // A resolved package with this prefix takes the chooser branch, which skips
                    // both the attachment and the screenshot.
                    packageName.startsWith("com.huawei.android.internal.app") ->
                        // Chooser workaround for some Huawei devices
                        Intent.createChooser(emailIntent, "Send Email")
                    !takeScreenShot -> {
                        // A null attachment leaves the plain mailto intent unchanged.
                        attachment?.let { emailIntent.addAttachment(it, app, "text/plain") }
                        emailIntent
                    }
                    else -> {
                        takeScreenshot()?.let { emailIntent.addAttachment(it, app, "image/png") }
                        emailIntent
                    }
                }
                awaitActivity().startActivity(fullIntent)
            }
            true
        } else {
            false
        }
    }

    private suspend fun takeScreenshot(): Uri? {
        // PixelCopy.request with a Window needs API 26, so older devices send the mail without a
        // screenshot.
        if (Build.VERSION.SDK_INT < 26) return null
        val activity = awaitActivity()
        val window = activity.window ?: return null
        val view = window.peekDecorView() ?: return null
        val width = view.width
        val height = view.height
        // A view that has not been laid out yet has zero size, and createBitmap throws on a zero
        // width or height.
        if (width <= 0 || height <= 0) {
            return null
        }

        val bitmap = withContext(Dispatchers.IO) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }

        val response = requestPixelCopy(window, bitmap)

        // Any PixelCopy result other than SUCCESS is logged, and the mail is sent without an
        // image.
        if (response != PixelCopy.SUCCESS) {
            logger.w("unable to take a screenshot with PixelCopy. error", response)
            return null
        }

        val screenshotFile = withContext(Dispatchers.IO) {
            writeToFilesystem(bitmap)
        } ?: return null

        val context = awaitContext()
        return FileProvider.getUriForFile(
                context,
                "$packageName.fileprovider",
                screenshotFile
        )
    }

    private suspend fun requestPixelCopy(window: Window, bitmap: Bitmap): Int {
        // Bridges the PixelCopy callback into a suspension; the listener is posted on the main
        // looper and resumes the coroutine exactly once with the copy result.
        return suspendCoroutine<Int> { continuation ->
            PixelCopy.request(
                    window,
                    bitmap,
                    PixelCopy.OnPixelCopyFinishedListener { copyResult ->
                        continuation.resume(copyResult)
                    },
                    Handler(Looper.getMainLooper())
            )
        }
    }

    private fun Intent.addAttachment(uri: Uri, app: ComponentName, mimeType: String) = apply {
        // Switching to ACTION_SEND with the resolved component keeps the mail app found for the
        // mailto intent, since an attachment can only travel as EXTRA_STREAM on a send intent.
        // Setting the type drops the mailto data, so the recipient goes along as EXTRA_EMAIL.
        putExtra(Intent.EXTRA_EMAIL, arrayOf(data?.schemeSpecificPart))
        action = Intent.ACTION_SEND
        component = app
        type = mimeType
        // Lets the receiving mail app read the FileProvider content URI passed in EXTRA_STREAM.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        putExtra(Intent.EXTRA_STREAM, uri)
    }

    private fun writeToFilesystem(bitmap: Bitmap): File? {
        val cachePath = File(applicationContext.cacheDir, "screenshots")
        return if (cachePath.exists() || cachePath.mkdirs()) {
            // The file name is fixed, so each screenshot overwrites the previous one and only the
            // latest stays in the cache.
            val file = File(cachePath, "screenshot.png")
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
            file
        } else {
            null
        }
    }
}
