/*
 * Describes a message a node sends: a destination, a default message, the names of the generator
 * and sender classes, a resend count, a timeout, a description, a referenced template key, three
 * flags, and an optional content script. Only the script is a child. A "Content" tag, matched
 * without case, creates a MetaBaseScript under that name, and getChildMetaObjects reports it.
 * clone makes a fresh instance through newInstance, copies each of the eleven plain fields one by
 * one, and attaches a clone of the script. A field added later must also be copied in clone, or
 * copies will keep its default.
 */
package com.vellelia.yigo.meta.bpm.process.message;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * Message sent by a node: its destination, the classes that make and send it, its content script
 * and how often and how long sending is tried.
 */
public class MetaMessage extends AbstractMetaObject {

	public static final String TAG_NAME = "Message";

	private String destination = "";

	private String defaultMessage = "";

	private String generatorImpl = "";

	private String sendImpl = "";

	/**
	 * Defaults to 0; nothing in this class bounds it or rejects negatives.
	 */
	private int resendTimes = 0;

	/**
	 * A long that defaults to 0; this class gives it no unit.
	 */
	private long timeout = 0;

	private String description = "";

	private String refTemplateKey = "";

	/**
	 * needReply, pubSubDomain and transacted all default to false.
	 */
	private boolean needReply = false;

	private boolean pubSubDomain = false;

	private boolean transacted = false;

	private MetaBaseScript content = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMessage();
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDefaultMessage() {
		return defaultMessage;
	}

	public void setDefaultMessage(String defaultMessage) {
		this.defaultMessage = defaultMessage;
	}

	public String getGeneratorImpl() {
		return generatorImpl;
	}

	public void setGeneratorImpl(String generatorImpl) {
		this.generatorImpl = generatorImpl;
	}

	public String getSendImpl() {
		return sendImpl;
	}

	public void setSendImpl(String sendImpl) {
		this.sendImpl = sendImpl;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRefTemplateKey() {
		return refTemplateKey;
	}

	public void setRefTemplateKey(String refTemplateKey) {
		this.refTemplateKey = refTemplateKey;
	}

	public boolean isNeedReply() {
		return needReply;
	}

	public void setNeedReply(boolean needReply) {
		this.needReply = needReply;
	}

	public boolean isPubSubDomain() {
		return pubSubDomain;
	}

	public void setPubSubDomain(boolean pubSubDomain) {
		this.pubSubDomain = pubSubDomain;
	}

	public boolean isTransacted() {
		return transacted;
	}

	public void setTransacted(boolean transacted) {
		this.transacted = transacted;
	}

	public MetaBaseScript getContent() {
		return content;
	}

	public void setContent(MetaBaseScript content) {
		this.content = content;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Adds one entry, null when no content is present.
		list.add(content);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		if (tagName.equalsIgnoreCase("Content")) {
			// A repeated tag replaces the earlier script.
			content = new MetaBaseScript("Content");
			return content;
		}
		// Any other tag is passed over by returning null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMessage newObject = (MetaMessage) newInstance();
		newObject.destination = destination;
		newObject.defaultMessage = defaultMessage;
		newObject.generatorImpl = generatorImpl;
		newObject.sendImpl = sendImpl;
		newObject.resendTimes = resendTimes;
		newObject.timeout = timeout;
		newObject.description = description;
		newObject.refTemplateKey = refTemplateKey;
		newObject.needReply = needReply;
		newObject.pubSubDomain = pubSubDomain;
		newObject.transacted = transacted;
		// Only the script needs a null check and its own clone. The other fields are primitives or
		// immutable strings, so plain assignment copies them fully.
		newObject.content = content == null ? null : (MetaBaseScript) content.clone();
		return newObject;
	}
}
