/*
 * Gives score bars the generic component JSON handling, with a score-bar properties handler
 * assigned to the inherited field in the constructor and newInstance returning a blank
 * MetaScoreBar.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaScoreBarPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaScoreBar;

public class MetaScoreBarJSONHandler extends BaseComponentJSONHandler<MetaScoreBar> {

	public MetaScoreBarJSONHandler() {
		this.propertiesJSONHandler = new MetaScoreBarPropertiesJSONHandler();
	}

	@Override
	public MetaScoreBar newInstance() {
		return new MetaScoreBar();
	}
	
}
