/*
 * Text area controls get base component JSON plus a text area properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.TextAreaPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;

public class TextAreaJSONBuilder extends BaseComponentJSONBuilder<MetaTextArea> {

    public TextAreaJSONBuilder() {
        // The inherited propertiesJSONBuilder field is set here, which is the subclass's only
        // change.
        this.propertiesJSONBuilder = new TextAreaPropertiesJSONBuilder();
    }
}
