/*
 * Collects MetaScheduleJob entries under the "ScheduleJobCollection" tag. createChildMetaObject
 * handles only the exact tag "ScheduleJob", preprocessing the new job and then adding it to this
 * keyed collection. Any other child tag yields null and leaves the collection unchanged.
 * getChildMetaObjects adds nothing, so jobs are read from the collection itself.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

@SuppressWarnings({ "rawtypes"})
public class MetaScheduleJobCollection extends GenericKeyCollection<MetaScheduleJob> {

	public static final String TAG_NAME = "ScheduleJobCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> arrayList) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaScheduleJobCollection();
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object node, String tagName, Object userData, int position) throws MetaException {
		MetaScheduleJob item = null;
		if ("ScheduleJob".equals(tagName)) {
			item = new MetaScheduleJob();
		}
		// The null check skips preprocessing and adding for unrecognised tags, and the null is
		// still returned to the caller.
		if (item != null) {
			item.preProcessMetaObject(context, document, node, userData, position);
			this.add(item);
		}
		return item;
	}

}
