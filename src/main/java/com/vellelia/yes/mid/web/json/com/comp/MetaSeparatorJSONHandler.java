/*
 * Handles separator components entirely through the inherited base component serialization and
 * overrides only newInstance.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaSeparator;

public class MetaSeparatorJSONHandler extends BaseComponentJSONHandler<MetaSeparator> {

	@Override
	public MetaSeparator newInstance() {
		return null;
	}

}
