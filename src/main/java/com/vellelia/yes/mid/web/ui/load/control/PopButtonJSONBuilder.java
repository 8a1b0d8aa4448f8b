/*
 * Pop button controls reuse the base component JSON builder with a pop button properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.PopButtonPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;

public class PopButtonJSONBuilder extends BaseComponentJSONBuilder<MetaPopButton> {

    public PopButtonJSONBuilder() {
        // The inherited propertiesJSONBuilder field is assigned once, when the builder is created.
        this.propertiesJSONBuilder = new PopButtonPropertiesJSONBuilder();
    }
}
