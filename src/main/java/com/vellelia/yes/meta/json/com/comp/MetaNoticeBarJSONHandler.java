/*
 * Binds the generic component JSON handler to the notice bar by giving it a factory for empty
 * instances and a properties handler made for this control.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.com.properties.MetaNoticeBarPropertiesJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaNoticeBar;

public class MetaNoticeBarJSONHandler extends
		BaseComponentJSONHandler<MetaNoticeBar> {
	/**
	 * Sets the inherited propertiesJSONHandler once, at construction.
	 */
	public MetaNoticeBarJSONHandler() {
		this.propertiesJSONHandler = new MetaNoticeBarPropertiesJSONHandler();
	}

	@Override
	public MetaNoticeBar newInstance() {
		return new MetaNoticeBar();
	}
}
