package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaGridDesignerProp extends AbstractMetaObject {
	public static final String TAG_NAME = "GridDesignerProp";
	private String editorType = "";

	public String getEditorType() {
		return editorType;
	}

	public void setEditorType(String editorType) {
		this.editorType = editorType;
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
		MetaGridDesignerProp newObject = new MetaGridDesignerProp();
		newObject.setEditorType(editorType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridDesignerProp();
	}
}
