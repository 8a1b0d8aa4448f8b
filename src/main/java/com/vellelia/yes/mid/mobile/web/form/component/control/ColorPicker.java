/*
 * Color picker control holding an initial color string. Event 14 passes the new value to setValue.
 * getValue, getText and getOldValue all return null whatever was set.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class ColorPicker extends BaseComponent {
    public ColorPicker(IComponentSite site, AbstractModelObject parent) {
        super(site, parent);
    }

	/**
	 * Empty until setInitColor is called, and stored exactly as given.
	 */
	private String initColor = "";
	
	public void setInitColor(String color) {
		initColor = color;
	}
	
	public String getInitColor() {
		return this.initColor;
	}
	
    public String getTagName() {
        return "ColorPicker";
    }

    public int getComponentType() {
        return 203;
    }

    @Override
    public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
        switch (eventType) {
            // Only event 14 is handled; other types are ignored.
            case 14: {
            	Object newValue = paras.get("newValue");
                this.setValue(newValue, true);
                break;
            }

        }
    }

    public Object getValue() {
    	// Returns null even after a value-change event, so the value cannot be read back through
    	// this method.
    	return null;
    }

    public String getStringValue() {
        return null;
    }

    public String getText() {
        return null;
    }

    @Override
    public boolean isSupportDataBinding() {
        return true;
    }

    public void requestFocus() {
    }


	public Object getOldValue() {
		return null;
	}
}
