/*
 * Evaluates a form expression, given by type and content, on the JavaFX thread on a schedule set
 * by delay, period and repeat. start() schedules this task on its own Timer at most once and sets
 * run. stop() only clears run, so later ticks still fire but do nothing. clean() also cancels the
 * timer.
 */
package com.vellelia.yes.fxapp.timer;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;

public class UITimerTask extends TimerTask {
	Form form = null;
	int type = -1;
	String content = "";

	// run() task is scheduled return true
	private boolean scheduled = false;

	// run() task is runing ? return true
	private boolean run = false;

	private Timer timer = null;

	private boolean repeat = false;
	private boolean startOnload = true;

	private int delay = 0;

	private int period = 0;

	public UITimerTask(Form f, int type, String c) {
		form = f;
		this.type = type;
		content = c;
		timer = new Timer();
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public boolean startOnload() {
		return startOnload;
	}

	public void setStartOnload(boolean startOnload) {
		this.startOnload = startOnload;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getDelay() {
		return this.delay;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	@Override
	public void run() {
		// Ticks that come while stopped are dropped. The context is made on the timer thread and
		// marked as background before the evaluation is passed to the FX thread.
		if (run) {
			ViewEvalContext eventContext = form.newContext();
			eventContext.setBackground(true);
			Platform.runLater(new UITimerRunnable(this, eventContext));
		}
	}

	public void stop() {
		if (run) {
			run = false;
		}
	}

	public void clean() {
		run = false;
		timer.cancel();
	}

	public void start() {
		if (!run) {
			// A TimerTask can be scheduled only once, so a restart after stop() only sets run
			// again. After a one-shot task has fired, a restart brings no new tick.
			if (!scheduled) {
				scheduled = true;
				if (repeat) {
					timer.schedule(this, delay, period);
				} else {
					timer.schedule(this, delay);
				}
			}
			run = true;
		}
	}

	public boolean isStarted() {
		return run;
	}
}
