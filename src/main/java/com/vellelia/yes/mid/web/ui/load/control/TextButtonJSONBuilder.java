/*
 * Text button controls serialize through the base component builder with a text button properties
 * builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.TextButtonPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;

public class TextButtonJSONBuilder extends BaseComponentJSONBuilder<MetaTextButton> {

    public TextButtonJSONBuilder() {
        // Fills the inherited propertiesJSONBuilder field at construction, and leaves every other
        // method inherited.
        this.propertiesJSONBuilder = new TextButtonPropertiesJSONBuilder();
    }
}
