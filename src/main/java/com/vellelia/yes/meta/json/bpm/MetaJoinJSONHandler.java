/*
 * Maps a join node to and from JSON. After the parent's node fields, it handles the id of the
 * matching fork and the join count.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaJoin;

import org.json.JSONObject;

/**
 * Join: the matching fork id and the join count besides the node fields.
 */
public class MetaJoinJSONHandler<T extends MetaJoin> extends MetaNodeJSONHandler<T> {

	@Override
	public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// optInt yields 0 when mateForkID is absent or not numeric.
		meta.setMateForkID(json.optInt("mateForkID"));
		// joinCount is overwritten only when the field exists, so JSON without it keeps the
		// MetaJoin's initial value rather than forcing 0.
		if (json.has("joinCount")) {
			meta.setJoinCount(json.optInt("joinCount"));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "mateForkID", meta.getMateForkID());
		JSONHelper.writeToJSON(json, "joinCount", meta.getJoinCount());
	}

	@SuppressWarnings("unchecked")
	@Override
	public T newInstance() {
		// The unchecked cast always yields a plain MetaJoin, whatever T is bound to.
		return (T) new MetaJoin();
	}
}
