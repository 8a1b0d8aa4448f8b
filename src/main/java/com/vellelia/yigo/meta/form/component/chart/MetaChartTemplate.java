/*
 * Keeps one option string for a chart template as a leaf of the meta object tree. It reports no
 * children, creates none from child tags, and clone copies the option string into a new object.
 */
package com.vellelia.yigo.meta.form.component.chart;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The template of a chart: the chart option text the client starts from.
 */
public class MetaChartTemplate extends AbstractMetaObject {
	public static final String TAG_NAME = "ChartTemplate";
	/**
	 * Defaults to the empty string, not null, so a template with no option set still clones and
	 * reads as text.
	 */
	private String option = "";

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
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
		MetaChartTemplate newObject = new MetaChartTemplate();
		newObject.setOption(option);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChartTemplate();
	}
}
