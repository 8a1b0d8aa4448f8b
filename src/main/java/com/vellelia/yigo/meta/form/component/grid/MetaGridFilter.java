/*
 * Models one grid filter as an unkeyed collection of FilterValue entries plus the names of the
 * fields it depends on. Those names come from the comma-separated filterDependency string, split
 * when it is set, and from the reference keys of type 0 filter values, added during
 * post-processing.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MetaGridFilter extends GenericNoKeyCollection<MetaFilterValue> {
	/**
	 * Filled by setFilterDependency and doPostProcess; the getter hands out this live list, not a
	 * copy.
	 */
	private List<String> dependentFields = new ArrayList<>();
	
	private String filterDependency = "";
	private int optSign = 0;

	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

	}

	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("FilterValue".equals(tagName)) {
			MetaFilterValue fieldValue = new MetaFilterValue();
			this.add(fieldValue);
			resultMetaObject = fieldValue;
		}
		return resultMetaObject;
	}

	public AbstractMetaObject newInstance() {
		return new MetaGridFilter();
	}

	public int getOptSign() {
		return optSign;
	}

	public void setOptSign(int optSign) {
		this.optSign = optSign;
	}

	public List<String> getDependentFields() {
		return dependentFields;
	}

	public String getFilterDependency() {
		return filterDependency;
	}

	/**
	 * Each call appends the pieces without clearing earlier ones, and split keeps spaces and
	 * duplicates, so setting a,b and then b,c leaves [a, b, b, c]; null or empty stores the value
	 * but adds nothing.
	 */
	public void setFilterDependency(String dependency) {
		this.filterDependency = dependency;
		if (dependency != null && dependency.length() > 0) {
			String[] fields = filterDependency.split(",");
			for (String field : fields) {
				dependentFields.add(field);
			}
		}
	}

	@Override
	public void doPostProcess(int bpmType, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		for (Iterator<MetaFilterValue> it = this.iterator(); it.hasNext();) {
			MetaFilterValue filterValue = it.next();
			if (filterValue.getType() == 0) {
				String refValKey = filterValue.getRefValueKey();
				if (!refValKey.isEmpty() && !dependentFields.contains(refValKey)) {
					dependentFields.add(refValKey);
				}
			}
		}
	}

	public static final String TAG_NAME = "GridFilter";
}
