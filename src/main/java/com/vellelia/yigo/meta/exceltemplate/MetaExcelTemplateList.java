/*
 * A keyed collection of template sub lists under the tag name ExcelTemplateList; since it creates
 * no children from elements, its entries come through the inherited collection rather than from
 * nested tags.
 */
package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The Excel template sub lists of a solution, keyed by project key.
 */
public class MetaExcelTemplateList extends GenericKeyCollection<MetaExcelTemplateSubList> {
	private static final long serialVersionUID = 1L;

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return "ExcelTemplateList";
	}

	/**
	 * Returns null for every tag, so nested elements produce nothing here.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExcelTemplateList();
	}
}
