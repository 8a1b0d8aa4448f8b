/*
 * Describes one auto-commit rule as a pair of strings, a condition and an audit parameter. It
 * supports cloning and has no child meta objects.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaAutoCommitItem extends AbstractMetaObject {

	public static final String TAG_NAME = "AutoCommitItem";

	/**
	 * Both fields start as empty strings rather than null.
	 */
	private String condition = "";
	private String auditPara = "";

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getAuditPara() {
		return auditPara;
	}

	public void setAuditPara(String auditPara) {
		this.auditPara = auditPara;
	}

	@Override
	public AbstractMetaObject clone() {
		// The fields are assigned directly, without the setters, onto a fresh instance from
		// newInstance.
		MetaAutoCommitItem metaAutoCommitItem = (MetaAutoCommitItem) newInstance();
		metaAutoCommitItem.condition = this.condition;
		metaAutoCommitItem.auditPara = this.auditPara;
		return metaAutoCommitItem;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaFactory, Object domDocument, Object element,
			String tagName, Object arguments, int version) throws MetaException {
		// This element has no child elements, so every child tag yields null.
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAutoCommitItem();
	}
}
