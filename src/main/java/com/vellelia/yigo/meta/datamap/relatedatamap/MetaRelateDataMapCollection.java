/*
 * Gathers the keyed RelateDataMap entries of a RelateDataMapCollection element. For each
 * RelateDataMap child tag, it creates a MetaRelateDataMap, lets it preprocess itself from the node
 * and key, adds it, and returns it. Other tags return null and are not added.
 */
package com.vellelia.yigo.meta.datamap.relatedatamap;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRelateDataMapCollection extends GenericKeyCollection<MetaRelateDataMap> {

	public final static String TAG_NAME = "RelateDataMapCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> resultObjectList) {
		return;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object node, String tagName,
			Object key, int runType) throws MetaException {
		if ("RelateDataMap".equals(tagName)) {
			MetaRelateDataMap dataMap = new MetaRelateDataMap();
			dataMap.preProcessMetaObject(context, document, node, key, runType);
			this.add(dataMap);
			return dataMap;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelateDataMapCollection();
	}

}
