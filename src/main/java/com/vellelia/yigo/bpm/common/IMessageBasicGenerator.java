/*
 * Declares a single-method contract that builds a JSON object from a BPM message definition,
 * process instance and node.
 */
package com.vellelia.yigo.bpm.common;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessage;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import org.json.JSONObject;

public interface IMessageBasicGenerator {
	
	/**
	 * The throws Throwable clause lets implementations fail with any error, so callers must catch
	 * broadly.
	 */
	JSONObject generate(BPMContext bpmContext, MetaMessage metaMessage, VirtualInstance process, MetaNode node) throws Throwable;
}
