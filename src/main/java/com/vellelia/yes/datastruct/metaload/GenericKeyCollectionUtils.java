/*
 * Adds a keyed metadata object to its collection and stops with an error when the key is already
 * taken.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 获取配置Key集合的工具。<br/>
 */
public class GenericKeyCollectionUtils {

	/**
	 * 向配置Key的集合中加入数据，并检查是否有Key重复。<br/>
	 * 
	 * @param <T>
	 * @param collection
	 * @param object
	 * @return 加入的成员
	 */
	public static <T extends KeyPairMetaObject> T addAndCheck(GenericKeyCollection<T> collection, T object) {
		int size0 = collection.size();
		collection.add(object);
		int size1 = collection.size();
		// The check relies only on size growth: a size of 3 before and still 3 after the add
		// counts as a duplicate key.
		if (size1 != size0 + 1)
			throw new AssertionError("配置对象的Key值" + object.getKey() + "重复。");
		return object;
	}
}
