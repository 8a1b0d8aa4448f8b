/*
 * Runs the form's script, given by type and content, on the JavaFX thread with a background
 * evaluation context each time its own timer fires while started. start schedules the task only
 * the first time; later stop and start only toggle the run flag, so ticks keep firing and are
 * skipped while stopped. clean clears the flag and cancels the timer.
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
	
	private boolean scheduled = false;
	
	private boolean run = false;
	
	private Timer timer = null;
	
	private boolean repeat = false;
	
	private boolean startOnload = true;
	
	private int delay = 0;
	
	private int period = 0;
	
	public UITimerTask(Form form, int type, String content) {
		this.form = form;
		this.type = type;
		this.content = content;
		this.timer = new Timer();
	}
	
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
	
	public boolean isRepeat() {
		return this.repeat;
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
		if (this.run) {
			final ViewEvalContext context = this.form.newContext();
			context.setBackground(true);
			// Timer callbacks arrive on the timer's thread, so the evaluation is posted to the
			// JavaFX application thread, the only thread allowed to touch the UI.
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					try {
						form.eval(type, content, context, null);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	public void stop() {
		if (this.run) {
			this.run = false;
		}
	}
	
	public void clean() {
		this.run = false;
		this.timer.cancel();
	}
	
	public void start() {
		if (!this.run) {
			if (!this.scheduled) {
				this.scheduled = true;
				if (repeat) {
					// Times are in milliseconds: for example, delay 500 without repeat runs the
					// script once, half a second after the first start.
					this.timer.schedule(this, delay, period);
				} else {
					this.timer.schedule(this, delay);
				}
			}
			this.run = true;
		}
	}
	
	public boolean isStarted() {
		return this.run;
	}

}
