/*
 * Collects standalone helpers that keep no state of their own apart from the path-strategy map
 * held by ClipboardFileProvider. The file-provider helpers work as a pair: getPathStrategy looks
 * an authority up in that shared map and, on a miss, calls parseProviderPaths, which turns the
 * provider's XML meta-data into named canonical root directories. The file helpers create
 * directories, rename files and copy content, turning filesystem failures into specific exceptions
 * with a cause attached. Other helpers read an emoji metadata list out of a mapped font file, copy
 * or walk Kotlin reflection descriptors, locate a view inside its window and start a headless
 * screenshot service.
 */
package expo.clipboard.util

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.text.flatbuffer.MetadataList
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.view.isEdgeToEdgeFeatureFlagOn
import app.overlay.ReminderStore
import errors.CodedException
import expo.modules.adapters.react.NativeModulesProxy
import expo.modules.clipboard.ClipboardFileProvider
import expo.modules.floatingoverlay.ScreenshotAssistantHeadlessService
import fileerrors.FileDeletionException
import fileops.DirectoryCreationException
import fileops.FileRenameException
import fileops.MissingParentDirectoryException
import expo.modules.core.interfaces.Package
import items.ItemsHolder
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ValueParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaStaticClassScope
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import providerpaths.FileProviderPaths
import share.ShareContext
import wakelock.WakeLockHelper

/**
 * Resolves the path on the IO dispatcher and throws CodedException(10) when that lookup gives
 * null; otherwise the file counts as read-only when it cannot be written.
 */
suspend fun isReadOnlyFile(context: ReactApplicationContext, path: String): Boolean {
  val file = withContext(Dispatchers.IO) {
    path.getPathPermissionException(context)
  }

  return if (file == null) {
    throw CodedException(10)
  } else {
    !file.canWrite()
  }
}

/**
 * Copy the content of [from] to [to] (using [resolver] to open both streams).
 */
@Throws(FileNotFoundException::class)
fun copyUri(resolver: ContentResolver, from: Uri, to: Uri) {
  // use closes whichever streams were opened, even when one is null; a null stream leaves the
  // destination untouched and raises no error.
  resolver.openInputStream(from).use { inputStream ->
    resolver.openOutputStream(to).use { outputStream ->
      if (inputStream != null && outputStream != null) {
        inputStream.copyTo(outputStream)
      }
    }
  }
}

fun getItems() = ItemsHolder.items.value as List<Package>

/**
 * Copies [oldValueParameters] onto [newOwner], giving each copy the type at the same position in this list.
 */
fun ArrayList<KotlinType>.copyValueParameters(
  oldValueParameters: Collection<ValueParameterDescriptor>,
  newOwner: CallableDescriptor
): ArrayList<ValueParameterDescriptor> {
  // zip stops at the shorter of the two lists, so surplus types or parameters are dropped; each
  // copy keeps the original index, name, annotations and flags, and for a vararg parameter the
  // element type is derived from the new type through the new owner's module built-ins.
  return zip(oldValueParameters).mapTo(ArrayList<ValueParameterDescriptor>()) { (type, valueParameter) ->
    ValueParameterDescriptorImpl(
      newOwner,
      null,
      valueParameter.index,
      valueParameter.annotations,
      valueParameter.name,
      type,
      valueParameter.declaresDefaultValue(),
      valueParameter.isCrossinline,
      valueParameter.isNoinline,
      if (valueParameter.varargElementType != null)
        DescriptorUtilsKt.getModule(newOwner).builtIns.getArrayElementType(type) else null,
      valueParameter.source
    )
  }
}

/**
 * A ColorDrawable becomes a single-colour list, ColorStateListDrawable is only checked on API 29
 * (Q) or later, and any other drawable gives null.
 */
fun Drawable.toColorStateList(): ColorStateList? {
  return if (this is ColorDrawable) {
    ColorStateList.valueOf(this.color)
  } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this is ColorStateListDrawable) {
    this.colorStateList
  } else {
    null
  }
}

/**
 * Walks up to the first superclass (other than Any) that is a class or an enum class and returns
 * its static scope, continuing further up while that scope is of another kind.
 */
fun ClassDescriptor.getParentStaticScope(): LazyJavaStaticClassScope? {
  var superClass: ClassDescriptor? = null
  // Only the first supertype that is a class or enum class is taken; Any and any other kind of
  // classifier are skipped.
  for (supertype in defaultType.constructor.supertypes) {
    if (KotlinBuiltIns.isAnyOrNullableAny(supertype)) {
      continue
    }
    val classifier = supertype.constructor.declarationDescriptor
    if (DescriptorUtils.isClass(classifier) || DescriptorUtils.isEnumClass(classifier)) {
      superClass = classifier as ClassDescriptor
      break
    }
  }
  if (superClass == null) {
    return null
  }
  // Recursion ends when a superclass has no class supertype of its own, and then null is returned.
  return superClass.staticScope as? LazyJavaStaticClassScope ?: superClass.getParentStaticScope()
}

internal fun getPathStrategy(context: Context, authority: String): FileProviderPaths {
  // Cache strategy definitions for a given authority
  val strategyCache = ClipboardFileProvider.pathStrategyCache
  // The lookup and the parse both run under the map's lock, so concurrent callers for one
  // authority parse it at most once.
  synchronized(strategyCache) {
    var strategy = strategyCache[authority]
    if (strategy == null) {
      try {
        strategy = parseProviderPaths(context, authority)
      } catch (e: IOException) {
        throw IllegalArgumentException(
          "Failed to parse expo.modules.clipboard.CLIPBOARD_FILE_PROVIDER_PATHS meta-data",
          e
        )
      } catch (e: XmlPullParserException) {
        throw IllegalArgumentException(
          "Failed to parse expo.modules.clipboard.CLIPBOARD_FILE_PROVIDER_PATHS meta-data",
          e
        )
      }
      // Only successful parses are stored, so an authority that fails is parsed again on every
      // call.
      strategyCache[authority] = strategy
    }
    return strategy
  }
}

fun getShareIntoSchemeUri(context: ShareContext): Uri? {
  val packageName = context.packageName
  val identifier = context.resources.getIdentifier("share_into_scheme", "string", packageName)
  val scheme = if (identifier == 0) null else context.getString(identifier)
  if (scheme == null) {
    return null
  }
  return Uri.parse("$scheme://expo-sharing")
}

@Throws(IOException::class, XmlPullParserException::class)
fun parseProviderPaths(context: Context, authority: String): FileProviderPaths {
  val strategy = FileProviderPaths(authority)
  val pm = context.packageManager
  // GET_META_DATA is needed so the returned provider info carries the meta-data that
  // loadXmlMetaData reads.
  val info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA)
  if (info == null) throw IllegalArgumentException(
    "Couldn't find meta-data for provider with authority $authority"
  )
  val `in` = info.loadXmlMetaData(pm, "expo.modules.clipboard.CLIPBOARD_FILE_PROVIDER_PATHS")
    ?: throw IllegalArgumentException("Missing expo.modules.clipboard.CLIPBOARD_FILE_PROVIDER_PATHS meta-data")
  var eventType = `in`.next()
  while (eventType != XmlPullParser.END_DOCUMENT) {
    // Every start tag is checked whatever its nesting depth; tags other than the six known ones
    // are ignored.
    if (eventType == XmlPullParser.START_TAG) {
      val tag = `in`.name
      var path: File? = when (tag) {
        "root-path" -> ClipboardFileProvider.deviceRoot
        "files-path" -> context.filesDir
        "cache-path" -> context.cacheDir
        "external-path" -> Environment.getExternalStorageDirectory()
        "external-files-path" -> context.getExternalFilesDirs(null).firstOrNull()
        "external-cache-path" -> context.externalCacheDirs.firstOrNull()
        else -> null
      }
      if (path != null) {
        val name = `in`.getAttributeValue(null, "name")
        val pathAttribute = `in`.getAttributeValue(null, "path")
        if (pathAttribute != null) {
          // For example, a cache-path tag with path="images" becomes a root at cacheDir/images.
          path = File(path, pathAttribute)
        }
        // A name is only required for recognised tags, and a repeated name overwrites the earlier
        // root.
        if (name == null || TextUtils.isEmpty(name)) {
          throw IllegalArgumentException("Name must not be empty")
        }
        val providerPath = try {
          // Canonicalising resolves symlinks and relative segments before the root is stored.
          path.canonicalFile
        } catch (e: IOException) {
          throw IllegalArgumentException("Failed to resolve canonical path for $path", e)
        }
        strategy.roots[name] = providerPath
      }
    }
    eventType = `in`.next()
  }
  return strategy
}

/**
 * An existing directory returns at once; an existing non-directory is deleted first, and if that
 * fails a DirectoryCreationException is thrown with FileDeletionException as its cause.
 */
internal fun ensureDirectoryExists(dir: File) {
  // Check if an existing File collides with where this directory is supposed to go
  @Suppress("ThrowsCount")
  if (dir.exists()) {
    if (dir.isDirectory) {
      // This directory is already good, move on
      return
    }
    // This file is in the way, remove it
    if (!dir.delete()) {
      throw DirectoryCreationException(dir.absolutePath).also {
        it.initCause(FileDeletionException(dir.absolutePath))
      }
    }
  }
  if (!dir.mkdirs() && !dir.isDirectory()) {
    // mkdirs() might fail if we raced with another process to create the
    // directory, so ignore if the directory already exists. Otherwise
    // throw to indicate failure.
    throw DirectoryCreationException(dir.absolutePath)
  }
}

@Throws(IOException::class)
fun readMetadata(buffer: MappedByteBuffer): MetadataList {
  // duplicate() gives the reader its own position and byte order, so the caller's buffer is not
  // moved.
  val reader = buffer.duplicate()
  reader.order(ByteOrder.BIG_ENDIAN)
  // Skip the font version
  reader.position(reader.position() + 4)
  // The table count is read as an unsigned 16-bit value; more than 100 tables is treated as
  // unreadable input.
  val tableCount = reader.short.toInt() and 0xffff
  if (tableCount > 100) {
    throw IOException("Cannot read metadata.")
  }
  // Skip search range, entry selector and range shift
  reader.position(reader.position() + 6)
  var metadataOffset = -1L
  // Each table record is 16 bytes: tag, checksum, offset and length.
  for (tableIndex in 0 until tableCount) {
    val tag = reader.int
    // Skip the checksum
    reader.position(reader.position() + 4)
    // Masking keeps offsets at or above 2^31 positive.
    val offset = reader.int.toLong() and 0xffffffffL
    // Skip the table length
    reader.position(reader.position() + 4)
    // 'meta' table
    if (tag == 1835365473) {
      metadataOffset = offset
      break
    }
  }
  if (metadataOffset != -1L) {
    // Moves from the end of the record just read to the table's offset.
    val skip = (metadataOffset - reader.position()).toInt()
    reader.position(reader.position() + skip)
    // Skip version, flags and data offset
    reader.position(reader.position() + 12)
    // Each data map record that follows holds a tag, a data offset and a length, 12 bytes in all.
    val mapCount = reader.int.toLong() and 0xffffffffL
    var mapIndex = 0
    while (mapIndex < mapCount) {
      val tag = reader.int
      val dataOffset = reader.int.toLong() and 0xffffffffL
      // The length is read only to step past it.
      reader.int
      // 'Emji' or 'emji' data map
      if (tag == 1164798569 || tag == 1701669481) {
        // Data offsets are relative to the table start, so the table offset is added.
        reader.position((dataOffset + metadataOffset).toInt())
        reader.order(ByteOrder.LITTLE_ENDIAN)
        // Switches to little-endian, then finds the root by adding the offset stored at the data
        // start to that start position.
        return MetadataList().__assign(reader.getInt(reader.position()) + reader.position(), reader)
      }
      mapIndex++
    }
  }
  // Reached when there is no meta table or no matching data map.
  throw IOException("Cannot read metadata.")
}

internal fun getWindowPosition(view: View): Point {
  val windowPosition = IntArray(2)
  view.getLocationInWindow(windowPosition)

  // With the edge-to-edge flag off, the status-bar and cutout insets are subtracted; a view at
  // window y 120 under an 80 px status bar gives y 40.
  if (!isEdgeToEdgeFeatureFlagOn) {
    // Without root insets the raw window location is returned unchanged.
    ViewCompat.getRootWindowInsets(view)?.let { insets ->
      val top = insets.getInsets(
        WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()
      )
      windowPosition[0] -= top.left
      windowPosition[1] -= top.top
    }
  }

  return Point(windowPosition[0], windowPosition[1])
}

/**
 * A MIME type is required as well as a SEND or SEND_MULTIPLE action.
 */
internal fun Intent.isShareIntent() =
  type != null && action in listOf(Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE)

internal fun renameOrThrow(from: File, to: File) {
  var cause: Throwable? = null

  // The deletion result is ignored; success is judged only by the rename.
  to.delete() // Delete any possibly existing file
  val result = from.renameTo(to)

  if (result) return

  // After a failed rename the checks run in this order and the first match sets the cause: a
  // target that still exists, a source whose parent is missing, then a missing source; if none
  // match, the cause stays null.
  when {
    to.exists() -> cause = FileDeletionException(to.absolutePath)
    from.parentFile.exists()
        .not() -> cause = MissingParentDirectoryException(from.absolutePath)
    from.exists().not() -> cause = FileNotFoundException(from.absolutePath)
  }

  throw FileRenameException(
    "Unknown error renaming ${from.absolutePath} to ${to.absolutePath}"
  ).also { it.initCause(cause) }
}

/**
 * In bridge mode the proxy is fetched by module name from the catalyst instance; in bridgeless
 * mode the context is cast to ThemedReactContext, which throws for any other context, and the
 * first NativeModulesProxy among the app context's native modules is returned.
 */
internal fun getNativeModulesProxy(context: ReactContext): NativeModulesProxy? =
  if (!context.isBridgeless) {
    context.catalystInstance?.getNativeModule("NativeUnimoduleProxy") as? NativeModulesProxy
  } else {
    (context as ThemedReactContext).reactApplicationContext.nativeModules
      ?.firstOrNull { it is NativeModulesProxy } as? NativeModulesProxy
  }

internal fun startScreenshotService(context: Context, requestId: String): Boolean {
  // Any exception from starting the service or taking the wake lock is recorded as a diagnostic
  // and gives false, so false is also returned when the service started but the wake lock failed.
  return runCatching {
    val serviceIntent = Intent(context, ScreenshotAssistantHeadlessService::class.java).apply {
      putExtra("requestId", requestId)
    }
    context.startService(serviceIntent)
    WakeLockHelper.acquire(context)
    true
  }.onFailure { error ->
    ReminderStore.diagnostics.appendDiagnostic(context, "screenshot_vision_start_failed", error)
  }.getOrDefault(false)
}

fun <A, B> pairOf(first: A, second: B): Pair<A, B> = Pair(first, second)

/**
 * Identity gives true, which covers two nulls; otherwise a null first argument gives false and
 * equals decides the rest.
 */
fun areEqual(first: Any?, second: Any?): Boolean {
  if (first !== second) {
    return first != null && first.equals(second)
  }
  return true
}
