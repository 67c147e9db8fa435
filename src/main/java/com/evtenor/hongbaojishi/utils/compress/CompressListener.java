package com.evtenor.hongbaojishi.utils.compress;

import java.io.File;

/**
 * Told on the main thread how a compression goes.
 */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
