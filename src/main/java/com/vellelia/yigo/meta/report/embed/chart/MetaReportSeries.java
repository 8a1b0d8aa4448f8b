/*
 * Holds where a chart's series values come from as one source string, read from a Series element
 * with no children; clone copies that string into a new object.
 */
package com.vellelia.yigo.meta.report.embed.chart;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The series of a report chart (element Series): where their values are read from.
 */
public class MetaReportSeries extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Series";

	/**
	 * Empty by default; the string is stored as given and is not parsed here.
	 */
	private String source = "";

	public String getSource() {
		return this.source;
	}

	public void setSource(String source) {
		this.source = source;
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
		// Series has no child elements, so every tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// New series carrying the same source string.
		MetaReportSeries newObject = new MetaReportSeries();
		newObject.source = this.source;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportSeries();
	}
}
