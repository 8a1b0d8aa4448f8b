/*
 * Describes one field in a feedback table by its field key, which getKey also returns, so the
 * field is keyed by it in collections. It has no child elements, so child creation always returns
 * null and child listing adds nothing.
 */
package com.vellelia.yigo.meta.datamap.diagram;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

@SuppressWarnings("unused")
public class MetaFeedbackField extends KeyPairMetaObject{

	private String fieldKey = "";
	public final static String TAG_NAME = "FeedbackField";
	
	public MetaFeedbackField(){
	}
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> resultObjectList) {
	    return;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}
	
	public String getFieldKey() {
		return fieldKey;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context,
			Object document, Object node, String tagName, Object key,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaFeedbackField newObject = (MetaFeedbackField) this.newInstance();
		newObject.setFieldKey(this.fieldKey);
		return newObject;
	}
	
	@Override
	public String getKey() {
		return fieldKey;
	}
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFeedbackField();
	}
}
