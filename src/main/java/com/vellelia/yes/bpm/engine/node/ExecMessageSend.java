/*
 * Sends the messages configured on a message-send process node and moves the instance's token on
 * when the node is left. sendMessage walks each configured message. With no custom sender class
 * named, it builds a JSON body plus headers and sends it through an MQ operation chosen by
 * template key or by the transacted and topic flags. Otherwise it creates the named sender class
 * and hands the message metadata to it. getMQCenter attaches one database-backed MQ context to the
 * BPM context on first use, and later sends through that context reuse it.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.message.MessageDBRepository;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IMessageSendHandler;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.common.IMessageGenerator;
import com.vellelia.yigo.bpm.common.IMessageSend;
import com.vellelia.yigo.bpm.message.BasicInfo;
import com.vellelia.yigo.meta.bpm.process.message.MetaMessage;
import com.vellelia.yigo.meta.bpm.process.node.MetaMessageSend;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.mq.base.MQCenter;
import com.vellelia.yigo.mq.base.MQContext;
import com.vellelia.yigo.mq.base.MQFactory;
import com.vellelia.yigo.mq.base.Message;
import com.vellelia.yigo.mq.base.MessageOperation;
import com.vellelia.yigo.mq.message.GenericMessage;
import com.vellelia.yigo.mq.message.MessageHeaders;

import java.util.Iterator;

import org.json.JSONObject;

public class ExecMessageSend extends ExecNode implements IMessageSendHandler {
	/**
	 * Typed view of the node definition given to the constructor; the cast there throws
	 * ClassCastException if the node is not a MetaMessageSend.
	 */
	private MetaMessageSend metaNode = null;

	public ExecMessageSend(VirtualInstance instance, MetaNode metaNode) {
		super(instance, metaNode);
		this.metaNode = (MetaMessageSend) metaNode;
	}

	@Override
	public void sendMessage(IExecutionContext context) throws Throwable {
		BPMContext bpmContext = (BPMContext) context;
		for (Iterator it = this.metaNode.getMessageCollection().iterator(); it.hasNext();) {
			MetaMessage meta = (MetaMessage) it.next();
			String sendImpl = meta.getSendImpl();
			String destinationName = meta.getDestination();
			// A blank or null sender class selects the built-in path that builds and sends the
			// message here.
			if (StringUtil.isBlankOrNull(sendImpl)) {
				Message<String> message = this.generateMessage(bpmContext, meta);
				String refTemplateKey = null;
				MessageOperation messageOperation = null;
				// A template key, when present, takes precedence over the transacted and pub/sub
				// flags.
				if (!StringUtil.isBlankOrNull(refTemplateKey = meta.getRefTemplateKey()))
					messageOperation = getMessageTemplate(bpmContext, refTemplateKey);
				else {
					messageOperation = getMessageTemplate(bpmContext, meta.isTransacted(), meta.isPubSubDomain());
				}
				// When no MQ center exists, both template lookups return null, so the message is
				// built but dropped without error.
				if (messageOperation != null) {
					messageOperation.send(bpmContext.getMqContext(), destinationName, message);
				}
			} else {
				// The custom sender is created reflectively through the context's VE and receives
				// the metadata and this node's ID, so it builds its own message.
				IMessageSend sendHandler = (IMessageSend) ReflectHelper.newInstance(bpmContext.getVE(), sendImpl);
				sendHandler.send(bpmContext, meta, this.getID());
			}
		}
	}

	/**
	 * The token installed when the message was sent is replaced, as the receiving node does, by a
	 * new token with node ID 0 that carries the flow on.
	 */
	@Override
	public void dealWithTokenInLeave(IExecutionContext context) throws Throwable {
		BPMContext bpmContext = (BPMContext) context;
		VTToken token = this.instance.getInstanceData().getToken();
		token.deleteTokenByNodeID(this.getID());
		int tokenID = this.instance.applyNewTokenID();
		token.createNewToken(tokenID, 0);
		// Later steps in this context act on the new token, not the deleted one.
		bpmContext.setActiveTokenID(tokenID);
	}

	private MessageOperation getMessageTemplate(BPMContext bpmContext, boolean transacted, boolean pubSubDomain) throws Throwable {
		MessageOperation messageOperation = null;
		MQCenter mqCenter = getMQCenter(bpmContext);
		if (mqCenter != null) {
			// Each of the four flag combinations maps to one default operation, e.g.
			// transacted=true, pubSubDomain=false gives the transacted queue operation.
			if (transacted && pubSubDomain)
				messageOperation = mqCenter.getDefaultTransactedTopicOperation();
			else if (transacted && !pubSubDomain)
				messageOperation = mqCenter.getDefaultTransactedQueueOperation();
			else if (!transacted && pubSubDomain)
				messageOperation = mqCenter.getDefaultNonTransactedTopicOperation();
			else if (!transacted && !pubSubDomain) {
				messageOperation = mqCenter.getDefaultNonTransactedQueueOperation();
			}
		}

		return messageOperation;
	}

	private MessageOperation getMessageTemplate(BPMContext bpmContext, String refTemplateKey) throws Throwable {
		MQCenter mqCenter = getMQCenter(bpmContext);
		if (mqCenter != null) {
			return mqCenter.getOperation(refTemplateKey);
		}
		return null;
	}

	private MQCenter getMQCenter(BPMContext bpmContext) throws Throwable {
		MQCenter mqCenter = MQFactory.INSTANCE.getMqCenter();
		// The context is created only when the BPM context has none, so every message in one
		// sendMessage loop shares one MQ context and its repository built on the context's DB
		// manager.
		if ((mqCenter != null) && (bpmContext.getMqContext() == null)) {
			MQContext mqContext = mqCenter.newContext();
			mqContext.setRepository(new MessageDBRepository(bpmContext.getDBManager()));
			bpmContext.setMqContext(mqContext);
		}
		return mqCenter;
	}

	private Message<String> generateMessage(BPMContext env, MetaMessage meta) throws Throwable {
		boolean needReply = meta.isNeedReply();
		String desc = meta.getDescription();
		MessageHeaders headers = new MessageHeaders.Builder().withProperty("tag", "yigo-bpm").withProperty("needReply", Boolean.TRUE, needReply)
				.withProperty("replyTo", "yigo-bpm", needReply).withProperty("desc", desc).build();
		// The body holds a bpm-basic object identifying instance, inline node, source node and
		// optional target, plus an optional bpm-user-msg text.
		JSONObject json = new JSONObject();
		BasicInfo basicInfo = new BasicInfo();
		basicInfo.setInstanceID(this.instance.getInstanceID());
		basicInfo.setInlineNodeID(this.instance.getInstanceData().getInlineNodeID());
		basicInfo.setSourceNodeID(getID());
		// A receiver ID of 0 or less leaves the target node unset.
		if (this.metaNode.getReceiverID() > 0) {
			basicInfo.setTargetNodeID(this.metaNode.getReceiverID());
		}
		json.put("bpm-basic", basicInfo.toJSON());
		String content = null;
		// A generator class, when named, takes precedence over the default message text.
		if (!StringUtil.isBlankOrNull(meta.getGeneratorImpl())) {
			IMessageGenerator messageGenerator = (IMessageGenerator) ReflectHelper.newInstance(env.getVE(), meta.getGeneratorImpl());

			content = messageGenerator.generate(env, meta, getID());
		} else {
			content = meta.getDefaultMessage();
		}

		// Blank content omits bpm-user-msg entirely, so the body then carries only bpm-basic.
		if (!StringUtil.isBlankOrNull(content)) {
			json.put("bpm-user-msg", content);
		}
		return new GenericMessage(json.toString(), headers);
	}
}
