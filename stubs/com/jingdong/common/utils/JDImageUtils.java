// Stand-in for the host SDK's image loader: loads http(s), file:// , content:// or plain-path images
// on background threads into an ImageView (on the main thread), with a memory cache and one
// disk cache file per http(s) URL, and reports each stage to the listener.
package com.jingdong.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.jingdong.app.util.image.JDDisplayImageOptions;
import com.jingdong.app.util.image.assist.JDFailReason;
import com.jingdong.app.util.image.listener.JDImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JDImageUtils {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "JDImageUtils");
        t.setDaemon(true);
        return t;
    });
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };
    /** The load each view waits for; a newer load or cancelDisplayTask replaces it. */
    private static final Map<ImageView, Object> PENDING = new WeakHashMap<>();
    private static final int MAX_SIDE = 1024;

    public static void displayImage(String url, ImageView view, JDDisplayImageOptions options) {
        displayImage(url, view, options, null);
    }

    public static void displayImage(String url, ImageView view, JDImageLoadingListener listener) {
        displayImage(url, view, null, listener);
    }

    public static void displayImage(final String url, final ImageView view, JDDisplayImageOptions options,
            final JDImageLoadingListener listener) {
        final JDDisplayImageOptions opts = options != null ? options
                : new JDDisplayImageOptions().cacheInMemory(true).cacheOnDisk(true);
        final Object token = new Object();
        synchronized (PENDING) {
            PENDING.put(view, token);
        }
        if (listener != null) {
            listener.onLoadingStarted(url, view);
        }
        if (url == null || url.isEmpty()) {
            finish(view, token);
            if (opts.getImageForEmptyUri() != 0) {
                view.setImageResource(opts.getImageForEmptyUri());
            }
            if (listener != null) {
                listener.onLoadingComplete(url, view, null);
            }
            return;
        }
        Bitmap cached = opts.isCacheInMemory() ? MEMORY.get(url) : null;
        if (cached != null) {
            finish(view, token);
            view.setImageBitmap(cached);
            if (listener != null) {
                listener.onLoadingComplete(url, view, cached);
            }
            return;
        }
        if (opts.getImageOnLoading() != 0) {
            view.setImageResource(opts.getImageOnLoading());
        }
        final Context app = view.getContext().getApplicationContext();
        POOL.execute(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                bitmap = load(app, url, opts.isCacheOnDisk());
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = bitmap;
            final Exception cause = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!finish(view, token)) {
                    if (listener != null) {
                        listener.onLoadingCancelled(url, view);
                    }
                } else if (result != null) {
                    if (opts.isCacheInMemory()) {
                        MEMORY.put(url, result);
                    }
                    view.setImageBitmap(result);
                    if (listener != null) {
                        listener.onLoadingComplete(url, view, result);
                    }
                } else {
                    if (opts.getImageOnFail() != 0) {
                        view.setImageResource(opts.getImageOnFail());
                    }
                    if (listener != null) {
                        listener.onLoadingFailed(url, view,
                                new JDFailReason(cause != null ? cause : new IOException("cannot decode " + url)));
                    }
                }
            });
        });
    }

    /** Forgets the view's pending load; its result is then dropped. */
    public static void cancelDisplayTask(ImageView view) {
        synchronized (PENDING) {
            PENDING.remove(view);
        }
    }

    /** The disk cache file of an http(s) URL, or null when it was never cached. */
    public static File getImageDiskCacheFile(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            File file = cacheFile(app, url);
            return file.isFile() ? file : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** True when token is still the view's current load (which is then cleared). */
    private static boolean finish(ImageView view, Object token) {
        synchronized (PENDING) {
            if (PENDING.get(view) != token) {
                return false;
            }
            PENDING.remove(view);
            return true;
        }
    }

    private static Bitmap load(Context app, String url, boolean onDisk) throws Exception {
        byte[] data;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            File file = cacheFile(app, url);
            if (onDisk && file.isFile()) {
                data = read(new FileInputStream(file));
            } else {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                try {
                    if (conn.getResponseCode() / 100 != 2) {
                        throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                    }
                    data = read(conn.getInputStream());
                } finally {
                    conn.disconnect();
                }
                if (onDisk) {
                    File tmp = new File(file.getPath() + ".tmp");
                    try (FileOutputStream out = new FileOutputStream(tmp)) {
                        out.write(data);
                    }
                    tmp.renameTo(file);
                }
            }
        } else if (url.startsWith("file://")) {
            data = read(new FileInputStream(Uri.parse(url).getPath()));
        } else if (url.startsWith("content://")) {
            data = read(app.getContentResolver().openInputStream(Uri.parse(url)));
        } else {
            data = read(new FileInputStream(url));
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, decode);
    }

    private static File cacheFile(Context app, String url) throws Exception {
        File dir = new File(app.getCacheDir(), "image_cache");
        dir.mkdirs();
        StringBuilder name = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
            name.append(String.format("%02x", b));
        }
        return new File(dir, name.toString());
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no stream");
        }
        try (InputStream input = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = input.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        }
    }
}
