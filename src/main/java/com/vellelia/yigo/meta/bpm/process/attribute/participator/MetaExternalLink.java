/*
 * Describes participators reached through a link: the link's own key, the key of the source it
 * points at, and the parameters passed to that source. The source parameter collection is the only
 * child. It is built when its tag is read and listed after Participator's children, of which there
 * are none. clone copies the two keys as strings and deep-copies the collection.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Participators defined elsewhere (sourceKey) and handed the source parameters.
 */
public class MetaExternalLink extends Participator {

	public static final String TAG_NAME = "ExternalLink";

	private String key = "";

	private String sourceKey = "";

	/**
	 * Null until the collection tag is read or the setter runs. A null value is still added to the
	 * child list by getChildMetaObjects.
	 */
	private MetaSourceParaCollection sourceParaCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExternalLink();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSourceKey() {
		return sourceKey;
	}

	public void setSourceKey(String sourceKey) {
		this.sourceKey = sourceKey;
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
		list.add(sourceParaCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Any other tag falls through to Participator, which returns null for every tag, so this
		// collection is the only child that can be created.
		if (tagName.equalsIgnoreCase(MetaSourceParaCollection.TAG_NAME)) {
			sourceParaCollection = new MetaSourceParaCollection();
			return sourceParaCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaExternalLink newObject = (MetaExternalLink) super.clone();
		newObject.key = key;
		newObject.sourceKey = sourceKey;
		newObject.sourceParaCollection = sourceParaCollection == null ? null : (MetaSourceParaCollection) sourceParaCollection.clone();
		return newObject;
	}
}
