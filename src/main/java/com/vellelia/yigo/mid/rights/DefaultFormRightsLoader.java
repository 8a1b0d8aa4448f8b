/*
 * Loads the rights of the form named in a RightsContext from a provider made by
 * RightsProviderFactory. It copies them into a new RightsObject by turning the FormRights into
 * JSON and reading that JSON back.
 */
package com.vellelia.yigo.mid.rights;

import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yigo.mid.base.RightsContext;

public class DefaultFormRightsLoader {
	public RightsObject load(RightsContext rightsContext) throws Throwable {
		String formkey = rightsContext.getFormKey();
		RightsProviderFactory factory = RightsProviderFactory.getInstance();
		FormRights formRights = factory.newRightsProvider(rightsContext).getFormRights(formkey);

		RightsObject rightsObject = new RightsObject(formkey);
		rightsObject.fromJSON(formRights.toJSON());

		return rightsObject;
	}
}
