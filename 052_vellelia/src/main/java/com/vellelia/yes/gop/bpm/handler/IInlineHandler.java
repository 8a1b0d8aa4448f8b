/*
 * Runs a node that embeds another process: the incoming token is removed, then the run either
 * jumps straight into an embedded node or starts a new inline instance.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;

public interface IInlineHandler extends IBaseHandler{

	default void visit(IExecutionContext context) throws Throwable{
		if (!checkPreCondition(context)){
			cleanContext(context);
			//刷新子节点数据
			cleanInlineNodeContext(context);
			leave(context);
			return;
		}
		//公共的post处理
		handleInlineNode(context);
		preVist(context);
		removeToken(context);
		//直接进入嵌入节点时不再新建实例
		if (checkStraightEmbedNodeID(context)){
			straightEmbedNode(context);
			return;
		}
		startInlineInstance(context);
	} 
	void startInlineInstance(IExecutionContext context) throws Throwable;
	
	boolean checkStraightEmbedNodeID(IExecutionContext context) throws Throwable ;
	void straightEmbedNode(IExecutionContext context) throws Throwable ;
	
	void handleInlineNode(IExecutionContext context) throws Throwable;
	void cleanInlineNodeContext(IExecutionContext context) throws Throwable;
	
}
