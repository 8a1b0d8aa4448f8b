/*
 * A checkable combo box of ComboBoxItem whose value is a comma-separated string of item values.
 * setSelectedValue splits such a string, maps each part to the first item with that value and
 * checks those items; getValue joins the checked items' values back into a string. Size and focus
 * calls are passed on to the CxCheckListBoxSkin, which createDefaultSkin builds once and caches.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxwd.checklistbox.CheckComboBox;
import com.vellelia.yes.fxwd.checklistbox.IndexedCheckModel;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.Skin;

public class CxCheckListBox extends CheckComboBox<ComboBoxItem>{
	private CxCheckListBoxSkin<ComboBoxItem> skin = null;
	
	public void setComboBoxItems(List<ComboBoxItem> arrayList){
		getItems().clear();
		getItems().addAll(arrayList);
	}

	/**
	 * Clears all checks first, so afterwards exactly the given items are checked; a null list just
	 * clears.
	 */
	public void setValue(List<ComboBoxItem>  list){
		IndexedCheckModel<ComboBoxItem> checkModel = this.getCheckModel();
		checkModel.clearChecks();
		if (list != null) {
			for (ComboBoxItem item : list) {
				 checkModel.check(item);
			}
		}
	}
	
	public void cleanSelection(){
		this.getCheckModel().clearChecks();
	}
	
	public void setSelectedValue(String value){
		this.setValue(getSelectItems(value));
	}
	
	/**
	 * Example: checked items with values A and B give "A,B"; with nothing checked the result is an
	 * empty string.
	 */
	public String getValue() {
		List<ComboBoxItem> list = getCheckModel().getCheckedItems();
		if(list == null) {
			return "";
		}
		String s = "";
		for(ComboBoxItem item : list) {
			if(s.length() == 0) {
				s = item.getValue();
			} else {
				s = s + "," + item.getValue();
			}
		}
		
		return s;
	}
	
	private ComboBoxItem getItemByValue(String value){
		ObservableList<ComboBoxItem> items = this.getItems();
		for(ComboBoxItem item : items){
			if(item.getValue() != null && item.getValue().equals(value)){
				return item;
			}
		}
		
		return null;
	}
	
	public List<ComboBoxItem> getSelectItems(String value){
		List<ComboBoxItem> list = new ArrayList<ComboBoxItem>();
		if (value == null || value.isEmpty()) {
			return list;
		}
		// Example: for "A,X,B" where no item has the value X, only A and B are returned. Parts are
		// matched exactly, so a space after a comma prevents a match.
		String[] arr = value.split(",");
		for(int i = 0; i < arr.length; i++){
			ComboBoxItem item = getItemByValue(arr[i]);
			if(item != null){
				list.add(item);
			}
		}
		return list;
	}
	
	public void setMWidth(double maxWidth) {
		super.setMaxWidth(maxWidth);
		// Before the skin exists, only the control's own max width is set.
		CxCheckListBoxSkin<?> skin = (CxCheckListBoxSkin<?>)this.getSkin();
		if(skin != null){
			 skin.setMaxWidth(maxWidth);
		}
	}
	
	@Override
	public void requestFocus(){
		CxCheckListBoxSkin<?> skin = (CxCheckListBoxSkin<?>)this.getSkin();
		if(skin != null){
			// Without a skin a focus request does nothing; getComboBox returns null in the same
			// case.
			ComboBox<ComboBoxItem> comboBox = (ComboBox<ComboBoxItem>) skin.getComboBox();
			comboBox.requestFocus();
		}
	}
	
	public ComboBox<ComboBoxItem> getComboBox(){
		CxCheckListBoxSkin<?> skin = (CxCheckListBoxSkin<?>)this.getSkin();
		if(skin != null){
			ComboBox<ComboBoxItem> comboBox = (ComboBox<ComboBoxItem>) skin.getComboBox();
			return comboBox;
		}
		return null;
	}	
	
	public void setMHeight(double maxHeight) {
		super.setMaxHeight(maxHeight);
		CxCheckListBoxSkin<?> skin = (CxCheckListBoxSkin<?>)this.getSkin();
		if(skin != null){
			 skin.setMaxHeight(maxHeight);
		}
	}
	
	 @Override protected Skin<?> createDefaultSkin() {
	        // Returning the cached instance keeps the casts to CxCheckListBoxSkin elsewhere valid
	        // while the default skin is in use.
	        if(skin == null) {
	            skin = new CxCheckListBoxSkin<ComboBoxItem>(this);
	        }
	        return skin;
	 }
	 
	public final ListCell<?> getButtonCell() {
        // Goes through getComboBox, so the skin must already exist.
        return this.getComboBox().getButtonCell();
    }  
}
