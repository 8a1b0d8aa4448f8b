/*
 * Slider controls serialize through the base component builder plus a slider properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.SliderPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaSlider;

public class SliderJSONBuilder extends BaseComponentJSONBuilder<MetaSlider> {

    public SliderJSONBuilder() {
        // Sets the inherited propertiesJSONBuilder field once per builder instance.
        this.propertiesJSONBuilder = new SliderPropertiesJSONBuilder();
    }
}
