/*
 * Exposes a native Expo module named DodoOfflineTts to JavaScript. Each JS call is forwarded to a
 * new handler object, built with this module and a selector number, which receives the arguments
 * packed in an array and, for async calls, the Promise. The class also holds small result-map
 * builders and an idle playback snapshot. Its own main logic extracts a zip into a destination
 * directory. Each entry name is first checked by sanitizeEntryPath and then confined by
 * resolveEntry before anything is written. Limits apply to the entry count and to the total bytes
 * written, and every outcome comes back as a map with "ok" and, on failure, "message".
 */
package expo.modules.dodospeech

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

// RN 侧的离线 TTS 桥接：合成模型加载、朗读/有声书播放控制，以及解压本地包到私有目录。
class DodoOfflineTtsModule : Module() {

    // 运行期加载合成模型的请求体。
    class LoadRequest : Record {
        /**
         * Strings default to empty and dictDir and ruleFsts default to null. Expo fills them from
         * the JS object, so keys the caller omits keep these defaults.
         */
        @Field var packId: String = ""
        @Field var modelDir: String = ""
        @Field var modelFile: String = ""
        @Field var lexiconFile: String = ""
        @Field var tokensFile: String = ""
        @Field var dictDir: String? = null
        @Field var ruleFsts: List<String>? = null
    }

    /**
     * Function entries run synchronously and return their value to JS. AsyncFunction entries take
     * an Expo Promise as their last parameter and hand it on to the handler. A new handler object
     * is built on every call.
     */
    override fun definition() = ModuleDefinition {
        Name("DodoOfflineTts")

        // Each function runs its compiled body: SpeechControlHandler (speak, sequences, support,
        // stopAll), LoadUnpackHandler (load, unpack) and TtsActionFunction (state and controls).
        Function("isSupported") { SpeechControlHandler(this@DodoOfflineTtsModule, 3).invoke(arrayOf<Any?>()) }
        Function("loadedPackId") { TtsActionFunction(this@DodoOfflineTtsModule, 12).invoke(null) }
        Function("getState") { TtsActionFunction(this@DodoOfflineTtsModule, 13).invoke(null) }

        AsyncFunction("load") { request: LoadRequest, promise: Promise ->
            LoadUnpackHandler(this@DodoOfflineTtsModule, 0).invoke(arrayOf<Any?>(request), promise)
        }

        Function("unload") { TtsActionFunction(this@DodoOfflineTtsModule, 14).invoke(null) }

        // Arguments go into the array in declaration order. Nothing here checks rate, speakerId,
        // or whether the text and language lists match in length.
        Function("speak") { text: String, language: String, rate: Double, speakerId: Int ->
            SpeechControlHandler(this@DodoOfflineTtsModule, 2).invoke(arrayOf(text, language, rate, speakerId))
        }
        Function("speakSequence") { texts: List<String>, languages: List<String>, rate: Double, intervalMs: Int, speakerId: Int ->
            SpeechControlHandler(this@DodoOfflineTtsModule, 0).invoke(arrayOf(texts, languages, rate, intervalMs, speakerId))
        }
        Function("startPlaylist") { title: String, texts: List<String>, languages: List<String>, rate: Double, intervalMs: Int, speakerId: Int ->
            SpeechControlHandler(this@DodoOfflineTtsModule, 1).invoke(arrayOf(title, texts, languages, rate, intervalMs, speakerId))
        }

        Function("stopForeground") { TtsActionFunction(this@DodoOfflineTtsModule, 15).invoke(null) }
        Function("stopAll") { SpeechControlHandler(this@DodoOfflineTtsModule, 4).invoke(arrayOf<Any?>()) }
        Function("pauseAudiobook") { TtsActionFunction(this@DodoOfflineTtsModule, 17).invoke(null) }
        Function("resumeAudiobook") { TtsActionFunction(this@DodoOfflineTtsModule, 16).invoke(null) }
        Function("nextAudiobook") { TtsActionFunction(this@DodoOfflineTtsModule, 18).invoke(null) }
        Function("previousAudiobook") { TtsActionFunction(this@DodoOfflineTtsModule, 11).invoke(null) }

        AsyncFunction("listVoices") { promise: Promise ->
            TtsActionFunction(this@DodoOfflineTtsModule, 10).invoke(arrayOf<Any?>(promise))
        }

        AsyncFunction("unpackArchive") { archivePath: String, destinationDir: String, promise: Promise ->
            LoadUnpackHandler(this@DodoOfflineTtsModule, 1).invoke(arrayOf<Any?>(archivePath, destinationDir), promise)
        }
    }

    /**
     * Both accepted and rejected use the "accepted" key, and only a rejection carries a message.
     */
    fun accepted(): Map<String, Any> = mapOf("accepted" to true)

    fun rejected(message: String): Map<String, Any> =
        mapOf("accepted" to false, "message" to message)

    /**
     * A load failure reports zero speakers and a zero sample rate next to its message.
     */
    fun loadFailure(message: String): Map<String, Any> =
        mapOf("loaded" to false, "speakerCount" to 0, "sampleRate" to 0, "message" to message)

    // 执行 body，任何异常都吞掉并返回 fallback。
    private fun <T> guarded(fallback: T, body: () -> T): T =
        try {
            body()
        } catch (e: Throwable) {
            fallback
        }

    fun unpackArchive(
        archivePath: String,
        destinationDir: String
    ): Map<String, Any> {
        // Preconditions are checked before the archive is opened. The archive must be a regular
        // file, and the destination is created if it is missing and must end up a directory.
        val archive = File(archivePath)
        if (!archive.isFile) {
            return failure("压缩包不存在")
        }
        val destination = File(destinationDir)
        if (!destination.exists() && !destination.mkdirs()) {
            return failure("目标目录建不出来")
        }
        if (!destination.isDirectory) {
            return failure("目标目录不是一个目录")
        }
        return try {
            // use closes the ZipFile on every path, including the early returns inside the loop.
            ZipFile(archive).use { zip ->
                var written = 0L
                var entryCount = 0
                val entries = zip.entries()
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    // The count rises before the entry is checked, so the 20001st entry stops
                    // extraction whatever its content.
                    entryCount++
                    // 条目数上限
                    if (entryCount > 20000) {
                        return failure("压缩包条目过多，拒绝解压")
                    }
                    // Two checks apply: the name is checked on its own first, then the resolved
                    // canonical path must stay inside the destination.
                    val sanitized = sanitizeEntryPath(entry.name)
                    when (sanitized) {
                        is RejectDecision -> return failure(sanitized.reason)
                        is AllowDecision -> {
                            val relative = sanitized.relativePath
                            // sanitizeEntryPath keeps a trailing slash, and the slash is trimmed
                            // before resolving. For example, "voices/en/" creates "voices/en".
                            if (entry.isDirectory || relative.endsWith("/")) {
                                val dir = resolveEntry(destination, relative.trimEnd('/'))
                                    ?: return failure("条目落点跑到目标目录外面了：${entry.name}")
                                if (!dir.isDirectory && !dir.mkdirs()) {
                                    return failure("建目录失败：${entry.name}")
                                }
                            } else {
                                val target = resolveEntry(destination, relative)
                                    ?: return failure("条目落点跑到目标目录外面了：${entry.name}")
                                // Parents are created here because an archive may list a file
                                // before its directory entry, or without one at all.
                                val parent = target.parentFile
                                if (parent != null && !parent.isDirectory && !parent.mkdirs()) {
                                    return failure("建目录失败：${entry.name}")
                                }
                                zip.getInputStream(entry).use { input ->
                                    FileOutputStream(target).use { output ->
                                        val buffer = ByteArray(64 * 1024)
                                        while (true) {
                                            val read = input.read(buffer)
                                            if (read < 0) break
                                            // written adds up across all entries, not per file, so
                                            // the limit bounds the whole extraction. The exception
                                            // leaves both use blocks and reaches the catch below,
                                            // which returns its message.
                                            written += read
                                            // 解压总量上限
                                            if (written > 1_572_864_000L) {
                                                throw IllegalStateException("解压总量超过上限，疑似 zip bomb")
                                            }
                                            output.write(buffer, 0, read)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // An archive with no entries counts as a failure rather than success.
                if (entryCount == 0) {
                    failure("压缩包是空的")
                } else {
                    mapOf("ok" to true)
                }
            }
        } catch (e: Throwable) {
            // Any exception becomes a failure map, such as a ZipException for a file that is not a
            // zip, or an I/O error while writing. The fixed text is used only when the exception
            // has no message.
            failure(e.message ?: "解压失败")
        }
    }

    // An entry name is refused when absolute, holding a NUL or a ".." part; else its normalised
    // relative path ("./" parts and doubled slashes dropped, a trailing slash kept) is allowed.
    private fun sanitizeEntryPath(name: String): com.bumptech.glide.c_2 {
        if (name.contains('\u0000')) return RejectDecision("条目名里有非法字符：$name")
        if (name.startsWith("/")) return RejectDecision("条目用了绝对路径：$name")
        // For example, "../x" splits into ["..", "x"] and is refused, while "a/./b" becomes "a/b".
        val parts = name.split('/').filter { it.isNotEmpty() && it != "." }
        if (parts.any { it == ".." }) return RejectDecision("条目想跳出目标目录：$name")
        if (parts.isEmpty()) return RejectDecision("条目名是空的")
        return AllowDecision(parts.joinToString("/") + if (name.endsWith("/")) "/" else "")
    }

    // The entry's file inside the destination, or null when its canonical path lies outside it.
    private fun resolveEntry(destination: File, relative: String): File? {
        // Canonical paths resolve ".." and symbolic links, so an entry reaching outside through a
        // link already in the destination is caught. The separator in the prefix test stops root
        // "/data/out" from accepting "/data/outside/f".
        val root = destination.canonicalFile
        val target = File(root, relative).canonicalFile
        return if (target == root || target.path.startsWith(root.path + File.separator)) target else null
    }

    /**
     * Failure maps always pair "ok" false with a message, matching the success map's "ok" key.
     */
    private fun failure(message: String): Map<String, Any> =
        mapOf("ok" to false, "message" to message)

    companion object {
        // 空闲时的播放状态快照。
        @JvmField val IDLE_SNAPSHOT: Map<String, Any> = mapOf(
            "mode" to "idle",
            "playing" to false,
            "index" to 0,
            "count" to 0,
            "title" to "",
            "error" to "",
        )
    }
}
