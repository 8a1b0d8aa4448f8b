/*
 * Describes a combo box control as form metadata by holding one MetaComboBoxProperties object and
 * routing every property accessor through it, so that object carries all of the box's settings.
 * Those settings include editability, prompt text, integer value flag, an item collection, a query
 * definition, a formula script, a global list reference, source type, style, edit type, column
 * count, group key and pop animation. getTagName and getControlType return fixed values for every
 * instance. clone copies the component and then gives the copy a clone of the properties, and
 * setProperties lets a loader swap in a whole properties object.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

public class MetaComboBox extends MetaComponent {

	public static final String TAG_NAME = "ComboBox";
	/**
	 * Every delegating accessor dereferences this field directly. setProperties can set it to
	 * null, and after that only setTextShowType recreates it.
	 */
	private MetaComboBoxProperties properties;

	public MetaComboBox() {
		// Created eagerly so that every accessor has an object to delegate to from construction
		// onward.
		this.properties = new MetaComboBoxProperties();
	}

	/**
	 * @MM_ASSIGN(Editable)
	 */
	public void setEditable(boolean isEditable) {
		this.properties.setEditable(isEditable);
	}

	/**
	 * @MM_RETURN(Editable)
	 */
	public boolean isEditable() {
		return this.properties.isEditable();
	}

	/**
	 * @MM_ASSIGN(PromptText)
	 */
	public void setPromptText(String promptText) {
		this.properties.setPromptText(promptText);
	}

	/**
	 * @MM_RETURN(PromptText)
	 */
	public String getPromptText() {
		return this.properties.getPromptText();
	}

	/**
	 * @MM_RETURN(MM_BOOLEAN_DEF128)
	 */
	public boolean isIntegerValue() {
		return this.properties.isIntegerValue();
	}

	/**
	 * @MM_ASSIGN(MM_BOOLEAN_DEF128)
	 */
	public void setIntegerValue(boolean integerValue) {
		this.properties.setIntegerValue(integerValue);
	}

	/**
	 * @MM_ASSIGN(ItemsDependency)
	 */
	public void setItemsDependency(String dependency) {
		this.properties.setItemsDependency(dependency);
	}

	/**
	 * @MM_RETURN(ItemsDependency)
	 */
	public String getItemsDependency() {
		return this.properties.getItemsDependency();
	}

	/**
	 * @MM_ASSIGN(FormulaItems)
	 */
	public void setFormulaItems(MetaBaseScript formulaItems) {
		this.properties.setFormulaItems(formulaItems);
	}

	/**
	 * @MM_RETURN(FormulaItems)
	 */
	public MetaBaseScript getFormulaItems() {
		return this.properties.getFormulaItems();
	}

	public String getTagName() {
		return TAG_NAME;
	}

	public int getControlType() {
		return 204;
	}

	/**
	 * @MM_RETURN(MM_DEFAULT_ITEMS)
	 */
	public int getItemCount() {
		return this.properties.getItemCount();
	}

	/**
	 * The index goes straight to the properties object, and that object decides what range is
	 * valid.
	 */
	public MetaDefaultItem getItem(int i) {
		return this.properties.getItem(i);
	}

	/**
	 * @MM_ASSIGN(MM_DEFAULT_ITEMS)
	 */
	public void setItems(MetaListBoxItemCollection items) {
		this.properties.setItems(items);
	}

	/**
	 * @MM_RETURN(MM_DEFAULT_ITEMS)
	 */
	public MetaListBoxItemCollection getItems() {
		return this.properties.getItems();
	}

	/**
	 * @MM_ASSIGN(OptDataSource)
	 */
	public MetaQueryDef getQueryDef() {
		return this.properties.getQueryDef();
	}

	public void setQueryDef(MetaQueryDef queryDef) {
		this.properties.setQueryDef(queryDef);
	}
	
	/*
	 * 全局列表引用
	 */
	public String getGlobalItems() {
		return this.properties.getGlobalItems();
	}
	
	/**
	 * @MM_ASSIGN_IF(2,tbxSourceType)
	 */
	public int getSourceType() {
		return this.properties.getSourceType();
	}

	/**
	 * @MM_ASSIGN_IF(2,tbxSourceType)
	 */
	public void setSourceType(int type) {
		this.properties.setSourceType(type);
	}

	/**
	 * @MM_ASSIGN(ControlStyle)
	 */
	public int getStyle() {
		return this.properties.getStyle();
	}

	/**
	 * @MM_ASSIGN(ControlStyle)
	 */
	public void setStyle(int style) {
		this.properties.setStyle(style);
	}

	/**
	 * @MM_ASSIGN_IF(3,_FromQuery)
	 */
	public int getEditType() {
		return this.properties.getEditType();
	}

	/**
	 * @MM_ASSIGN_IF(3,_FromQuery)
	 */
	public void setEditType(int editType) {
		this.properties.setEditType(editType);
	}

	/**
	 * @MM_ASSIGN(ColumnCount)
	 */
	public int getColumnCount() {
		return this.properties.getColumnCount();
	}

	/**
	 * @MM_ASSIGN(ColumnCount)
	 */
	public void setColumnCount(int columnCount) {
		this.properties.setColumnCount(columnCount);
	}

	/**
	 * @MM_ASSIGN(GroupKey)
	 */
	public String getGroupKey() {
		return this.properties.getGroupKey();
	}

	/**
	 * @MM_ASSIGN(GroupKey)
	 */
	public void setGroupKey(String groupKey) {
		this.properties.setGroupKey(groupKey);
	}

	/**
	 * @MM_ASSIGN(PopAnim)
	 */
	public String getPopAnim() {
		return this.properties.getPopAnim();
	}

	/**
	 * @MM_ASSIGN(PopAnim)
	 */
	public void setPopAnim(String popAnim) {
		this.properties.setPopAnim(popAnim);
	}

	public MetaComboBox clone() {
		// super.clone copies the component part. The next line replaces the copy's properties with
		// a clone of this box's properties, or with null when this box has none, instead of
		// keeping whatever reference the superclass copy holds.
		MetaComboBox newObject = (MetaComboBox) super.clone();
		newObject.setProperties(this.properties == null ? null : this.properties.clone());
		return newObject;
	}

	public MetaComboBox newInstance() {
		// Returns a fresh combo box with default properties; nothing is copied from this one.
		return new MetaComboBox();
	}

	/**
	 * Sets how the selected item's text is shown (on the properties, made when there are none).
	 */
	public void setTextShowType(int textShowType) {
		// The null check lets this setter work even after setProperties(null). In that case a new
		// default properties object is made and only the text show type is set on it.
		if (properties == null) {
			properties = new MetaComboBoxProperties();
		}
		properties.setTextShowType(textShowType);
	}

	public MetaComboBoxProperties getProperties() {
		return this.properties;
	}

	public void setProperties(AbstractMetaObject properties) {
		// Takes the general meta object type but casts it, so any object other than a
		// MetaComboBoxProperties throws ClassCastException. Null is stored as is.
		this.properties = (MetaComboBoxProperties) properties;
	}

}
