/*
 * Thread that carries a cancel flag and a creation sequence number, ordered with higher priority
 * first and then earlier-created first.
 */
package com.huawei.mjet.request.thread;

import java.util.concurrent.atomic.AtomicLong;

/**功能描述：线程执行封装对象
 * 
 *
 */
public class MPBaseThread extends Thread implements Comparable<MPBaseThread>{
	
	public static final int INIT = 0;
	
	public static final int CANCEL = 2;
	
	static final AtomicLong seq = new AtomicLong(0);
	
	final long seqNum;
	
	private volatile int status = INIT;
	
	public MPBaseThread(){
		// The shared counter gives each thread a unique, increasing number, starting at 0.
		this.seqNum = seq.getAndIncrement();
	}
	public void cancel() {
		
		// Only sets the volatile flag and does not interrupt the thread, so running code must poll
		// isCanceled.
		status = CANCEL;
	}
	
	/**
	 * 功能描述：获取线程执行状态
	 * 
	 */
	public int getStatus() {
		
		return status;
	}
	
	/**
	 * 功能描述：线程是否已被取消
	 * 
	 */
	public boolean isCanceled() {
		
		return status ==CANCEL;
	}
	
	public long getSequence() {
		
		return seqNum;
	}
	
	/** 
	 * 功能描述：覆盖Comparable接口，线程优先级判断比较
	 */
	public int compareTo(MPBaseThread another) {
		
		if (another.getPriority() == getPriority() && another != this) {
			return seqNum < another.getSequence() ? -1 : 1;
		} else {
			// Priority 7 against 5 gives -2, so this thread sorts first; comparing a thread with
			// itself returns 0.
			return another.getPriority() - getPriority();  
		}
	}
}
