/*
 * Loads drawables by local file name, downloading from a URL only when ImageUtils does not report
 * the file present. Each public entry point first tries a synchronous hit. Otherwise it queues a
 * task on a three-thread pool. The task saves the stream through ImageUtils.saveImageThumb,
 * reloads it by name and passes the result to the ImageCallback on that pool thread.
 * loadSoftCacheDrawable adds an in-memory layer of SoftReference entries keyed by URL, which the
 * collector may clear under memory pressure.
 */
package com.tellavo.app.wallpaper.comm;

import android.graphics.drawable.Drawable;

import com.tellavo.app.wallpaper.log.MyLog;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader {

    /**
     * Keys are image URLs, not file names, and values are soft references. The map is synchronized
     * because pool threads put entries while the calling thread reads them.
     */
    private Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    /**
     * At most three downloads run at once; further submitted tasks wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(3);
    private static ThreadPoolExecutor exec = new ThreadPoolExecutor(5, 15, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * On a disk hit the drawable is returned at once and the callback is never called. Otherwise
     * the method returns null and the callback fires later from a pool thread.
     */
    public Drawable loadDrawable(final String fName, final String imageUrl, final ImageCallback callback) {
        Drawable drawable = null;
        if (ImageUtils.existsImage(fName)) {
            drawable = ImageUtils.loadDrawable(fName);
            MyLog.d("DisplayActivity", "loadDrawable imageCache url:" + imageUrl);
        } else {
            executorService.submit(new Runnable() {
                public void run() {
                    try {
                        // The check is repeated inside the task because an earlier queued task for
                        // the same name may have saved the file in the meantime.
                        if (!ImageUtils.existsImage(fName)) {
                            ImageUtils.saveImageThumb(new URL(imageUrl).openStream(), fName);
                        }
                        Drawable drawable = ImageUtils.loadDrawable(fName);
                        // The callback runs on the executor thread, so a caller that touches views
                        // must switch threads itself.
                        callback.imageLoaded(drawable);
                    } catch (MalformedURLException e) {
                        // On either failure only the stack trace is printed and the callback is
                        // not invoked.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return drawable;
    }

    public Drawable loadSoftCacheDrawable(final String fName, final String imageUrl, final ImageCallback callback) {
        Drawable drawable = null;
        if (imageCache.containsKey(imageUrl)) {
            SoftReference<Drawable> softReference = imageCache.get(imageUrl);
            // If the referent was cleared, control falls through to the submit below, which
            // reloads the drawable and overwrites this map entry.
            if (softReference.get() != null) {
                drawable = softReference.get();
                MyLog.d("DisplayActivity", "loadDrawable imageCache url:" + imageUrl);
                return drawable;
            }
        } else {
            // The disk is checked only when the URL has no map entry. A key whose reference was
            // cleared skips this branch and goes straight to the pool.
            if (ImageUtils.existsImage(fName)) {
                drawable = ImageUtils.loadDrawable(fName);
                imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                MyLog.d("DisplayActivity", "loadDrawable imageCache url:" + imageUrl);
                return drawable;
            }
        }
        executorService.submit(new Runnable() {
            public void run() {
                try {
                    if (!ImageUtils.existsImage(fName)) {
                        ImageUtils.saveImageThumb(new URL(imageUrl).openStream(), fName);
                    }
                    Drawable drawable = ImageUtils.loadDrawable(fName);
                    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                    callback.imageLoaded(drawable);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Null tells the caller the drawable will arrive through the callback.
        return null;
    }

    protected void loadImageFromUrl(final String imageUrl, final ImageCallback callback) {
        try {
            // The file name is the text after the last slash, so "a/b/c.png" gives "c.png". A URL
            // with no slash gives index -1 + 1 = 0 and keeps the whole string.
            final String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            executorService.execute(new Runnable() {
                public void run() {
                    try {
                        if (!ImageUtils.existsImage(name)) {
                            ImageUtils.saveImageThumb(new URL(imageUrl).openStream(), name);
                        }
                        Drawable drawable = ImageUtils.loadDrawable(name);
                        callback.imageLoaded(drawable);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Rejection by the executor, or a null URL failing in substring, surfaces here as an
            // unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable);
    }
}
