/*
 * Describes the footer of a refresh control: a content string, empty by default, and an optional
 * format object, which is its only child. A Format tag creates that format, ensureFormat makes one
 * on demand, and clone gives the copy its own format.
 */
package com.vellelia.yigo.meta.form.component.control.refresh;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaFormat;

import java.util.LinkedList;

public class MetaRefreshFooter extends AbstractMetaObject {
	public static final String TAG_NAME = "RefreshFooter";
	private MetaFormat format = null;
	private String content = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public MetaFormat getFormat() {
		return format;
	}

	/**
	 * The format, made when there is none.
	 */
	public MetaFormat ensureFormat() {
		if (format == null) {
			format = new MetaFormat();
		}
		return format;
	}

	public void setFormat(MetaFormat format) {
		this.format = format;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, format);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A second Format tag replaces the first format; every other tag yields null.
		if ("Format".equals(tagName)) {
			format = new MetaFormat();
			return format;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRefreshFooter newObject = new MetaRefreshFooter();
		newObject.setContent(content);
		// The format is cloned rather than shared, so changing the format of one footer leaves its
		// copy unchanged.
		newObject.setFormat(format == null ? null : (MetaFormat) format.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRefreshFooter();
	}
}
