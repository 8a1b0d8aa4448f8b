/*
 * Sets up the inherited component loader for month pickers by assigning a
 * MetaMonthPickerExtPropertiesAction; all loading logic is inherited.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaMonthPickerExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;

public class MetaMonthPickerExtAction extends MetaComponentExtAction<MetaMonthPicker> {
    public MetaMonthPickerExtAction(){
        // Assigned in the constructor, so the field is set before any call on the instance.
        this.propertiesAction = new MetaMonthPickerExtPropertiesAction();
    }
}
