/*
 * Maps a WorkDay's day count onto the MetaConstants.TIMER_DAY_COUNT attribute and back, as an int
 * defaulting to 0 on both sides. An element without the attribute loads as zero working days.
 */
package com.vellelia.yes.meta.persist.dom.timer;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.MetaConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.timer.period.WorkDay;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A timer period given in working days: DayCount.
 */
public class WorkDayAction extends BaseDomAction<WorkDay> {

	@Override
	public void load(Document document, Element node, WorkDay workDay, int runType) {
		workDay.setDayCount(DomHelper.readAttr(node, MetaConstants.TIMER_DAY_COUNT, 0));
	}

	@Override
	public void save(Document document, Element node, WorkDay workDay, int runType) {
		DomHelper.writeAttr(node, MetaConstants.TIMER_DAY_COUNT, workDay.getDayCount(), 0);
	}
}
