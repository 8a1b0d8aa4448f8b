package com.vellelia.yes.mid.mysqls.debug;

import java.util.HashMap;

/**
 * 系统SQL调试日志服务
 *
 */
public class DebugService {
	
	private static DebugService instance = new DebugService();
	
	/**
	 * Keyed by thread id, so each thread has at most one active debug session; access to the map is
	 * synchronized on this service.
	 */
	private HashMap<Long, DebugEntity> debugEntities = new HashMap<>();	
	
	private DebugService() {
	}
	
	/**
	 * Calling begin again on the same thread replaces the earlier entity and discards its rows.
	 */
	public synchronized Long begin() {
		Long id = getCurrentID();
		this.debugEntities.put(id, new DebugEntity());
		return id;
	}
	
	/**
	 * 按处理类型记录处理信息（调优时使用）<br/>
	 * 
	 * @param key 优化种类：如最终执行的系统的SQL、xslt转换前原SQL等
	 * @param result SQL或XSLT转换后的SQL 
	 * @param resultTextType 结果的格式类型（SQL、XML等）
	 * @param paras 参数
	 */
	public void recordInfoIfNeed(String key, Object result, EResultTextType resultTextType, Object... paras) {
		// Nothing is recorded unless begin was called on this thread; in that case result must be
		// non-null.
		if (this.isDebuging()) {
			
			StringBuilder sb = new StringBuilder();
			
			// Array elements are concatenated with no separator, and a null element throws.
			if(result instanceof Object[]) {
				for(Object tmp : (Object[])result) {
					sb.append(tmp.toString());
				}
			} else {
				sb.append(result.toString());
			}
			
			this.getCurrentDebugEntity().addDebugRow(new DebugRow(key, sb.toString(), paras, resultTextType));
		}
	}
	
	public String getCurrentDebugText() {
		// Throws NullPointerException when no session is active on the current thread.
		return this.getCurrentDebugEntity().toDebugText();
	}
	
	/**
	 * Must be called after begin, or the entry for a finished thread stays in the map.
	 */
	public synchronized void end(Long id) {
		this.debugEntities.remove(id);
	}
	
	private synchronized DebugEntity getCurrentDebugEntity() {
		return this.debugEntities.get(this.getCurrentID());
	}
	
	private synchronized boolean isDebuging() {
		return this.debugEntities.containsKey(this.getCurrentID());
	}
	
	private Long getCurrentID() {
		return Thread.currentThread().getId();
	}
	
	public static DebugService getInstance() {
		return instance;
	}
	
}
