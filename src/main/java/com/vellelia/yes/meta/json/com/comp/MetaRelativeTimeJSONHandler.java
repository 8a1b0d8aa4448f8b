/*
 * Adapts the base component JSON handler to the relative-time control by supplying a fresh
 * instance factory and this control's own properties handler.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaRelativeTimePropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaRelativeTime;

public class MetaRelativeTimeJSONHandler extends
		BaseComponentJSONHandler<MetaRelativeTime> {
	/**
	 * The properties handler goes into the inherited field when the handler is constructed.
	 */
	public MetaRelativeTimeJSONHandler() {
		this.propertiesJSONHandler = new MetaRelativeTimePropertiesJSONHandler();
	}

	@Override
	public MetaRelativeTime newInstance() {
		return new MetaRelativeTime();
	}
}
