/*
 * Names the table or grid a chart draws from by one binding key, read from a ChartDataSource
 * element with no children; clone copies the key into a new object.
 */
package com.vellelia.yigo.meta.report.embed.chart;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Where a report chart reads its data (element ChartDataSource): the key of the bound table or grid.
 */
public class MetaReportChartDataSource extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ChartDataSource";

	/**
	 * Empty by default; the key is kept as given and is not resolved here.
	 */
	private String bindingKey = "";

	public String getBindingKey() {
		return this.bindingKey;
	}

	public void setBindingKey(String bindingKey) {
		this.bindingKey = bindingKey;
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
		// ChartDataSource has no child elements, so every tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// New data source carrying the same binding key.
		MetaReportChartDataSource newObject = new MetaReportChartDataSource();
		newObject.bindingKey = this.bindingKey;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportChartDataSource();
	}
}
