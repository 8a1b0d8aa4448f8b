package com.vellelia.yes.fxapp.form.bpmgraph.util;

import static org.junit.jupiter.api.Assertions.assertNull;

import javafx.geometry.Point2D;

import org.junit.jupiter.api.Test;

/**
 * Line crossings of the process graph's node borders.
 */
class MathUtilTest {

	@Test
	void collinearSegmentsInOppositeDirectionsHaveNoCrossing() {
		// The cross product is (-10 * 0) - (0 * 3), which is negative zero.
		assertNull(MathUtil.getIntersectPoint(new Point2D(10, 0), new Point2D(0, 0), new Point2D(2, 0), new Point2D(5, 0)));
	}
}
