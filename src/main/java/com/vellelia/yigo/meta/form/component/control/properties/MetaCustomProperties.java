/*
 * Holds a custom cell's settings: a view factory name, its configuration text and a custom data
 * object built from the CellCustomData tag. There is no merge, and clone copies the two texts and
 * passes the data object through its own clone.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.grid.MetaCellCustomData;

import java.util.LinkedList;

public class MetaCustomProperties extends AbstractMetaObject {
	private MetaCellCustomData customData = null;
	/** The class that makes the views of a custom cell, and its configuration. */
	private String cellViewFactory = "";
	private String viewFactoryConfig = "";

	public String getCellViewFactory() {
		return cellViewFactory;
	}

	public void setCellViewFactory(String cellViewFactory) {
		this.cellViewFactory = cellViewFactory;
	}

	public String getViewFactoryConfig() {
		return viewFactoryConfig;
	}

	public void setViewFactoryConfig(String viewFactoryConfig) {
		this.viewFactoryConfig = viewFactoryConfig;
	}

	public MetaCellCustomData getCustomData() {
		return customData;
	}

	public void setCustomData(MetaCellCustomData customData) {
		this.customData = customData;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Lists the custom data object through the base class's addAll2.
		addAll2(list, customData);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Only CellCustomData is read: a second such tag replaces the first object, and any other
		// tag yields null.
		if ("CellCustomData".equals(tagName)) {
			customData = new MetaCellCustomData();
			return customData;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCustomProperties newObject = new MetaCustomProperties();
		// A null data object stays null in the copy.
		newObject.setCustomData(customData == null ? null : (MetaCellCustomData) customData.clone());
		newObject.setCellViewFactory(cellViewFactory);
		newObject.setViewFactoryConfig(viewFactoryConfig);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomProperties();
	}
}
