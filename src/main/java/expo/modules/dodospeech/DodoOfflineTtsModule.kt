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
        @Field var packId: String = ""
        @Field var modelDir: String = ""
        @Field var modelFile: String = ""
        @Field var lexiconFile: String = ""
        @Field var tokensFile: String = ""
        @Field var dictDir: String? = null
        @Field var ruleFsts: List<String>? = null
    }

    override fun definition() = ModuleDefinition {
        Name("DodoOfflineTts")

        // This build reports no support. Load always fails, speak calls are rejected, and stop,
        // pause and navigation calls report accepted without doing anything.
        Function("isSupported") { false }
        Function("loadedPackId") { null }
        Function("getState") { IDLE_SNAPSHOT }

        AsyncFunction("load") { request: LoadRequest ->
            loadFailure("运行期合成模型无法加载")
        }

        Function("unload") { accepted() }

        Function("speak") { text: String, language: String, rate: Double, pitch: Int ->
            rejected("尚未通过运行期加载合成模型")
        }
        Function("speakSequence") { texts: List<String>, titles: List<String>, rate: Double, speakerId: Int, startIndex: Int ->
            rejected("尚未通过运行期加载合成模型")
        }
        Function("startPlaylist") { playlistId: String, texts: List<String>, titles: List<String>, rate: Double, speakerId: Int, startIndex: Int ->
            rejected("尚未通过运行期加载合成模型")
        }

        Function("stopForeground") { accepted() }
        Function("stopAll") { accepted() }
        Function("pauseAudiobook") { accepted() }
        Function("resumeAudiobook") { accepted() }
        Function("nextAudiobook") { accepted() }
        Function("previousAudiobook") { accepted() }

        AsyncFunction("listVoices") { promise: Promise ->
            promise.resolve(emptyList<Map<String, Any>>())
        }

        AsyncFunction("unpackArchive") { archivePath: String, destinationDir: String ->
            unpackArchive(archivePath, destinationDir)
        }
    }

    private fun accepted(): Map<String, Any> = mapOf("accepted" to true)

    private fun rejected(message: String): Map<String, Any> =
        mapOf("accepted" to false, "message" to message)

    private fun loadFailure(message: String): Map<String, Any> =
        mapOf("loaded" to false, "speakerCount" to 0, "sampleRate" to 0, "message" to message)

    // 执行 body，任何异常都吞掉并返回 fallback。
    private fun <T> guarded(fallback: T, body: () -> T): T =
        try {
            body()
        } catch (e: Throwable) {
            fallback
        }

    private fun unpackArchive(
        archivePath: String,
        destinationDir: String
    ): Map<String, Any> {
        val archive = File(archivePath)
        if (!archive.isFile) {
            return failure("压缩包不存在")
        }
        val destination = File(destinationDir)
        // mkdirs returns false for an existing path, hence the exists check first. A path that
        // exists as a file is caught by the next check.
        if (!destination.exists() && !destination.mkdirs()) {
            return failure("目标目录建不出来")
        }
        if (!destination.isDirectory) {
            return failure("目标目录不是一个目录")
        }
        return try {
            // `use` also closes the zip on the early `return failure(...)` exits inside the loop.
            ZipFile(archive).use { zip ->
                var written = 0L
                var entryCount = 0
                val entries = zip.entries()
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    // Counted before the entry is examined. Up to 20000 entries are processed, and
                    // the 20001st aborts before any of its data is written.
                    entryCount++
                    // 条目数上限
                    if (entryCount > 20000) {
                        return failure("压缩包条目过多，拒绝解压")
                    }
                    val sanitized = sanitizeEntryPath(entry.name)
                    when (sanitized) {
                        is RejectDecision -> return failure(sanitized.reason)
                        is AllowDecision -> {
                            val relative = sanitized.relativePath
                            // An entry counts as a directory if it is flagged as one or its name
                            // ends in "/". Trailing slashes are trimmed before resolving.
                            if (entry.isDirectory || relative.endsWith("/")) {
                                val dir = resolveEntry(destination, relative.trimEnd('/'))
                                    ?: return failure("条目落点跑到目标目录外面了：${entry.name}")
                                if (!dir.isDirectory && !dir.mkdirs()) {
                                    return failure("建目录失败：${entry.name}")
                                }
                            } else {
                                val target = resolveEntry(destination, relative)
                                    ?: return failure("条目落点跑到目标目录外面了：${entry.name}")
                                val parent = target.parentFile
                                // Parent directories are created here too, since an archive need
                                // not list directory entries before, or at all.
                                if (parent != null && !parent.isDirectory && !parent.mkdirs()) {
                                    return failure("建目录失败：${entry.name}")
                                }
                                // FileOutputStream truncates any existing file at the target.
                                zip.getInputStream(entry).use { input ->
                                    FileOutputStream(target).use { output ->
                                        val buffer = ByteArray(64 * 1024)
                                        while (true) {
                                            val read = input.read(buffer)
                                            if (read < 0) break
                                            // Counts bytes actually read across all entries, not
                                            // the sizes the archive declares. The cap of
                                            // 1_572_864_000 is 1500 × 1024 × 1024. It is checked
                                            // before each write, so the chunk that crosses it is
                                            // never written.
                                            written += read
                                            // 解压总量上限
                                            if (written > 1_572_864_000L) {
                                                // Thrown rather than returned so both streams close
                                                // on the way out; the outer catch turns this message
                                                // into the failure result.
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
                // An archive holding only directory entries is not empty by this count.
                if (entryCount == 0) {
                    failure("压缩包是空的")
                } else {
                    mapOf("ok" to true)
                }
            }
        } catch (e: Throwable) {
            // Falls back to a fixed message when the exception carries none.
            failure(e.message ?: "解压失败")
        }
    }

    private fun failure(message: String): Map<String, Any> =
        mapOf("ok" to false, "message" to message)

    companion object {
        // 空闲时的播放状态快照。
        private val IDLE_SNAPSHOT: Map<String, Any> = mapOf(
            "mode" to "idle",
            "playing" to false,
            "index" to 0,
            "count" to 0,
            "title" to "",
            "error" to "",
        )
    }
}
