/*
 * Holds the keyed field-label children read from a FieldLabelCollection element. Each FieldLabel
 * child tag becomes a MetaFieldLabel that is preprocessed from its node and added here. Any other
 * tag is ignored and yields null.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFieldLabelCollection extends GenericKeyCollection<MetaFieldLabel> {
	private static final long serialVersionUID = 1L;
	
	public final static String TAG_NAME = "FieldLabelCollection";

	/**
	 * Contributes nothing to the result list, so the labels are not reported as child meta objects
	 * through this method.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> resultObjectList) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context,
			Object document, Object node, String tagName, Object key,
			int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("FieldLabel".equals(tagName)) {
			MetaFieldLabel metaFieldLabel = new MetaFieldLabel();
			// Preprocessing runs before add, so the label is set up from its node and key before
			// it enters the keyed collection.
			metaFieldLabel.preProcessMetaObject(context, document, node, key,
					runType);
			add(metaFieldLabel);
			resultMetaObject = metaFieldLabel;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFieldLabelCollection();
	}

}
