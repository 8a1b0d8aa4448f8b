/*
 * A check-box combo box of ComboBoxItem entries whose selection is read and written as a
 * comma-separated string of item values. setSelectedValue splits such a string, maps each part to
 * an item by value and checks those items; getValue joins the checked items' values back together.
 * Sizing, focus and access to the inner ComboBox go through the CxCheckListBoxSkin, so they reach
 * the skin only once it exists.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.fxwd.checklistbox.CheckComboBox;
import com.vellelia.yes.fxwd.checklistbox.IndexedCheckModel;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.Skin;

public class CxCheckListBox extends CheckComboBox<ComboBoxItem> {
	private CxCheckListBoxSkin<ComboBoxItem> skin = null;
	
	@SuppressWarnings("unchecked")
	public void setComboBoxItems(List<ComboBoxItem> list) {
		this.getItems().clear();
		this.getItems().addAll(list);
	}

	/**
	 * Clears every check first, so afterwards exactly the given items are checked; a null list
	 * only clears.
	 */
	public void setValue(List<ComboBoxItem> list) {
		IndexedCheckModel<ComboBoxItem> model = this.getCheckModel();
		model.clearChecks();
		if (list != null) {
			for (ComboBoxItem item : list) {
				model.check(item);
			}
		}
	}
	
	//清空选中项
	public void cleanSelection(){
		this.getCheckModel().clearChecks();
	}

	public void setSelectedValue(String value) {
		this.setValue(this.getSelectItems(value));
	}

	//选中项的值，以逗号分隔
	public String getValue() {
		List<ComboBoxItem> ls = this.getCheckModel().getCheckedItems();
		if(ls == null){
			return "";
		}
		String ret = "";
		for(ComboBoxItem item : ls){
			if(ret.length() == 0){
				ret = item.getValue();
			}else{
				ret += ("," + item.getValue());
			}
		}
		return ret;
	}
	
	/**
	 * Returns the first item whose non-null value equals the text, or null; items with a null
	 * value never match.
	 */
	private ComboBoxItem getItemByValue(String value) {
		for(ComboBoxItem item : this.getItems()) {
			if(item.getValue() != null && item.getValue().equals(value)) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Parts that match no item are dropped, so A,X,B with no item X yields only A and B. split
	 * drops trailing empty parts, and an item value that itself contains a comma can never match.
	 */
	public List<ComboBoxItem> getSelectItems(String value) {
		List<ComboBoxItem> ls = new ArrayList<ComboBoxItem>();
		if(value == null || value.isEmpty()) {
			return ls;
		}		
		String[] strs = value.split(",");
		for(int i = 0; i < strs.length; i++) {
			ComboBoxItem item = this.getItemByValue(strs[i]);
			if(item != null) {
				ls.add(item);
			}
		}
		return ls;		
	}

	/**
	 * Sets the control's maximum width, and the skin's as well when a skin exists.
	 */
	public void setMWidth(double width) {
		super.setMaxWidth(width);
		final CxCheckListBoxSkin<ComboBoxItem> skin1 = (CxCheckListBoxSkin<ComboBoxItem>) this.getSkin();
		if(skin1 != null) {	
			skin1.setMaxWidth(width);		
		}
	}
	
	@Override
	public void requestFocus(){
		final CxCheckListBoxSkin<ComboBoxItem> skin1 = (CxCheckListBoxSkin<ComboBoxItem>) this.getSkin();
		if(skin1 != null) {
			ComboBox<ComboBoxItem> comBox = skin1.getComboBox();
			comBox.requestFocus();
		}
	}

	public ComboBox<ComboBoxItem> getComboBox(){
		final CxCheckListBoxSkin<ComboBoxItem> skin1 = (CxCheckListBoxSkin<ComboBoxItem>) this.getSkin();
		if(skin1 != null) {
			ComboBox<ComboBoxItem> comBox = skin1.getComboBox();
			return comBox;
		}
		return null;
	}

	public void setMHeight(double height) {
		super.setMaxHeight(height);
		final CxCheckListBoxSkin<ComboBoxItem> skin1 = (CxCheckListBoxSkin<ComboBoxItem>) this.getSkin();
		if(skin1 != null) {			
			skin1.setMaxHeight(height);
		}
	}
	
	/**
	 * The skin is built on the first call and the same instance is returned afterwards.
	 */
	protected Skin<?> createDefaultSkin() {
        if(skin == null) {
        	skin = new CxCheckListBoxSkin<ComboBoxItem>(this);
        }
        return skin;
    }

	/**
	 * Needs the skin in place, since getComboBox returns null before then.
	 */
	public final ListCell<?> getButtonCell() {
		return getComboBox().getButtonCell();
	}
}
