/*
 * Adds one set of parameter collections, read from the definition, to a participator group.
 * createChildMetaObject builds that set when its tag appears and hands every other tag to
 * MetaParticipatorGroup. getChildMetaObjects appends the set after the group's own children, and
 * clone deep-copies it on top of the group's clone, so the two groups never share parameters.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaParameterCollections;

import java.util.LinkedList;

/**
 * Participator group whose members are worked out when the node is reached, from its parameter
 * collections.
 */
public class MetaDynamicParticipatorGroup extends MetaParticipatorGroup {

	public static final String TAG_NAME = "DynamicParticipatorGroup";

	/**
	 * Null until its tag is read or the setter runs. getChildMetaObjects adds it even then, so the
	 * child list may hold a null entry.
	 */
	private MetaParameterCollections metaParameterCollections = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDynamicParticipatorGroup();
	}

	public MetaParameterCollections getMetaParameterCollections() {
		return metaParameterCollections;
	}

	public void setMetaParameterCollections(MetaParameterCollections metaParameterCollections) {
		this.metaParameterCollections = metaParameterCollections;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(metaParameterCollections);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// The tag is matched without regard to case. A repeated tag replaces the earlier object
		// rather than merging into it.
		if (tagName.equalsIgnoreCase(MetaParameterCollections.TAG_NAME)) {
			metaParameterCollections = new MetaParameterCollections();
			return metaParameterCollections;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDynamicParticipatorGroup newObject = (MetaDynamicParticipatorGroup) super.clone();
		newObject.metaParameterCollections = metaParameterCollections == null ? null : (MetaParameterCollections) metaParameterCollections.clone();
		return newObject;
	}
}
