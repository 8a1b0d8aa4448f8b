package com.vellelia.yigo.mid.rights;

import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;

/**
 * Loads the rights of a form for a service event (the default, the form's own, BPM and the
 * solution's extra proxies; FormRightsHandler runs them).
 */
public interface IFormRightsProxy {

	/**
	 * The returned rights are those this proxy loads for the given event.
	 */
	public RightsObject loadRights(RightsContext context, IServiceEvent event) throws Throwable;
}
