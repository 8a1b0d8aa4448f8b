package com.vellelia.yigo.common.trace.struct;

/**
 * The sizes of the pool that prints traced records.
 */
public class ThreadRunnableConfig {

	/**
	 * The defaults give one core thread, up to four threads, and room for 1000 waiting tasks.
	 */
	private int coreSize = 1;

	private int maxPoolSize = 4;

	/** Seconds an idle extra thread is kept. */
	private long keepActiveTime = 60;

	/** Tasks that may wait for a thread. */
	private int capacity = 1000;

	public int getCoreSize() {
		return coreSize;
	}

	public void setCoreSize(int coreSize) {
		this.coreSize = coreSize;
	}

	public int getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(int maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public long getKeepActiveTime() {
		return keepActiveTime;
	}

	public void setKeepActiveTime(long keepActiveTime) {
		this.keepActiveTime = keepActiveTime;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	@Override
	public String toString() {
		// keepActiveTime counts seconds, hence the trailing s.
		return "coreSize=" + coreSize + ", maxPoolSize=" + maxPoolSize + ", keepActiveTime=" + keepActiveTime
				+ "s, capacity=" + capacity;
	}
}
