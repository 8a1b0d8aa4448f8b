/*
 * Collects the MetaSysTopic children of a SystemTopics element in a GenericKeyCollection. For each
 * SysTopic tag, createChildMetaObject builds a topic, runs preProcessMetaObject with the parse
 * arguments, adds it and returns it. Other tags give null, and SysColumn tags are handled by
 * MetaSysTopic's own createChildMetaObject.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The system topics of the workflow messages (element SystemTopics of setting.xml), keyed by key.
 */
public class MetaSystemTopics extends GenericKeyCollection<MetaSysTopic> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SystemTopics";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Stays null for any tag other than SysTopic, and null is what the caller then receives.
		AbstractMetaObject metaObject = null;
		if (MetaSysTopic.TAG_NAME.equals(tagName)) {
			MetaSysTopic item = new MetaSysTopic();
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			metaObject = item;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSystemTopics();
	}
}
