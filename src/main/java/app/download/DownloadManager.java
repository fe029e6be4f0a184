package app.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.ads.AppContextHolder;
import app.wire.FilterItem;
import app.wire.MaterialsResponse;
import app.wire.StickerCategory;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads material files (filters, stickers, music, promotion images) into the app's files dir,
 * one file per URL, on a small background pool. Listeners hear about every download on the main
 * thread; see DownloadTask for the status codes.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final String DIR_NAME = "downloads";
    /** Progress is reported at most this often, and once more when the file is done. */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private static volatile DownloadManager instance;

    private final Context appContext;
    private final OkHttpClient client;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    private DownloadManager(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Called once from the Application's onCreate.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            Context context = AppContextHolder.getContext();
            if (context == null) {
                throw new IllegalStateException("DownloadManager.init was not called");
            }
            init(context);
        }
        return instance;
    }

    public void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts downloading url unless it is downloading already, and returns its task. A file already
     * on disk is not fetched again: its task comes back completed, and listeners hear onCompleted.
     */
    public DownloadTask download(String url) {
        if (TextUtils.isEmpty(url)) {
            return new DownloadTask(url);
        }
        synchronized (tasks) {
            DownloadTask task = tasks.get(url);
            if (task != null && isRunning(task)) {
                return task;
            }
            task = new DownloadTask(url);
            task.setFilePath(getLocalPath(url));
            tasks.put(url, task);
            if (isDownloaded(url)) {
                task.setStatus(DownloadTask.STATUS_COMPLETED);
                File file = new File(task.getFilePath());
                task.setDownloadedBytes(file.length());
                task.setTotalBytes(file.length());
                // Still told to the listeners, after the caller's own status update, so a row that
                // marked the task started sees it completed.
                notifyCompleted(task);
                return task;
            }
            task.setStatus(DownloadTask.STATUS_STARTED);
            final DownloadTask started = task;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    runDownload(started);
                }
            });
            return task;
        }
    }

    public void startDownloads(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (!isDownloaded(url) && !isDownloading(url)) {
                download(url);
            }
        }
    }

    public boolean isDownloading(String url) {
        DownloadTask task = findTask(url);
        return task != null && isRunning(task);
    }

    public boolean isDownloaded(String url) {
        String path = getLocalPath(url);
        return path != null && new File(path).exists();
    }

    /**
     * The task this manager holds for url (running or finished in this process), or null.
     */
    public DownloadTask findTask(String url) {
        return TextUtils.isEmpty(url) ? null : tasks.get(url);
    }

    /**
     * Where url's file is, or goes once downloaded: files/downloads/&lt;md5 of url&gt;[.ext]; a
     * .zip package is unpacked into a directory of that name.
     */
    public String getLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new File(getDownloadDir(), fileNameFor(url)).getAbsolutePath();
    }

    /**
     * Called with a new materials answer before it replaces the old one: a material that is still
     * listed under a new URL has its old file deleted, so the new one is downloaded instead of the
     * stale one being used.
     */
    public void onMaterialsUpdated(MaterialsResponse response, MaterialsResponse oldData) {
        if (response == null || oldData == null) {
            return;
        }
        Map<String, String> newUrls = new HashMap<>();
        collectUrls(response, newUrls);
        Map<String, String> oldUrls = new HashMap<>();
        collectUrls(oldData, oldUrls);
        for (Map.Entry<String, String> old : oldUrls.entrySet()) {
            String newUrl = newUrls.get(old.getKey());
            String oldUrl = old.getValue();
            if (newUrl != null && !TextUtils.equals(newUrl, oldUrl)) {
                DownloadTask task = findTask(oldUrl);
                if (task != null && isRunning(task)) {
                    continue;
                }
                tasks.remove(oldUrl);
                String path = getLocalPath(oldUrl);
                if (path != null && deleteRecursively(new File(path))) {
                    Log.i(TAG, "stale material file removed: " + oldUrl);
                }
            }
        }
    }

    private static void collectUrls(MaterialsResponse response, Map<String, String> urlsById) {
        if (response.categories == null) {
            return;
        }
        for (StickerCategory category : response.categories) {
            if (category == null || category.materials == null) {
                continue;
            }
            for (FilterItem item : category.materials) {
                if (item != null && !TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(item.url)) {
                    urlsById.put(item.id, item.url);
                }
            }
        }
    }

    private static boolean isRunning(DownloadTask task) {
        int status = task.getStatus();
        return status == DownloadTask.STATUS_STARTED || status == DownloadTask.STATUS_DOWNLOADING;
    }

    private void runDownload(final DownloadTask task) {
        File target = new File(task.getFilePath());
        File part = new File(target.getPath() + ".part");
        Request request = new Request.Builder().url(task.getUrl()).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + task.getUrl());
            }
            long total = body.contentLength();
            task.setTotalBytes(total);
            task.setDownloadedBytes(0);
            notifyStarted(task);
            File dir = target.getParentFile();
            if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
                throw new IOException("cannot create " + dir);
            }
            long done = 0;
            long lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        task.setDownloadedBytes(done);
                        task.setStatus(DownloadTask.STATUS_DOWNLOADING);
                        notifyProgress(task);
                    }
                }
            }
            if (target.exists() && !deleteRecursively(target)) {
                throw new IOException("cannot replace " + target);
            }
            if (target.getName().endsWith(".zip")) {
                // A material package: its files are what the panels read, so the zip becomes a
                // directory at the same local path.
                unpack(part, target);
                part.delete();
            } else if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
            task.setDownloadedBytes(done);
            task.setTotalBytes(done);
            task.setStatus(DownloadTask.STATUS_COMPLETED);
            notifyCompleted(task);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "download failed: " + task.getUrl(), e);
            part.delete();
            task.setStatus(DownloadTask.STATUS_FAILED);
            notifyFailed(task, e);
        }
    }

    /**
     * Unzips zip into a new directory at target; entries that would land outside it are refused.
     */
    private static void unpack(File zip, File target) throws IOException {
        File dir = new File(target.getPath() + ".unzip");
        deleteRecursively(dir);
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[16 * 1024];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
        deleteRecursively(target);
        if (!dir.renameTo(target)) {
            throw new IOException("cannot move " + dir + " to " + target);
        }
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    private void notifyStarted(final DownloadTask task) {
        final int done = (int) task.getDownloadedBytes();
        final int total = (int) task.getTotalBytes();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onStarted(task, done, total);
                }
            }
        });
    }

    private void notifyProgress(final DownloadTask task) {
        final int done = (int) task.getDownloadedBytes();
        final int total = (int) task.getTotalBytes();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onProgress(task, done, total);
                }
            }
        });
    }

    private void notifyCompleted(final DownloadTask task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onCompleted(task);
                }
            }
        });
    }

    private void notifyFailed(final DownloadTask task, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onFailed(task, error);
                }
            }
        });
    }

    private File getDownloadDir() {
        return new File(appContext.getFilesDir(), DIR_NAME);
    }

    private static String fileNameFor(String url) {
        String name = md5(url);
        String last = Uri.parse(url).getLastPathSegment();
        if (last != null) {
            int dot = last.lastIndexOf('.');
            if (dot >= 0 && last.length() - dot <= 6 && dot < last.length() - 1) {
                name += last.substring(dot);
            }
        }
        return name;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
