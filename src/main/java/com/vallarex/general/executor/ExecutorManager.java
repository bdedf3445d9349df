/*
 * Runs submitted Runnables on one shared, bounded thread pool. Callers reach it through a lazily
 * created instance whose execute method passes each task straight to the pool.
 */
package com.vallarex.general.executor;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
	//等待队列容量15个，满时丢弃最早的任务
    private static ArrayBlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue<Runnable>(15,true);
    //核心线程5个，最大7个
    private static AbstractExecutorService executor =
            new ThreadPoolExecutor(5, 7, 25, TimeUnit.SECONDS,
            		taskQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

    private static ExecutorManager instance = null;

    public static ExecutorManager getInstance()
    {
        if(instance == null)
            instance = new ExecutorManager();
        return instance;
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
