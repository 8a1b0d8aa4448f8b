/*
 * Turns a dictionary's data object into ItemTableMetaDatas once and reuses the result, with a
 * separate item-key cache for each metadata factory taken from the VE.
 */
package com.vellelia.yes.tools.dic.item;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 字典的表结构信息（各表、主表、字段），由字典的数据对象生成；按元数据工厂分别缓存，
 * 元数据工厂重新加载后自然重新生成。
 */
public class DictMetaDatasFactory {

	private static final DictMetaDatasFactory INSTANCE = new DictMetaDatasFactory();

	/**
	 * Weak keys let a metadata factory that is no longer referenced drop out together with its
	 * cache; WeakHashMap is not thread-safe, hence the synchronized block around it.
	 */
	private final Map<IMetaFactory, Map<String, ItemTableMetaDatas>> metaDatas = new WeakHashMap<IMetaFactory, Map<String, ItemTableMetaDatas>>();

	private DictMetaDatasFactory() {
	}

	public static DictMetaDatasFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * 获取字典的表结构信息
	 * @param ve 当前的VE，从中取元数据工厂
	 * @param itemKey 字典标识
	 * @return 表结构信息
	 */
	public ItemTableMetaDatas getDictMetaDatas(VE ve, String itemKey) throws Throwable {
		IMetaFactory metaFactory = ve.getMetaFactory();
		Map<String, ItemTableMetaDatas> cache;
		synchronized (this.metaDatas) {
			cache = this.metaDatas.get(metaFactory);
			if (cache == null) {
				cache = new ConcurrentHashMap<String, ItemTableMetaDatas>();
				this.metaDatas.put(metaFactory, cache);
			}
		}
		ItemTableMetaDatas datas = cache.get(itemKey);
		if (datas == null) {
			MetaDataObject dataObject = metaFactory.getDataObject(itemKey);
			if (dataObject == null) {
				// A key with no data object fails at once and nothing is cached, so a later call
				// tries again.
				throw new RuntimeException("字典:" + itemKey + "不存在。");
			}
			datas = new ItemTableMetaDatas(itemKey, dataObject);
			cache.put(itemKey, datas);
		}
		return datas;
	}
}
