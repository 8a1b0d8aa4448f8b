package com.vellelia.yes.dev.cache.bind;

/**
 * Design-time element that can be linked to one cache object, with lookup by key.
 */
public interface ICacheBindable {

	/**
	 * 标识
	 * 
	 * @return
	 */
	public String getKey();

	/**
	 * 关联到一个缓存对象
	 * 
	 * @param cache
	 */
	public void bindCache(Object cache);

	/**
	 * 获取关联的缓存对象
	 * 
	 * @return
	 */
	public Object getCache();

}
