/*
 * Split button controls reuse the base component JSON builder with a split button properties
 * builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.SplitButtonPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;

public class SplitButtonJSONBuilder extends BaseComponentJSONBuilder<MetaSplitButton> {

    public SplitButtonJSONBuilder() {
        // The inherited propertiesJSONBuilder field is assigned here, and nothing else is
        // overridden.
        this.propertiesJSONBuilder = new SplitButtonPropertiesJSONBuilder();
    }
}
