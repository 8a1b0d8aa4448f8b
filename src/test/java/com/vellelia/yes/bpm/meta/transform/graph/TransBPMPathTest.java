/*
 * Exercises TransBPMPath as numbered steps between nodes: which nodes are last, whether a directed
 * step exists, and a JSON round trip.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TransBPMPathTest {

	@Test
	void lastNodesAreTargetsNoLaterStepLeft() throws Throwable {
		TransBPMPath path = new TransBPMPath();
		// begin(1) -> fork(2) -> A(3) and B(4); A went on to join(5)
		path.add(1, 1, 2);
		path.add(2, 2, 3);
		path.add(3, 2, 4);
		path.add(4, 3, 5);

		// The targets are 2, 3, 4 and 5; 2 and 3 are left again by later steps, so 4 and 5 remain,
		// in that order.
		assertEquals(Arrays.asList(4, 5), path.getLast());
		assertTrue(path.containPath(2, 3));
		// Steps are directed: 2 to 3 was added, 3 to 2 was not.
		assertFalse(path.containPath(3, 2));
	}

	@Test
	void returnToAnEarlierNodeMakesItCurrentAgain() throws Throwable {
		TransBPMPath path = new TransBPMPath();
		// Apply(2) -> Decide(3) -> back to Apply(2)
		path.add(1, 1, 2);
		path.add(2, 2, 3);
		path.add(3, 3, 2);

		// Node 2 is left at step 2 but entered again at step 3, so it alone is last, while 3 has
		// been left.
		assertEquals(Arrays.asList(2), path.getLast());
	}

	@Test
	void jsonRoundTripKeepsTheSteps() throws Throwable {
		TransBPMPath path = new TransBPMPath();
		path.add(1, 1, 2);
		path.add(2, 2, 3);

		TransBPMPath read = new TransBPMPath();
		read.fromJSON(path.toJSON());

		assertTrue(read.containPath(1, 2));
		assertEquals(Arrays.asList(3), read.getLast());
	}
}
