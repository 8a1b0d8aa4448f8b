/*
 * DAY_MS is 86,400,000 ms. The millisecond field starts at -1.
 */
package com.vellelia.yes.bpm.timer;

public class TimerEvent {
	public static final long DAY_MS = 24 * 3600 * 1000;
	private long millisecond = -1;	
}
