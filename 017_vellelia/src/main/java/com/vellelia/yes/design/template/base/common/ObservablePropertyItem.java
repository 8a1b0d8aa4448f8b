/*
 * Holds one keyed value in a JavaFX object property and reports real changes of it to one
 * IChangeListener as a KeyData of the key and the new value. The constructor stores the initial
 * value before it attaches its own change listener, so creating an item never notifies.
 * setChangeListener has to be called before the value is changed.
 */
package com.vellelia.yes.design.template.base.common;

import com.vellelia.yes.design.template.base.grid.struct.KeyData;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class ObservablePropertyItem {


	/** KEY名称 */
	private String key = "";
	
	/** 变化监听对象 */
	private IChangeListener changeListener = null;

	private ObjectProperty<Object> valueProperty = new SimpleObjectProperty<Object>();

	/**
	 * 功能：构造方法
	 */
	public ObservablePropertyItem(String key, Object value) {
		super();
		this.key = key;
		this.valueProperty.set(value);
		valueProperty.addListener(new ChangeListener<Object>() {

			@Override
			public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
				if (oldValue == newValue) {
					return;
				}
				// Null on either side counts as the empty string, so changing null to "" or back
				// fires nothing, while changing "a" to "b" fires with "b".
				if (oldValue == null) {
					oldValue = "";
				}
				if (newValue == null) {
					newValue = "";
				}
				if (!oldValue.equals(newValue)) {
					// 通知变化
					changeListener.fireChanged(new KeyData(key, newValue));
				}
			}
			
		});
	}

	/**
	 * @return key
	 */
	public String getKey() {
		return this.key;
	}

	/**
	 * 功能：设置值
	 * @param v 值
	 */
	public void setValue(Object v) {
		this.valueProperty.set(v);
	}

	/**
	 * 功能：获取值
	 */
	public Object getValue() {
		return this.valueProperty.get();
	}

	/**
	 * 功能：设置修改监听对象
	 * 
	 * @param changeListener 修改监听对象
	 */
	public void setChangeListener(IChangeListener changeListener) {
		this.changeListener = changeListener;
	}
}
