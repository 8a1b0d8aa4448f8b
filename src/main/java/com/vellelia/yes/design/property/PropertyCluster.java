/*
 * Groups the matching property from each edited object into fixed slots. calcAllSame then checks
 * whether they share one value, which an editor can show. The visible flag is set by
 * PropertyList.refreshVisible and read when laying out rows.
 */
package com.vellelia.yes.design.property;

import java.util.ArrayList;

public class PropertyCluster {

	private int size = 0;

	private ArrayList<IProperty> properties = null;

	private int count = 0;

	private boolean allSame = true;

	private Object sameValue = null;

	private boolean visible = true;

	/**
	 * Slots are pre-filled with null so that set can place a property at any index below
	 * propertiesSize; ArrayList.set cannot grow the list.
	 */
	public PropertyCluster(int propertiesSize) {
		this.properties = new ArrayList<IProperty>();
		for (int i = 0; i < propertiesSize; i++) {
			this.properties.add(null);
		}
		this.size = propertiesSize;
	}

	public void set(int index, IProperty property) {
		properties.set(index, property);
		// count goes up on every call, so setting the same slot twice counts twice.
		count++;
	}

	public IProperty get(int index) {
		return properties.get(index);
	}

	public ArrayList<IProperty> getProperties() {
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

	/**
	 * Needs at least one slot, and every slot filled. Values are compared to the first using the
	 * descriptor's data type. Example: 3, 3, 4 gives allSame false at the third slot and sameValue
	 * null. A single slot is always all-same.
	 */
	public void calcAllSame() {
		if (size == 1) {
			allSame = true;
			sameValue = properties.get(0).getValue();
			return;
		}

		IProperty p = properties.get(0);
		PropertyDescriptor d = p.getDescriptor();
		int type = d.getDataType();
		Object tmpValue = null;
		Object refValue = p.getValue();
		sameValue = refValue;
		for (int i = 1; i < this.size; i++) {
			p = properties.get(i);
			tmpValue = p.getValue();
			allSame = PropertyValueUtil.equals(type, refValue, tmpValue);
			if (!allSame) {
				sameValue = null;
				break;
			}
		}
	}

	public void updateSameValue(Object newValue) {
		this.sameValue = newValue;
	}

	public void print() {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return this.visible;
	}
}
