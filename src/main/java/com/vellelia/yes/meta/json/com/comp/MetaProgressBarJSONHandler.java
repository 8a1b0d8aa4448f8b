/*
 * Specialises the generic component JSON handler for progress bars by setting the inherited
 * propertiesJSONHandler to a progress-bar properties handler and creating blank MetaProgressBar
 * objects on request.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaProgressBarPropertiesJSONHandler;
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
