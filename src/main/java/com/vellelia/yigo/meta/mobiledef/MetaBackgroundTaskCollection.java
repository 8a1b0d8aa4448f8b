/*
 * Holds the background tasks of mobile definition metadata as an unkeyed collection under the
 * BackgroundTaskCollection tag. While parsing, the collection builds its children from child
 * element tag names in createChildMetaObject.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaBackgroundTaskCollection extends GenericNoKeyCollection<MetaGPSLocationTask> {

	public static final String TAG_NAME = "BackgroundTaskCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> childObjects) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object parentEle, String tagName, Object ele, int options) throws MetaException {
		AbstractMetaObject metaObj = null;
		if (MetaGPSLocationTask.TAG_NAME.equals(tagName)) {
			MetaGPSLocationTask backgroundTask = new MetaGPSLocationTask();
			backgroundTask.preProcessMetaObject(context, doc, parentEle, ele, options);
			this.add(backgroundTask);
			metaObj = backgroundTask;
		}
		return metaObj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBackgroundTaskCollection();
	}
}
