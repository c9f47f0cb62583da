package app.download;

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

import f.b.e_2;
import f.b.x.e.b.p_2;

import i.f_2;
import i.g_2;
import i.s.c.k_2;
import i.s.c.l_2;
import i.s.c.r_2;
import i.s.c.u;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@f_2
public final class DownloadKt {
    public static final String DATA_DIR;
    public static final Map<String, String> DEFAULT_HEADER;
    public static final String SAME_VERSION_MSG;
    public static final String UNZIP_ERROR;
    public static final String ETAG_NULL_MSG;
    public static final String NO_NEED_ETAG;

    static {
        // Read once when the class loads; every later use sees this same path.
        String absolutePath = Environment.getDataDirectory().getAbsolutePath();
        DATA_DIR = absolutePath;
        // "bytes=0-" asks for the whole body from byte 0 as a range request instead of a plain
        // GET.
        DEFAULT_HEADER = e.s.e.a.a.h1(new g_2<>("Range", "bytes=0-"));
        // Errors carrying this message, or UNZIP_ERROR, are dropped by downloadAndUnzip without
        // calling the listener.
        SAME_VERSION_MSG = "SAME_VERSION";
        UNZIP_ERROR = "UNZIP_ERROR";
        ETAG_NULL_MSG = "etag must not be null";
        // Passed as the eTag by download and downloadIfMissing; it also turns off the download
        // error log.
        NO_NEED_ETAG = "NO_NEED_ETAG";
    }

    /**
     * Prefetches into files/preEvent/preEvent_<eventId>/<fileName>. Nothing happens for an empty
     * url or an existing file, and checked exceptions come out unchecked.
     */
    public static final void startPreEvent(String url, long eventId, String fileName, Context context) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String eventDir = context.getFilesDir().getAbsolutePath() + "/preEvent/preEvent_" + eventId;
            File dir = new File(eventDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Could not make dir");
            }
            if (new File(eventDir + "/" + fileName).exists()) {
                return;
            }
            DownloadTask task = new DownloadTask(url, e.s.e.a.a.i0(url), fileName, eventDir, null, 16);
            @f_2
            final class OnPreEventError extends l_2 implements i.s.b.l_2 {
                @Override
                public Object invoke(Object o) {
                    // Mask 1 selects the default storage, so a failed prefetch leaves no partial
                    // files behind.
                    deleteTask(task, null, 1);
                    return i.l_2.a;
                }

                public OnPreEventError() {
                    super(1);
                }
            }
            // 255 is 0xFF, so defaults fill every slot except 0x100, and the eTag "" is passed
            // through as given.
            f.b.z.a.a(buildRequest(task, null, 0, 0L, null, null, null, null, null, "", 255),
                    new OnPreEventError(), EmptyCallback.INSTANCE, ProgressCallback.INSTANCE);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Creates the folder if needed and overwrites any existing file of the same name. Every
     * IOException comes back wrapped with the cause kept.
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
                e.s.e.a.a.E(input, output, 0, 2);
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
     * Copies into the cache folder, replacing the previous copy each call.
     */
    public static final File copyLanguageZip(Context context) throws IOException {
        File target = new File(context.getCacheDir(), "language.zip");
        try {
            InputStream input = context.getAssets().open("language.zip");
            FileOutputStream output = new FileOutputStream(target);
            try {
                e.s.e.a.a.E(input, output, 0, 2);
            } finally {
                input.close();
                output.close();
            }
            return target;
        } catch (IOException ex) {
            throw new IOException("Could not open splash_video", ex);
        }
    }

    public static void deleteTask(DownloadTask task, TaskStorage storage, int mask) {
        try {
            DefaultTaskStorage taskStorage;
            // Bit 0 selects DefaultTaskStorage; every caller here passes 1.
            if ((mask & 1) != 0) {
                taskStorage = DefaultTaskStorage.INSTANCE;
            } else {
                taskStorage = null;
            }
            taskStorage.load(task);
            // A missing task record is only logged, and the file cleanup below still runs.
            if (task.isEmpty()) {
                Object message = "Task file not found";
                if (message instanceof Throwable) {
                    Throwable error = (Throwable) message;
                    Log.w("RxDownload", k_2.l("", error.getMessage()), error);
                } else {
                    Log.d("RxDownload", k_2.l("", message));
                }
            }
            // Deletes the target and its two side files; for a.zip these are a.zip.download and
            // a.zip.tmp. Delete results are ignored, so absent files do not fail.
            File file = new File(task.savePath, task.saveName);
            String downloadPath = k_2.l(file.getCanonicalPath(), ".download");
            File downloadFile = new File(downloadPath);
            String tmpPath = k_2.l(file.getCanonicalPath(), ".tmp");
            File tmpFile = new File(tmpPath);
            downloadFile.delete();
            tmpFile.delete();
            file.delete();
            // The stored record goes only after its files.
            taskStorage.delete(task);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Works depth first, because File.delete fails on a folder that still has entries. listFiles
     * gives null for a missing or unreadable path, and then only a plain delete is tried.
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
    public static e_2 buildRequest(DownloadTask task, Map header, int maxConCurrency, long rangeSize, Dispatcher dispatcher,
            Validator validator, TaskStorage storage, Request request, Watcher watcher, String eTag, int mask) {
        Map<String, String> taskHeader;
        if ((mask & 1) != 0) {
            taskHeader = DEFAULT_HEADER;
        } else {
            taskHeader = null;
        }
        if ((mask & 2) != 0) {
            // Default is 3 parallel connections.
            maxConCurrency = 3;
        }
        if ((mask & 4) != 0) {
            // 5242880 = 5 * 1024 * 1024, a 5 MiB range.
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
        // Bit 0x100 forces an empty eTag; otherwise the caller's value is used.
        if ((mask & 0x100) != 0) {
            taskETag = "";
        } else {
            taskETag = eTag;
        }
        // Checked after the defaults, so a 0 argument with bit 4 set still passes. 1048576 (1 MiB)
        // itself is rejected.
        if (rangeSize <= 1048576L) {
            throw new IllegalArgumentException("rangeSize must be greater than 1M");
        }
        if (maxConCurrency <= 0) {
            throw new IllegalArgumentException("maxConCurrency must be greater than 0");
        }
        DownloadJob job = new DownloadJob(task, taskHeader, maxConCurrency, rangeSize, taskDispatcher, taskValidator,
                taskStorage, taskRequest, taskWatcher, taskETag);
        // The watcher sees the task before the request starts.
        job.watcher.watch(job.task);
        // The same instance goes to ResponseConsumer and FinallyAction, so the final step sees
        // what the consumer stored.
        r_2 sharedRef = new r_2();
        e_2 response = job.request.get(job.task.url, job.header);
        ResponseConsumer consumer = new ResponseConsumer(job, sharedRef);
        f.b.w.c_2<Object> emptyConsumer = f.b.x.b.a.c;
        f.b.w.a emptyAction = f.b.x.b.a.b;
        e_2 withResponse = response.b(consumer, emptyConsumer, emptyAction, emptyAction);
        DownloadMapper mapper = new DownloadMapper(job);
        // One value bounds both the concurrency and the buffer size.
        int bufferSize = e_2.b;
        f.b.x.b.b_2.a(bufferSize, "maxConcurrency");
        f.b.x.b.b_2.a(bufferSize, "bufferSize");
        e_2 flatMapped;
        // A source of this type is read right away through call(). A null result takes
        // f.b.x.e.b.e_2.c and skips the mapper.
        if (withResponse instanceof f.b.x.c.e_2) {
            Object value = ((f.b.x.c.e_2) withResponse).call();
            flatMapped = value == null ? f.b.x.e.b.e_2.c : new p_2<>(value, mapper);
        } else {
            flatMapped = new f.b.x.e.b.g_2<>(withResponse, mapper, false, bufferSize, bufferSize);
        }
        // FinallyAction wraps the whole chain, including the mapping above.
        FinallyAction finallyAction = new FinallyAction(sharedRef, job);
        f.b.x.e.b.c_2 result = new f.b.x.e.b.c_2<>(flatMapped, finallyAction);
        return result;
    }

    public static final void download(String url, String fileName, Context context, DownloadCallback downLoadListener) {
        // Same as downloadAndUnzip with no eTag check.
        downloadAndUnzip(url, fileName, NO_NEED_ETAG, context, downLoadListener);
    }

    /**
     * Saves to files/<fileName> and extracts to files + "/unzip" + fileName with no separator. For
     * a.zip that gives .../files/unzipa.zip.
     */
    public static final void downloadAndUnzip(String url, String fileName, String eTag, Context context,
            DownloadCallback downLoadListener) {
        Log.e("RXdownload1", fileName + " " + eTag);
        String urlKey = e.s.e.a.a.i0(url);
        String absolutePath = context.getFilesDir().getAbsolutePath();
        DownloadTask task = new DownloadTask(url, urlKey, fileName, absolutePath, null, 16);
        // Clears the earlier download and extraction so each run starts empty.
        deleteTask(task, null, 1);
        deleteRecursively(context.getFilesDir().getAbsolutePath() + "/unzip" + fileName);
        // Keeps only the latest progress value. If no progress arrives, onComplete gets "".
        u<String> lastValue = new u<>();
        lastValue.b = "";
        e_2 request = buildRequest(task, null, 0, 0L, null, null, null, null, null, eTag, 255);
        f.b.w.a unzipAction = new f.b.w.a() {
            @Override
            public void run() throws Exception {
                try {
                    String zipPath = context.getFilesDir().getAbsolutePath() + "/" + fileName;
                    String unzipPath = context.getFilesDir().getAbsolutePath() + "/unzip" + fileName;
                    char[] password = "zip_password_placeholder".toCharArray();
                    unzip(zipPath, unzipPath, password);
                    return;
                } catch (Exception ex) {
                    StringBuilder builder = e.d.a.a.a.L0("unzip_");
                    String lowerName = fileName.toLowerCase();
                    Log.e("RXdownload1", builder.append(lowerName).append("   ").append(ex).toString());
                    String lowerName2 = fileName.toLowerCase();
                    k_2.l("unzip_", lowerName2);
                    // The fixed message lets OnDownloadError recognise this failure and skip
                    // onError.
                    throw new Exception(UNZIP_ERROR);
                }
            }
        };
        f.b.w.c_2<Object> emptyConsumer = f.b.x.b.a.c;
        e_2 withUnzip = request.b(emptyConsumer, emptyConsumer, unzipAction, f.b.x.b.a.b);
        @f_2
        final class OnDownloadError extends l_2 implements i.s.b.l_2 {
            @Override
            public Object invoke(Object o) {
                Throwable error = (Throwable) o;
                // For SAME_VERSION or UNZIP_ERROR the listener gets neither onError nor
                // onComplete.
                if (!k_2.a(error.getMessage(), SAME_VERSION_MSG) && !k_2.a(error.getMessage(), UNZIP_ERROR)) {
                    // Logs only when a real eTag was given.
                    if (!k_2.a(eTag, NO_NEED_ETAG)) {
                        StringBuilder builder = e.d.a.a.a.L0("download_");
                        String lowerName = fileName.toLowerCase();
                        Log.e("RXdownload1",
                                builder.append(lowerName).append("   ").append((Object) error.getMessage()).toString());
                    }
                    String lowerName = fileName.toLowerCase();
                    k_2.l("download_", lowerName);
                    downLoadListener.onError(error);
                }
                return i.l_2.a;
            }

            public OnDownloadError() {
                super(1);
            }
        }
        @f_2
        final class OnDownloadComplete extends l_2 implements i.s.b.a {
            @Override
            public Object invoke() {
                // Order matters: the task files go first, then the listener is called, then the
                // extracted folder is removed. The listener must use the extracted files inside
                // onComplete.
                deleteTask(task, null, 1);
                downLoadListener.onComplete(lastValue.b);
                deleteRecursively(context.getFilesDir().getAbsolutePath() + "/unzip" + fileName);
                return i.l_2.a;
            }

            public OnDownloadComplete() {
                super(0);
            }
        }
        @f_2
        final class OnDownloadProgress extends l_2 implements i.s.b.l_2 {
            @Override
            public Object invoke(Object o) {
                DownloadProgress progress = (DownloadProgress) o;
                lastValue.b = progress.value;
                return i.l_2.a;
            }

            public OnDownloadProgress() {
                super(1);
            }
        }
        f.b.z.a.a(withUnzip, new OnDownloadError(), new OnDownloadComplete(), new OnDownloadProgress());
    }

    /**
     * Uses a prefetched file from startPreEvent if present; otherwise it downloads.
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
                unzip(zipPath, unzipPath, password);
            } catch (Exception ex) {
                StringBuilder builder = e.d.a.a.a.L0("unzip_");
                String lowerName = fileName.toLowerCase();
                Log.e("RXdownload1", builder.append(lowerName).append("   ").append(ex).toString());
                // Falls back to a fresh download. unzipped = false stops a second onComplete here.
                downloadAndUnzip(url, fileName, NO_NEED_ETAG, context, downLoadListener);
                unzipped = false;
            }
            if (unzipped) {
                downLoadListener.onComplete("");
                // The prefetched archive is deleted only after a successful unzip and callback.
                deleteRecursively(eventDir + "/" + fileName);
            }
        }
    }

    // Extracts the archive after dropping its __MACOSX entries.
    public static final String unzip(String path, String dest, char[] password) throws Exception {
        // Returns "" on success or a message string for an empty path or invalid archive. It
        // throws "unzip error", without the cause, when extraction fails.
        if (TextUtils.isEmpty(path)) {
            return "path is null";
        }
        k.a.a.a zipFile = new k.a.a.a(new File(path), password);
        boolean valid;
        // Any exception from c() counts as an invalid archive; if a_4 does not exist, c() is never
        // called.
        if (zipFile.a_4.exists()) {
            try {
                zipFile.c();
                valid = true;
            } catch (Exception ex) {
                valid = false;
            }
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
            zipFile.c();
            k.a.a.e.l_2 zipModel = zipFile.b;
            k.a.a.e.c_2 centralDirectory;
            List<k.a.a.e.f_2> fileHeaders;
            // A null model or central directory is treated as an archive with no entries.
            if (zipModel != null && (centralDirectory = zipModel.c) != null) {
                fileHeaders = centralDirectory.a;
            } else {
                fileHeaders = Collections.emptyList();
            }
            // Matches are collected first and dropped in a second loop, so the list being iterated
            // is not changed mid-loop.
            List<k.a.a.e.f_2> macHeaders = new ArrayList<>();
            Iterator<k.a.a.e.f_2> iterator = fileHeaders.iterator();
            while (iterator.hasNext()) {
                k.a.a.e.f_2 fileHeader = iterator.next();
                String entryName = fileHeader.l;
                if (i.x.a.s(entryName, "__MACOSX", false, 2)) {
                    macHeaders.add(fileHeader);
                }
            }
            for (k.a.a.e.f_2 fileHeader : macHeaders) {
                zipFile.d(fileHeader);
            }
            zipFile.b(dest);
            return "";
        } catch (Exception ex) {
            throw new Exception("unzip error");
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites and the cast is erased, so the original
        // checked exception escapes unchanged. The return type lets callers write "throw".
        throw (T) thrown;
    }
}
