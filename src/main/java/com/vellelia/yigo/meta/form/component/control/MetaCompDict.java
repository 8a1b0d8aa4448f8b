/*
 * Describes a composite dictionary control. It is a MetaDict subclass that flags its inherited
 * dictionary properties as composite when constructed, and it reads and writes item key,
 * multi-selection, independence and filters through those same properties.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

public class MetaCompDict extends MetaDict {

	public final static String TAG_NAME = "CompDict";

	public MetaCompDict() {
		// Runs after the MetaDict constructor and writes to the inherited properties field, so it
		// relies on that constructor having already set the field.
		this.properties.setCompDict(true);
	}

	@Override
	public void setItemKey(String key){
		this.properties.setItemKey(key);
	}

	@Override
	public String getItemKey() {
		return this.properties.getItemKey();
	}

	@Override
	public void setAllowMultiSelection(boolean allow) {
		this.properties.setAllowMultiSelection(allow);
	}

	@Override
	public boolean isAllowMultiSelection() {
		return this.properties.isAllowMultiSelection();
	}
	
	@Override
	public void setIndependent(boolean independent) {
		this.properties.setIndependent(independent);
	}

	@Override
	public boolean isIndependent() {
		return this.properties.isIndependent();
	}
	
	@Override
	public MetaItemFilterCollection getFilters() {
		return this.properties.getFilters();
	}

	public String getTagName() {
		return TAG_NAME;
	}

	public int getControlType() {
		return 242;
	}

	public AbstractMetaObject clone() {
		MetaCompDict newObject = (MetaCompDict) super.clone();
		// this.properties is dereferenced here, so it must not be null when cloning. The copy
		// receives its own clone of the dictionary properties.
		newObject.setProperties((MetaDictProperties) (this.properties.clone()));
		return newObject;
	}

	public AbstractMetaObject newInstance() {
		// Returns a fresh control that is already flagged composite by its constructor.
		return new MetaCompDict();
	}

	public MetaDictProperties getProperties() {
		return this.properties;
	}

	/**
	 * An overload that takes MetaDictProperties directly and needs no cast.
	 */
	public void setProperties(MetaDictProperties properties) {
		this.properties = properties;
	}

}
