/*
 * Registry that maps a unique string key to an IProcessSource and is backed by a HashMap.
 * Registering the same key again replaces the earlier source, and get returns null for a key that
 * was never registered.
 */
package com.vellelia.yigo.meta.factory.workflow;

import com.vellelia.yigo.meta.factory.workflow.source.IProcessSource;

import java.util.HashMap;

public class ProcessSourceMap {
	private HashMap<String, IProcessSource> processSourceMap = new HashMap<String, IProcessSource>();

	public ProcessSourceMap() {
	}

	/**
	 * 将键值对注册到ProcessSourceMap对象中
	 * 
	 * @param uniqueKey
	 *            唯一Key值
	 * @param processSource
	 *            IProcessSource实现类
	 */
	public void register(String uniqueKey, IProcessSource processSource) {
		processSourceMap.put(uniqueKey, processSource);
	}
	
	/**
	 * 根据唯一key值返回IProcessSource实现类
	 * 
	 * @param uniqueKey
	 *            唯一Key值
	 * @return IProcessSource实现类
	 */
	public IProcessSource get(String uniqueKey) {
		return processSourceMap.get(uniqueKey);
	}
}
