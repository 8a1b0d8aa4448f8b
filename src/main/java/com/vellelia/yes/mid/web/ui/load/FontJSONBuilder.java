/*
 * Builds nothing for a MetaFont. load takes the usual builder arguments but leaves the given JSON
 * object untouched, so a font node contributes no fields of its own.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class FontJSONBuilder extends AbstractJSONBuilder<MetaFont> {
	
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObject, MetaForm form, MetaFont metaFont) throws Throwable {
		// font settings are not written to the JSON
	}
}
