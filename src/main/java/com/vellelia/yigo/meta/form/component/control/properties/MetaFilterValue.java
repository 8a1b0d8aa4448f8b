/*
 * Describes one value of a filter: field key, reference value, parameter value, data type, value
 * type and sign. When the value type is 0 and the owning MetaFilter is set, setting the reference
 * or parameter value also records that string as a dependent field of the filter.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFilterValue extends AbstractMetaObject {
	
	private String fieldKey = "";
	private String refValue = "";
	private String paraValue = "";
	private int dataType = -1;
	/**
	 * Defaults to 1, so dependency registration stays off unless setType(0) is called before
	 * setRefValue or setParaValue.
	 */
	private int type = 1;
	private int sign = 0;
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		
	}

	public static final String TAG_NAME = "FilterValue";
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}
	
	public String getFieldKey() {
		return this.fieldKey;
	}

	public void setRefValue(String refValue) {
		this.refValue = refValue;
		// 添加到主过滤项的依赖列中
		if(this.type == 0 && this.filter != null)
			this.filter.addDependedField(refValue);
	}
	
	public String getRefValueKey() {
		return this.refValue;
	}

	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
		// 添加到主过滤项的依赖列中
		if(this.type == 0 && this.filter != null)
				this.filter.addDependedField(paraValue);
	}
	
	public String getParaValue() {
		return this.paraValue;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return this.type;
	}

	public int getSign() {
		return this.sign;
	}
	
	public void setSign(int sign) {
		this.sign = sign;
	}
	
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	
	public int getDataType() {
		return this.dataType;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The value setters run while the new instance still has type 1 and no filter, so cloning
		// never registers dependencies again. The clone then gets the same owning filter.
		MetaFilterValue newObject = (MetaFilterValue) this.newInstance();
		newObject.setFieldKey(this.fieldKey);
		newObject.setRefValue(this.refValue);
		newObject.setParaValue(this.paraValue);
		newObject.setType(this.type);
		newObject.setFilter(this.filter);
		newObject.setDataType(this.dataType);
		newObject.setSign(this.sign);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFilterValue();
	}
	
	/**
	 * Owning filter, set by MetaFilter.createChildMetaObject. Together with type 0, it is needed
	 * for the dependency registration in the value setters.
	 */
	private MetaFilter filter = null;
	
	public void setFilter(MetaFilter filter) {
		this.filter = filter;
	}
}
