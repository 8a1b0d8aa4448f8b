/*
 * Switch controls serialize through the base component builder and a switch properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.SwitchPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaSwitch;

public class SwitchJSONBuilder extends BaseComponentJSONBuilder<MetaSwitch> {

    public SwitchJSONBuilder() {
        // Assigns the inherited propertiesJSONBuilder field once, when the builder is created.
        this.propertiesJSONBuilder = new SwitchPropertiesJSONBuilder();
    }

}
