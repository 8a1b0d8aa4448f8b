/*
 * Keeps the form designer's current selection and the flat list of property objects derived from
 * it. add unmarks the previous selection, marks and stores the new object, rebuilds the property
 * list and then notifies the listener; clear does the same steps without adding anything. The
 * rebuild walks the selected objects and, by each one's object type, either lists the object as it
 * is or expands a grid cell range, row range or column range into one entry per cell, row or
 * column. The same observable property list instance is cleared and refilled in place, so anyone
 * holding it sees every change.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.model;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionCellRange;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionColumnRange;
import com.vellelia.yes.dev.formdesign2.ui.form.base.SelectionRowRange;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.DesignGrid2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.util.CheckBillUtil;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DesignFormSelectionModel2 {

	/**
	 * 已选择的所有组件列表
	 */
	private ArrayList<ISelectionObject> selectedComponents = null;

	/**
	 * 选择模型的监听器
	 */
	private ISelectionModelListener listener = null;

	/**
	 * 已选择的所有组件列转的属性列表
	 */
	private ObservableList<IPropertyObject> propertyObjets = FXCollections.observableArrayList();

	/**
	 * 构造方法
	 * 
	 * @param listener
	 *            listener 选择模型的监听器
	 */
	public DesignFormSelectionModel2(ISelectionModelListener listener) {
		// The listener is called without a null check in add, add1 and clear, so it must be
		// non-null before any of them runs.
		this.listener = listener;
		// Starts empty, so getFirstSelectedComponent returns null until the first add.
		selectedComponents = new ArrayList<>();
	}

	/**
	 * 清空所有已选择的组件列表
	 */
	private void impl_Clear() {
		// 遍历所有已选择的组件，并设置选择状态为false，作用是循环去掉所有组件的选择状态
		for (ISelectionObject component : selectedComponents) {
			// Each object is unmarked, with focus false, before the list is emptied, so no object
			// keeps a selected look once it leaves the model.
			component.markSelect(false, false);
		}
		// 将所有已选择的组件列表清空
		selectedComponents.clear();
	}

	/**
	 * 添加单个组件（ISelectionComponent）到选择模型（selectedComponents）中并刷新属性模型(propertyObjets)，最后触发监听事件
	 * 
	 * @param component
	 *            组件模型(ISelectionComponent)
	 * @param focused
	 *            focused 是否有焦点
	 */
	public void add(ISelectionObject component, boolean focused) {
		// This runs against the property objects of the previous selection, because the list is
		// only rebuilt further down in loadPropertyList.
		CheckBillUtil.cheackDictItemKey(propertyObjets);
		// 清空选择模型
		impl_Clear();
		// 将组件模型的选择状态设置为选择
		component.markSelect(true, focused);
		// 往选择模型添加组件模型
		selectedComponents.add(component);

		// 调用刷新属性模型的方法
		loadPropertyList();

		// 调用选择组件改变的监听事件
		listener.fireSelectionChanged();
	}

	/**
	 * 取消已选择组件的选择状态，并从列表中移除最后遍历到的组件（仅在已选择的组件列表为null时执行）
	 */
	public void clear1() {
		ISelectionObject component = null;
		Iterator<ISelectionObject> iterator = selectedComponents.iterator();

		if (selectedComponents == null) {
			while (iterator.hasNext()) {
				component = iterator.next();
				component.markSelect(false, false);
			}
			selectedComponents.remove(component);
		}
	}

	/**
	 * 添加单个组件（ISelectionComponent）到选择模型（selectedComponents）中并刷新属性模型(propertyObjets)，最后触发监听事件
	 * 
	 * @param component
	 *            组件模型(ISelectionComponent)
	 * @param focused
	 *            focused 是否有焦点
	 */
	public void add1(ISelectionObject component, boolean focused) {
		CheckBillUtil.cheackDictItemKey(propertyObjets);
		// 清空选择模型
		clear1();
		// 将组件模型的选择状态设置为选择
		component.markSelect(true, focused);
		// 往选择模型添加组件模型
		selectedComponents.add(component);

		// 重新刷新字段的属性列表
		loadPropertyList();

		// 调用选择组件改变的监听事件
		listener.fireSelectionChanged();
	}

	/**
	 * 重新刷新字段的属性列表
	 */
	public void loadPropertyList() {
		// 清除原有属性列表
		propertyObjets.clear();
		// 重新填充生成属性列表
		changeSelctecdObjectToPropertyObject();
	}

	/**
	 * 选择类型变更为属性类型
	 */
	public void changeSelctecdObjectToPropertyObject() {
		// Appends to propertyObjets without clearing it first; loadPropertyList clears before
		// calling this, but a direct call would add duplicates of entries already there.
		Iterator<ISelectionObject> iterator = selectedComponents.iterator();
		while (iterator.hasNext()) {
			ISelectionObject component = iterator.next();
			// 0:组件 1:单元格区域 2:行区域 3:列区域 4-7:直接作为属性对象
			switch (component.getObjectType()) {
			// Type 0 is cast to BaseDesignComponent2 and listed itself; any type outside 0 to 7
			// matches no case and contributes no entry.
			case 0:
				BaseDesignComponent2 component1 = (BaseDesignComponent2) component;
				propertyObjets.add(component1);
				break;
			case 1:
				propertyObjets.addAll(changeCellRangeToPropertyObjectList(component));
				break;
			case 2:
				propertyObjets.addAll(changeRowRangeToPropertyObjectList(component));
				break;
			case 3:
				propertyObjets.addAll(changeColumnRangeToPropertyObjectList(component));
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				// Types 4 to 7 must implement IPropertyObject or this cast throws
				// ClassCastException; DesignNavigationBarItem2 reports type 5 and is handled here.
				IPropertyObject propertyObject = (IPropertyObject) component;
				propertyObjets.add(propertyObject);
				break;
			}
		}
	}

	/**
	 * 已选择的组件列转的属性列表getter
	 * 
	 * @return 返回可观察的属性类型列表
	 */
	public ObservableList<IPropertyObject> getPropertyObjets() {
		// Always the same instance, because the field is cleared and refilled rather than
		// reassigned.
		return this.propertyObjets;
	}

	/**
	 * 组件选择模型转属性列表的实现（选项行类型--CELLRANGE）
	 * 
	 * @param cellComponent
	 *            cellComponent
	 * @return 返回可观察的属性对象列表
	 */
	public ObservableList<IPropertyObject> changeCellRangeToPropertyObjectList(ISelectionObject cellComponent) {
		ObservableList list = FXCollections.observableArrayList();
		SelectionCellRange cellRange = (SelectionCellRange) cellComponent;
		BaseDesignComponent2 designGrid = cellRange.getComponent();
		int left = cellRange.getLeft();
		// Right and bottom get +1 so the loops below include both edges, e.g. left 1, right 2, top
		// 0, bottom 1 covers columns 1 to 2 and rows 0 to 1.
		int v = cellRange.getRight() + 1;
		int h = cellRange.getTop();
		int vv = cellRange.getBottom() + 1;

		// Only an owner of component type 217 is expanded; for any other type the returned list is
		// empty.
		if (designGrid.getComponentType() == 217) {
			DesignGrid2 grid = (DesignGrid2) cellRange.getComponent();
			DesignGridModel2 model = grid.getModel();
			// Columns form the outer loop and rows the inner one, so the example above yields (row
			// 0, col 1), (row 1, col 1), (row 0, col 2), (row 1, col 2); getCell takes the row
			// index first.
			for (int i = left; i < v; ++i) {
				for (int j = h; j < vv; ++j) {
					DesignGridCell2 cell = model.getCell(j, i);
					PropDesignGridCell2 propCell = new PropDesignGridCell2(grid, cell, j, i);
					list.add(propCell);
				}
			}
		}

		return list;
	}

	/**
	 * 已选择的组件列转的属性列表实现（选择列表--COLUMN）
	 * 
	 * @param columnComponent
	 *            选中的组件 (ISelectionComponent)
	 * @return 转换后的属性类型列表
	 */
	public ObservableList<IPropertyObject> changeColumnRangeToPropertyObjectList(ISelectionObject columnComponent) {
		ObservableList list = FXCollections.observableArrayList();
		SelectionColumnRange designColumns = (SelectionColumnRange) columnComponent;
		BaseDesignComponent2 designGrid = designColumns.getComponent();
		int index = designColumns.getColumnIndex();
		// For type 217 the column is wrapped in a PropDesignGridColumn2 together with its index;
		// for any other owner the column object itself is cast to IPropertyObject and listed.
		if (designGrid.getComponentType() == 217) {
			DesignGrid2 grid = (DesignGrid2) designGrid;
			DesignGridModel2 model = grid.getModel();
			DesignGridColumn2 column = (DesignGridColumn2) designColumns.getColumn();
			model.getColumn(index);
			PropDesignGridColumn2 gridColumn = new PropDesignGridColumn2(grid, column, index);
			list.add(gridColumn);
		} else {
			IPropertyObject gridColumn = (IPropertyObject) designColumns.getColumn();
			list.add(gridColumn);
		}
		return list;
	}

	/**
	 * 已选择的组件列转的属性列表实现（数据行--ROWRANGE）
	 * 
	 * @param rowComponent
	 *            rowComponent
	 * @return 返回可观察的属性对象列表
	 */
	private ObservableList<IPropertyObject> changeRowRangeToPropertyObjectList(ISelectionObject rowComponent) {
		ObservableList list = FXCollections.observableArrayList();
		SelectionRowRange rowComponents = (SelectionRowRange) rowComponent;
		BaseDesignComponent2 designGrid = rowComponents.getComponent();
		int h = rowComponents.getTop();
		// Bottom is inclusive: top 2 and bottom 4 yield rows 2, 3 and 4.
		int vv = rowComponents.getBottom() + 1;

		// Owners of any type other than 217 give an empty list.
		if (designGrid.getComponentType() == 217) {
			DesignGrid2 grid = (DesignGrid2) rowComponents.getComponent();
			DesignGridModel2 model = grid.getModel();
			for (int i = h; i < vv; ++i) {
				// The object returned by getRow is added directly, with no property wrapper around
				// it.
				list.add(model.getRow(i));
			}
		}
		return list;
	}

	/**
	 * 已选择的组件列表getter
	 * 
	 * @return 已选择的组件列表
	 */
	public ArrayList<ISelectionObject> getSelectedComponents() {
		// Returns the live list, not a copy, so changes callers make to it bypass markSelect, the
		// property rebuild and the listener.
		return this.selectedComponents;
	}

	/**
	 * 获取第一个已选择的组件
	 * 
	 * @return 第一个已选择的组件
	 */
	public ISelectionObject getFirstSelectedComponent() {
		// Returns null when nothing is selected instead of throwing.
		return this.selectedComponents.isEmpty() ? null : selectedComponents.get(0);
	}

	/**
	 * 清除所有已选择的组件列表，且清除属性对象列表，且触发监听事件
	 */
	public void clear() {
		impl_Clear();
		propertyObjets.clear();
		// The listener is notified last, after both lists are empty, so it reads the cleared
		// state.
		listener.fireSelectionChanged();
	}
}
