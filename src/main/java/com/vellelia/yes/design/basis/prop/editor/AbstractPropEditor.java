/*
 * Base class for property editors: subclasses build the JavaFX node, display values and report
 * their current result, and flush decides whether an edit happened and drives the property table.
 * oldValue holds the last value shown or flushed. flush compares it with getResult() using the
 * subclass's isEquals. On a change, or a pending dependency change, it updates oldValue and asks
 * the table whether the change may go ahead. If so, it copies the value to every property in the
 * cluster, fires the change command unless setDoCmd(false) was called, and refreshes the table.
 * flush always switches isDoCmd back on, so setDoCmd(false) suppresses only one flush.
 */
package com.vellelia.yes.design.basis.prop.editor;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyCluster;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

public abstract class AbstractPropEditor {
	protected IPropertyTable propertyTable = null;
	/**
	 * The properties edited together; flush reads entry 0 for the description, so the cluster must
	 * be set and non-empty before a change is flushed.
	 */
	protected PropertyCluster cluster = null;
	protected Object oldValue = null;
	private boolean depChanged = false;
	protected boolean isReShow = false;
	protected boolean isDoCmd = true;

	public void setPropertyTable(IPropertyTable propertyTable) {
		this.propertyTable = propertyTable;
	}

	public IPropertyTable getPropertyTable() {
		return propertyTable;
	}

	/**
	 * set Muliti Editor Property
	 * @param cluster
	 */
	public void setCluster(PropertyCluster cluster) {
		this.cluster = cluster;
	}
	
	public PropertyCluster getCluster() {
		return this.cluster;
	}

	/**
	 * The value is recorded before it is shown, so a following flush finds no change unless the
	 * control's result differs from it.
	 */
	public void setValue(Object value) {
		this.oldValue = value;
		showInEditor(value);
	}

	public Object getOldValue() {
		return oldValue;
	}

	public void setDoCmd(boolean isDoCmd) {
		this.isDoCmd = isDoCmd;
	}

	public void flush() {
		Object newValue = getResult();

		// depChanged forces the refresh even when the value is unchanged; only
		// setDependencyChanged clears it.
		if (!isEquals(oldValue, newValue) || depChanged) {
			Property p = cluster.get(0);
			PropertyDescription d = p.getDescription();

			// 把oldValue指向newValue,让数据保持一致
			oldValue = newValue;

			// 1.触发property 的Cmd开关事件, 判定是否可以进行刷新操作
			if (propertyTable.fireValueChanging(d, newValue)) {

				// 2.同步所有属性相同的值
				cluster.updateSameValue(newValue);

				List<IPropertyObject> objects = propertyTable.getObjects();
				ArrayList<Property> properties = cluster.getProperties();
				// 3.触发Cmd事件,内部触发视图刷新事件
				if (isDoCmd) {
					propertyTable.fireValueChanged(this, d, objects, properties, newValue);
				}

				// 4. 各自状态自己刷新
				if (d.isReShow()) {
					// 重构行列表与Editor
					propertyTable.showProperty(propertyTable.getConfigEnv(), propertyTable.getObjects());
				} else {
					// 刷新visible列表
					propertyTable.refreshVisible(d.getKey());
					
					// 属性值变化会触发视图刷新操作
					propertyTable.refreshItemList();
				}
			}
		}
		
		if (!isDoCmd) {
			isDoCmd = true;
		}
	}

	/**
	 * Does nothing by default; list-based editors override it to reload their items before they
	 * display.
	 */
	public void updateItemList() {

	}

	public abstract Object getResult();

	protected abstract boolean isEquals(Object oldValue, Object newValue);

	public abstract Node getEditorNode(final IConfigEnv env, final IPropertyObject object, final Property property);

	public abstract void showInEditor(Object value);

	public void setDependencyChanged(boolean changed) {
		this.depChanged = changed;
	}
	
	public abstract void updateEditorContent(IConfigEnv env, IPropertyObject p, final Property property);
}
