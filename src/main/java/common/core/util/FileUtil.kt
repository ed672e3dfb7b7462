/*
 * Gives the app's photo folder and turns picked image Uris into file paths under it.
 */
package common.core.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.base.application.BaseApp
import java.io.File

object FileUtil {

    /** The app's own folder for the photos it keeps. */
    @JvmStatic
    fun getRootDir(): File = BaseApp.instance.getExternalFilesDir(null) ?: BaseApp.instance.filesDir

    /** A file path for the picture: a file Uri's own path, or a copy of a content Uri's picture in the root dir. */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri?): String {
        // A null Uri gives an empty path.
        if (uri == null) return ""
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path ?: ""
        // Each call copies into a new file named by the current time, so repeated picks of one
        // picture make separate copies.
        val file = File(getRootDir(), "picture_${System.currentTimeMillis()}.jpg")
        // If the resolver gives no stream, nothing is written and the returned path names no file.
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file.path
    }
}
