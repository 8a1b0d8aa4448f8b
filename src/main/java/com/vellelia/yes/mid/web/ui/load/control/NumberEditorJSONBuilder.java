/*
 * Number editor controls are serialized by the base component builder plus a number editor
 * properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.NumberEditorPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;

public class NumberEditorJSONBuilder extends BaseComponentJSONBuilder<MetaNumberEditor> {

    public NumberEditorJSONBuilder() {
        // The inherited propertiesJSONBuilder field is set here, once per builder instance.
        this.propertiesJSONBuilder = new NumberEditorPropertiesJSONBuilder();
    }
}
