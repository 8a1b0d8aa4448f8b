package com.vellelia.yigo.meta.bpm.process.transition;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.json.JSONObject;

/**
 * Ordinary link between two nodes. The condition is evaluated by decision nodes to choose the way
 * out; the state is the document status set when the link is taken (-1 leaves the status alone).
 */
public class MetaSequenceFlow extends MetaTransition {

	public static final String TAG_NAME = "SequenceFlow";

	private String condition = "";

	private int state = -1;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSequenceFlow();
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Takes the state as edited text; text that is no number gives 0.
	 */
	public void setState(String state) {
		this.state = TypeConvertor.toInteger(state);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSequenceFlow newObject = (MetaSequenceFlow) super.clone();
		newObject.setCondition(condition);
		// state is an int, so this calls the int overload and no text conversion takes place.
		newObject.setState(state);
		return newObject;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = super.toJSON();
		json.put("condition", condition);
		json.put("state", state);
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) {
		super.fromJSON(json);
		// optString gives "" when the entry is absent, the same as a link with no condition.
		condition = json.optString("condition");
		// A missing state reads back as -1, which leaves the document status alone. optInt also
		// gives -1 when the stored value is not a number.
		state = json.optInt("state", -1);
	}
}
