/*
 * Eagerly created singleton owning two executors: a general fixed pool behind executeTask and
 * submitTask, and a one-thread pool behind apkExcute that runs package downloads one at a time,
 * queueing the rest.
 */
package com.iflytek.bla.kjframe.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class ThreadPoolManger {
	private ExecutorService service ;
	private ExecutorService apkService;
    private ThreadPoolManger () {
    	int num = Runtime.getRuntime().availableProcessors();
    	// Five threads per processor, so 4 processors give 20 threads.
    	this.service = Executors.newFixedThreadPool(num * 5);
    	this.apkService = Executors.newFixedThreadPool(1);//包下载只控制下载一个为，其他下载等待
    }

    private static final ThreadPoolManger manager = new ThreadPoolManger();
    
    public static ThreadPoolManger getInstance() {
        return manager;
    }
    
    public void executeTask(Runnable r){
    	this.service.execute(r);
    }
    
    public FutureTask  submitTask(Runnable task){
    	Future<?> f = this.service.submit(task);
    	return (FutureTask) f;
    }
    
    /**
     * Stops only the general pool; isShutDown turns true once it has shut down and its tasks have
     * finished.
     */
    public void shutDownTask(){
    	service.shutdown();
    }
    
    public boolean isShutDown(){
    	return service.isTerminated();
    }
    
    public Future apkExcute(Runnable task){
    	return this.apkService.submit(task);
    }
}
