/*
 * Describes a dictionary control in form metadata. Its item key, root, filters, state mask, edit
 * type and its selection, rights, prompt and keyboard flags are all kept in one MetaDictProperties
 * object, and each accessor forwards to it. The field is protected, so MetaDynamicDict, which
 * extends this class, works on the same properties object. setProperties swaps the whole object,
 * and clone gives the copy its own cloned one.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

public class MetaDict extends MetaComponent {
	/**
	 * Created eagerly, so accessors on a new instance find a properties object. setProperties
	 * replaces it as a whole, and subclasses read and write it directly.
	 */
	protected MetaDictProperties properties = new MetaDictProperties();

	public static final String TAG_NAME = "Dict";

	public void setItemKey(String key) {
		this.properties.setItemKey(key);
	}

	public String getItemKey() {
		return this.properties.getItemKey();
	}

	public void setAllowMultiSelection(Boolean allow) {
		this.properties.setAllowMultiSelection(allow);
	}

	public Boolean isAllowMultiSelection() {
		return this.properties.isAllowMultiSelection();
	}

	public void setIndependent(Boolean independent) {
		this.properties.setIndependent(independent);
	}

	public Boolean isIndependent() {
		return this.properties.isIndependent();
	}

	public void setIgnoreRights(Boolean isIgnoreRights) {
		this.properties.setIgnoreRights(isIgnoreRights);
	}

	public Boolean isIgnoreRights() {
		return this.properties.isIgnoreRights();
	}

	public MetaItemFilterCollection getFilters() {
		return this.properties.getFilters();
	}

	public Integer getStateMask() {
		return this.properties.getStateMask();
	}

	public void setStateMask(Integer stateMask) {
		this.properties.setStateMask(stateMask);
	}

	public void setRoot(String root) {
		this.properties.setRoot(root);
	}

	public String getRoot() {
		return this.properties.getRoot();
	}

	public Boolean isEditValue() {
		return this.properties.isEditValue();
	}

	/**
	 * There is a getter for the browser form key but no setter on this class, so that value can
	 * only be set through the properties object.
	 */
	public String getBrowserFormKey() {
		return this.properties.getBrowserFormKey();
	}

	public Integer getEditType() {
		return this.properties.getEditType();
	}

	public void setEditType(Integer editType) {
		this.properties.setEditType(editType);
	}

	public Boolean isEditable() {
		return this.properties.isEditable();
	}

	public void setEditable(Boolean editable) {
		this.properties.setEditable(editable);
	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 206;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDict newObject = (MetaDict) super.clone();
		// Installs a separate properties clone in the copy, replacing the reference left by
		// super.clone, so editing one control's settings leaves the other's unchanged.
		newObject.setProperties((MetaDictProperties) this.properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDict();
	}

	@Override
	public MetaDictProperties getProperties() {
		return properties;
	}
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast means a properties object of any other type fails here with ClassCastException.
		this.properties = (MetaDictProperties) properties;
	}
	
	
	public Boolean isPromptData() {
		return this.properties.isPromptData();
	}
	
	public void setPromptData(Boolean isPromptData) {
		this.properties.setPromptData(isPromptData);
	}
	
	
	public void setDisableKeyboard(Boolean disableKeyboard) {
		this.properties.setDisableKeyboard(disableKeyboard);
	}

	public Boolean isDisableKeyboard() {
		return this.properties.isDisableKeyboard();
	}
}
