/*
 * Pools reusable objects in one unbounded queue per concrete class, held by a process-wide
 * singleton. newObject takes a pooled object or builds a fresh one, and recycle puts an object
 * back in its class's queue for later reuse.
 */
package com.vellelia.yes.mid.server.weight.recycle;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 对象管理器 ， 采用线程安全的队列来实现对象管理
 * 
 */
public class ObjectRecycler {

	private static final ObjectRecycler instance = new ObjectRecycler();

	private ConcurrentHashMap<Class<?>, BlockingQueue<IRecycleable>> map = new ConcurrentHashMap<Class<?>, BlockingQueue<IRecycleable>>();

	private ObjectRecycler() {

	}

	/**
	 * 根据Class创建对象
	 * 
	 * @param clazz
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings({ "unchecked" })
	public <T> T newObject(Class<T> clazz) throws Throwable {
		BlockingQueue<IRecycleable> queue = this.ensurePool(clazz);
		Object recyleObj;
		// When the queue is empty, poll returns null, so a new instance is built through the
		// class's no-argument constructor.
		if ((recyleObj = queue.poll()) == null) {
			return clazz.newInstance();
		}
		return (T) recyleObj;
	}

	/**
	 * 回收利用
	 * 
	 * @param recycleObj
	 */
	public void recycle(IRecycleable recycleObj) {
		// The pool is keyed by the runtime class, so a subclass instance goes to its own queue and
		// not to its parent's.
		BlockingQueue<IRecycleable> queue = this.ensurePool(recycleObj.getClass());
		queue.offer(recycleObj);
	}

	/**
	 * 获取可回收对象池,如有必要进行创建
	 * 
	 * @param clazz
	 * @return
	 */
	private BlockingQueue<IRecycleable> ensurePool(Class<?> clazz) {
		BlockingQueue<IRecycleable> queue;
		if ((queue = this.map.get(clazz)) == null) {
			queue = new LinkedBlockingQueue<IRecycleable>();
			this.map.put(clazz, queue);
		}
		return queue;
	}

	public static ObjectRecycler getInstance() {
		return ObjectRecycler.instance;
	}
}
