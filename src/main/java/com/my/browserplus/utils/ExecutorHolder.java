/*
 * An eagerly built singleton hands out a cached thread pool, which starts threads as tasks arrive
 * and reuses idle ones; getExecutor returns the same pool on every call.
 */
package com.my.browserplus.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One executor shared by the background work of the process.
 */
public class ExecutorHolder {
    private static final ExecutorHolder instance = new ExecutorHolder();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ExecutorHolder() {
    }

    public static ExecutorHolder getInstance() {
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
