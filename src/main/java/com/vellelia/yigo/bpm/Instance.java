/*
 * Exposes the ID of a BPM instance through a single getter.
 */
package com.vellelia.yigo.bpm;

public interface Instance {
	public Long getInstanceID();
}
