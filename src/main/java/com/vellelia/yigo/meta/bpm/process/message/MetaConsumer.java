/*
 * Holds the receiving side of a node message: the name of the class that handles a received
 * message, and the receiveMessage flag. It has no children, and clone copies both fields onto a
 * fresh instance from newInstance. The flag can be written through setReceiveMessage or through
 * setIsReceiveMessage. Both store into the same field, so whichever is called last decides the
 * value.
 */
package com.vellelia.yigo.meta.bpm.process.message;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Receiving side of a node message; receiveMessage makes the node wait for the reply.
 */
public class MetaConsumer extends AbstractMetaObject {

	public static final String TAG_NAME = "Consumer";

	private String receiveHandleImpl = "";

	/**
	 * False by default.
	 */
	private boolean receiveMessage = false;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaConsumer();
	}

	public String getReceiveHandleImpl() {
		return receiveHandleImpl;
	}

	public void setReceiveHandleImpl(String receiveHandleImpl) {
		this.receiveHandleImpl = receiveHandleImpl;
	}

	public boolean isReceiveMessage() {
		return receiveMessage;
	}

	public void setReceiveMessage(boolean receiveMessage) {
		this.receiveMessage = receiveMessage;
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
		MetaConsumer newObject = (MetaConsumer) newInstance();
		newObject.receiveHandleImpl = receiveHandleImpl;
		newObject.receiveMessage = receiveMessage;
		return newObject;
	}

	/**
	 * Has the same effect as setReceiveMessage, and isReceiveMessage reads whatever either setter
	 * stored.
	 */
	public void setIsReceiveMessage(boolean receiveMessage) {
		this.receiveMessage = receiveMessage;
	}
}
