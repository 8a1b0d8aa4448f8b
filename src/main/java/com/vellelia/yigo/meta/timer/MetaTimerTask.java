package com.vellelia.yigo.meta.timer;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.timer.action.MetaAbstractAction;
import com.vellelia.yigo.meta.timer.action.TimerMidFormula;
import com.vellelia.yigo.meta.timer.action.TimerSeDevClass;
import com.vellelia.yigo.meta.timer.action.TimerWorkitemCommit;
import com.vellelia.yigo.meta.timer.period.Moment;
import com.vellelia.yigo.meta.timer.period.Period;
import com.vellelia.yigo.meta.timer.period.WorkDay;

import java.util.LinkedList;

/**
 * The timer of a BPM timer node: a period (Moment or WorkDay child) after which the action
 * (TimerMidFormula, TimerSeDevClass or TimerWorkitemCommit child) runs.
 */
public class MetaTimerTask extends AbstractMetaObject {
	public static final String TAG_NAME = "TimerTask";

	private MetaAbstractAction timerAction = null;
	private Period period = null;

	public MetaAbstractAction getTimerAction() {
		return timerAction;
	}

	public void setTimerAction(MetaAbstractAction timerAction) {
		this.timerAction = timerAction;
	}

	public Period getPeriod() {
		return period;
	}

	public void setPeriod(Period period) {
		this.period = period;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The action is listed first, then the period.
		addAll(list, timerAction, period);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Tags match exactly, with case kept, unlike the collections that ignore case. An unknown
		// tag gives null.
		if (TimerMidFormula.TAG_NAME.equals(tagName)) {
			// A later action tag replaces an earlier one, so only one action is kept.
			timerAction = new TimerMidFormula();
			return timerAction;
		} else if (TimerSeDevClass.TAG_NAME.equals(tagName)) {
			timerAction = new TimerSeDevClass();
			return timerAction;
		} else if (TimerWorkitemCommit.TAG_NAME.equals(tagName)) {
			timerAction = new TimerWorkitemCommit();
			return timerAction;
		} else if (Moment.TAG_NAME.equals(tagName)) {
			// There is likewise only one period: Moment and WorkDay replace each other.
			period = new Moment();
			return period;
		} else if (WorkDay.TAG_NAME.equals(tagName)) {
			period = new WorkDay();
			return period;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTimerTask newObject = new MetaTimerTask();
		// Action and period are cloned, so the copy shares no child with this task. Null stays
		// null.
		newObject.setTimerAction(timerAction == null ? null : (MetaAbstractAction) timerAction.clone());
		newObject.setPeriod(period == null ? null : (Period) period.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTimerTask();
	}
}
