/*
 * Pairs the base component handler with a score-bar properties handler, which the constructor
 * assigns, and creates new MetaScoreBar instances through newInstance.
 */
package com.vellelia.yes.mid.web.json.com.comp;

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
