/*
 * Step editor controls produce base component JSON together with a step editor properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.StepEditorPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaStepEditor;

public class StepEditorJSONBuilder extends BaseComponentJSONBuilder<MetaStepEditor> {
    public StepEditorJSONBuilder() {
        // The constructor fills the inherited propertiesJSONBuilder field before any build call
        // can run.
        this.propertiesJSONBuilder = new StepEditorPropertiesJSONBuilder();
    }
}
