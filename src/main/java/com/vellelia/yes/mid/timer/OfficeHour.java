/*
 * Holds a working day's start and end hour and minute, each -1 until WorkingCalendarCounter parses
 * them.
 */
package com.vellelia.yes.mid.timer;

final class OfficeHour {
	int startHour;
	int startMinute;
	int endHour;
	int endMinute;
	private WorkingCalendarCounter counter;

	OfficeHour(WorkingCalendarCounter counter) {
		this.counter = counter;
		startHour = -1;
		startMinute = -1;
	    endHour = -1;
		endMinute = -1;
	}

}
