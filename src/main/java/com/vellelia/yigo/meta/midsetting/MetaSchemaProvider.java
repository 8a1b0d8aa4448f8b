/*
 * An unkeyed collection of MetaDataObjectProvider entries under a "SchemaProvider" tag, filled as
 * child elements are read.
 */
package com.vellelia.yigo.meta.midsetting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaSchemaProvider extends GenericNoKeyCollection<MetaDataObjectProvider> {
	public static final String TAG_NAME = "SchemaProvider";

	public MetaSchemaProvider() {
	}

	public void getChildMetaObjects(LinkedList<Object> childArray) {
	}

	public String getTagName() {
		return "SchemaProvider";
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parentElement, Object currentElement, String tagName,
			Object data, int meteVersion) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// The new provider is added without a preProcessMetaObject call, so its impl and
		// description keep their empty defaults here. Other tags return null and add nothing.
		if ("DataObjectProvider".equals(tagName)) {
			MetaDataObjectProvider dataObjectProvider = new MetaDataObjectProvider();
			this.add(dataObjectProvider);
			resultMetaObject = dataObjectProvider;
		}

		return resultMetaObject;
	}

	public AbstractMetaObject newInstance() {
		return new MetaSchemaProvider();
	}
}
