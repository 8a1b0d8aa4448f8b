/*
 * Event handler that, for each service event, asks the form rights proxy to load rights for its
 * fixed context and stores them as that context's result.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yigo.mid.base.EventHandler;
import com.vellelia.yigo.mid.base.IServiceEvent;
import com.vellelia.yigo.mid.base.RightsContext;
import com.vellelia.yigo.mid.rights.IFormRightsProxy;
import com.vellelia.yigo.mid.rights.RightsObject;

public class FormRightsHandler implements EventHandler<IServiceEvent> {
	
	private IFormRightsProxy proxy;
	private RightsContext context;

	public FormRightsHandler(IFormRightsProxy proxy, RightsContext context) {
		this.proxy = proxy;
		this.context = context;
	}

	@Override
	public void handle(IServiceEvent event) throws Throwable {
		RightsObject object = this.proxy.loadRights(this.context, event);
		// A null result leaves any result already on the context in place.
		if (object != null) {
			this.context.setResult(object);
		}
	}
}
