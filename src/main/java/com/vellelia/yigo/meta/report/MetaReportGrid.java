/*
 * Collects the sections of a report grid in an unkeyed collection. For each "Section" child tag
 * met during loading, it creates one MetaReportGridSection and adds it.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportGrid extends GenericNoKeyCollection<MetaReportGridSection> {
	public static final String TAG_NAME = "Grid";

	public String getTagName() {
		return "Grid";
	}

	/**
	 * The tag is compared ignoring case with tagName as the receiver, so tagName must not be null
	 * here. A section is preprocessed before add, so it has already been filled from its XML
	 * element when it joins the collection.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv formProject, Object context, Object xmlElement, String tagName, Object xmlDocument, int version) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if (tagName.equalsIgnoreCase("Section")) {
			resultMetaObject = new MetaReportGridSection();
		}
		// unknown child tags yield no object
		if (resultMetaObject != null) {
			resultMetaObject.preProcessMetaObject(formProject, context, xmlElement, xmlDocument, version);

			add((MetaReportGridSection) resultMetaObject);
		}

		return resultMetaObject;
	}

	public void getChildMetaObjects(LinkedList<Object> lst) {
	}

	public AbstractMetaObject newInstance() {
		return new MetaReportGrid();
	}
}
