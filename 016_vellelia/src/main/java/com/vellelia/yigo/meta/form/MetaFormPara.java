package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFormPara extends AbstractMetaObject {
	public static final String TAG_NAME = "FormPara";
	private MetaFormPara key = null;

	public MetaFormPara getKey() {
		return key;
	}

	public void setKey(MetaFormPara key) {
		this.key = key;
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
		MetaFormPara newObject = new MetaFormPara();
		newObject.setKey(key == null ? null : (MetaFormPara) key.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFormPara();
	}
}
