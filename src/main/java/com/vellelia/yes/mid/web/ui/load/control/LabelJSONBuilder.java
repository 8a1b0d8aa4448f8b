/*
 * Label controls serialize through the base component builder with a label-specific properties
 * builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.LabelPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;

public class LabelJSONBuilder extends BaseComponentJSONBuilder<MetaLabel> {

    public LabelJSONBuilder() {
        // Only the inherited propertiesJSONBuilder field is set here; the rest comes from the base
        // class.
        this.propertiesJSONBuilder = new LabelPropertiesJSONBuilder();
    }

}
