/*
 * A named attribute value wrapped in a ValueProperty, which forwards change notices to a
 * separately set listener.
 */
package com.vellelia.yigo.meta.flatcanvas.common;

public class AttributeItem {
	private String key = "";
	private IChangeListener changeListener = null;
	private ValueProperty<Object> valueProperty = new ValueProperty<Object>();

	public AttributeItem(String key, Object value) {
		this.key = key;
		this.valueProperty.set(value);
		// This forwarding listener reads the changeListener field only when a change fires, so it
		// notifies whichever listener setChangeListener installed most recently.
		this.valueProperty.setChangeListener(new IChangeListener() {
			@Override
			public void fireChanged() {
				changeListener.fireChanged();
			}
		});
	}

	public String getKey() {
		return key;
	}

	public void setValue(Object value) {
		this.valueProperty.set(value);
	}

	public Object getValue() {
		return this.valueProperty.get();
	}

	public void setChangeListener(IChangeListener changeListener) {
		this.changeListener = changeListener;
	}
	
	/**
	 * "id" and "key" count as primary in any letter case: "ID" is primary and "caption" is not.
	 */
	public boolean isPrimary() {
		return ("id".equalsIgnoreCase(key) || "key".equalsIgnoreCase(key));
	}
	
}
