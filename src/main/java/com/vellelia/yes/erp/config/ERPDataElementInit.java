/*
 * Reacts to the primary-setting post-load event by reading the event's meta factory.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yes.mid.event.EventListener;
import com.vellelia.yigo.mid.event.types.meta.factory.PrimarySettingPostLoadEvent;

public class ERPDataElementInit implements EventListener<PrimarySettingPostLoadEvent> {

	@Override
	public void handleEvent(PrimarySettingPostLoadEvent obj) {
		// The returned factory is neither stored nor passed on.
		obj.getMetaFactory();
	}

}
