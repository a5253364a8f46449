package app.render;

import app.alarm.Metadata;

import expo.modules.dodospeech.DodoFunctionDispatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The widget size log: each new size record becomes one line, handed to the logger and appended
 * to the log file on the executor the queue was built with.
 */
public final class RenderQueue {
    /** The log file is started afresh once it passes this size. */
    public static final long MAX_LOG_BYTES = 64 * 1024L;

    private final Function1<Object, Object> executor;
    private Metadata lastSubmitted;

    public RenderQueue(Function1<Object, Object> executor) {
        this.executor = executor;
    }

    /** Queues one line for the record; the same record twice in a row is written once. */
    public synchronized void submit(Metadata metadata, Function0<Object> fileProvider, Function1<Object, Object> logger) {
        if (metadata.equals(lastSubmitted)) {
            return;
        }
        lastSubmitted = metadata;
        String line = format(metadata);
        executor.invoke((Runnable) () -> {
            try {
                logger.invoke(line);
            } catch (Exception ignored) {
            }
            try {
                writeFile((File) fileProvider.invoke(), line);
            } catch (Exception ignored) {
            }
        });
    }

    private String format(Metadata metadata) {
        StringBuilder sizes = new StringBuilder();
        DodoFunctionDispatch sizeText = new DodoFunctionDispatch(this);
        for (Object size : (List<?>) metadata.sizes) {
            if (sizes.length() > 0) {
                sizes.append(';');
            }
            sizes.append(sizeText.invoke(size));
        }
        return "stage=" + metadata.stage + " provider=" + metadata.provider + " widgetId=" + metadata.widgetId
                + " min=" + metadata.minWidth + "x" + metadata.minHeight
                + " max=" + metadata.maxWidth + "x" + metadata.maxHeight
                + " dpi=" + metadata.densityDpi + " orientation=" + metadata.orientation + " sizes=" + sizes;
    }

    /** Appends the line to the file, starting the file afresh when it has grown too large. */
    public static void writeFile(File file, String line) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        boolean append = file.length() < MAX_LOG_BYTES;
        try (FileOutputStream output = new FileOutputStream(file, append)) {
            output.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
