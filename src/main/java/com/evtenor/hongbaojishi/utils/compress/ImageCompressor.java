/*
 * Builder: with sets the context, load the source file, filter and setCompressListener the
 * options, and launch runs the work. launch calls onStart on the caller's thread; a new thread
 * then compresses or, when the filter says no, hands back the source, and posts the outcome to the
 * main looper. compress decodes twice to keep memory low before the final scale and JPEG write.
 */
package com.evtenor.hongbaojishi.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Scales an image down (its longer side to at most MAX_SIDE) and writes it again as a JPEG into the
 * app's cache, off the main thread. The listener is called on the main thread: onStart, then
 * onSuccess with the new file or onError.
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private File source;
    private CompressFilter filter;
    private CompressListener listener;

    private ImageCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File source) {
        this.source = source;
        return this;
    }

    public ImageCompressor filter(CompressFilter filter) {
        this.filter = filter;
        return this;
    }

    public ImageCompressor setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        // load and setCompressListener must come before launch; a missing listener fails here, and
        // a missing source fails inside the thread and reaches onError.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No filter means always compress; for example a filter answering false for a
                    // small file returns that same file to onSuccess.
                    final File result = filter == null || filter.apply(source.getPath()) ? compress() : source;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        int sample = 1;
        // Doubles the sample while the halved side stays at or above MAX_SIDE: for a 5000-pixel
        // side, 5000/2 = 2500 passes so sample becomes 2, then 5000/4 = 1250 fails, so it decodes
        // at 2500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        // Exact scale down to MAX_SIDE; images at or under it stay as decoded, and 2500 x 1875
        // becomes 1280 x 960.
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // nanoTime in the name keeps each output distinct; the files stay in the cache directory
        // for the caller.
        File out = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
