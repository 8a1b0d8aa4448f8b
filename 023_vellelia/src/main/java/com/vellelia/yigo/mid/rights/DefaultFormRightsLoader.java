/*
 * Fetches the form rights for the context's form key through a provider built for that context,
 * and returns them as a new RightsObject keyed by that form.
 */
package com.vellelia.yigo.mid.rights;

import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.struct.rights.FormRights;

public class DefaultFormRightsLoader {
	public RightsObject load(RightsContext context) throws Throwable {
		String formKey = context.getFormKey();
		FormRights formRights = RightsProviderFactory.getInstance().newRightsProvider(context).getFormRights(formKey);
		RightsObject rightsObj = new RightsObject(formKey);
		rightsObj.fromJSON(formRights.toJSON());
		return rightsObj;
	}
}
