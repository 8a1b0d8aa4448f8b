/*
 * Describes one permission filter by type, style and the names it needs, plus an optional mapping
 * filter read from a MappingFilter child. The mapping filter is the only child: it is created on
 * that tag, reported by getChildMetaObjects and deep-copied by clone, while the other fields are
 * plain values. Example: type 1 with FormKeys "*" and a Name guards that script on every form,
 * following the class rule.
 */
package com.vellelia.yigo.meta.permission.filter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A rights filter (element Filter): what it guards by type (0 a service by ServiceName, 1 a script Name of the forms
 * in FormKeys ("*" all), others the form data of FormKeys) and how by style (0 the class Impl, 1 its MappingFilter).
 */
public class MetaFilter extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Filter";

	/**
	 * 0 by default, which the class rule reads as a service filter named by serviceName.
	 */
	private int type = 0;
	/**
	 * 0 by default, so the filter runs through the class in impl; a style 1 filter takes mapFilter
	 * instead.
	 */
	private int style = 0;
	private String serviceName = "";
	private String formKeys = "";
	private String name = "";
	private String impl = "";
	private String serviceID = "";
	/**
	 * Null unless a MappingFilter element is read or setMapFilter is called; a style 1 filter
	 * reads its mapping from here.
	 */
	private MetaMappingFilter mapFilter = null;

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStyle() {
		return this.style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getServiceName() {
		return this.serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getFormKeys() {
		return this.formKeys;
	}

	public void setFormKeys(String formKeys) {
		this.formKeys = formKeys;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public String getServiceID() {
		return this.serviceID;
	}

	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}

	public MetaMappingFilter getMapFilter() {
		return this.mapFilter;
	}

	public void setMapFilter(MetaMappingFilter mapFilter) {
		this.mapFilter = mapFilter;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.mapFilter);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaMappingFilter.TAG_NAME.equals(tagName)) {
			// A repeated MappingFilter element replaces the earlier one.
			this.mapFilter = new MetaMappingFilter();
			return this.mapFilter;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaFilter newObject = new MetaFilter();
		newObject.type = this.type;
		newObject.style = this.style;
		newObject.serviceName = this.serviceName;
		newObject.formKeys = this.formKeys;
		newObject.name = this.name;
		newObject.impl = this.impl;
		newObject.serviceID = this.serviceID;
		// The mapping is cloned when present, so the copy's mapping can change on its own; all
		// other fields are strings or ints.
		newObject.mapFilter = this.mapFilter == null ? null : (MetaMappingFilter) this.mapFilter.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFilter();
	}
}
