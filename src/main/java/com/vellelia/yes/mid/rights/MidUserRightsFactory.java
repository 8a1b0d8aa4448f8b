package com.vellelia.yes.mid.rights;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The server's rights providers: the rights of the context's operator and of its roles.
 */
public class MidUserRightsFactory extends RightsProviderFactory {

	@Override
	public IRightsProvider newRightsProvider(DefaultContext context) {
		// A new provider for each call, bound to the given context.
		return new MidUserRights(context);
	}
}
