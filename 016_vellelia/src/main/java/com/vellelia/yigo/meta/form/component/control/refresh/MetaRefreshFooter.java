package com.vellelia.yigo.meta.form.component.control.refresh;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRefreshFooter extends AbstractMetaObject {
	public static final String TAG_NAME = "RefreshFooter";
	private String content = "";

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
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
	public AbstractMetaObject clone() {
		MetaRefreshFooter newObject = new MetaRefreshFooter();
		newObject.setContent(content);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRefreshFooter();
	}
}
