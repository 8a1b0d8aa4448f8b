/*
 * Converts progress-bar controls to and from JSON via the inherited component handling, adding
 * only a progress-bar properties handler and a factory for blank bars.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.mid.web.json.com.properties.MetaProgressBarPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaProgressBar;

public class MetaProgressBarJSONHandler extends BaseComponentJSONHandler<MetaProgressBar> {

	public MetaProgressBarJSONHandler() {
		this.propertiesJSONHandler = new MetaProgressBarPropertiesJSONHandler();
	}

	@Override
	public MetaProgressBar newInstance() {
		return new MetaProgressBar();
	}
}
