/*
 * Gets the rights for the context's form key and OID through MidRightsProvider. It then copies
 * them into a RightsObject for the same form by serializing them to JSON and reading that JSON
 * back.
 */
package com.vellelia.yigo.mid.rights;

import com.vellelia.yes.mid.rights.MidRightsProvider;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yigo.mid.base.RightsContext;

public class DefaultFormRightsLoader {

	public RightsObject load(RightsContext context) throws Throwable {
		String formKey = context.getFormKey();
		MidRightsProvider provider = new MidRightsProvider(context.getVE());		
		FormRights formRights = provider.getFormRights(formKey, context.getOID(), -1L);
		
		RightsObject rights = new RightsObject(formKey);
		rights.fromJSON(formRights.toJSON());
		
		return rights;
	}

}
