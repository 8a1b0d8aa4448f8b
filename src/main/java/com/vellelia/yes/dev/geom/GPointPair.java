/*
 * Holds two public GPoint fields that stay null until a caller assigns them.
 */
package com.vellelia.yes.dev.geom;

public class GPointPair {
	public GPoint firstPoint = null;
	public GPoint secondPoint = null;
}
