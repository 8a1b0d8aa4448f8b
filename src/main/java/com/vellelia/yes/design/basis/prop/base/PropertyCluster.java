/*
 * Groups the properties that share one key, one per index, and works out whether their values
 * agree. Callers fill every slot with set, then call calcAllSame, then read isAllSame and
 * getSameValue. getKey and calcAllSame read slot 0, so a cluster of size 0, or one emptied by
 * setNull, throws on those calls.
 */
package com.vellelia.yes.design.basis.prop.base;

import com.vellelia.yes.design.basis.prop.IPropertyValue;

import java.util.ArrayList;

public class PropertyCluster {

	private int size = 0;
	private ArrayList<Property> properties = null;
	
	private int count = 0;
	
	private boolean allSame = true;
	private Object sameValue = null;
	
	private boolean visible = true;
	
	public PropertyCluster(int size) {
		this.properties = new ArrayList<Property>();
		// Pre-filled with nulls because ArrayList.set only accepts indexes below the current list
		// size.
		for (int i = 0; i < size; i++) {
			this.properties.add(null);
		}
		this.size = size;
	}
	
	public void set(int index, Property property) {
		this.properties.set(index, property);
		// Counts calls, not distinct slots, so setting index 0 twice gives a count of 2.
		this.count++;
	}
	
	public Property get(int index) {
		return this.properties.get(index);
	}
	
	public ArrayList<Property> getProperties() {
		return this.properties;
	}
	
	public int getCount() {
		return this.count;
	}
	
	public boolean isAllSame() {
		return this.allSame;
	}
	
	public Object getSameValue() {
		return this.sameValue;
	}
	
	public void calcAllSame() {
	
		// With several slots, every value is compared to slot 0 using slot 0's data type, stopping
		// at the first mismatch. For example, the values [A, A, B] give allSame false and
		// sameValue null. A slot left null throws here.
		if (this.size != 1) {
			//全为空
			//全部同一
			//全部不一
			
			Property p = properties.get(0);
			PropertyDescription d = p.getDescription();
			int type = d.getDataType();
			Object refValue = p.getPropertyValue().getValue();
			this.sameValue = refValue;
			Object tmpValue = null;
			
			for (int i = 1; i < this.size; i++) {
				
				p = properties.get(i);
				tmpValue = p.getPropertyValue().getValue();
				
				this.allSame = PropertyValueUtil.equals(type, refValue, tmpValue);
				
				if (!this.allSame) {
					this.sameValue = null;
					break;
				}
			}
		} 
		else {
			// With a single slot, the value is trivially shared, and the dependency holder's value
			// is copied into the property as well.
			this.allSame = true;
			Property property = this.properties.get(0);
			this.sameValue = property.getPropertyValue().getValue();
			
			IPropertyValue propertyValue = property.getDependencyPropertyValue();
			
			if (propertyValue != null) {
				Object depValue = propertyValue.getValue();
				property.setDependencyValue(depValue);
			}
			 
		}
	}
	
	public void updateSameValue(Object newSameValue) {
		this.sameValue = newSameValue;
	}
	
	public void print() {
	}
	
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	private String relyValue = "";
	
	public void setRelyValue(String relyValue){
		this.relyValue = relyValue;
	}
	
	public String getRelyValue(){
		return this.relyValue;
	}

	public String getKey() {
		return properties.get(0).getDescription().getKey();
	}
	
	public void setNull() {
		properties.clear();
	}
}
