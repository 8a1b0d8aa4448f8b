/*
 * Checks Archive.getStartTime on two MetaArchive schedules. Time type 2 with the argument "10:30"
 * must give 10:30 on the clock. Time type 4 with a day of the month that is not tomorrow must give
 * that same date in a later month.
 */
package com.vellelia.yes.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

import com.vellelia.yigo.meta.archive.MetaArchive;

class ArchiveTest {

	@Test
	void timeWithHoursAndMinutesOnlyGivesTheStartTime() throws Throwable {
		MetaArchive archive = new MetaArchive();
		archive.setTimeType(2);
		archive.setTimeArg("10:30");

		Calendar next = Calendar.getInstance();
		next.setTime(Archive.getStartTime(archive));

		assertEquals(10, next.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, next.get(Calendar.MINUTE));
	}

	@Test
	void monthlyDateAlreadyPastMovesToTheSameDateOfALaterMonth() throws Throwable {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// A date that is not tomorrow's, so stepping by days cannot land on it.
		int date = tomorrow.get(Calendar.DATE) == 1 ? 2 : 1;
		MetaArchive archive = new MetaArchive();
		archive.setTimeType(4);
		archive.setTimeArg("0-1-" + date + " 00:00:00");

		Calendar next = Calendar.getInstance();
		next.setTime(Archive.getStartTime(archive));

		assertEquals(date, next.get(Calendar.DATE));
	}
}
