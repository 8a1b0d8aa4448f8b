/*
 * Describes a dictionary pane control. It holds the same kinds of settings as the dictionary field
 * (item key, root, filters, state mask, edit type, selection, rights, prompt and keyboard flags)
 * plus a show type, all in one MetaDictPaneProperties object to which each accessor forwards.
 * Several accessors take or return primitive int and boolean rather than wrapper types. clone
 * copies the component and then installs a cloned properties object.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictPaneProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

public class MetaDictPane extends MetaComponent {
	public static final String TAG_NAME = "DictPane";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 303;
	}

	/**
	 * Declared below the tag methods but initialised with the instance, so it exists before any
	 * accessor runs. It is protected, so subclasses share the same object.
	 */
	protected MetaDictPaneProperties properties = new MetaDictPaneProperties();

	public void setItemKey(String key) {
		properties.setItemKey(key);
	}

	public String getItemKey() {
		return properties.getItemKey();
	}

	public void setAllowMultiSelection(boolean allow) {
		properties.setAllowMultiSelection(allow);
	}

	public Boolean isAllowMultiSelection() {
		return properties.isAllowMultiSelection();
	}

	public void setIndependent(boolean independent) {
		properties.setIndependent(independent);
	}

	public Boolean isIndependent() {
		return properties.isIndependent();
	}

	public void setIgnoreRights(Boolean isIgnoreRights) {
		properties.setIgnoreRights(isIgnoreRights);
	}

	public Boolean isIgnoreRights() {
		return properties.isIgnoreRights();
	}

	public MetaItemFilterCollection getFilters() {
		return properties.getFilters();
	}

	/**
	 * Returns a primitive int, unlike the Integer getter on the dictionary field control, so a
	 * caller here never receives null.
	 */
	public int getStateMask() {
		return properties.getStateMask();
	}

	public void setStateMask(int stateMask) {
		properties.setStateMask(stateMask);
	}

	public void setRoot(String root) {
		properties.setRoot(root);
	}

	public String getRoot() {
		return properties.getRoot();
	}

	public int getEditType() {
		return properties.getEditType();
	}

	public void setEditType(int editType) {
		properties.setEditType(editType);
	}

	public boolean isEditable() {
		return properties.isEditable();
	}

	public void setEditable(boolean editable) {
		this.properties.setEditable(editable);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDictPane newObject = (MetaDictPane) super.clone();
		// The copy gets its own properties clone, so changing its settings leaves the original
		// pane untouched.
		newObject.setProperties((MetaDictPaneProperties) properties.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDictPane();
	}

	@Override
	public MetaDictPaneProperties getProperties() {
		return properties;
	}
	@Override
	public void setProperties(AbstractMetaObject properties) {
		// The cast means any properties object of another type fails here with ClassCastException.
		this.properties = (MetaDictPaneProperties) properties;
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
	
	/**
	 * The show type is the setting this pane has beyond those it shares with the dictionary field,
	 * and it is read and written as a plain int.
	 */
	public int getShowType() {
		return this.properties.getShowType();
	}
	
	public void setShowType(int showType) {
		this.properties.setShowType(showType);
	}
}
