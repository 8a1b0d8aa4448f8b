/*
 * Number info editor controls produce base component JSON extended by a dedicated number info
 * editor properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.NumberInfoEditorPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaNumberInfoEditor;

public class NumberInfoEditorJSONBuilder extends BaseComponentJSONBuilder<MetaNumberInfoEditor> {

    public NumberInfoEditorJSONBuilder() {
        // The constructor's only work is to assign the inherited propertiesJSONBuilder field.
        this.propertiesJSONBuilder = new NumberInfoEditorPropertiesJSONBuilder();
    }
}
