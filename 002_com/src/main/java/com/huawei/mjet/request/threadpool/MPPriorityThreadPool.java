package com.huawei.mjet.request.threadpool;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class MPPriorityThreadPool extends MPThreadPoolExecutor {
	
	protected ConcurrentHashMap<String, Object> runnableCache = new ConcurrentHashMap<String, Object>();
	
	public MPPriorityThreadPool( int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
		
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<Runnable>());
	}
	
	public MPPriorityThreadPool( int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<Runnable>(), threadFactory);
	}
	
	public MPPriorityThreadPool( int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, RejectedExecutionHandler handler){
		
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<Runnable>(), handler);
	}

	public MPPriorityThreadPool( int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,ThreadFactory threadFactory,RejectedExecutionHandler handler) {
		
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<Runnable>(), threadFactory, handler);
	}

	public <T> Future<T> submit(Callable<T> task,String key){
		RunnableFuture<T> future = newTaskFor(task);
		if(runnableCache !=null){
			
			// The task is cached before submission, in the wrapper the pool runs, so getRunnable can
			// find it by key once it is queued and afterExecute removes it after the run. A repeated
			// key replaces the earlier task. A null key or task throws NullPointerException.
			runnableCache.put(key, future);
		}
		
		execute(future);
		return future;
	}
	
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		if(runnableCache !=null){
			// An entry is removed only when the run finished without throwing and r is the very
			// object stored, compared by identity. A task's own exception stays in its Future, so
			// t is null then too. Otherwise the entry stays cached. Only the first matching key is
			// removed.
			if(t==null &&runnableCache.containsValue(r)){
				Iterator<Map.Entry<String, Object>> itor= runnableCache.entrySet().iterator();
				Map.Entry<String, Object> entry;
			    while(itor.hasNext()) {  
			        entry = itor.next();  
			        if(entry.getValue() == r) {  
			            itor.remove(); 
			            break;  
			        }  
			        
			    }  
			}
		}
	}
	
	public Object getRunnable(String key){
		
		return runnableCache !=null? runnableCache.get(key):null;
	}
	
	/**
	 * Only the pool is stopped here; runnableCache keeps its entries.
	 */
	public void destory(){
		
		shutdownNow();
	}
}
