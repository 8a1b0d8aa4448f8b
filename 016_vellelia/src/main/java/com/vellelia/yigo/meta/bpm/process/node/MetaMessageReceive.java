package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Node that waits on messages, with a condition string and a required message count.
 */
public class MetaMessageReceive extends MetaNode{
	public static final String TAG_NAME = "MessageReceive";
	
	private String condition = "";
	
	/**
	 * Defaults to one message, so a node read without a count waits for a single message.
	 */
	private int messageCount = 1;
	
    public MetaMessageReceive() {
		super();
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}


	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	@Override
    public int getNodeType() {
    	return NodeType.MESSAGE_RECEIVE;
    }

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMessageReceive();
	}
	
    @Override
	public AbstractMetaObject clone(){
    	MetaMessageReceive obj = (MetaMessageReceive)super.clone();
    	// Fields are assigned directly after the base clone, which copies only the shared node
    	// fields.
    	obj.condition = this.condition;
    	obj.messageCount = this.messageCount;

    	return obj;
    }
}
