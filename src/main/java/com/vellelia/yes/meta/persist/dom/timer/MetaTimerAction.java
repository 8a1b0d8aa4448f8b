/*
 * Ties MetaTimerTask to the BaseDomAction load/save contract, which receives the DOM document, the
 * element, the timer task and the run type.
 */
package com.vellelia.yes.meta.persist.dom.timer;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.timer.MetaTimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTimerAction extends BaseDomAction<MetaTimerTask> {

	@Override
	public void load(Document document, Element node, MetaTimerTask timer,
			int runType) {
		
		
	}

	@Override
	public void save(Document document, Element node, MetaTimerTask timer,
			int runType) {
		
		
	}

}
