package dodo.pdf

import app.dispatch3.DispatchFunction
import app.view.DispatchFunction2
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log

import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.functions.AsyncFunctionWithPromiseComponent
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.types.AnyType

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlin.jvm.internal.Reflection
import kotlin.math.sqrt
import kotlin.reflect.KClass

/**
 * Renders PDF pages to cached JPEG files and reads a document's page count and first page size.
 * Each page file lives under cache/pdf-pages/<cache key>/<file name>; renders of one file are
 * serialized by a LockEntry kept while anyone holds or waits for it.
 */
class PdfRendererModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("DodoPdfRenderer")
    register(command("renderPage", 0, ArgumentTypeProvider.FIRST_STRING, ArgumentTypeProvider.SECOND_STRING,
      ArgumentTypeProvider.THIRD_STRING, ArgumentTypeProvider.FIRST_INT, ArgumentTypeProvider.SECOND_INT))
    register(command("renderThumbnail", 2, ArgumentTypeProvider.OTHER_FIRST_STRING,
      ArgumentTypeProvider.OTHER_SECOND_STRING, ArgumentTypeProvider.OTHER_THIRD_STRING,
      ArgumentTypeProvider.OTHER_FIRST_INT, ArgumentTypeProvider.OTHER_SECOND_INT))
    register(command("getDocumentInfo", 1, ArgumentTypeProvider.SINGLE_STRING))
  }

  private fun command(name: String, kind: Int, vararg types: ArgumentTypeProvider): AsyncFunctionWithPromiseComponent {
    val body = PdfCommand(this, kind)
    val argTypes = types.map { type -> AnyType { Reflection.typeOf((type.invoke() as KClass<*>).java) } }
    return AsyncFunctionWithPromiseComponent(name, argTypes.toTypedArray()) { args, promise ->
      body.invoke(args, object : bridge.Promise, Promise by promise {})
    }
  }

  /** Opens a file:// or content:// URI, or a plain path, for reading. */
  fun openPdfDescriptor(source: String): ParcelFileDescriptor {
    val uri = Uri.parse(source)
    if (uri.scheme == "content") {
      val context = appContext.reactContext ?: throw CodedException("ERR_CONTEXT_UNAVAILABLE", "应用上下文暂不可用", null)
      return context.contentResolver.openFileDescriptor(uri, "r") ?: throw FileNotFoundException(source)
    }
    val file = File(if (uri.scheme == "file") uri.path!! else source)
    if (!file.isFile) throw FileNotFoundException(source)
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
  }

  companion object {
    /** Cache keys and file names: letters, digits, dot, dash and underscore, not starting with a dot. */
    @JvmField val CACHE_KEY_PATTERN = Regex("[A-Za-z0-9_-][A-Za-z0-9._-]{0,127}")

    /** Temp files older than this are left from an interrupted render. */
    const val STALE_TEMP_MS = 10 * 60 * 1000L

    private const val JPEG_QUALITY = 90

    /** The lock of each page file being rendered, kept while anyone holds or waits for it. */
    @JvmField val locks = ConcurrentHashMap<String, LockEntry>()

    private val renderExecutor = Executors.newCachedThreadPool()

    @JvmStatic
    fun renderPage(
      module: PdfRendererModule, source: String, cacheKey: String, fileName: String, pageIndex: Int,
      targetWidth: Int, promise: Promise, maxDimension: Int, maxPixels: Long, scale: Int
    ) {
      val context = module.appContext.reactContext
      if (context == null) {
        promise.reject("ERR_CONTEXT_UNAVAILABLE", "应用上下文暂不可用", null)
        return
      }
      if (!CACHE_KEY_PATTERN.matches(cacheKey) || !CACHE_KEY_PATTERN.matches(fileName)) {
        promise.reject("ERR_INVALID_CACHE_KEY", "缓存键或文件名无效", null)
        return
      }
      if (pageIndex < 0 || targetWidth <= 0) {
        promise.reject("ERR_INVALID_ARGUMENT", "页码或宽度无效", null)
        return
      }
      val dir = File(File(context.cacheDir, "pdf-pages"), cacheKey)
      val file = File(dir, fileName)
      renderExecutor.execute {
        val key = file.path
        val entry = locks.compute(key, @Suppress("UNCHECKED_CAST") FunctionAdapter(DispatchFunction(6) as Function2<String, LockEntry?, LockEntry>, 0))!!
        entry.lock.lock()
        try {
          dir.mkdirs()
          val filter = StaleFileFilter(System.currentTimeMillis() - STALE_TEMP_MS, 0)
          dir.listFiles()?.filter { filter.invoke(it) as Boolean }?.forEach { it.delete() }
          val page = module.openPdfDescriptor(source).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
              if (pageIndex >= renderer.pageCount) throw IndexOutOfBoundsException("page $pageIndex of ${renderer.pageCount}")
              renderer.openPage(pageIndex).use { page ->
                val width = minOf(targetWidth, maxDimension, maxDimension * page.width / page.height)
                val target = computeTargetSize(page.width, page.height, width, scale, maxPixels)
                PageRenderTask(module, file, page, target, scale, JPEG_QUALITY).invoke() as CachedPage
              }
            }
          }
          promise.resolve(mapOf("uri" to Uri.fromFile(page.file).toString(), "width" to page.width, "height" to page.height))
        } catch (error: Throwable) {
          rejectWithError(promise, error)
        } finally {
          entry.lock.unlock()
          locks.compute(key, @Suppress("UNCHECKED_CAST") FunctionAdapter(DispatchFunction2(2, entry) as Function2<String, LockEntry, LockEntry>, 1))
        }
      }
    }

    /**
     * The requested width, at most the page width times scale, with the page's aspect ratio, shrunk
     * evenly until it holds no more than maxPixels.
     */
    @JvmStatic
    fun computeTargetSize(pageWidth: Int, pageHeight: Int, width: Int, scale: Int, maxPixels: Long): RenderTarget {
      var w = minOf(width, pageWidth * scale).coerceAtLeast(1).toDouble()
      var h = w * pageHeight / pageWidth
      if (w * h > maxPixels) {
        val shrink = sqrt(maxPixels / (w * h))
        w *= shrink
        h *= shrink
      }
      return RenderTarget(w.toInt().coerceAtLeast(1), h.toInt().coerceAtLeast(1))
    }

    /** A complete JPEG: the start-of-image marker first and the end-of-image marker last. */
    @JvmStatic
    fun isValidCacheFile(file: File): Boolean = try {
      RandomAccessFile(file, "r").use { input ->
        val head = ByteArray(3).also { input.readFully(it) }
        input.seek(input.length() - 2)
        val tail = ByteArray(2).also { input.readFully(it) }
        head[0] == 0xFF.toByte() && head[1] == 0xD8.toByte() && head[2] == 0xFF.toByte() &&
          tail[0] == 0xFF.toByte() && tail[1] == 0xD9.toByte()
      }
    } catch (e: IOException) {
      false
    }

    /** Draws the page on white at the target size and writes it through a temp file, so the cache never holds half a file. */
    @JvmStatic
    fun writePageCache(page: PdfRenderer.Page, file: File, target: RenderTarget, config: Bitmap.Config, quality: Int): CachedPage {
      // The platform renderer draws into ARGB_8888 only; other configs are a copy of that.
      val rendered = Bitmap.createBitmap(target.width, target.height, Bitmap.Config.ARGB_8888)
      rendered.eraseColor(Color.WHITE)
      page.render(rendered, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
      val bitmap = if (config == Bitmap.Config.ARGB_8888) rendered else rendered.copy(config, false).also { rendered.recycle() }
      val temp = File(file.parentFile, "${file.name}.${UUID.randomUUID()}.tmp")
      try {
        temp.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        if (!temp.renameTo(file)) throw IOException("can't move ${temp.name} into place")
      } finally {
        bitmap.recycle()
        temp.delete()
      }
      return CachedPage(target.width, target.height, file)
    }

    @JvmStatic
    fun rejectWithError(promise: Promise, error: Throwable) {
      Log.w("PdfRendererModule", "PDF call failed", error)
      when (error) {
        is CodedException -> promise.reject(error.code, error.message, error)
        is FileNotFoundException -> promise.reject("ERR_PDF_NOT_FOUND", "找不到 PDF 文件", error)
        is SecurityException -> promise.reject("ERR_PDF_PROTECTED", "PDF 受密码保护", error)
        is IOException -> promise.reject("ERR_PDF_INVALID", "无法读取 PDF 文件", error)
        is IndexOutOfBoundsException -> promise.reject("ERR_PDF_PAGE", "页码超出范围", error)
        is OutOfMemoryError -> promise.reject("ERR_PDF_OUT_OF_MEMORY", "内存不足，无法渲染页面", error)
        else -> promise.reject("ERR_PDF_RENDER", error.message ?: error.toString(), error)
      }
    }
  }
}
