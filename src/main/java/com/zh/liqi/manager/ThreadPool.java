/*
 * A lazily created single executor with a fixed number of threads and an unbounded queue.
 */
package com.zh.liqi.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared background thread pool for short jobs such as file scans and cache clearing.
 */
public final class ThreadPool extends ThreadPoolExecutor {

    /**
     * At least two threads, otherwise one per core: eight on an eight-core device.
     */
    private static final int POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static volatile ThreadPool instance;

    private ThreadPool() {
        // Core and maximum sizes are equal and the queue never fills, so extra jobs wait instead
        // of adding threads; idle threads end after 30 seconds.
        super(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        allowCoreThreadTimeOut(true);
    }

    /**
     * Double-checked locking on a volatile field creates the pool once, even with concurrent
     * callers.
     */
    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * Same object as {@link #getInstance()}.
     */
    public static ThreadPool getExecutor() {
        return getInstance();
    }
}
