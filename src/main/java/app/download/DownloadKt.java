/*
 * Downloads a file from a URL with RxJava into app storage, optionally extracts it as a zip, and
 * reports the result to a DownloadCallback. downloadAndUnzip is the central path: it clears
 * earlier task files and any old extracted folder, builds the request Flowable through
 * buildRequest, chains extraction after completion, and subscribes with handlers that keep the
 * last progress value, filter errors and clean up. startPreEvent and downloadIfMissing share the
 * per-event folder filesDir/preEvent/preEvent_<eventId>. startPreEvent stores a file there ahead
 * of time, and downloadIfMissing extracts that file or falls back to a download. The remaining
 * helpers copy assets, delete file trees and derive a name from a URL.
 */
package app.download;

import app.util.AnimationUtils2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.download.dispatcher.DefaultDispatcher;
import app.download.dispatcher.Dispatcher;
import app.download.request.DefaultRequest;
import app.download.request.Request;
import app.download.storage.DefaultTaskStorage;
import app.download.storage.TaskStorage;
import app.download.task.DownloadJob;
import app.download.task.DownloadMapper;
import app.download.task.DownloadTask;
import app.download.task.FinallyAction;
import app.download.task.ResponseConsumer;
import app.download.validator.DefaultValidator;
import app.download.validator.Validator;
import app.download.watcher.DefaultWatcher;
import app.download.watcher.Watcher;

import io.reactivex.Flowable;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

public final class DownloadKt {
    /**
     * Absolute path of the device data directory, read once when the class is loaded.
     */
    public static final String DATA_DIR;
    /**
     * A Range header that asks for the whole body from byte 0; buildRequest uses it when mask bit
     * 1 is set.
     */
    public static final Map<String, String> DEFAULT_HEADER;
    /**
     * An error message that downloadAndUnzip's error handler drops without telling the listener.
     */
    public static final String SAME_VERSION_MSG;
    /**
     * Message of the exception thrown when extraction after a download fails; the error handler
     * also drops it.
     */
    public static final String UNZIP_ERROR;
    public static final String ETAG_NULL_MSG;
    /**
     * Marker eTag passed by download and downloadIfMissing; when it is used, download errors go to
     * onError without being logged first.
     */
    public static final String NO_NEED_ETAG;

    static {
        String absolutePath = Environment.getDataDirectory().getAbsolutePath();
        DATA_DIR = absolutePath;
        DEFAULT_HEADER = Collections.singletonMap("Range", "bytes=0-");
        SAME_VERSION_MSG = "SAME_VERSION";
        UNZIP_ERROR = "UNZIP_ERROR";
        ETAG_NULL_MSG = "etag must not be null";
        NO_NEED_ETAG = "NO_NEED_ETAG";
    }

    /**
     * Starts downloading url into the event folder unless fileName is already there. An empty url
     * does nothing. Progress and completion are ignored, and on error the task's partial files and
     * stored record are removed. Checked exceptions, such as the one for a failed mkdirs, are
     * rethrown unchecked through sneakyThrow.
     */
    public static final void startPreEvent(String url, long eventId, String fileName, Context context) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String eventDir = context.getFilesDir().getAbsolutePath() + "/preEvent/preEvent_" + eventId;
            File dir = new File(eventDir);
            // Creates the folder with its parents. exists is checked first because mkdirs returns
            // false for a folder that is already there.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Could not make dir");
            }
            // An existing file counts as already fetched, so nothing is downloaded again.
            if (new File(eventDir + "/" + fileName).exists()) {
                return;
            }
            // The task is saved under eventDir as fileName; the name derived from the URL, which
            // may be "", goes in the second argument.
            DownloadTask task = new DownloadTask(url, getFileNameFromUrl(url), fileName, eventDir, null, 16);
            // Any download error removes the partial files and stored record, so a later
            // startPreEvent call starts clean. The error itself is dropped.
            final class OnPreEventError extends Lambda implements kotlin.jvm.functions.Function1 {
                @Override
                public Object invoke(Object o) {
                    deleteTask(task, null, 1);
                    return kotlin.Unit.INSTANCE;
                }

                public OnPreEventError() {
                    super(1);
                }
            }
            OnPreEventError onError = new OnPreEventError();
            // Mask 255 sets bits 1 to 128, so every argument from header to watcher takes its
            // default: 3 connections, 5242880-byte (5 MiB) ranges, and the default dispatcher,
            // validator, storage, request and watcher.
            buildRequest(task, null, 0, 0L, null, null, null, null, null, "", 255)
                    .subscribe(ProgressCallback.INSTANCE::invoke, onError::invoke, EmptyCallback.INSTANCE::invoke);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies the asset fromPath to toPath/toName, creating toPath if needed, and returns the new
     * file. An existing target is overwritten, because FileOutputStream truncates it. Any
     * IOException while opening or copying is wrapped with its own message.
     */
    public static final File copyAssetFile(Context context, String fromPath, String toPath, String toName) throws IOException {
        File dir = new File(toPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Could not make dir");
        }
        File target = new File(toPath, toName);
        try {
            InputStream input = context.getAssets().open(fromPath);
            FileOutputStream output = new FileOutputStream(target);
            try {
                copyTo(input, output);
            } finally {
                input.close();
                output.close();
            }
            return target;
        } catch (IOException ex) {
            throw new IOException("Could not copy assets file", ex);
        }
    }

    /**
     * Copies the asset language.zip into the cache directory under the same name and returns that
     * file. Open or copy failures are wrapped in an IOException.
     */
    public static final File copyLanguageZip(Context context) throws IOException {
        File target = new File(context.getCacheDir(), "language.zip");
        try {
            InputStream input = context.getAssets().open("language.zip");
            FileOutputStream output = new FileOutputStream(target);
            try {
                copyTo(input, output);
            } finally {
                input.close();
                output.close();
            }
            return target;
        } catch (IOException ex) {
            throw new IOException("Could not open splash_video", ex);
        }
    }

    /**
     * Loads the task's stored record, then deletes the finished file, its .download and .tmp
     * siblings, and the stored record. Every caller here passes mask 1, which selects
     * DefaultTaskStorage. If the task is empty after loading, that is only logged and deletion
     * still goes ahead.
     */
    public static void deleteTask(DownloadTask task, TaskStorage storage, int mask) {
        try {
            DefaultTaskStorage taskStorage;
            if ((mask & 1) != 0) {
                taskStorage = DefaultTaskStorage.INSTANCE;
            } else {
                taskStorage = null;
            }
            taskStorage.load(task);
            if (task.isEmpty()) {
                Object message = "Task file not found";
                if (message instanceof Throwable) {
                    Throwable error = (Throwable) message;
                    Log.w("RxDownload", "" + error.getMessage(), error);
                } else {
                    Log.d("RxDownload", "" + message);
                }
            }
            File file = new File(task.savePath, task.saveName);
            // Example: savePath /x/files and saveName a.zip give /x/files/a.zip.download and
            // /x/files/a.zip.tmp, built from the canonical path.
            String downloadPath = file.getCanonicalPath() + ".download";
            File downloadFile = new File(downloadPath);
            String tmpPath = file.getCanonicalPath() + ".tmp";
            File tmpFile = new File(tmpPath);
            // File.delete returns false rather than throwing for a missing file, so parts that
            // were never written are simply skipped.
            downloadFile.delete();
            tmpFile.delete();
            file.delete();
            taskStorage.delete(task);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Deletes a file, or a directory after deleting its children depth first, because File.delete
     * removes only empty directories. When listFiles returns null (a missing path or an unreadable
     * directory), only a plain delete is tried. Failures are ignored.
     */
    public static final void deleteRecursively(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        } else {
            File[] files = file.listFiles();
            if (files == null) {
                file.delete();
            } else {
                for (File child : files) {
                    deleteRecursively(child.getAbsolutePath());
                }
                file.delete();
            }
        }
    }

    // Each set bit of mask selects the default for the matching argument.
    public static Flowable<DownloadProgress> buildRequest(DownloadTask task, Map header, int maxConCurrency, long rangeSize, Dispatcher dispatcher,
            Validator validator, TaskStorage storage, Request request, Watcher watcher, String eTag, int mask) {
        // When a bit is clear, the header, dispatcher, validator, storage, request and watcher
        // become null instead of the passed argument. Only maxConCurrency, rangeSize and eTag fall
        // back to the caller's values.
        Map<String, String> taskHeader;
        if ((mask & 1) != 0) {
            taskHeader = DEFAULT_HEADER;
        } else {
            taskHeader = null;
        }
        if ((mask & 2) != 0) {
            maxConCurrency = 3;
        }
        if ((mask & 4) != 0) {
            rangeSize = 5242880L;
        }
        DefaultDispatcher taskDispatcher;
        if ((mask & 8) != 0) {
            taskDispatcher = DefaultDispatcher.INSTANCE;
        } else {
            taskDispatcher = null;
        }
        DefaultValidator taskValidator;
        if ((mask & 0x10) != 0) {
            taskValidator = DefaultValidator.INSTANCE;
        } else {
            taskValidator = null;
        }
        DefaultTaskStorage taskStorage;
        if ((mask & 0x20) != 0) {
            taskStorage = DefaultTaskStorage.INSTANCE;
        } else {
            taskStorage = null;
        }
        DefaultRequest taskRequest;
        if ((mask & 0x40) != 0) {
            taskRequest = DefaultRequest.INSTANCE;
        } else {
            taskRequest = null;
        }
        DefaultWatcher taskWatcher = (mask & 0x80) != 0 ? DefaultWatcher.INSTANCE : null;
        String taskETag;
        // Bit 0x100 replaces the eTag with "". The 255 masks used in this class leave it clear, so
        // their eTag argument passes through.
        if ((mask & 0x100) != 0) {
            taskETag = "";
        } else {
            taskETag = eTag;
        }
        // The check runs after defaults are applied, so the default 5242880 passes, while a caller
        // value of exactly 1048576 (1 MiB) fails.
        if (rangeSize <= 1048576L) {
            throw new IllegalArgumentException("rangeSize must be greater than 1M");
        }
        if (maxConCurrency <= 0) {
            throw new IllegalArgumentException("maxConCurrency must be greater than 0");
        }
        // DownloadJob holds the resolved settings, and the rest of the chain reads them from job
        // rather than from the locals.
        DownloadJob job = new DownloadJob(task, taskHeader, maxConCurrency, rangeSize, taskDispatcher, taskValidator,
                taskStorage, taskRequest, taskWatcher, taskETag);
        // Hands the task to the watcher before any request is made.
        job.watcher.watch(job.task);
        // Passed to both ResponseConsumer and FinallyAction, so the two stages share one Response
        // slot.
        Ref.ObjectRef<Response> sharedRef = new Ref.ObjectRef<>();
        Flowable<Response> response = job.request.get(job.task.url, job.header);
        ResponseConsumer consumer = new ResponseConsumer(job, sharedRef);
        // Order of the chain: each Response goes to the consumer first, then the mapper turns it
        // into progress items, and the finally action runs once the stream completes, fails or is
        // cancelled.
        Flowable<Response> withResponse = response.doOnNext(consumer);
        DownloadMapper mapper = new DownloadMapper(job);
        Flowable<DownloadProgress> flatMapped = withResponse.flatMap(mapper);
        FinallyAction finallyAction = new FinallyAction(sharedRef, job);
        Flowable<DownloadProgress> result = flatMapped.doFinally(finallyAction);
        return result;
    }

    /**
     * Downloads and extracts with the NO_NEED_ETAG marker, so errors reach the listener without
     * the extra log line.
     */
    public static final void download(String url, String fileName, Context context, DownloadCallback downLoadListener) {
        downloadAndUnzip(url, fileName, NO_NEED_ETAG, context, downLoadListener);
    }

    /**
     * Downloads url into filesDir/fileName, then extracts it to filesDir/unzip<fileName>, with no
     * separator between "unzip" and the name. On success the listener gets the last progress value
     * after extraction; any failure other than SAME_VERSION and UNZIP_ERROR goes to onError.
     */
    public static final void downloadAndUnzip(String url, String fileName, String eTag, Context context,
            DownloadCallback downLoadListener) {
        Log.e("RXdownload1", fileName + " " + eTag);
        String urlKey = getFileNameFromUrl(url);
        String absolutePath = context.getFilesDir().getAbsolutePath();
        DownloadTask task = new DownloadTask(url, urlKey, fileName, absolutePath, null, 16);
        // Clearing before the request means every call downloads again, even when the file is
        // already present, and stale extracted files are never reused.
        deleteTask(task, null, 1);
        deleteRecursively(context.getFilesDir().getAbsolutePath() + "/unzip" + fileName);
        // Keeps only the latest progress value. If no progress arrives, onSuccess gets "".
        Ref.ObjectRef<String> lastValue = new Ref.ObjectRef<>();
        lastValue.element = "";
        // All default bits are set except 0x100, so the caller's eTag reaches DownloadJob.
        Flowable<DownloadProgress> request = buildRequest(task, null, 0, 0L, null, null, null, null, null, eTag, 255);
        // Runs when the download completes and before the subscriber's onComplete. If extraction
        // throws, completion turns into an UNZIP_ERROR error and onSuccess is skipped.
        io.reactivex.functions.Action unzipAction = new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                try {
                    String zipPath = context.getFilesDir().getAbsolutePath() + "/" + fileName;
                    String unzipPath = context.getFilesDir().getAbsolutePath() + "/unzip" + fileName;
                    char[] password = "zip_password_placeholder".toCharArray();
                    unzip(zipPath, unzipPath, password);
                    return;
                } catch (Exception ex) {
                    // The cause is only logged. The rethrown exception carries just UNZIP_ERROR,
                    // which the error handler then drops.
                    StringBuilder builder = AnimationUtils2.startBuilder("unzip_");
                    String lowerName = fileName.toLowerCase();
                    Log.e("RXdownload1", builder.append(lowerName).append("   ").append(ex).toString());
                    String lowerName2 = fileName.toLowerCase();
                    String unzipTag = "unzip_" + lowerName2;
                    throw new Exception(UNZIP_ERROR);
                }
            }
        };
        Flowable<DownloadProgress> withUnzip = request.doOnComplete(unzipAction);
        final class OnDownloadError extends Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object o) {
                Throwable error = (Throwable) o;
                // For SAME_VERSION or UNZIP_ERROR the listener gets neither onError nor
                // onSuccess.
                if (!Objects.equals(error.getMessage(), SAME_VERSION_MSG) && !Objects.equals(error.getMessage(), UNZIP_ERROR)) {
                    // Download errors are logged only when a real eTag was supplied.
                    if (!Objects.equals(eTag, NO_NEED_ETAG)) {
                        StringBuilder builder = AnimationUtils2.startBuilder("download_");
                        String lowerName = fileName.toLowerCase();
                        Log.e("RXdownload1",
                                builder.append(lowerName).append("   ").append((Object) error.getMessage()).toString());
                    }
                    String lowerName = fileName.toLowerCase();
                    String downloadTag = "download_" + lowerName;
                    downLoadListener.onError(error);
                }
                return kotlin.Unit.INSTANCE;
            }

            public OnDownloadError() {
                super(1);
            }
        }
        final class OnDownloadComplete extends Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                // Order matters: the task files go first, then the listener is called, then the
                // extracted folder is removed. The listener must use the extracted files inside
                // onSuccess.
                deleteTask(task, null, 1);
                downLoadListener.onSuccess(lastValue.element);
                deleteRecursively(context.getFilesDir().getAbsolutePath() + "/unzip" + fileName);
                return kotlin.Unit.INSTANCE;
            }

            public OnDownloadComplete() {
                super(0);
            }
        }
        final class OnDownloadProgress extends Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object o) {
                DownloadProgress progress = (DownloadProgress) o;
                lastValue.element = progress.value;
                return kotlin.Unit.INSTANCE;
            }

            public OnDownloadProgress() {
                super(1);
            }
        }
        OnDownloadError onError = new OnDownloadError();
        OnDownloadComplete onComplete = new OnDownloadComplete();
        OnDownloadProgress onProgress = new OnDownloadProgress();
        withUnzip.subscribe(onProgress::invoke, onError::invoke, onComplete::invoke);
    }

    /**
     * When startPreEvent has already stored fileName for this eventId, the file is extracted to
     * filesDir/unzip<fileName>, the listener gets onSuccess(""), and the stored file is then
     * deleted. When the file is missing, or extraction fails, this falls back to downloadAndUnzip.
     */
    public static final void downloadIfMissing(String url, long eventId, String fileName, Context context,
            DownloadCallback downLoadListener) {
        String eventDir = context.getFilesDir().getAbsolutePath() + "/preEvent/preEvent_" + eventId;
        if (!new File(eventDir + "/" + fileName).exists()) {
            downloadAndUnzip(url, fileName, NO_NEED_ETAG, context, downLoadListener);
        } else {
            boolean unzipped = true;
            try {
                String zipPath = eventDir + "/" + fileName;
                String unzipPath = context.getFilesDir().getAbsolutePath() + "/unzip" + fileName;
                char[] password = "zip_password_placeholder".toCharArray();
                String unzipResult = unzip(zipPath, unzipPath, password);
                // unzip reports problems it finds before extracting as a non-empty string. Such a
                // result is turned into an exception so it reaches the same fallback as a thrown
                // one.
                if (!unzipResult.isEmpty()) {
                    throw new Exception(unzipResult);
                }
            } catch (Exception ex) {
                StringBuilder builder = AnimationUtils2.startBuilder("unzip_");
                String lowerName = fileName.toLowerCase();
                Log.e("RXdownload1", builder.append(lowerName).append("   ").append(ex).toString());
                // Falls back to a fresh download. unzipped = false stops a second onSuccess here.
                downloadAndUnzip(url, fileName, NO_NEED_ETAG, context, downLoadListener);
                unzipped = false;
            }
            if (unzipped) {
                downLoadListener.onSuccess("");
                deleteRecursively(eventDir + "/" + fileName);
            }
        }
    }

    // Extracts the archive after dropping its __MACOSX entries.
    public static final String unzip(String path, String dest, char[] password) throws Exception {
        // Returns "" after extracting, or a message for an empty path or an invalid archive. Any
        // failure while reading headers, removing entries or extracting becomes an Exception with
        // the message "unzip error". Removing entries changes the archive file on disk before
        // extraction.
        if (TextUtils.isEmpty(path)) {
            return "path is null";
        }
        ZipFile zipFile = new ZipFile(new File(path), password);
        boolean valid;
        // An archive that cannot be read counts as invalid; a missing file is never read.
        if (zipFile.getFile().exists()) {
            valid = zipFile.isValidZipFile();
        } else {
            valid = false;
        }
        if (!valid) {
            return "ZipFile is not Valid";
        }
        File destDir = new File(dest);
        if (destDir.isDirectory() && !destDir.exists() && !destDir.mkdirs()) {
            return "destDir is not exist";
        }
        try {
            List<FileHeader> fileHeaders = zipFile.getFileHeaders();
            // A null header list is treated as an archive with no entries.
            if (fileHeaders == null) {
                fileHeaders = Collections.emptyList();
            }
            // Matching headers are collected first and removed afterwards, so the header list is
            // not changed while it is being iterated.
            List<FileHeader> macHeaders = new ArrayList<>();
            Iterator<FileHeader> iterator = fileHeaders.iterator();
            while (iterator.hasNext()) {
                FileHeader fileHeader = iterator.next();
                String entryName = fileHeader.getFileName();
                // Example: __MACOSX/._a.png is dropped, while a/__MACOSX/x is kept, because only
                // the start of the name is tested.
                if (entryName.startsWith("__MACOSX")) {
                    macHeaders.add(fileHeader);
                }
            }
            for (FileHeader fileHeader : macHeaders) {
                zipFile.removeFile(fileHeader);
            }
            zipFile.extractAll(dest);
            return "";
        } catch (Exception ex) {
            throw new Exception("unzip error");
        }
    }

    // Copies the whole stream; neither stream is closed here.
    private static void copyTo(InputStream input, FileOutputStream output) throws IOException {
        // Reads 8192-byte chunks and writes exactly the count read, stopping when read returns -1
        // at the end of the stream.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) >= 0) {
            output.write(buffer, 0, read);
        }
    }

    /**
     * The last path segment of url without query or fragment, or "" when it holds other
     * characters than letters, digits and _.-()%.
     */
    public static String getFileNameFromUrl(String url) {
        // url must not be null, because isEmpty is called on it directly.
        String temp = url;
        if (!temp.isEmpty()) {
            // The fragment is cut before the query, so a '?' inside the fragment never shortens
            // the path. A '#' or '?' at index 0 is kept, because only positions above 0 are cut.
            int fragment = temp.lastIndexOf('#');
            if (fragment > 0) {
                temp = temp.substring(0, fragment);
            }
            int query = temp.lastIndexOf('?');
            if (query > 0) {
                temp = temp.substring(0, query);
            }
            int filenamePos = temp.lastIndexOf('/');
            temp = filenamePos >= 0 ? temp.substring(filenamePos + 1) : temp;
            if (!temp.isEmpty() && Pattern.matches("[a-zA-Z_0-9.\\-()%]+", temp)) {
                return temp;
            }
        }
        return "";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
