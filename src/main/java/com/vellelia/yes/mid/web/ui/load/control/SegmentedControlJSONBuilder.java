/*
 * Segmented controls produce base component JSON extended by a segmented control properties
 * builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.SegmentedControlPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;

public class SegmentedControlJSONBuilder extends BaseComponentJSONBuilder<MetaSegmentedControl> {

    public SegmentedControlJSONBuilder() {
        // The constructor only fills the inherited propertiesJSONBuilder field, so all other
        // behaviour is inherited unchanged.
        this.propertiesJSONBuilder = new SegmentedControlPropertiesJSONBuilder();
    }
}
