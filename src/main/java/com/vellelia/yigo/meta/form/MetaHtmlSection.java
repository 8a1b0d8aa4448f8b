/*
 * Component that holds one content string and has no child elements and no property object. clone
 * and newInstance both build fresh instances.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaHtmlSection extends MetaComponent {

	public static final String TAG_NAME = "HtmlSection";

	
	/**
	 * Starts as an empty string, so getContent returns null only if setContent was given null.
	 */
	private String content = "";

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object parentNode, Object node, String tagName,
			Object childNodeList, int level) throws MetaException {
		return null;
	}

	@Override
	public int getControlType() {
		return 1000;
	}

	/**
	 * Builds a new instance and copies only content. Other state inherited from MetaComponent is
	 * not carried over to the copy.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaHtmlSection newObject = new MetaHtmlSection();
		newObject.setContent(this.getContent());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {

		return new MetaHtmlSection();
	}

	/**
	 * Always null here, so callers must handle a missing property object.
	 */
	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}
}
