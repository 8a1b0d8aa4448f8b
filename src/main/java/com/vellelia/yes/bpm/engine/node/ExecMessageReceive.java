/*
 * Message-receive node that handles incoming messages while it holds a token. handleMsg stores the
 * message as a context parameter, runs the configured action, counts the message on the node row,
 * and calls output once checkCondition passes. When the node is left, dealWithTokenInLeave
 * replaces its tokens with a new token whose node ID is 0.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IMessageReceiveHandler;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.common.IMessageReceive;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.node.MetaMessageReceive;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.common.MetaBaseScript;

public class ExecMessageReceive extends ExecNode implements IMessageReceiveHandler {
	
	private MetaMessageReceive metaNode;
	
	public ExecMessageReceive(VirtualInstance instance, MetaNode node) {
		super(instance, node);
		metaNode = (MetaMessageReceive)node;
	}

	public void handleMsg(BPMContext context, String msg) throws Throwable {
		VTToken token = instance.getInstanceData().getToken();
		int nodeCount = token.getNodeTockenCount(getID());
		// Messages that arrive while the node has no token are ignored and not counted.
		if (nodeCount <= 0) {
			return;
		}
		
		// The message is stored under the parameter bpm-user-msg before the action runs, so an
		// expression action can read it.
		context.setPara("bpm-user-msg", msg);
		MetaBaseScript action = metaNode.getAction();
		if (null != action  && !action.isEmpty()) {
			// Action type 0 is evaluated as an expression. Type 2 names a class that is
			// instantiated and must implement IMessageReceive. Any other type runs nothing, but
			// the message is still counted.
			switch (action.getType()) {
			case 0:
				// 表达式
				context.getMidParser().eval(0, action.getContent());
				break;
			case 2:
				// Java类
				IMessageReceive mrh = (IMessageReceive)ReflectHelper.newInstance(context.getVE(), action.getContent());
				mrh.receive(context, this.metaNode, msg);
				break;
			default:
				break;
			}
		}
		
		// 检测汇聚条件
		RNode node = this.instance.getInstanceData().getNode().getNodeData(this.getID());
		// The count is raised before the condition check, so the current message is included.
		node.addMessageCount(1);
		
		if (this.checkCondition(context)) {
			// 执行转向方法 
			this.output(context);
		}
	}
	
	private boolean checkCondition(BPMContext context) throws Throwable {
		boolean rst = false;
		String condition = this.metaNode.getCondition();
		
		// Without a condition, the node passes only when the stored count exactly equals the
		// configured message count. With 3 configured, the third message passes and a fourth would
		// not.
		if (StringUtil.isBlankOrNull(condition)) {
			int count = this.metaNode.getMessageCount();
			RNode node = this.instance.getInstanceData().getNode().getNodeData(this.getID());
			if (node.getMessageCount() == count) {
				rst = true;
			} else {
				rst = false;
			}
		} else {
			rst = TypeConvertor.toBoolean(context.getMidParser().eval(0, condition));
		}
		return rst;
	}

	@Override
	public void dealWithTokenInLeave(IExecutionContext context) throws Throwable {
		BPMContext bpmContext = (BPMContext)context;
		// 删除本节点的Token，并生成节点ID为0的新Token
		VTToken token = this.instance.getInstanceData().getToken();
		token.deleteTokenByNodeID(this.getID());
		int tokenID = this.instance.applyNewTokenID();
		// The new token gets node ID 0 rather than this node's ID and becomes the active token.
		token.createNewToken(tokenID, 0);
		bpmContext.setActiveTokenID(tokenID);
	}
}
