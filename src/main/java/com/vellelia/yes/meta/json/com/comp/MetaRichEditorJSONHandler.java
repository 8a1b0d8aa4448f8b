/*
 * Binds rich editor components to the generic component JSON handler, adding no fields or
 * properties handler of its own.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yigo.meta.form.component.control.MetaRichEditor;

public class MetaRichEditorJSONHandler extends BaseComponentJSONHandler<MetaRichEditor> {

	@Override
	public MetaRichEditor newInstance() {
		return null;
	}
}
