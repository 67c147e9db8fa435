package com.evtenor.hongbaojishi.convenientbanner.holder;

/**
 * Makes a new Holder for each banner page.
 */
public interface HolderCreator<T> {
    T createHolder();
}
