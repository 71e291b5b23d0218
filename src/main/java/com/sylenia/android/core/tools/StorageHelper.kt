/*
 * Maps a remote URL to a file path under app-private internal or external storage, and finds,
 * lists or deletes files kept under those paths. Every path comes from getRelativePath: an
 * optional sanitized host folder, then the sanitized last path segment, an underscore and the
 * CryptoUtil.getSHA1AsHex value of the whole URL. getLocation picks one root, a Downloads or
 * Podcasts subfolder, for a single file. getAllDestinationFolders returns every Podcasts root
 * usable right now, internal first, so lookups and deletions check internal before external.
 * External storage counts as usable when it is not removable, or when it is removable and mounted.
 */
package com.sylenia.android.core.tools

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import com.sylenia.android.services.FinishedDownload
import com.sylenia.android.util.CryptoUtil
import timber.log.Timber
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * Holds only the injected Context, used for filesDir and getExternalFilesDir; nothing is cached,
 * so each call reads the storage state again.
 */
class StorageHelper @Inject constructor(
    private val context: Context
) {

    interface StorageLocationBase {
        val file: File
    }

    /**
     * Marks which kind of root a file lives under; getLocation and getAllDestinationLocations keep
     * the variant when they append a relative path.
     */
    sealed class StorageLocation : StorageLocationBase {
        data class Internal(override val file: File) : StorageLocation()
        data class External(override val file: File) : StorageLocation()
    }

    fun getDownloadLocation(remoteUrl: String, preferInternal: Boolean) =
        getLocation(remoteUrl, preferInternal, Environment.DIRECTORY_DOWNLOADS)

    fun getDestinationLocation(remoteUrl: String, preferInternal: Boolean) =
        getLocation(remoteUrl, preferInternal, Environment.DIRECTORY_PODCASTS)

    /**
     * Returns null for a null URL or when no candidate exists on disk; otherwise the first
     * existing candidate wins, so an internal copy is reported before an external one.
     */
    fun getFinishedDownload(remoteUrl: String?): FinishedDownload?
    {
        remoteUrl ?: return null
        return getAllDestinationLocations(remoteUrl)
            .find { it.file.exists() }
            ?.file
            ?.absolutePath
            ?.let { FinishedDownload(it, remoteUrl) }
    }

    /**
     * Appends the same relative path to each usable Podcasts root, keeping order and variant, so
     * the list has zero, one or two entries.
     */
    fun getAllDestinationLocations(remoteUrl: String): List<StorageLocation>
    {
        val relativePath = getRelativePath(remoteUrl)
        val destFolders = getAllDestinationFolders()

        return destFolders.map { loc ->
            when(loc)
            {
                is StorageLocation.External -> StorageLocation.External(File(loc.file, relativePath))
                is StorageLocation.Internal -> StorageLocation.Internal(File(loc.file, relativePath))
            }
        }
    }

    /**
     * Builds the path directly under filesDir with no Podcasts subfolder, unlike
     * getAllDestinationLocations.
     */
    fun getInternalDestinationLocationBeforeVersion150(remoteUrl: String): StorageLocation.Internal
    {
        val relativePath = getRelativePath(remoteUrl)
        // legacy location directly below the internal files dir
        return StorageLocation.Internal(File(context.filesDir, relativePath))
    }

    fun allPodcastDownloadFiles(): List<File>
    {
        // Walks every usable Podcasts root recursively and returns the entries allFilesRec yields.
        return getAllDestinationFolders().flatMap { loc -> allFilesRec(loc.file) }
    }

    private fun getAllDestinationFolders(): List<StorageLocation>
    {
        // mkdirs is called so that the exists check below shows whether the folder is available;
        // mkdirs also returns false when the folder already exists, so its result is not used.
        val masterInternal = File(context.filesDir, Environment.DIRECTORY_PODCASTS)
            .apply { mkdirs() }

        val internalStorageDir = if(masterInternal.exists())
            StorageLocation.Internal(masterInternal) else {
            Timber.w("Could not create internal storage directory: $masterInternal")
            null
        }

        // A null external dir means external storage is unavailable right now, so only the
        // internal root, if any, is returned.
        val principalExternalStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)
            ?: return listOfNotNull(internalStorageDir)

        val checksumExternalStorageIsRemovable = Environment.isExternalStorageRemovable(principalExternalStorageDir)
        val checksumExternalStorageIsMounted = Environment.getExternalStorageState(principalExternalStorageDir) == Environment.MEDIA_MOUNTED
        val checksumExternalRemovableStorageAvailable = checksumExternalStorageIsRemovable && checksumExternalStorageIsMounted
        val checksumExternalStorageIsNotRemovable = !checksumExternalStorageIsRemovable

        // Example: an unmounted removable card gives true && false = false and !true = false, so
        // only internal is kept; storage that is not removable is kept whatever its state.
        val containsExternalStorageDir = checksumExternalRemovableStorageAvailable || checksumExternalStorageIsNotRemovable

        return if(containsExternalStorageDir) {
            listOfNotNull(
                internalStorageDir,
                StorageLocation.External(principalExternalStorageDir)
            )
        } else listOfNotNull(internalStorageDir)
    }

    /**
     * Anything listFiles cannot list, such as a plain file or an unreadable directory, is returned
     * as itself; an empty directory yields an empty list, so empty folders do not appear.
     */
    private fun allFilesRec(inFile: File): List<File> {
        return inFile.listFiles()?.flatMap { l ->
            allFilesRec(l)
        } ?: listOf(inFile)
    }

    /**
     * Deletes each existing copy across the roots and returns one Result per copy found;
     * SecurityException and IOException are wrapped as failures, other exceptions propagate.
     */
    fun deleteAllDestinationFilesAndParentFolders(url: String): List<Result<File>>
    {
        return getAllDestinationLocations(url)
            .map { it.file }
            .filter { it.exists() }
            .map { file ->
                try {
                    file.delete()
                    deleteEmptyParentFolder(file)
                    Result.success(file)
                }
                catch (e: SecurityException) { Result.failure(e) }
                catch (e: IOException) { Result.failure(e) }
            }
    }

    /**
     * Deletes the parent only when it is a directory whose list() succeeds and is empty; otherwise
     * it returns false, and it also returns false when there is no parent.
     */
    fun deleteEmptyParentFolder(file: File): Boolean
    {
        val parent = file.parentFile ?: return false

        return if(parent.isDirectory) {
            if(parent.list()?.isEmpty() == true) {
                parent.delete()
            } else false
        } else false
    }

    /**
     * The variant of the chosen root is kept when the relative path is appended, so the caller can
     * tell internal from external.
     */
    private fun getLocation(remoteUrl: String, preferInternal: Boolean, extFolderType: String): StorageLocation {
        val relativePath = getRelativePath(remoteUrl)
        val destinationFolder = getDestinationFolder(preferInternal, extFolderType)
        return when(destinationFolder) {
            is StorageLocation.External -> StorageLocation.External(File(destinationFolder.file, relativePath))
            is StorageLocation.Internal -> StorageLocation.Internal(File(destinationFolder.file, relativePath))
        }
    }

    private fun getDestinationFolder(preferInternal: Boolean, extFolderType: String): StorageLocation {
        // Only the Downloads and Podcasts types are accepted; the two public callers pass one of
        // each.
        if(extFolderType != Environment.DIRECTORY_DOWNLOADS && extFolderType != Environment.DIRECTORY_PODCASTS)
            throw IllegalArgumentException("Must be either Environment.DIRECTORY_DOWNLOADS or Environment.DIRECTORY_PODCASTS")

        val principalExternalStorageDir = context.getExternalFilesDir(extFolderType)
        val internalStorageDir = StorageLocation.Internal(File(context.filesDir, extFolderType))

        // preferInternal wins over availability; unlike getAllDestinationFolders, the internal dir
        // is neither created nor checked here.
        return if(preferInternal || principalExternalStorageDir == null) {
            internalStorageDir
        } else {
            val checksumExternalStorageIsRemovable = Environment.isExternalStorageRemovable(principalExternalStorageDir)
            val checksumExternalStorageIsMounted = Environment.getExternalStorageState(principalExternalStorageDir) == Environment.MEDIA_MOUNTED
            val checksumExternalRemovableStorageAvailable = checksumExternalStorageIsRemovable && checksumExternalStorageIsMounted
            val checksumExternalStorageIsNotRemovable = !checksumExternalStorageIsRemovable

            val externalStorageAvailable = checksumExternalRemovableStorageAvailable || checksumExternalStorageIsNotRemovable

            if(externalStorageAvailable) {
                StorageLocation.External(principalExternalStorageDir)
            } else internalStorageDir
        }
    }

    companion object {

        private const val MIN_FREE_FRACTION_AUTO_DOWNLOAD = 0.1

        /**
         * Example: a URL with host h and last segment ep.mp3 yields h, a separator, ep.mp3, an
         * underscore, then the getSHA1AsHex value of the full URL.
         */
        fun getRelativePath(url: String): String {
            return getRelativePathAsBuilder(url).toString()
        }

        private fun getShadFilename(url: String): String {
            return CryptoUtil.getSHA1AsHex(url)
        }

        private fun getRelativePathAsBuilder(url: String, makeDirs: Boolean = false, oldFormat: Boolean = false): StringBuilder {
            val sb = StringBuilder()
            val uri = Uri.parse(url)
            var host: String? = null

            if (uri != null) { host = uri.host }
            // The host folder is added only when the URI has a non-empty host; otherwise the file
            // name sits directly under the root.
            if (uri != null && !TextUtils.isEmpty(host)) {
                sb.append(sanitizePathComponent(host ?: ""))
                sb.append(File.separator)
                if (makeDirs) {
                    File(sb.toString()).mkdirs()
                }
            }

            if (uri != null) {
                sb.append(uri.lastPathSegment?.let { sanitizePathComponent(it) })
                sb.append("_")
                // Because the whole URL goes into the name, two URLs with the same host and last
                // segment still get different names.
                sb.append(CryptoUtil.getSHA1AsHex(url))
            }
            else { sb.append(getShadFilename(url)) }

            return sb
        }

        /**
         * Replaces both slash kinds with underscores so a component cannot add path levels, and
         * turns a lone dot or double dot into underscores so it cannot name the current or the
         * parent folder.
         */
        private fun sanitizePathComponent(name: String): String {
            val replaced = name.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_')
            return if (replaced == "." || replaced == "..") replaced.replace('.', '_') else replaced
        }

        /**
         * Unlike deleteEmptyParentFolder, this ignores every result and checks emptiness with
         * listFiles instead of list.
         */
        fun deleteFileAndParentFolderIfEmpty(file: File) {
            file.delete()
            val parent = file.parentFile
            if (parent != null && parent.isDirectory) {
                val files = parent.listFiles()
                if (files != null && files.isEmpty()) {
                    parent.delete()
                }
            }
        }
    }
}
