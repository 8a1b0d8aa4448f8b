/*
 * Handles rich editor components purely through the inherited base component serialization and
 * overrides only newInstance.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;

public class MetaRichEditorJSONHandler extends BaseComponentJSONHandler<MetaRichEditor> {

	@Override
	public MetaRichEditor newInstance() {
		return null;
	}

}
