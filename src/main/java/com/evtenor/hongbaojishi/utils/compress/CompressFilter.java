package com.evtenor.hongbaojishi.utils.compress;

/**
 * Decides whether the image at a path is compressed; one that is not is handed on as it is.
 */
public interface CompressFilter {
    boolean apply(String path);
}
