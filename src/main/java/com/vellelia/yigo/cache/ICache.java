package com.vellelia.yigo.cache;

import com.vellelia.yes.tools.cache.ICacheCallback;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一个命名的缓存区，键为字符串，值为V。
 */
public interface ICache<V> {

	public void put(String key, V value);

	public V get(String key);

	public boolean contains(String key);

	public void remove(String key);

	/**
	 * One call for several keys instead of a remove per key.
	 */
	public void removeAll(List<String> keys);

	public Set<String> getKeys();

	public void clear();

	/**
	 * A long, so a count beyond Integer.MAX_VALUE fits.
	 */
	public long size();

	public boolean isEmpty();

	/**
	 * 批量取值
	 * @param keys 键
	 * @return 键到值的映射
	 */
	public Map<String, V> getAll(List<String> keys);

	/**
	 * 按分组键取分组ID，每一行的各段连接成一个键
	 * @param keySegments 各行的分组键
	 * @return 与行对应的分组ID，缓存中没有的为null
	 */
	public Long[] findGroupIds(Object[][] keySegments);

	/**
	 * 保存分组键对应的分组ID
	 * @param keySegments 各行的分组键
	 * @param ids 与行对应的分组ID
	 * @return 是否全部保存
	 */
	public Boolean insertGroupIds(Object[][] keySegments, Long[] ids);

	/**
	 * 给键上的数值加上增量
	 * @param key 键
	 * @param delta 增量
	 * @param callback 回调，可为null
	 * @return 计数值（增量为0时即当前值）
	 */
	public long incr(String key, long delta, ICacheCallback callback);
}
