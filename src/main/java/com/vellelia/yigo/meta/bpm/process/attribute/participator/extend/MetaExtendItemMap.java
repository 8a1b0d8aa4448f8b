/*
 * Holds one pairing of a source key with an extend item key as a leaf metadata element tagged
 * ExtendItemMap. It has no child elements of its own.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator.extend;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaExtendItemMap extends AbstractMetaObject {

	public void setSourceKey(String sourceKey) {
		this.sourceKey = sourceKey;
	}

	public String getSourceKey() {
		return sourceKey;
	}

	public void setExtendItemKey(String extendItemKey) {
		this.extendItemKey = extendItemKey;
	}

	public String getExtendItemKey() {
		return extendItemKey;
	}

	public static final String TAG_NAME = "ExtendItemMap";
	
	/**
	 * Both keys start as empty strings rather than null, so a fresh instance returns "" from its
	 * getters until a setter runs.
	 */
	private String sourceKey = "";
	
	private String extendItemKey = "";
	
	@Override
	public AbstractMetaObject clone() {
		// The copy is built through newInstance and then both keys are copied into it; sharing the
		// strings does no harm because String is immutable.
		MetaExtendItemMap meta = (MetaExtendItemMap) newInstance();
		meta.setSourceKey(sourceKey);
		meta.setExtendItemKey(extendItemKey);
		return meta;
	}



	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtendItemMap();
	}
}
