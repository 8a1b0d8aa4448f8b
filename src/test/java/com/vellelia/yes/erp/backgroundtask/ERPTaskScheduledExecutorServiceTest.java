package com.vellelia.yes.erp.backgroundtask;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.util.ERPDateUtil;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * A weekly task saved on its own weekday after its time (00:00:05) first runs next week, not at
 * once.
 */
class ERPTaskScheduledExecutorServiceTest {

	@Test
	void weeklyTaskPastTodaysTimeWaitsForNextWeek() throws Exception {
		int today = ERPDateUtil.getWeekDay(new Date());
		// 00:00:05 on today's weekday has already passed, so the wait must be positive and no
		// longer than one week.
		Long delay = ERPTaskScheduledExecutorService.getDelaySeconds("weekly", 0, 0, today, 1, 0, 0, 5);
		assertTrue(delay > 0 && delay <= 7 * 24 * 3600, "delay " + delay);
	}
}
