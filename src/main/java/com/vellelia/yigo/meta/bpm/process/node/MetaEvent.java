/*
 * Event node that reports NodeType.EVENT. Beyond the base node it stores only the trigger formula
 * text, which starts empty. clone copies that text after MetaNode.clone has copied the shared node
 * state.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Event node; the trigger formula runs when the event is reached.
 */
public class MetaEvent extends MetaNode {

	public static final String TAG_NAME = "Event";

	private String eventTrigger = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.EVENT;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEvent();
	}

	public String getEventTrigger() {
		return eventTrigger;
	}

	public void setEventTrigger(String eventTrigger) {
		this.eventTrigger = eventTrigger;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaEvent newObject = (MetaEvent) super.clone();
		newObject.eventTrigger = eventTrigger;
		return newObject;
	}
}
