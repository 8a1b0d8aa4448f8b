/*
 * Extends MetaEventItem, so it keeps key and action, and adds one optional collection of source
 * parameters. Child handling runs in this class first and then in the parent: a matching tag
 * creates the parameter collection, and anything else goes to MetaEventItem, which returns null.
 * clone starts from MetaEventItem.clone, which uses this class's newInstance. That gives a
 * MetaEventCollectionExternalLink with key and action set, and the parameters are cloned onto it.
 */
package com.vellelia.yigo.meta.bpm.process.event;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;

import java.util.LinkedList;

/**
 * Events defined elsewhere (key) and handed the source parameters.
 */
public class MetaEventCollectionExternalLink extends MetaEventItem {

	public static final String TAG_NAME = "EventCollectionExternalLink";

	private MetaSourceParaCollection sourceParaCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEventCollectionExternalLink();
	}

	public MetaSourceParaCollection getSourceParaCollection() {
		return sourceParaCollection;
	}

	public void setSourceParaCollection(MetaSourceParaCollection sourceParaCollection) {
		this.sourceParaCollection = sourceParaCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// MetaEventItem adds nothing, so this is the only entry, and it is null when no parameters
		// exist.
		list.add(sourceParaCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Case is ignored, and a repeated tag replaces the earlier collection.
		if (tagName.equalsIgnoreCase(MetaSourceParaCollection.TAG_NAME)) {
			sourceParaCollection = new MetaSourceParaCollection();
			return sourceParaCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaEventCollectionExternalLink newObject = (MetaEventCollectionExternalLink) super.clone();
		newObject.sourceParaCollection = sourceParaCollection == null ? null : (MetaSourceParaCollection) sourceParaCollection.clone();
		return newObject;
	}
}
