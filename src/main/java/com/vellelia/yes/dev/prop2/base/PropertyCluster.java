/*
 * Gathers, by index, one Property from each of several objects and works out whether all their
 * values agree. A cluster is built with its size and filled through set. calcAllSame then compares
 * every value with the first one, using the first description's data type, and stores the shared
 * value, or null when the values differ.
 */
package com.vellelia.yes.dev.prop2.base;

import com.vellelia.yes.dev.prop2.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.dev.prop2.util.PropertyValueUtil;

import java.util.ArrayList;

public class PropertyCluster {
	private int size = 0; //要处理的属性个数
	private ArrayList<Property> properties = null; // 属性列表
	private int count = 0; //实际得到的属性个数
	
	private boolean allSame = true; //全部相同
	private Object sameValue = null; //相同取值
	
	private boolean visible = true; //对应的界面是否可视
	
	/**
	 * Fills the list with size nulls so that set can place a property at any index below size;
	 * size 3 gives [null, null, null].
	 */
	public PropertyCluster(int size) {
		properties = new ArrayList<>();
		for(int i = 0; i < size; i++) {
			properties.add(null);
		}
		
		this.size = size;
	}
	
	/**
	 * count goes up on every call, so setting the same index twice counts twice, and count equal
	 * to size does not prove that every slot is filled.
	 */
	public void set(int index, Property property) {
		properties.set(index, property);
		count++;
	}
	
	public Property get(int index) {
		return properties.get(index);
	}
	
	public ArrayList<Property> getProperties() {
		return properties;
	}
	
	public int getCount() {
		return count;
	}
	
	public boolean isAllSame() {
		return allSame;
	}
	
	public Object getSameValue() {
		return sameValue;
	}
	
	/**
	 * Every slot must be filled before this call, and size 0 makes get(0) throw. With size 1 the
	 * value counts as shared, and the dependency value is read and stored on the property. With
	 * larger sizes no dependency value is read.
	 */
	public void calcAllSame() {
		if (size == 1) {
			allSame = true;
			Property property = properties.get(0);
			sameValue = property.getPropertyValue().getValue();
			
			IPropertyValue propertyValue = property.getDependencyPropertyValue();
			if (propertyValue != null) {
				Object depValue = propertyValue.getValue();
				property.setDependencyValue(depValue);
			}
			return;
		}
		
		Property p = properties.get(0);
		PropertyDescription d = p.getDescription();
		int type = d.getDataType();
		Object refValue = p.getPropertyValue().getValue();
		sameValue = refValue;
		
		Object tmpValue = null;
		// Each value is compared with the first, not with its neighbour. With 5, 5, 7 the check
		// fails at index 2, so allSame becomes false and sameValue becomes null.
		for (int i = 1; i < size; i++) {
			p = properties.get(i);
			tmpValue = p.getPropertyValue().getValue();
			allSame = PropertyValueUtil.equals(type, refValue, tmpValue);
			if (!allSame) {
				sameValue = null;
				return;
			}
		}
		
	}
	
	/**
	 * Replaces only sameValue; allSame keeps whatever calcAllSame last set.
	 */
	public void updateSameValue(Object value) {
		sameValue = value;
	}
	
	public void print() {
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Defaults to an empty string, not to null.
	 */
	private String relyValue="";
	
	public void setRelyValue(String relyValue) {
		this.relyValue = relyValue;
	}
	
	public String getRelyValue() {
		return this.relyValue;
	}
	
	/**
	 * Reads slot 0, so it throws if that slot is still null or if setNull has emptied the list.
	 */
	public String getKey() {
		return properties.get(0).getDescription().getKey();
	}
	
	/**
	 * Empties the list but keeps size and count, so a later set, get or calcAllSame on an index
	 * below size throws.
	 */
	public void setNull(){
		this.properties.clear();
	}
}
