/*
 * Holds form settings read under the Form tag: an initFocus flag, a rights provider name and a
 * dimValue provider name. It has no child elements. clone copies all three values into a new
 * instance obtained from newInstance.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaFormSetting  extends AbstractMetaObject{
    /**
     * initFocus starts true and both provider names start empty. clone carries these defaults over
     * for any value never set.
     */
    private boolean initFocus = true;	
    private String rightsProvider = "";
    private String dimValueProvider = "";
    
    public static final String TAG_NAME = "Form";

	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}
	
	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object parent, Object sender, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}	
	
    public boolean initFocus() {
        return initFocus;
    }

    public void setInitFocus(boolean initFocus) {
        this.initFocus = initFocus;
    }

    public String getRightsProvider() {
        return rightsProvider;
    }

    public void setRightsProvider(String rightsProvider) {
        this.rightsProvider = rightsProvider;
    }
       
    public String getDimValueProvider() {
        return dimValueProvider;
    }

    public void setDimValueProvider(String dimValueProvider) {
        this.dimValueProvider = dimValueProvider;
    }

	/**
	 * Builds the copy through newInstance and the setters. A field added to this class must also
	 * be copied here, or the copy will hold its default.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaFormSetting newObject = (MetaFormSetting)this.newInstance();
		newObject.setInitFocus(this.initFocus);
		newObject.setRightsProvider(this.rightsProvider);
		newObject.setDimValueProvider(this.dimValueProvider);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFormSetting();
	}
}
