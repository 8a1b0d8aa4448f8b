/*
 * Per-unit-of-work buffer of outgoing messages: addMessage records each message with its
 * destination and domain, subclasses define commit and rollback, and close empties the buffer.
 */
package com.vellelia.yigo.mq.base;

import com.vellelia.yigo.mq.message.MessageInfo;
import com.vellelia.yigo.mq.repository.IMessageRepository;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MQContext implements AutoCloseable {
	protected List<MessageInfo> messageCache = new ArrayList<>();
	protected static final Logger logger = LoggerFactory.getLogger(MQContext.class);
	protected IMessageRepository repository = null;

	public void addMessage(Message<?> message, String destination, boolean pubSubDomain) {
		MessageInfo messageInfo = new MessageInfo(destination, pubSubDomain, message);
		messageCache.add(messageInfo);
	}
	
	public IMessageRepository getRepository() {
		return repository;
	}

	public void setRepository(IMessageRepository repository) {
		this.repository = repository;
	}

	/**
	 * Persists only buffered messages that need a reply and carry a non-empty ID; it does nothing
	 * without a repository, and skips the save call when no message qualifies.
	 */
	protected void saveMessage() throws Throwable {
		if(repository == null) {
			return;
		}
		List<MessageInfo> toSave = new ArrayList<>();
		for(MessageInfo info : messageCache) {
			if(info.isNeedReply() && info.getID() != null && !info.getID().isEmpty()) {
				toSave.add(info);
			}
		}
		if(!toSave.isEmpty()) {
			repository.save(toSave);
		}
	}
	
	public abstract void commit()throws Throwable;
	
	public abstract void rollback()throws Throwable;
	
	/**
	 * Clears only the buffer and leaves the repository set, so a reused context keeps persisting
	 * through the same repository.
	 */
	@Override
	public void close() throws Exception {
		//just clear the message cache
		if(messageCache != null) {
			messageCache.clear();
		}
	}
}
