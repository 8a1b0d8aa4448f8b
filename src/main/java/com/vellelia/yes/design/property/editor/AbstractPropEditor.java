/*
 * Base for property editors that edit one PropertyCluster inside an IPropertyTable. Callers set
 * the table and cluster, take the node from getEditorNode and seed it through setValue. Subclasses
 * report edits by calling flush, which compares getResult with the remembered value and asks the
 * table whether the change may proceed. If it may, flush updates the cluster's shared value,
 * notifies the table and refreshes visibility for the property's key.
 */
package com.vellelia.yes.design.property.editor;

import com.vellelia.yes.design.property.IConfigEnv;
import com.vellelia.yes.design.property.IConfigObject;
import com.vellelia.yes.design.property.IProperty;
import com.vellelia.yes.design.property.IPropertyTable;
import com.vellelia.yes.design.property.PropertyCluster;
import com.vellelia.yes.design.property.PropertyDescriptor;

import java.util.ArrayList;

import javafx.scene.Node;

public abstract class AbstractPropEditor {
	//********************************************************
	//* 定义属性部分
	//********************************************************
	// *** 用于修改属性的使用 ***
	protected IPropertyTable propertyTable = null;
	// *** 属性集群，可能是多个属性 ***
	protected PropertyCluster cluster = null;
	// *** 修改前的值 ***
	protected Object oldValue = null;
	
	//********************************************************
	//* Getter, Setter定义部分
	//********************************************************
	public void setPropertyTable(IPropertyTable propertyTable) {
		this.propertyTable = propertyTable;
	}
	
	public IPropertyTable getPropertyTable() {
		return this.propertyTable;
	}
	
	public void setCluster(PropertyCluster cluster) {
		this.cluster = cluster;
	}
	
	public PropertyCluster getCluster() {
		return this.cluster;
	}
	
	public void setValue(Object value) {
		// The baseline is stored before display, so if showing the value triggers flush, it sees
		// no change.
		this.oldValue = value;
		this.showInEditor(value);
	}
	
	/**
	 * Nothing is fired when the result equals the value last passed to setValue or last fired, as
	 * judged by isEquals.
	 */
	public void flush() {
		Object newValue = this.getResult();
		if(!this.isEquals(newValue, this.oldValue)) {
			// The descriptor comes from the first property, so the cluster must be non-empty and
			// the table set before any flush.
			IProperty p = this.cluster.get(0);
			PropertyDescriptor d = p.getDescriptor();
			if(this.propertyTable.fireValueChanging(d, newValue)) {
				// *** 修改属性集群的统一值，避免其他属性项仍然使用旧的值来进行编辑 ***
				this.cluster.updateSameValue(newValue);
				// Updated only after fireValueChanging accepts; a rejected change keeps the old
				// baseline, so the next flush compares against it again.
				this.oldValue = newValue;
				
				ArrayList<IConfigObject> objects = this.propertyTable.getObjects();
				ArrayList<IProperty> properties = this.cluster.getProperties();
				this.propertyTable.fireValueChanged(d, objects, properties, newValue);
				// Runs after the change is reported so that lists re-evaluate expressions that may
				// reference this key.
				this.propertyTable.refreshVisible(d.getKey());
			}
		}
	}
	
	//********************************************************
	//* 抽象方法定义部分
	//********************************************************
	// 获取编辑器组件
	public abstract Node getEditorNode(IConfigEnv env, IConfigObject object, IProperty property);
	// 返回结果
	public abstract Object getResult();
	// 初始显示
	public abstract void showInEditor(Object value);
	// 是否相同
	protected abstract boolean isEquals(Object newValue, Object oldValue);
}
