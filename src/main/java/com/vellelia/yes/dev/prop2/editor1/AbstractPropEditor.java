/*
 * Base class for property-table editors. It holds the property table and the cluster of properties
 * being edited, and remembers the last value shown or committed. Callers attach the table and
 * cluster, then call setValue to show a value. Subclass widgets call flush when the user commits.
 * flush compares getResult with the remembered value using the subclass's isEquals. If the value
 * changed, flush asks the table to accept it, stores it in the cluster, fires the change event and
 * redraws the table.
 */
package com.vellelia.yes.dev.prop2.editor1;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.IPropContext;
import com.vellelia.yes.dev.prop2.base.IPropertyTable;
import com.vellelia.yes.dev.prop2.base.Property;
import com.vellelia.yes.dev.prop2.base.PropertyCluster;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.scene.Node;

/**
 * 属性编辑器抽象接口
 * 
 */
public abstract class AbstractPropEditor {

	/**
	 * 属性表对象
	 */
	protected IPropertyTable propertyTable = null;
	
	/**
	 * 属性表值容器
	 */
	protected PropertyCluster cluster = null;
	
	/**
	 * 编辑器旧值
	 */
	protected Object oldValue = null;
	
	/**
	 * Set from outside to force the next flush to commit even when the result equals the old
	 * value; flush reads it but does not clear it.
	 */
	private boolean depChanged = false;

	/**
	 * 是否重新显示属性表
	 */
	protected boolean isReShow = false; 															//是否重新写入属性表
	/**
	 * When false, the next flush still updates the cluster and redraws but skips fireValueChanged;
	 * flush then sets it back to true, so it suppresses one commit only.
	 */
	protected boolean isDoCmd = true; 																//是否执行命令
	
	
	/**
	 * 设置属性表对象
	 * 
	 * @param propertyTable
	 */
	public void setPropertyTable(IPropertyTable propertyTable) {
		this.propertyTable = propertyTable;
	}
	
	/**
	 * 获取属性表对象
	 */
	public IPropertyTable getPropertyTable() {
		return propertyTable;
	}
	
	/**
	 * 设置值容器
	 * 
	 * @param cluster
	 */
	public void setCluster(PropertyCluster cluster) {
		this.cluster = cluster;
	}
	
	/**
	 * 获取属性值容器
	 * 
	 * @return cluster
	 */
	public PropertyCluster getCluster() {
		return cluster;
	}
	
	/**
	 * 编辑器值设置，记录旧值，并进行值显示
	 * 
	 * @param value
	 */
	public void setValue(Object value) {
		// Recorded before showInEditor, so a subclass's showInEditor can still overwrite oldValue,
		// as ComboBoxEditor does when the value is not in its list.
		this.oldValue = value;
		showInEditor(value);
	}

	/**
	 * 返回旧值
	 * 
	 * @return Object
	 */
	public Object getOldValue() {
		return oldValue;
	}

	/**
	 * 是否执行命令设置
	 * 
	 * @param isDoCmd
	 */
	public void setDoCmd(boolean isDoCmd) {
		this.isDoCmd = isDoCmd;
	}

	/**
	 * 值操作刷新
	 * 
	 * 如果值发生变化，则执行命令
	 */
	public void flush() {
		Object newValue = getResult();

		if (!isEquals(oldValue, newValue) || depChanged) {
			// Only the first property's description supplies the key and the event data; every
			// property in the cluster is then given the same value.
			Property p = cluster.get(0);
			PropertyDescription d = p.getDescription();

			// For these three keys the whole table is rebuilt with showProperty instead of
			// refreshing one row; this class only ever sets isReShow to true, never back to false.
			if(d.getKey().equals("GridCellType") || d.getKey().equals("ListColumnType") || d.getKey().equals("IsGroupHead")){
				isReShow = true;
			}

			// Updated before the table is asked, so a value rejected by fireValueChanging is still
			// remembered, and the same result is not retried by the next flush unless depChanged
			// is set.
			this.oldValue = newValue;
			// fireValueChanging acts as a veto: when it returns false nothing is stored, fired or
			// redrawn.
			if(propertyTable.fireValueChanging(d, newValue)){
				cluster.updateSameValue(newValue);
				ObservableList<IPropertyObject> objects = propertyTable.getObjects();
				ArrayList<Property> properties = cluster.getProperties();
				if(isDoCmd){
					propertyTable.fireValueChanged(this, d, objects, properties, newValue);
				}
				//如果表格列需要重新显示
				if (isReShow) {
					propertyTable.showProperty(propertyTable.getPropContext(), propertyTable.getObjects());
				} else {
					propertyTable.refreshVisible(d.getKey());
					propertyTable.refreshItemList();
				}
			}
		}
		if (!isDoCmd) {
			isDoCmd = true;
		}
	}
	
	/**
	 * Empty by default; list-based editors override it to reload their items before the drop-down
	 * is shown.
	 */
	public void updateItemList(){
	}
	 
	/**
	 * 获取编辑器结果值
	 * 
	 * @return Object
	 */
	public abstract Object getResult();
	
	/**
	 * 判断新值和旧值是否相等
	 * 
	 * @return Boolean
	 */
	protected abstract boolean isEquals(Object oldValue, Object newValue);
	
	/**
	 * 获取编辑器
	 * @param context
	 * @param object
	 * @param property
	 * @return Node
	 */
	public abstract Node getEditorNode(IPropContext context,
			IPropertyObject object,Property property);


	/**
	 * 给编辑器填充数据
	 * @param value
	 */
	public abstract void showInEditor(Object value);


	/**
	 * 设置依赖属性是否发生变化的标志
	 * @param changed
	 */
	public void setDependencyChanged(boolean changed) {
		this.depChanged = changed;
	}
	
	/**
	 * 更新编辑器内容权限
	 * @param context
	 * @param object
	 * @param property
	 */
	public abstract void updateEditorContent(IPropContext context,
			IPropertyObject object,Property property);
}
