package com.obtebex.android.util.concurrent;

import android.os.Handler;
import android.os.Looper;

public class GlobalThreadPool {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Posts the task to the main thread's queue.
     */
    public static void invokeOnUiThread(Runnable task) {
        UI_HANDLER.post(task);
    }
}
