/*
 * Serializes dropdown button controls through the base component handler, with the properties part
 * given to a handler made for dropdown buttons.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaDropdownButtonPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;

public class MetaDropdownButtonJSONHandler extends BaseComponentJSONHandler<MetaDropdownButton> {
    
    /**
     * The constructor swaps in the dropdown button properties handler after super() has run, so
     * the base class uses it for properties.
     */
    public MetaDropdownButtonJSONHandler() {
        super();
        this.propertiesJSONHandler = new MetaDropdownButtonPropertiesJSONHandler();
    }

    @Override
    public MetaDropdownButton newInstance() {
        return new MetaDropdownButton();
    }
}
