/*
 * Pairs the two sides of a user task's messages, each optional: a MetaProducer that sends and a
 * MetaConsumer that receives. A child tag matching either class's TAG_NAME, compared without case,
 * creates and stores that side. getChildMetaObjects reports the producer first, then the consumer.
 * clone builds a fresh instance and gives it a clone of each side that is present.
 */
package com.vellelia.yigo.meta.bpm.process.message;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Messages of a user task: the producer sends, the consumer receives.
 */
public class MetaNodeMessage extends AbstractMetaObject {

	public static final String TAG_NAME = "NodeMessage";

	private MetaProducer producer = null;

	private MetaConsumer consumer = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNodeMessage();
	}

	public MetaProducer getProducer() {
		return producer;
	}

	public void setProducer(MetaProducer producer) {
		this.producer = producer;
	}

	public MetaConsumer getConsumer() {
		return consumer;
	}

	public void setConsumer(MetaConsumer consumer) {
		this.consumer = consumer;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(producer);
		// Both are added every time, so the list gets two entries even when a side is null.
		list.add(consumer);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		if (tagName.equalsIgnoreCase(MetaProducer.TAG_NAME)) {
			producer = new MetaProducer();
			return producer;
		}
		// A repeated tag replaces the side stored before it.
		if (tagName.equalsIgnoreCase(MetaConsumer.TAG_NAME)) {
			consumer = new MetaConsumer();
			return consumer;
		}
		// Other tags return null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaNodeMessage newObject = (MetaNodeMessage) newInstance();
		newObject.producer = producer == null ? null : (MetaProducer) producer.clone();
		newObject.consumer = consumer == null ? null : (MetaConsumer) consumer.clone();
		return newObject;
	}
}
