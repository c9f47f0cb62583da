package app.download.dispatcher;

import app.download.DownloadProgress;
import app.download.task.DownloadJob;

import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.Callable;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Reads the body in one pass into <file>.download and renames it to the file at the end. A file
 * already there that the validator accepts is not fetched again.
 */
public final class DefaultDispatcher implements Dispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    @Override
    public Flowable<DownloadProgress> dispatch(DownloadJob job, Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new RuntimeException("Response body is NULL");
        }
        File file = job.task.getFile();
        File shadowFile = new File(file.getCanonicalPath() + ".download");
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        DownloadProgress progress = new DownloadProgress(0L, body.contentLength(), job.responseETag);
        if (file.exists()) {
            if (job.validator.validate(file, response)) {
                // The existing file is reported as complete by its length, and the body is left
                // unread.
                progress.downloadSize = file.length();
                return Flowable.just(progress);
            }
            file.delete();
        }
        // Removes any partial file left by an earlier attempt before writing starts.
        shadowFile.delete();
        // Nothing opens until subscription; each subscription gets its own streams and file
        // handle.
        return Flowable.generate(new StateSource(body, shadowFile), new ReadStep(progress, shadowFile, file),
                new CloseState());
    }

    public static class State {
        public final BufferedSource source;
        public final BufferedSink sink;

        public State(BufferedSource source, BufferedSink sink) {
            this.source = source;
            this.sink = sink;
        }
    }

    public static class StateSource implements Callable<State> {
        public final ResponseBody body;
        public final File shadowFile;

        public StateSource(ResponseBody body, File shadowFile) {
            this.body = body;
            this.shadowFile = shadowFile;
        }

        @Override
        public State call() throws Exception {
            return new State(body.source(), Okio.buffer(Okio.sink(shadowFile)));
        }
    }

    public static class ReadStep implements BiConsumer<State, Emitter<DownloadProgress>> {
        public final DownloadProgress progress;
        public final File shadowFile;
        public final File file;

        public ReadStep(DownloadProgress progress, File shadowFile, File file) {
            this.progress = progress;
            this.shadowFile = shadowFile;
            this.file = file;
        }

        @Override
        public void accept(State state, Emitter<DownloadProgress> emitter) throws Exception {
            Buffer buffer = state.sink.buffer();
            // Reads up to 8192 bytes into the sink's buffer. A 20000-byte body may arrive as 8192,
            // 8192 and 3616 bytes, giving downloadSize 8192, 16384 and 20000, and then -1.
            long readLen = state.source.read(buffer, 8192L);
            if (readLen == -1L) {
                // Flushing before the rename means the finished file holds every byte.
                state.sink.flush();
                if (!shadowFile.renameTo(file)) {
                    throw new IllegalStateException("Could not rename " + shadowFile);
                }
                emitter.onComplete();
            } else {
                // The chunk is written out on each step, so the buffer does not grow with the
                // body.
                state.sink.emit();
                progress.downloadSize += readLen;
                emitter.onNext(progress);
            }
        }
    }

    public static class CloseState implements Consumer<State> {
        @Override
        public void accept(State state) throws Exception {
            // Runs after completion, an error or a cancellation, so a failed rename still releases
            // both streams.
            state.sink.close();
            state.source.close();
        }
    }
}
