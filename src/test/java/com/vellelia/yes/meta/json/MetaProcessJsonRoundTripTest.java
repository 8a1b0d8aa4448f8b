/*
 * Builds a three-node process: begin B (ID 1) with sequence flow L1 to T, user task T (ID 2) with
 * form LeaveForm, and end E (ID 3). It writes the process to JSON with BPMJSONHandlerUtil.build
 * and reads it back with MetaProcessJsonUnserializer. It checks the key, version, node count, node
 * kinds, form key and transition target. It also checks that writing the result again gives JSON
 * similar to the first.
 */
package com.vellelia.yes.meta.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * A process definition written to JSON and read back through MetaProcessJsonUnserializer keeps its
 * nodes (of their own kinds) and their transitions.
 */
public class MetaProcessJsonRoundTripTest {

	/** Captions stay as stored (no string tables in the test). */
	private static BPMSerializeContext context(MetaProcess process) {
		// The second constructor argument is null, and getProcessString returns its default, so no
		// string lookup takes place.
		return new BPMSerializeContext(process, null) {
			@Override
			public String getProcessString(String group, String key, String defaultValue) {
				return defaultValue;
			}
		};
	}

	@Test
	public void processComesBackWithItsNodes() throws Throwable {
		MetaProcess process = new MetaProcess();
		process.setKey("Leave");
		process.setCaption("Leave request");
		// Version 2 is read back as an Integer through getVersion().intValue().
		process.setVersion(2);
		MetaBegin begin = new MetaBegin();
		begin.setKey("B");
		begin.setID(1);
		MetaSequenceFlow flow = new MetaSequenceFlow();
		flow.setKey("L1");
		flow.setTargetNodeKey("T");
		MetaTransitionCollection flows = new MetaTransitionCollection();
		flows.add(flow);
		// Only the begin node has transitions; the task and end nodes are added without any.
		begin.setTransitionCollection(flows);
		MetaUserTask task = new MetaUserTask();
		task.setKey("T");
		task.setID(2);
		task.setFormKey("LeaveForm");
		MetaEnd end = new MetaEnd();
		end.setKey("E");
		end.setID(3);
		process.add(begin);
		process.add(task);
		process.add(end);

		JSONObject json = BPMJSONHandlerUtil.build(process, context(process));
		MetaProcess back = new MetaProcessJsonUnserializer().unserialize(json);

		assertEquals("Leave", back.getKey());
		assertEquals(2, back.getVersion().intValue());
		assertEquals(3, back.size());
		assertTrue(back.get("T") instanceof MetaUserTask);
		assertEquals("LeaveForm", ((MetaUserTask) back.get("T")).getFormKey());
		assertTrue(back.get("E") instanceof MetaEnd);
		assertEquals("T", back.get("B").getTransitionCollection().get(0).getTargetNodeKey());
		// JSONObject.similar compares content regardless of key order, so the second write must
		// reproduce everything the first one emitted.
		assertTrue(json.similar(BPMJSONHandlerUtil.build(back, context(back))));
	}
}
