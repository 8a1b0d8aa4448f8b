/*
 * Tags a MetaDict as "DynamicDict" and marks it dynamic. The constructor sets the flag on the
 * inherited properties, and the overridden accessors forward to that same field just as MetaDict's
 * do. clone and newInstance keep the subclass type, so copies report this tag and control type.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

public class MetaDynamicDict extends MetaDict {
	
	public static final String TAG_NAME = "DynamicDict";
	
	/**
	 * MetaDict's field initialiser runs before this body, so properties is already non-null here.
	 * A later setProperties call can replace the object that carries the flag.
	 */
	public MetaDynamicDict() {
		this.properties.setDynamic(true);
	}
	
	@Override
    public void setRefKey(String key) {
        this.properties.setRefKey(key);
    }

	@Override
    public String getRefKey() {
        return this.properties.getRefKey();
    }	

	@Override
    public void setItemKey(String key) {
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
	
	@Override
	 public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 241;
	}
	
	@Override
	public AbstractMetaObject clone() {
		MetaDynamicDict newObject = (MetaDynamicDict)super.clone();		
		// The argument's static type is MetaDictProperties, so this calls the overload below
		// rather than MetaDict's setProperties(AbstractMetaObject).
		newObject.setProperties((MetaDictProperties)properties.clone());
		return newObject;
	}
	
	@Override
    public AbstractMetaObject newInstance() {
        return new MetaDynamicDict();
    }
	
	@Override
	public MetaDictProperties getProperties() {
		return this.properties;
	}

	/**
	 * Overloads, rather than overrides, the inherited setProperties(AbstractMetaObject). A caller
	 * holding only an AbstractMetaObject still reaches MetaDict's casting version.
	 */
	public void setProperties(MetaDictProperties properties) {
		this.properties = properties;
	}
}
