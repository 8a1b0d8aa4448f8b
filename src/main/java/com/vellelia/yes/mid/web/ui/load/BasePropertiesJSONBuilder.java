/*
 * Does nothing by default. BaseComponentJSONBuilder calls it with the component's properties and
 * key only when a builder is assigned and the properties are non-null.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class BasePropertiesJSONBuilder<T extends AbstractMetaObject> {
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> defaultVEJSONParser, JSONObject ret, MetaForm form,
			AbstractMetaObject parentNode, String parentKey) throws Throwable {
	}
}
