package com.vellelia.yigo.meta.form.component.chart;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaChartDataSource extends AbstractMetaObject {
	public static final String TAG_NAME = "ChartDataSource";

	private String bindingKey = "";

	public String getBindingKey() {
		return bindingKey;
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
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaChartDataSource newObject = new MetaChartDataSource();
		newObject.setBindingKey(bindingKey);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChartDataSource();
	}
}
