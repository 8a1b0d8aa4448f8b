package com.vellelia.yigo.mid.variant;

import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

/**
 * Storage strategy for one kind of variant document, addressed by a VariantKey; implementations
 * save, load and delete values of type T, which must be JSON-serializable.
 */
public interface IVariantIO<T extends JSONSerializable> {
	/**
	 * 存档
	 * 
	 * @param context
	 * @param key     文档唯一标示
	 * @param data
	 * @param options 可选参数
	 */
	public void saveVariant(DefaultContext context, VariantKey key, T data, Map<String, Object> options) throws Throwable;

	/**
	 * 读档
	 * 
	 * @param context
	 * @param key     文档唯一标示
	 */
	public T loadVariant(DefaultContext context, VariantKey key, Map<String, Object> options) throws Throwable;

	/**
	 * 删除
	 * 
	 * @param context
	 * @param key     文档唯一标示
	 */
	public void deleteVariant(DefaultContext context, VariantKey key, Map<String, Object> options) throws Throwable;
}
