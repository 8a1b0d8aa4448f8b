/*
 * Score bar controls get base component JSON plus the output of a score bar properties builder.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.control.properties.ScoreBarPropertiesJSONBuilder;
import com.vellelia.yigo.meta.form.component.control.MetaScoreBar;

public class ScoreBarJSONBuilder extends BaseComponentJSONBuilder<MetaScoreBar> {

    public ScoreBarJSONBuilder() {
        // The inherited propertiesJSONBuilder field is set once, when the builder is constructed.
        this.propertiesJSONBuilder = new ScoreBarPropertiesJSONBuilder();
    }

}
