/*
 * Holds the sending side of a node message: a destination, the name of the sending class, a resend
 * count and a timeout. It has no children, since createChildMetaObject returns null for any tag
 * and getChildMetaObjects adds nothing. clone copies all four fields onto a fresh instance from
 * newInstance, so a field added later must be copied there too.
 */
package com.vellelia.yigo.meta.bpm.process.message;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Sending side of a node message.
 */
public class MetaProducer extends AbstractMetaObject {

	public static final String TAG_NAME = "Producer";

	private String destination = "";

	private String messageSendImpl = "";

	/**
	 * Defaults to 0; any int is accepted, negatives included.
	 */
	private int resendTimes = 0;

	/**
	 * Defaults to 0; this class gives it no unit.
	 */
	private long timeout = 0;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProducer();
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getMessageSendImpl() {
		return messageSendImpl;
	}

	public void setMessageSendImpl(String messageSendImpl) {
		this.messageSendImpl = messageSendImpl;
	}

	public int getResendTimes() {
		return resendTimes;
	}

	public void setResendTimes(int resendTimes) {
		this.resendTimes = resendTimes;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaProducer newObject = (MetaProducer) newInstance();
		newObject.destination = destination;
		newObject.messageSendImpl = messageSendImpl;
		newObject.resendTimes = resendTimes;
		newObject.timeout = timeout;
		return newObject;
	}
}
