/*
 * Holds the mobileDefaultWorkItemAction string of a ClientBPMAction element as a leaf meta object
 * without children. clone copies it into a new instance, and newInstance returns one with the
 * string empty.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Workflow settings of the clients (element ClientBPMAction).
 */
public class MetaClientBPMAction extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ClientBPMAction";

	/**
	 * Empty until set; nothing here limits which values it may hold.
	 */
	private String mobileDefaultWorkItemAction = "";

	public String getMobileDefaultWorkItemAction() {
		return this.mobileDefaultWorkItemAction;
	}

	public void setMobileDefaultWorkItemAction(String mobileDefaultWorkItemAction) {
		this.mobileDefaultWorkItemAction = mobileDefaultWorkItemAction;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// ClientBPMAction has no child elements, so every tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaClientBPMAction newObject = new MetaClientBPMAction();
		newObject.mobileDefaultWorkItemAction = this.mobileDefaultWorkItemAction;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaClientBPMAction();
	}
}
