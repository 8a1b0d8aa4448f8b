/*
 * Builds nothing for a MetaFormat. load takes the usual builder arguments but leaves the given
 * JSON object untouched, so a format node contributes no fields of its own.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.mid.web.ui.AbstractJSONBuilder;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class FormatJSONBuilder extends AbstractJSONBuilder<MetaFormat> {
	
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObject, MetaForm form, MetaFormat metaFormat) throws Throwable {
		// format settings are not written to the JSON
	}
}
