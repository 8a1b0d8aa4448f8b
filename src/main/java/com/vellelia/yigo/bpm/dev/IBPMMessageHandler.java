/*
 * Callback that receives a BPM context and a text message, and may throw.
 */
package com.vellelia.yigo.bpm.dev;

import com.vellelia.yigo.bpm.common.BPMContext;

public interface IBPMMessageHandler {
	void onMessage(BPMContext context, String message) throws Throwable;
}
