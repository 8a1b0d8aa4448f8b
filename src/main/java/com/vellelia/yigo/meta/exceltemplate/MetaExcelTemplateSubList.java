/*
 * Holds the Excel template profiles of one project as a keyed collection, and carries its own key,
 * the project key, so the sub list can itself be found by key. It has no child meta objects and
 * builds none from XML tags.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The Excel templates of one project, keyed by template key; the sub list itself is keyed by the project key.
 */
public class MetaExcelTemplateSubList extends GenericKeyCollectionWithKey<MetaExcelTemplateProfile> {
	private static final long serialVersionUID = 1L;

	/**
	 * Empty until setKey gives it the project key.
	 */
	private String key = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "ExcelTemplateSubList";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The key is set on the copy after super.clone, so a cloned sub list keeps the same
		// project key.
		MetaExcelTemplateSubList newObject = (MetaExcelTemplateSubList) super.clone();
		newObject.key = this.key;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelTemplateSubList();
	}
}
