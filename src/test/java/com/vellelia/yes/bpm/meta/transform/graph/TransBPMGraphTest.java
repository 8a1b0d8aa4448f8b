/*
 * Writes a graph holding one swimlane to JSON and reads it into a fresh TransBPMGraph, checking
 * that the swimlane comes back.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMSwimline;

class TransBPMGraphTest {

	@Test
	void jsonRoundTripKeepsTheSwimlanes() throws Throwable {
		TransBPMGraph graph = new TransBPMGraph();
		graph.setKey("Leave");
		TransBPMSwimline swim = new TransBPMSwimline();
		swim.setCaption("Manager");
		graph.addSwim(swim);

		TransBPMGraph read = new TransBPMGraph();
		read.fromJSON(graph.toJSON());

		Iterator<TransBPMSwimline> swims = read.iteratorSwim();
		assertNotNull(swims);
		assertEquals("Manager", swims.next().getCaption());
		// A false hasNext shows the read graph holds just the one swimlane written.
		assertFalse(swims.hasNext());
	}
}
