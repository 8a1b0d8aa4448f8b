/*
 * Boot plugin that registers the ERPDomainInit and ERPDataElementInit listeners with the event
 * facade during its pre-boot step.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yes.mid.module.IYigoBootPlugin;
import com.vellelia.yigo.mid.event.YigoEventFacade;

public class ERPMetaInitEventRegister implements IYigoBootPlugin {

	@Override
	public void preBoot() {
		YigoEventFacade.registerListener(new ERPDomainInit());
		YigoEventFacade.registerListener(new ERPDataElementInit());
	}

}
