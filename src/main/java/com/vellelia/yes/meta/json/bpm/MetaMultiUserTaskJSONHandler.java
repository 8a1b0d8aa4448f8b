/*
 * Extends the user-task handler for multi-user tasks by adding a single inOrder flag after the
 * inherited fields.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiUserTask;

import org.json.JSONObject;

public class MetaMultiUserTaskJSONHandler extends MetaUserTaskJSONHandler<MetaMultiUserTask> {

	@Override
	public void fromJSONImpl(MetaMultiUserTask meta, JSONObject json) throws Throwable {
		// The inherited fields are read first, then inOrder, which reads as false when the key is
		// absent.
		super.fromJSONImpl(meta, json);
		meta.setInOrder(json.optBoolean("inOrder"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaMultiUserTask meta, BPMSerializeContext hook) throws Throwable {
		// The parent writes its fields into the same JSON object, so the result is one flat object
		// that also carries inOrder.
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "inOrder", meta.isInOrder());
	}

	@Override
	public MetaMultiUserTask newInstance() {
		return new MetaMultiUserTask();
	}
	
}
