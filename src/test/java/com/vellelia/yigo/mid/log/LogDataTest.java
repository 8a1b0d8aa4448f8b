package com.vellelia.yigo.mid.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

/**
 * A BPM log row of an unfinished work item (FinishTime NULL) is serialized for the archive and
 * read back from it.
 */
class LogDataTest {

	@Test
	void unfinishedWorkItemRowRoundTripsThroughJSON() throws Throwable {
		LogData log = new LogData();
		log.setCreatTime(Timestamp.valueOf("2024-03-01 08:30:00"));
		// A missing finish time must come back as null after the JSON round trip.
		log.setFinishTime(null);

		LogData read = new LogData();
		read.fromJSON(log.toJSON());

		// The creation time must survive with its exact value.
		assertEquals(Timestamp.valueOf("2024-03-01 08:30:00"), read.getCreatTime());
		assertNull(read.getFinishTime());
	}
}
