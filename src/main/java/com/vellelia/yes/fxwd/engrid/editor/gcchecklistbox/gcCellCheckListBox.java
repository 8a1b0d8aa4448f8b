/*
 * Wraps a check-list combo box so that it can edit a grid cell whose value is a comma-separated
 * string of item values. Item values come from the IItemsProvider given at construction.
 * setSelectedValue parses such a string into items and checks them, and getValue turns the checked
 * items back into a string. The skin is created once and cached. Width, height, focus, the caption
 * and the required style are all forwarded to the inner ComboBox the skin holds, so these calls
 * have effect only after the skin exists.
 */
package com.vellelia.yes.fxwd.engrid.editor.gcchecklistbox;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.fxwd.checklistbox.CheckComboBox;
import com.vellelia.yes.fxwd.engrid.editor.IItemsProvider;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ComboBox;
import javafx.scene.control.Skin;

public class gcCellCheckListBox<T> extends CheckComboBox<T> {
	  /**
	   * Cached skin instance; createDefaultSkin fills it on first use and returns the same object
	   * afterwards.
	   */
	  private gcCellCheckListBoxSkin<T> skin = null;
	  /**
	   * Maps each item to the value written into and read from the cell string.
	   */
	  private IItemsProvider<T> itemsProvider = null;
	  public gcCellCheckListBox(IItemsProvider<T> itemsProvider){
		  super();
		  this.itemsProvider = itemsProvider;
	  }
	  
	  public void setComboBoxItems(List<T> arrayList) {
		  this.getItems().clear();
		  this.getItems().addAll(arrayList);
	  }
	  
	  /**
	   * Clears all checks first, so a null or empty list leaves nothing checked rather than
	   * keeping the old checks.
	   */
	  public void setValue(List<T> list){
		  this.getCheckModel().clearChecks();
		  if(list!=null && list.size()>0){
		      for(T item:list){
		    	  this.getCheckModel().check(item);
		      }
		  }
	  }
	  
	  /**
	   * Round trip with getValue: a string such as "1,3" checks the items whose provider values
	   * are 1 and 3.
	   */
	  public void setSelectedValue(String value) {
		  ArrayList<T> items = getSelectItems(value);
		  setValue(items);
	  }
	  public void setShowText(String caption) {
		  ((gcCellCheckListBoxSkin<?>)getSkin()).setShowText(caption);
	  }
	  
	  /**
	   * Joins the provider value of each checked item in check-model order; for example, checked
	   * items with values 1 and 3 give "1,3", and nothing checked gives "".
	   */
	  public String getValue() {
		  List<T> list = this.getCheckModel().getCheckedItems();
		  if(list==null) return "";
		  String s = "";
		  for(T item: list) {
			  Object value = itemsProvider.getValue(item);
			  if(s.length()==0) {
				  s = value.toString();
			  }else {
				  s = s+","+value.toString();
			  } 
		  }
		  return s;
	  }
	  
	  /**
	   * Returns the first item whose provider value, as a string, equals sValue ignoring case;
	   * returns null when nothing matches.
	   */
	  private T getItemByValue(String sValue){
			int itemCount = this.getItems().size();
			T item =  null;
			for(int i=0;i<itemCount;i++){
				item = this.getItems().get(i);
				if(itemsProvider.getValue(item).toString().equalsIgnoreCase(sValue)){
					return item;
				}      
			}
		return null;
	  }
	  
	  /**
	   * Tokens are not trimmed, so "1, 3" looks up " 3", and a token that matches no item is
	   * dropped silently; a blank or null input gives an empty list.
	   */
	  public ArrayList<T> getSelectItems(String value) {
		  ArrayList<T> list = new ArrayList<T>();
	      if(!StringUtil.isBlankOrNull(value)){
		      String[] arr = value.split(",");
		      for(int i=0;i<arr.length;i++){
			      String str = arr[i];
			      T item = getItemByValue(str);
			      if(item!=null){
			    	  list.add(item);
			      }
		      }
	      }
		  return list;
	  }
	  /**
	   * Sets the limit on this control and on the inner combo box, because the skin sizes the
	   * combo box independently.
	   */
	  public void setMWidth(double maxWidth) {
		  super.setMaxWidth(maxWidth);
          gcCellCheckListBoxSkin<?> skin = (gcCellCheckListBoxSkin<?>) this.getSkin();
          if (skin != null) {
        	  skin.setMaxWidth(maxWidth);
          }
	  }
	  
	  public void requestFocus() {
		  gcCellCheckListBoxSkin<?> skin = (gcCellCheckListBoxSkin<?>) this.getSkin();
		  if (skin != null) {
			  ComboBox<ComboBoxItem> comboBox = (ComboBox<ComboBoxItem>) skin.getComboBox();
			  comboBox.requestFocus();
		  }
	  }
	  
	  /**
	   * Returns null until the skin has been created.
	   */
	  public ComboBox<T> getComboBox() {
		  gcCellCheckListBoxSkin<?> skin = (gcCellCheckListBoxSkin<?>) this.getSkin();
		  if (skin != null) {
			  ComboBox<T> comboBox = (ComboBox<T>) skin.getComboBox();
			 return comboBox;
		  }
		  return null;
	  }
	  
	  public void setMHeight(double maxHeight) {
			 super.setMaxHeight(maxHeight);
	          gcCellCheckListBoxSkin<?> skin = (gcCellCheckListBoxSkin<?>) this.getSkin();
	          if (skin != null) {
	        	  skin.setMaxHeight(maxHeight);
	          }
	  }
	  
	  /**
	   * Reuses the cached skin so repeated skin creation returns the same instance.
	   */
	  @Override 
	  protected Skin<?> createDefaultSkin() {
		  if(skin==null) skin = new gcCellCheckListBoxSkin<T>(this);
		  return skin;
	  }
	  
	  /**
	   * Records whether the required style class is present, so that class is added or removed
	   * only when the flag actually changes and is never added twice.
	   */
	  protected boolean requiredFlag = false;
	  public void setRequiredFlag(boolean b) {
		if (requiredFlag != b) {
			if (b) {
				getComboBox().getStyleClass().add("ex_combo_box_required");
			} else {
				getComboBox().getStyleClass().remove("ex_combo_box_required");
			}
			requiredFlag = b;
		}
	}
}
