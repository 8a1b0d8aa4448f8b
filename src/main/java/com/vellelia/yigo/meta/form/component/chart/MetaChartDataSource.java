/*
 * Holds the data binding of a chart as a node of the meta object tree: a binding key, one category
 * and a list of series. While the tree is loaded, a Category child tag creates the category
 * through createChildMetaObject. clone builds a fresh object and copies the key, the category and
 * each series in turn.
 */
package com.vellelia.yigo.meta.form.component.chart;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaChartDataSource extends AbstractMetaObject {
	public static final String TAG_NAME = "ChartDataSource";
	private MetaCategory category = null;
	/**
	 * Starts empty rather than null, so clone and callers can loop over it without a null check
	 * unless setSeriesArray stores null.
	 */
	private List<MetaSeries> seriesArray = new ArrayList<MetaSeries>();

	private String bindingKey = "";

	public String getBindingKey() {
		return bindingKey;
	}

	public void setBindingKey(String bindingKey) {
		this.bindingKey = bindingKey;
	}

	public MetaCategory getCategory() {
		return category;
	}

	public void setCategory(MetaCategory category) {
		this.category = category;
	}

	public List<MetaSeries> getSeriesArray() {
		return seriesArray;
	}

	public void setSeriesArray(List<MetaSeries> seriesArray) {
		this.seriesArray = seriesArray;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, category);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each Category tag replaces the current category; any other tag yields null.
		if ("Category".equals(tagName)) {
			category = new MetaCategory();
			return category;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaChartDataSource newObject = new MetaChartDataSource();
		newObject.setBindingKey(bindingKey);
		newObject.setCategory(category == null ? null : (MetaCategory) category.clone());
		// Each series is copied into the new object's own list, so null entries stay null and the
		// two lists share no MetaSeries instance.
		for (MetaSeries series : seriesArray) {
			newObject.getSeriesArray().add(series == null ? null : (MetaSeries) series.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChartDataSource();
	}
}
