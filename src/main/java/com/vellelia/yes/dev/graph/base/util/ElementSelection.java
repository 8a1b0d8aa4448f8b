/*
 * Holds the selected graph elements in an observable list and keeps each model's selected flag in
 * step with that list. A listener calls markSelect(false) for every removed model and
 * markSelect(true) for every added one. select replaces the selection, or appends to it in
 * multi-select mode, and a null argument clears it. Because the flag follows the list, callers
 * should change selection only through this list, including the live list that getSelectedElements
 * returns.
 */
package com.vellelia.yes.dev.graph.base.util;

import com.vellelia.yes.dev.graph.base.model.ElementModel;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

/**
 * 选择集
 * 
 * 
 *
 */
public class ElementSelection {
	
	private boolean isMultiSelect = false; // 是否在使用多选
	
	private ObservableList<ElementModel> lstSelected = null;
	
	public ElementSelection() {
		lstSelected = FXCollections.observableArrayList();
		
		ListChangeListener<ElementModel> listener = change -> {
			 while (change.next()) {
				 for (ElementModel model : change.getRemoved()) {
					 model.markSelect(false);
				 }
				 
				 for (ElementModel model : change.getAddedSubList()) {
					 model.markSelect(true);
				 }
				 
			 }
		};
		
		lstSelected.addListener(listener);
	}
	
	/**
	 * 选择
	 * 
	 * @param model
	 */
	public void select(ElementModel model) {
		if (model == null) {
			// 传入空时清空选择
			lstSelected.clear();
			return;
		}
		
		// In single mode, selecting the model that is already selected clears and then re-adds it,
		// which leaves its flag true.
		if (!isMultiSelect) {
			lstSelected.clear();
		}
		
		// Nothing checks for duplicates, so in multi-select mode the same model can be added
		// twice.
		lstSelected.add(model);
	}
	
	/**
	 * 取消选择
	 * 
	 * @param model
	 */
	public void unselect(ElementModel model) {
		// remove drops only the first occurrence, and the listener then clears that model's flag.
		lstSelected.remove(model);
	}
	
	/**
	 * 全部清空
	 */
	public void clear() {
		lstSelected.clear();
	}

	/**
	 * 得到选中元素
	 * 
	 * @return
	 */
	public List<ElementModel> getSelectedElements() {
		return lstSelected;
	}
	
	/**
	 * 得到单选中的元素
	 * 
	 * @return
	 */
	public ElementModel getSingleSelectedElement() {
		if (lstSelected.size() == 0) {
			return null;
		}
		
		// In single mode this is the only selected element; in multi-select mode it is the
		// earliest one still selected.
		return lstSelected.get(0);
	}

	public boolean isMultiSelect() {
		return isMultiSelect;
	}

	/**
	 * This only affects later select calls; the current selection is kept when the mode switches.
	 */
	public void setMultiSelect(boolean isMultiSelect) {
		this.isMultiSelect = isMultiSelect;
	}

}
