package com.vellelia.yes.mid.dict;

import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Resolves the item state mask a dictionary request runs with on the server: the mask the form's
 * field declares in its dictionary properties, or the requested one where the field declares none.
 */
public class MidDictStateMaskUtil {

	public static int getStateMask(DefaultContext context, int stateMask, String formKey, String fieldKey)
			throws Throwable {
		// Without both a form key and a field key there is no field to look up, so the requested
		// mask is kept.
		if (formKey == null || formKey.isEmpty() || fieldKey == null || fieldKey.isEmpty()) {
			return stateMask;
		}
		MetaDictProperties properties = MetaUtil.getDictProperties(context.getVE().getMetaFactory(), formKey, fieldKey);
		// A declared mask replaces the requested one outright; the two are not combined.
		return properties == null ? stateMask : properties.getStateMask();
	}
}
