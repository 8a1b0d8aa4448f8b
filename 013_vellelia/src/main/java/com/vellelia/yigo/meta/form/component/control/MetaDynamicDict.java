/*
 * Describes a dynamic dictionary control. It is a MetaDict whose inherited properties object is
 * flagged dynamic when the instance is built, and it also stores a reference key. Its accessors
 * forward to the same protected properties field that MetaDict uses, and it has its own tag and
 * numeric control type. Because newInstance goes through the constructor, a blank instance also
 * starts with the dynamic flag set.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

public class MetaDynamicDict extends MetaDict {
    public static final String TAG_NAME = "DynamicDict";

    public MetaDynamicDict() {
        // Runs after MetaDict's field initialiser, so the flag lands on the properties object
        // created there. Replacing that object later drops the flag unless the new object carries
        // it.
        this.properties.setDynamic(true);
    }

    public void setRefKey(String key) {
        this.properties.setRefKey(key);
    }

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
	public void setAllowMultiSelection(Boolean allow) {
		this.properties.setAllowMultiSelection(allow);
	}

	@Override
	public Boolean isAllowMultiSelection() {
		return this.properties.isAllowMultiSelection();
	}

	@Override
	public void setIndependent(Boolean independent) {
		this.properties.setIndependent(independent);
	}

	@Override
	public Boolean isIndependent() {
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
        MetaDynamicDict newObject = (MetaDynamicDict) super.clone();
        
        // The copy gets its own properties clone, so editing one control's settings leaves the
        // other's unchanged.
        newObject.setProperties((MetaDictProperties) this.properties.clone());
        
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
     * This overload takes MetaDictProperties and sits beside the inherited
     * setProperties(AbstractMetaObject). Calls with a MetaDictProperties argument, such as the one
     * in clone, resolve to this overload.
     */
    public void setProperties(MetaDictProperties properties) {
    	this.properties = properties;
    }
}
