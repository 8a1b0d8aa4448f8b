/*
 * Points by key to one component in a flow layout, such as the items MetaFlexBoxPanel.newLayout
 * builds, and may carry a DefSize height.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaLayoutFlowIndex extends MetaLayoutItem {

	public static final String TAG_NAME = "LayoutFlowIndex";
	
	/**
	 * Null unless set; the items made by MetaFlexBoxPanel.newLayout leave it null.
	 */
	private DefSize height = null;

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	public void setHeight(DefSize height) {
		this.height = height;
	}
	
	public DefSize getHeight() {
		return height;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv originEnv,
                                                    Object currentDoc, Object currentNode, String childTagName,
                                                    Object currentInfo, int operationType) throws MetaException {
		// No child elements are read, so every tag gives null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Starts from the superclass copy, then sets height, sharing the same DefSize reference.
		MetaLayoutFlowIndex newObject = (MetaLayoutFlowIndex) super.clone();
		newObject.setHeight(this.height);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLayoutFlowIndex();
	}

}
