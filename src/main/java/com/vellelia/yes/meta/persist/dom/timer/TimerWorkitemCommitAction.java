/*
 * Maps a TimerWorkitemCommit onto three attributes of a timer element and back. The participator
 * formula and user info are strings that default to empty, and the result is an int that defaults
 * to 0. The attribute names come from MetaConstants, so renaming one there changes both the name
 * read and the name written.
 */
package com.vellelia.yes.meta.persist.dom.timer;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.MetaConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.timer.action.TimerWorkitemCommit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A timer that commits the work item: ParticipatorFormula, Result, UserInfo.
 */
public class TimerWorkitemCommitAction extends BaseDomAction<TimerWorkitemCommit> {

	@Override
	public void load(Document document, Element node, TimerWorkitemCommit commit, int runType) {
		commit.setParticipatorFormula(DomHelper.readAttr(node, MetaConstants.TIMER_PARTCIPAOR_FORMULA, ""));
		commit.setResult(DomHelper.readAttr(node, MetaConstants.TIMER_RESULT, 0));
		commit.setUserInfo(DomHelper.readAttr(node, MetaConstants.TIMER_USER_INFO, ""));
	}

	@Override
	public void save(Document document, Element node, TimerWorkitemCommit commit, int runType) {
		DomHelper.writeAttr(node, MetaConstants.TIMER_PARTCIPAOR_FORMULA, commit.getParticipatorFormula(), "");
		DomHelper.writeAttr(node, MetaConstants.TIMER_RESULT, commit.getResult(), 0);
		DomHelper.writeAttr(node, MetaConstants.TIMER_USER_INFO, commit.getUserInfo(), "");
	}
}
