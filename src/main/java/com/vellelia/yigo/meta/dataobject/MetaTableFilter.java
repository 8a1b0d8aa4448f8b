package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The filter condition of a table (element TableFilter), added to the SQL that loads the table:
 * type 0 the Filter SQL text, type 1 built by the filter builder class Impl.
 */
public class MetaTableFilter extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "TableFilter";

	private String filter = "";
	/**
	 * 0 unless set; type 0 uses filter, type 1 uses impl.
	 */
	private Integer type = 0;
	private String impl = "";

	public String getFilter() {
		return this.filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public Integer getType() {
		return this.type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/** The ITableFilterBuilder class of a type 1 filter; "" for the setting's default. */
	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// All three fields are copied whatever the type, so a copy keeps the values of the unused
		// mode too.
		MetaTableFilter newObject = new MetaTableFilter();
		newObject.filter = this.filter;
		newObject.type = this.type;
		newObject.impl = this.impl;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTableFilter();
	}
}
