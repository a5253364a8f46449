/*
 * Gathers unrelated static helpers in the companion of an abstract class whose instance members
 * are callbacks left to subclasses. The helpers cover media-store work: directory paths, unique
 * file names, bucket and column queries, loading an asset by media type and updating a record.
 * They also cover drawing and view support (a cached tiled pattern paint, measure-spec checks,
 * trace sections), parsing of bridge and protocol strings, and small type and array utilities. The
 * only shared mutable state is the lazily built pattern paint and the counter. The suspend helpers
 * run their query lambdas on Dispatchers.IO through withContext.
 */
package app.media

import E9.j
import H9.I
import P8.f_2
import T9.c_2
import T9.d_2
import T9.e_2
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.hardware.biometrics.BiometricPrompt
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.os.Environment
import android.os.Trace
import android.security.identity.IdentityCredential
import android.view.View
import android.view.animation.LinearInterpolator
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import da.o_2
import e8.r_2
import expo.modules.medialibrary.next.objects.wrappers.MediaType
import ja.k_2
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.security.Signature
import java.util.HashSet
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.Mac
import ka.E_2
import ka.G_2
import ka.O_2
import ka.Q_2
import ka.U_2
import ka.Z_2
import ka.s_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import m8.i
import okhttp3.Protocol
import app.tasks3.w_2
import app.tasks3.x_2

abstract class MediaHelpers {

    companion object {
        /** Cached paint that tiles the pattern drawable; created on first draw. */
        @JvmField
        var patternPaint: Paint? = null

        @JvmField
        var counter: Int = 0

        /**
         * 63 is binary 111111, so and-ing a value with it keeps only its low six bits, giving a
         * result from 0 to 63.
         */
        const val SIX_BIT_MASK = 63

        @JvmStatic
        fun createClassId(shortName: e_2): c_2 {
            val simpleName = shortName.b()
            return c_2(d_2(simpleName, c_2.c.a, shortName))
        }

        @JvmStatic
        fun toCryptoObject(that: W1.a_2?): BiometricPrompt.CryptoObject? {
            // The fields are tried in a fixed order: cipher, then signature, then MAC, then
            // identity credential. The first non-null one decides the result, so a holder with
            // both a cipher and a MAC yields the cipher object.
            if (that == null) return null

            (that.l as Cipher?)?.let { return w_2.b(it) }
            (that.k as Signature?)?.let { return w_2.a(it) }
            (that.m as Mac?)?.let { return w_2.c(it) }
            // The IdentityCredential constructor exists only from API 30 (R). On older devices a
            // holder that carries only that field maps to null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                (that.n as IdentityCredential?)?.let { return x_2.a(it) }
            return null
        }

        @JvmStatic
        fun approximateType(q: Q_2): Q_2 {
            if (q is s_2) {
                // zip stops at the shorter of q.c and q.b, so each entry of q.c is paired with the
                // entry of q.b at the same index before makeProjection rewrites it.
                val newArguments = (q.c zip q.b).map { (p1, p2) ->
                    makeProjection(p1, p2)
                }.toTypedArray()
                return s_2(q.b, newArguments, true)
            }
            return X9.d_2(q, 0)
        }

        @JvmStatic
        fun drawPatternBackground(canvas: Canvas, context: Context, width: Int, height: Int) {
            // The paint is built once from the context of the first call and reused by every later
            // call. The context passed afterwards only matters for that first decode.
            if (patternPaint == null) {
                val pattern = BitmapFactory.decodeResource(context.resources, 2131231020)
                // The pattern is redrawn at alpha 38 on the 0–255 scale into an ARGB_8888 copy, so
                // the shader tiles an already faded bitmap and needs no alpha at draw time.
                val patternAlpha = Bitmap.createBitmap(pattern.width, pattern.height, Bitmap.Config.ARGB_8888)
                val patternCanvas = Canvas(patternAlpha)
                val foregroundPaint = Paint().apply {
                    alpha = 38
                }
                patternCanvas.drawBitmap(pattern, 0F, 0F, foregroundPaint)
                patternPaint = Paint().apply {
                    isAntiAlias = true
                    // SRC_ATOP paints the pattern only where the canvas already has pixels. The
                    // pattern takes the shape of whatever background was drawn before, instead of
                    // covering transparent areas.
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
                    shader = BitmapShader(patternAlpha, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                }
            }
            // The rectangle always starts at the origin, so the caller's width and height set how
            // far the repeating tiles extend.
            canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), patternPaint!!)
        }

        @JvmStatic
        fun collectionToString(
            os: Array<Any?>,
            start: Int,
            count: Int,
            self: f_2
        ): String {
            // The capacity is only a guess of one character per element plus separators.
            // StringBuilder grows if the output is longer.
            val sb = StringBuilder(2 + 3 * count)
            sb.append("[")
            for (i in 0 until count) {
                if (i > 0) sb.append(", ")
                // Reads os[start] through os[start + count - 1]. For example, os = [a, b, c] with
                // start 1 and count 2 gives "[b, c]", and a null element prints as "null".
                val e = os[start+i]
                // A reference to the owning collection prints a placeholder, because calling its
                // toString here would recurse without end.
                if (e === self) sb.append("(this Collection)")
                else sb.append(e)
            }
            sb.append("]")
            return sb.toString()
        }

        @JvmStatic
        inline fun checkExplicitSize(widthSpec: Int, heightSpec: Int) {
            val widthMode = View.MeasureSpec.getMode(widthSpec)
            val heightMode = View.MeasureSpec.getMode(heightSpec)
            // AT_MOST and EXACTLY both pass. Only an UNSPECIFIED mode on either axis is rejected.
            if (widthMode == View.MeasureSpec.UNSPECIFIED || heightMode == View.MeasureSpec.UNSPECIFIED) {
                throw IllegalStateException(
                    "A catalyst view must have an explicit width and height given to it. This should normally " +
                            "happen as part of the standard catalyst UI framework."
                )
            }
        }

        @JvmStatic
        inline fun beginTraceSection(sectionName: String) {
            // Trace.beginSection rejects names longer than 127 characters, so longer names are
            // cut. Each call must be matched by Trace.endSection on the same thread.
            Trace.beginSection(sectionName.take(127))
        }

        @JvmStatic
        inline fun generateUniqueFileName(filePath: Uri): String {
            // A uri without a last path segment falls back to the base name "asset".
            val uriName = filePath.lastPathSegment ?: "asset"
            val fileName = uriName.substringBeforeLast('.', uriName)
            // "clip.tar.gz" splits into "clip.tar" and ".gz". "README" and "file." both get an
            // empty extension. ".hidden" gives an empty base name and the extension ".hidden".
            val fileExtension = uriName.substringAfterLast('.', "").let { it.takeUnless { it.isEmpty() }?.let { ".$it" } ?: "" }
            val uuid = UUID.randomUUID().toString()
            // Appends the first 8 characters of a random UUID. For example, "photo.jpg" becomes
            // "photo_" plus those 8 characters plus ".jpg".
            return "${fileName}_${uuid.take(8)}${fileExtension}"
        }

        @JvmStatic
        fun createProxy(c: Class<*>, handler: InvocationHandler?): Any? {
            // Proxy.newProxyInstance throws IllegalArgumentException unless c is an interface. A
            // null handler returns null without creating anything.
            return if (handler != null) c.cast(
                Proxy.newProxyInstance(MediaHelpers::class.java.classLoader, arrayOf(c), handler)
            ) else null
        }

        @JvmStatic
        inline fun hasFlag(value: Int, flag: Int): Boolean {
            // This is true when value and flag share at least one set bit, not when all of flag's
            // bits are set. For example, value 0b0010 with flag 0b0110 gives true.
            return (value and flag) != 0 && flag != 0
        }

        @JvmStatic
        fun getDirectoryPath(fileType: String?, directory: String?): String {
            if (directory != null) {
                // substringBefore('/') returns the whole string when there is no slash, so a bare
                // "image" or "video" also maps to Pictures. For example, "audio/mpeg" with
                // "Recordings" gives "Music/Recordings/".
                val baseDir = if (fileType == null) {
                    Environment.DIRECTORY_PICTURES
                } else if (when {
                        fileType.substringBefore('/') == "image" -> true
                        fileType.substringBefore('/') == "video" -> true
                        else -> false
                    }) {
                    Environment.DIRECTORY_PICTURES
                } else if (fileType.substringBefore('/') == "audio") {
                    Environment.DIRECTORY_MUSIC
                } else {
                    Environment.DIRECTORY_PICTURES // Default
                }
                val dirPath = "$baseDir/$directory/"
                x8.d_2.a(dirPath)
                return dirPath
            }
            // Without a directory, the base path comes from x8.c_2.a for the type and gets a
            // trailing slash. The path goes through x8.d_2.a just as in the other branch.
            val dirPath = x8.c_2.a(fileType) + "/"
            x8.d_2.a(dirPath)
            return dirPath
        }

        @JvmStatic
        fun makeProjection(
            o: O_2,
            q: u9.Q_2?
        ): O_2 {
            // A null second argument or an INVARIANT variance returns o unchanged. Only the other
            // two branches wrap the result in a new E_2.
            return if (q == null || o.a() == Z_2.INVARIANT) o
            else if (app.tasks3.P() == o.a())
                if (o.c()) E_2(ka.x_2(k_2.e, j(6, o)))
                else E_2(o.b())
            else E_2(X9.a_2(o, X9.c_2(o), false, G_2.l))
        }

        @JvmStatic
        suspend fun isBucketInUse(context: ReactApplicationContext, bucketIds: Array<String>): Any? {
            // One placeholder per id, for example three ids give "bucket_id IN (?,?,?)". The ids
            // are bound as selection arguments rather than spliced into the SQL.
            val selectionArg = "bucket_id IN (" + bucketIds.joinToString(",") { "?" } + ")"
            val result = withContext(
                Dispatchers.IO,
                r_2(context, selectionArg, bucketIds, null, 0) as suspend CoroutineScope.() -> Any?
            )
            // The first query's result must be a Boolean or this cast throws ClassCastException. A
            // false result returns at once without the second query.
            if (!(result as Boolean)) return false
            return withContext(
                Dispatchers.IO,
                r_2(
                    context,
                    "bucket_id IN (" + bucketIds.joinToString(",") { "?" } + ")",
                    bucketIds,
                    null,
                    0
                ) as suspend CoroutineScope.() -> Any?
            )
        }

        @JvmStatic
        fun unionSets(iterable: Iterable<o_2>): HashSet<Any?>? {
            val result = HashSet<Any?>()
            for (element in iterable) {
                // If any element's b() is null, the function returns null at once and discards
                // what was collected so far. An empty iterable gives an empty set.
                result += element.b() ?: return null
            }
            return result
        }

        @Throws(IOException::class)
        @JvmStatic
        inline fun String.parseProtocol(): Protocol = when (this) {
            "http/1.0" -> Protocol.HTTP_1_0
            "http/1.1" -> Protocol.HTTP_1_1
            "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
            "h2" -> Protocol.HTTP_2
            "spdy/3.1" -> Protocol.SPDY_3
            "quic" -> Protocol.QUIC
            else -> throw IOException("Unexpected protocol: $this")
        }

        @JvmStatic
        fun parseRepeatMode(map: ReadableMap, key: String): o3.d_2? {
            // Matching is case-sensitive. A missing key, a non-string value, a null string and an
            // unknown word all give null.
            return when {
                map.hasKey(key) && map.getType(key) == ReadableType.String -> map.getString(key)?.let {return when (it) {
                    "repeat" -> o3.d_2.Repeat
                    "no-repeat" -> o3.d_2.NoRepeat
                    "round" -> o3.d_2.Round
                    "space" -> o3.d_2.Space
                    else -> null
                }}
                else -> null
            }
        }

        @JvmStatic
        fun queryBucketId(
            resolver: ContentResolver,
            uri: Uri,
            continuation: V8.c_2
        ): Any? {
            // queryBucketId and queryDataPath differ only in the column they name, "bucket_id" or
            // "_data", and in the fourth argument passed to the same query helper.
            return l9.E_2.N(resolver, uri, "bucket_id", i.r, null, null, continuation, 56)
        }

        @JvmStatic
        fun queryDataPath(
            resolver: ContentResolver,
            uri: Uri,
            continuation: V8.c_2
        ): Any? {
            return l9.E_2.N(resolver, uri, "_data", m8.j.r, null, null, continuation, 56)
        }

        @JvmStatic
        suspend fun loadMediaAsset(resolver: ContentResolver, uri: Uri): Any? {
            // UNKNOWN returns null without any query. Each other branch runs its loader on IO, and
            // a null loader result stays null instead of being wrapped.
            return when (x8.a_2.a(uri)) {
                MediaType.IMAGE -> {
                    val image = withContext(
                        Dispatchers.IO,
                        G8.h_2(
                            resolver,
                            uri,
                            s8.h_2.i,
                            expo.modules.dodospeech.DodoFunctionDispatch(7),
                            null,
                            4
                        ) as suspend CoroutineScope.() -> Any?
                    ) as s8.h_2?
                    image?.let { s8.b_2(it) }
                }
                MediaType.VIDEO -> {
                    val video = withContext(
                        Dispatchers.IO,
                        G8.h_2(
                            resolver,
                            uri,
                            s8.i.j,
                            expo.modules.dodospeech.DodoFunctionDispatch(8),
                            null,
                            4
                        ) as suspend CoroutineScope.() -> Any?
                    ) as s8.i?
                    video?.let { s8.c_2(it) }
                }
                MediaType.AUDIO -> {
                    val audio = withContext(
                        Dispatchers.IO,
                        G8.h_2(
                            resolver,
                            uri,
                            s8.e_2.h,
                            expo.modules.dodospeech.DodoFunctionDispatch(9),
                            null,
                            4
                        ) as suspend CoroutineScope.() -> Any?
                    ) as s8.e_2?
                    audio?.let { s8.a_2(it) }
                }
                MediaType.UNKNOWN -> null
            }
        }

        @JvmStatic
        fun clearRange(os: Array<Any?>, start: Int, end: Int) {
            // Clears start inclusive to end exclusive, which releases the references. Does nothing
            // when start >= end, and throws ArrayIndexOutOfBoundsException for indexes outside os.
            for (i in start until end) os[i] = null
        }

        @JvmStatic
        fun updateMediaRecord(
            resolver: ContentResolver,
            uri: Uri,
            values: ContentValues
        ) {
            // Before API 30 the update passes no selection, so it relies on the uri alone to pick
            // the row. The row count it returns is discarded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) m3.d_2.a(resolver, uri, values)
            else resolver.update(uri, values, null, null)
        }

        /** Each bit of [mask] marks an argument that is left at its default value. */
        @JvmStatic
        fun createMediaRequest(
            usage: U_2,
            flag: Boolean,
            element: I?,
            mask: Int
        ): I9.a_2 {
            // Bit 1 forces the first flag to false.
            val firstFlag = if ((mask and 1) != 0) false else flag
            // Bit 2 sets the second flag to false. Without bit 2 it is always true, whatever flag
            // says.
            val secondFlag = (mask and 2) == 0
            // Bit 4 drops the element. For example, mask 5 with flag true and element e gives
            // firstFlag false, secondFlag true and elements null.
            val actualElement = if ((mask and 4) != 0) null else element
            val elements = if (actualElement != null) setOf(actualElement) else null
            // The second flag is passed ahead of the first.
            return I9.a_2(usage, secondFlag, firstFlag, elements, 34)
        }
    }

    /**
     * This is the only instance member with a body, and it does nothing by default. Subclasses
     * must implement the six abstract members below it.
     */
    open fun onVisibilityChanged(isVisible: Boolean) {}

    abstract fun onAuthenticate(interpolator: LinearInterpolator, cancellationSignal: CancellationSignal, listener: I5.b_2)

    abstract fun onStateChanged(state: Int)

    abstract fun isAvailable(): Boolean

    abstract fun setActive(active: Boolean)

    abstract fun reset()

    abstract fun setMode(mode: Int)
}
