/*
 * Month picker controls serialize through the base component builder plus a month picker
 * properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.MonthPickerPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;

public class MonthPickerJSONBuilder extends BaseComponentJSONBuilder<MetaMonthPicker> {

    public MonthPickerJSONBuilder() {
        // Assigns the inherited propertiesJSONBuilder field once, when the builder is constructed.
        this.propertiesJSONBuilder = new MonthPickerPropertiesJSONBuilder();
    }
}
