/*
 * Runs a user-task node: it resolves participants, creates workitems, and carries each workitem
 * through completion, transfer, refusal, endorsement, timer actions and message exchange before
 * emitting the output token. createWorkitem reuses a kept or back-site operator, or else merges
 * global and node participators; it may skip the node, and it wires auto-commit flows.
 * updateWorkitem runs hooks and triggers and lets the worktree and endorse checks absorb a child
 * completion; otherwise it locks, applies exclusive-fork rules and outputs. Every path edits the
 * instance's shared row sets and reads the current workitem from the BPMContext, so that workitem
 * must be set before most entry points run.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.data.row.RInstance;
import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.data.row.RTransaction;
import com.vellelia.yes.bpm.engine.data.row.RTransitTo;
import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.assistance.AssistanceNodeSet;
import com.vellelia.yes.bpm.engine.node.item.ItemFunction;
import com.vellelia.yes.bpm.engine.node.item.ItemProxy;
import com.vellelia.yes.bpm.engine.participator.PPUtil;
import com.vellelia.yes.bpm.engine.util.AutoCommitContainSameParticipator;
import com.vellelia.yes.bpm.engine.util.AutoCommitFlowHandler;
import com.vellelia.yes.bpm.engine.util.AutoCommitItemCollection;
import com.vellelia.yes.bpm.engine.util.AutoCommitSameParticipator;
import com.vellelia.yes.bpm.i18n.StringTable;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.bpm.meta.transform.ManualTransferInfo;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.bpm.timer.TimerProxy;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.bpm.workitem.data.RParticipator;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IUserTaskHandler;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yes.gop.bpm.timer.ExternalTimerUtil;
import com.vellelia.yes.gop.bpm.trigger.ExternalTriggerUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.IWorkflowHook;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.bpm.message.IMessageTransmit;
import com.vellelia.yigo.bpm.message.IReceiveHandle;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.AbstractTimer;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.AbstractWorkitemTimer;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoAbstain;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoDeny;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoPass;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItem;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.expand.MetaExpand;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The class acts as its own ItemFunction and IUserTaskHandler. The ItemProxy below is built with
 * this object in both constructor slots, so item-level callbacks come back to these methods.
 */
public class ExecUserTask extends ExecNode implements ItemFunction, IUserTaskHandler {
   /**
    * This is the node metadata cast to a user task. Participators, create and finish triggers,
    * timers, auto-commit flags and message settings are all read from it. The timer methods can
    * replace its timer collection at run time.
    */
   protected MetaUserTask userTask = null;

   /**
    * This is built once in the constructor. It is called again from checkAndCreateNodeData and
    * launchTask, so assistance nodes follow this task's life cycle.
    */
   private AssistanceNodeSet assistanceNodeSet = null;
   /**
    * getItemProxy returns this same instance on every call.
    */
   private ItemProxy proxy = new ItemProxy(this, this);

   /**
    * This stays null unless setExclusiveFork is called, and a null value makes updateExclusive
    * return at once.
    */
   private ExecExclusiveFork exclusiveFork = null; // 关联的排他分叉
   /**
    * Other user tasks read this through getJoin in dealWithTokenInLeave, and they delete the
    * join's tokens when a transit targets this task.
    */
   private ExecJoin join = null;                  // 当它有分叉的时候，用来记录合并点
   /**
    * 构造函数，用户任务构造函数，对其辅助节点进行初始化构建
    * 
    * @param instance
    *            流程实例
    * @throws BPMError
    */
   public ExecUserTask(VirtualInstance instance, MetaNode node, NodeFactoryProxy proxy) throws BPMError {
      // The base constructor runs first. The cast on the next line requires the node to be a
      // MetaUserTask, or a ClassCastException is thrown.
      super(instance, node);
      this.userTask = (MetaUserTask) node;
      // Here "proxy" is the NodeFactoryProxy parameter, which shadows the ItemProxy field of the
      // same name.
      this.assistanceNodeSet = new AssistanceNodeSet(instance, userTask,proxy);
   }
   /**
    * 覆盖基类的checkAndCreateNodeData方法，增加对辅助节点checkAndCreateNodeData方法的调用
    */
   @Override
   public void checkAndCreateNodeData(IDBManager dbManager) throws Throwable {
      // The base node data is checked and created before the assistance nodes' data, so the
      // assistance rows are added after this node's own rows.
      super.checkAndCreateNodeData(dbManager);
      this.assistanceNodeSet.checkAndCreateNodeData(dbManager);
   }

   /**
    * 创建待办
    * 
    * @param context
    *            执行上下文
    * @throws Throwable
    */
   protected void createWorkitem(BPMContext context) throws Throwable {
      // The node is marked active before participant calculation and the template hooks below
      // receive the context.
      context.setActiveNode(this);
	   
      context.getUpdateWorkitem();

      // Up to three sources are tried in order: the kept operator, the back-site operator, and
      // then the merged participator collections. The last source is used only while the list is
      // still empty.
      ArrayList<ParticipatorData> participatorList = new ArrayList<ParticipatorData>();
      // 保持参与者时沿用原待办的执行者
      if(context.getOperationType() == 2 &&
    		  context.getTransitData().keepParts()) {
          // The workitem named in the transit data is loaded, and its current operator becomes the
          // single participant of the new item.
          final RWorkitem rworkitemData = this.instance
                  .getBPMInstance()
                  .getInstanceData().getWorkitemData().getWorkitemData(context, context.getTransitData().getWorkitemID());
          participatorList.add(new ParticipatorData(rworkitemData.getOperatorID()));
      }
      // 回退时使用回退点的执行者
      if(context.getOperationType() == 1 && context.getBackSiteOpt() > 0) {
    	  // Only a positive back-site operator counts. Because the operation type holds a single
    	  // value, at most one of these two rules adds an entry.
    	  participatorList.add(new ParticipatorData(Long.valueOf(context.getBackSiteOpt())));
      }
      if(participatorList.size() == 0){
    	  // 合并全局参与者与节点参与者
    	  MetaParticipatorCollection participators = new MetaParticipatorCollection();
    	  // Global participators are added first and node participators after them, so the
    	  // calculation sees the process-wide entries ahead of the node's own.
    	  MetaProcess process = BPMUtil.getProcessByInstance(context, this.instance.getBPMInstance());
    	  if(process.getGlobeptorsCollection() != null) {
    		  for (Iterator iterator = process.getGlobeptorsCollection().iterator();
    				  iterator.hasNext();) {
    			  final Participator participator = (Participator) iterator.next();
    			  participators.add(participator);
    		  }
    	  }
    	  MetaParticipatorCollection ppc = this.userTask.getParticipatorCollection();

    	  for (Iterator iterator = ppc.iterator(); iterator.hasNext();) {
    		  final Participator participator = (Participator) iterator.next();
    		  participators.add(participator);
    	  }
    	  // The metadata entries are resolved to concrete participant data. An empty result falls
    	  // through to the skip-or-fail branch below.
    	  participatorList = PPUtil.calculateParticpator(participators, context);
      }
      
      if(participatorList.size() == 0){
         // The node's metadata flag is the default. The template can replace it only when it marks
         // the spoon.
         boolean autoIgnore = this.userTask.isAutoIgnoreNoParticipator();
         //自定义特殊处理
         Template template = BPMUtil.getTemplate(context.getVE());
         if(template != null){
        	 Spoon spoon = new Spoon();
        	 RInstance inst = context.getActiveBPMInstance().getInstanceData().getInstance().getData();
        	 MetaProcess process = BPMUtil
					.getProcessDefinationBy(context.getVE(),
							inst.getProcessKey(),
							inst.getVerID());
        	 boolean b = template.getAutoIgnoreNoParticipator(context,process,this.userTask, spoon);
        	 // This is the spoon pattern used throughout the file: the template's return value is
        	 // taken only if the template marked the spoon, and otherwise the metadata value
        	 // stands unchanged.
        	 if(spoon.isMarked()){
        		 autoIgnore = b;
        	 }
           }
         
		// 跳过该任务
		if (autoIgnore) {
			// When the node is skipped, its node-level result becomes 1 and no workitem is
			// created; receiveMsg later treats a result of 1 as the untouched default.
			this.instance.getInstanceData().getNode()
					.getNodeData(this.node.getID(), context.getDBManager()).setResult(1);
			//执行节点消息发送的逻辑
        	String sendMessageClsPath = this.userTask.getNodeMessage().getProducer().getMessageSendImpl();
        	if(sendMessageClsPath != null && !sendMessageClsPath.isEmpty()){
        		sendMessage(context);
        	}
        	// A message-consuming node returns here and keeps its token. receiveMsg later finds
        	// that token, creates the log, and calls output.
        	if(this.userTask.getNodeMessage().getConsumer().isReceiveMessage()){
			return;
		}
			// The base output is called directly because no workitem exists to complete.
			super.output(context);
			return;
        }
         else
         {
        	// 未找到参与者
			throw BPMError.getBPMError(null,
					2,
					new Object[] { this.node.getCaption() });

         }
      }
    
      // With at least one participant, the overload below registers auto-commit handling before it
      // creates the item.
      this.createWorkitem(context, participatorList);

   }
   
   /**
    * 创建超时处理数据
    * 
    * @param context
    *            执行上下文
    * @throws Throwable
    */
	protected void createTimeOutData(BPMContext context) throws Throwable {
		// The timer list comes from metadata, is evaluated against external timers, and may be
		// replaced by the template. A replacement is also written back onto userTask, so later
		// timer calls see it.
		MetaTimerItemCollection list = this.userTask.getTimerItemCollection();
		ExternalTimerUtil.calculate(context, list);
		Template template = BPMUtil.getTemplate(context.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			RInstance inst = context.getActiveBPMInstance().getInstanceData()
					.getInstance().getData();
			MetaProcess process = BPMUtil.getProcessDefinationBy(context
					.getVE(), inst.getProcessKey(), inst.getVerID());
			MetaTimerItemCollection tilist = template.getTimeritemList(context,
					process, this.userTask, spoon);
			if (spoon.isMarked()) {
				list = tilist;
				this.userTask.setTimerItemCollection(tilist);
			}

		}
		if (list.size() > 0) {
			// Nothing is registered for an empty list, so a node without timer items leaves no
			// timer data behind.
			TimerProxy.putNewData(context, list);
		}
	}    
   
	/**
	 * This follows the same resolution as createTimeOutData, but it passes the caller's timeout on
	 * to TimerProxy.putNewData.
	 */
	public void resetTimeoutData(BPMContext context,long timeout) throws Throwable {
		MetaTimerItemCollection list = this.userTask.getTimerItemCollection();
		ExternalTimerUtil.calculate(context, list);
		Template template = BPMUtil.getTemplate(context.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			RInstance inst = context.getActiveBPMInstance().getInstanceData()
					.getInstance().getData();
			MetaProcess process = BPMUtil.getProcessDefinationBy(context
					.getVE(), inst.getProcessKey(), inst.getVerID());
			MetaTimerItemCollection tilist = template.getTimeritemList(context,
					process, this.userTask, spoon);
			if (spoon.isMarked()) {
				list = tilist;
				this.userTask.setTimerItemCollection(tilist);
			}

		}
		if (list.size() > 0) {
			TimerProxy.putNewData(context, list,timeout);
		}
	}
	
   /**
    * 清除超时处理数据
    * 
    * @param context
    *            执行上下文
    * @throws Throwable
    * @throws BPMError
    */
	protected void clearTimeOutData(BPMContext context) throws Throwable {
		// The list is resolved as in createTimeOutData, but a template replacement is not written
		// back here. The list only decides whether removal runs, and removal is keyed by this node
		// rather than by the list's items.
		MetaTimerItemCollection list = this.userTask.getTimerItemCollection();
		ExternalTimerUtil.calculate(context, list);
		Template template = BPMUtil.getTemplate(context.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			RInstance inst = context.getActiveBPMInstance().getInstanceData()
					.getInstance().getData();
			MetaProcess process = BPMUtil.getProcessDefinationBy(context
					.getVE(), inst.getProcessKey(), inst.getVerID());
			MetaTimerItemCollection tilist = template.getTimeritemList(context,
					process, this.userTask, spoon);
			if (spoon.isMarked()) {
				list = tilist;
			}

		}
		if (list.size() > 0) {
			TimerProxy.removeNodeData(context, this);
		}
	}	
   /**
    * 创建待办
    * 
    * @param context
    * @param participatorList
    * @throws Throwable
    */
   protected void createWorkitem(BPMContext context, ArrayList<ParticipatorData> participatorList) throws Throwable {
	   // 创建待办时的执行人有可能产生自动提交
	   
	   AutoCommitFlowHandler myAutoCommitFlowHandler = new AutoCommitFlowHandler();
	   // Flows are registered before the workitem exists, because doCheckAutoCommit after creation
	   // has to decide whether the new item completes at once.
	   this.addAutoCommitFlow(participatorList, myAutoCommitFlowHandler);
	   
	   String createTrigger = this.userTask.getCreateTrigger();
	   // A non-empty result from the external link replaces the metadata create trigger; a null or
	   // empty result keeps it.
	   String triggerCalculate = ExternalTriggerUtil.calculate(context,
				this.userTask.getCreateTriggerExternalLink());
		if (triggerCalculate != null && triggerCalculate.length() > 0) {
			createTrigger = triggerCalculate;
		}
		// The ID returned for the new workitem is not used here, unlike in batchEndorseTask, which
		// collects each ID.
		this.createWorkitem(context, participatorList, this, createTrigger, 0);
		
		// 执行自动提交
		if (myAutoCommitFlowHandler.doCheckAutoCommit(context)) {
			// An auto-committed item goes straight through the full completion path of
			// updateWorkitem, including output.
			this.updateWorkitem(context);
		}
		return;
   }
   /**
    * 添加自动提交的方案
    * 
    * @param participatorList
    * @param myAutoCommitFlowHandler
    */
    private void addAutoCommitFlow(
		ArrayList<ParticipatorData> participatorList,
		AutoCommitFlowHandler myAutoCommitFlowHandler) {
	// The three checks are independent, so zero to three flows can be registered. Only the
	// same-participator flows receive the participant list; the item-collection flow works from
	// the task and the instance alone.
	if(this.userTask.isAutoCommitSameParticipator()) {
		myAutoCommitFlowHandler.addAutoCommitFlow(new AutoCommitSameParticipator(participatorList, this.userTask, this.instance));
	}
	if(this.userTask.isAutoCommitContainSameParticipator()) {
		myAutoCommitFlowHandler.addAutoCommitFlow(new AutoCommitContainSameParticipator(participatorList, this.userTask, this.instance));
	   }
	if(!this.userTask.getMetaAutoCommitItemCollection().isEmpty()) {
		myAutoCommitFlowHandler.addAutoCommitFlow(new AutoCommitItemCollection(this.userTask, this.instance));
	   }
}
   /**
    * 更新待办
    * 
    * @param context
    *            执行上下文
    * @throws Throwable
    */
   @Override
   public void updateWorkitem(BPMContext context) throws Throwable {
      // 待办预提交事件
      this.preVist(context);
      
      // The ID is captured before the update runs, and the tree, lock and message steps below all
      // key off it.
      Workitem workitem = context.getUpdateWorkitem();
      Long workitemID = workitem.getWorkItemID();

      // This step writes the row, clears the timers, and runs the finish trigger and hooks.
      // Because it comes before the tree checks, those side effects happen even when a child
      // completion returns early.
      this.updateUserTaskWorkitem(context);

      // 待办后续处理
      this.hideUnfinishedChild(context, workitemID);

      // 返回值为true，表示由待办树处理完毕
      if (this.updateWorkitemInWorktree(context)) {
         // Returning here skips locking, exclusive handling, messaging and output. The node then
         // advances only when the restored parent workitem is completed later.
         return;
      }

      // 返回值为true，表示由加签处理完毕
      if (this.updateEndorseTask(context)) {
         return;
      }

      // The info row is needed only for its instance ID in the lock call below.
      RWorkitemInfo workInfo = this.instance.getInstanceData()
            .getWorkitemInfo().getWorkitemInfo(workitemID,
                  context.getDBManager());

      // 有指定流转时锁定待办
      if (context.getOperationType() == 0
            && workitem.getTransits().size() > 0) {

         // Locking applies only to operation type 0 with explicit transits on the workitem.
         MetaProcess process = BPMUtil.getProcessByInstance(context,
               this.instance.getBPMInstance());

         // 设置待办级数据之间的锁定关系
         WorkitemUtil.lockWorkitem(context, workitem.getNodeID(), workInfo
               .getInstanceID(), process);
      }

      // 排他处理
      this.updateExclusive(context);

      //执行节点消息发送的逻辑
      String sendMessageClsPath = this.userTask.getNodeMessage().getProducer().getMessageSendImpl();
      // The message is sent before the consumer check, so a node can both send and wait.
      if(sendMessageClsPath != null && !sendMessageClsPath.isEmpty()){
    	  sendMessage(context);
      }
      
      if(this.userTask.getNodeMessage().getConsumer().isReceiveMessage()){
    	  // A consuming node sets its workitem back to state 1 and stops without output.
    	  // receiveMsg finishes the item and moves the token on when the reply arrives.
    	  RWorkitem workitemData = this.instance.getWorkitemData()
          .getWorkitemData(context, workitemID);
    	  workitemData.setWorkitemState(1);
    	  return;
      }
      // 产生输出令牌
      this.output(context);
   }

   @Override
   public void sendMessage(IExecutionContext ctx) throws Throwable {
       // The base behaviour runs first. The configured sender is then created by reflection from
       // its class path on every call, and a null instance means nothing is sent.
       super.sendMessage(ctx);
       BPMContext context = (BPMContext)ctx;
       String sendMessageClsPath = this.userTask.getNodeMessage().getProducer().getMessageSendImpl();
       if(sendMessageClsPath != null && !sendMessageClsPath.isEmpty()){
        String dest = this.userTask.getNodeMessage().getProducer().getDestination();
       	IMessageTransmit messageTransmit = (IMessageTransmit)ReflectHelper.newInstance(context.getVE(), sendMessageClsPath);
       	if(messageTransmit != null){
       		try {
				messageTransmit.sendMessage(context, this.instance, this.node, dest);
			}catch (Throwable e) {
				// After the first failure, sending is retried up to getResendTimes more times.
				// Error 39 is thrown after the last retry fails, or at once when no resend times
				// are configured.
				int reSendTimes = this.userTask.getNodeMessage().getProducer().getResendTimes();
				if(reSendTimes <= 0){
					throw BPMError.getBPMError(null, 
							39, 
							new Object[] {this.node.getCaption()});
				}
				// With resendTimes = 2: the first send fails; retry i=0 fails and prints "1 times
				// resend fail"; retry i=1 fails, and since i+1 == 2, error 39 is thrown. That
				// makes three attempts in all. A successful retry breaks out of the loop silently.
				for(int i = 0; i < reSendTimes; i++){
					try {
						messageTransmit.sendMessage(context, this.instance, this.node, dest);
						break;
					} catch (Throwable e1) {
						System.out.println((i+1)+" times resend fail");
						if(i+1 == reSendTimes){
							throw BPMError.getBPMError(null, 
									39, 
									new Object[] {this.node.getCaption()});
						}
					}
				}
			}
       	}
       }
     }
   
   @Override
   public void receiveMsg(BPMContext context, String reciveMsg) throws Throwable {
	   
	   // The base handling runs before anything else, including the token check.
	   super.receiveMsg(context, reciveMsg);
	   
	   //没有令牌就不需要处理
	   VTToken tm = this.instance.getInstanceData().getToken();
	   int cnt = tm.getNodeTockenCount(this.getID(), context.getDBManager());
	   // A message for a node that no longer holds a token is ignored, so a late or repeated
	   // message cannot push the flow forward twice.
	   if(cnt <= 0) return;
	   
	   // These defaults stay in place for a skipped node. They give workitem -1, operator 0,
	   // transaction -1 and result -1, because no workitem exists.
	   Long workItemID = Long.valueOf("-1");
	   Long operatorID = 0l;
	   Integer transactionID = -1;
	   int result = -1;
	   // 待办
	   if(!this.userTask.isAutoIgnoreNoParticipator()) {
		   // 通过节点级数据获得最后一个待办ID
		   workItemID = this.instance.getInstanceData().getNode()
			.getNodeData(this.node.getID(), context.getDBManager()).getWorkitemID();
		   
		   operatorID =  this.instance.getWorkitemData().getWorkitemData(
					context, workItemID).getOperatorID();
		   transactionID =  this.instance.getWorkitemData().getWorkitemData(
					context, workItemID).getTransactionID();
		   result = this.instance.getWorkitemData().getWorkitemData(
					context, workItemID).getAuditResult();
	   }
	   
	   String clsSyn = this.userTask.getNodeMessage().getConsumer().getReceiveHandleImpl();
	   if(clsSyn != null && !clsSyn.isEmpty()){
		   // The receive handler is created by reflection. A null handler leaves the stored result
		   // unchanged and completion goes ahead anyway.
		   IReceiveHandle imp = (IReceiveHandle)ReflectHelper.newInstance(context.getVE(), clsSyn);
       	if(imp != null){
       		int synResult = imp.handleMsg(context, this.instance, this.node, reciveMsg);
       		// A handler result is applied only on node type 3, and a result of -1 is always
       		// treated as "no change".
       		if(this.node.getNodeType() == 3){
       			if(this.userTask.isAutoIgnoreNoParticipator()){
       				// For a skipped node, any result other than -1 or 1 is logged and written to
       				// the node result. For example, a 0 logs audit result 0 and turns the node
       				// result from 1 into 0, while a 1 leaves everything as it was.
       				if(synResult != -1 && synResult  != 1){
       					this.addLogForAutoIgnoreNoParticipator(context, synResult);
       					this.instance.getInstanceData().getNode().getNodeData(this.node.getID(), context.getDBManager()).setResult(synResult);
       				}
       			}else{
       				 // For a real workitem, data is synced only when the handler's result differs
       				 // from the stored audit result. The new value then flows into the workitem
       				 // loaded below.
       				 if(synResult != -1 && synResult  != result){
       					 result = synResult;
       					 BPMUtil.syncDataForReceiveMessage(context, this.instance, this.node, result);
       				 }
       			}	
       		}
       	}
	   }
	   // 非自动跳过时完成待办
	   if(!this.userTask.isAutoIgnoreNoParticipator()){
		   // Completion mirrors a normal finish. It records a transaction, stamps the finish time,
		   // sets the row and every log of that workitem ID to state 2, and puts the reloaded
		   // workitem into the context.
		   this.addTransaction(context, workItemID, operatorID, transactionID);
           RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, workItemID);
           // 设置任务的完成时间
           workitemData.setFinishTime(new java.sql.Timestamp(context.getDBManager().getCurTime()));
           // 变更任务状态为完成
           workitemData.setWorkitemState(2);
           // 设置对应的日志状态
           for (RLog log : this.instance.getBPMInstance().getInstanceData()
               .getLog().getAllLogForSameWID(workItemID, context.getDBManager())) {
               log.setWorkitemState(2);
           }
           // 构造待办对象
           Workitem workitem = WorkitemUtil.loadWorkitem(context, workItemID);
           // If loading returns null, the context's update workitem becomes null before output is
           // called.
           if(workitem != null){
	           workitem.setAuditResult(result);
	           workitem.setResultInfo(Result.parseToString(result));
           }
           context.setUpdateWorkitem(workitem);
	     }
	   System.out.println("already receive message and leave node...");
	   this.output(context);
   }
   
	private void addLogForAutoIgnoreNoParticipator(BPMContext context,int ret) throws Throwable {
		// The log has no workitem behind it. The operator is 0, and creation and finish times are
		// taken from two separate clock reads.
		RLog log = new RLog(this.getInstanceID());
		log.setLogID(this.instance.applyNewLogID());
		log.setInlineNodeID(this.instance.getInstanceData().getInlineNodeID());
		log.setCreatTime(new Timestamp(context.getDBManager().getCurTime()));
		log.setLogIndex(this.instance.applyNewLogIndexID());
		log.setNodeID(this.node.getID());
		log.setAuditResult(ret);
		log.setFinishTime(new Timestamp(context.getDBManager().getCurTime()));
		log.setOperatorID(0l);
		log.setUserInfo(StringTable.getString(context.getEnv(), "",
				"DefaultMessageUserInfo"));
		BPMInstance bpm = this.instance.getBPMInstance();
		bpm.getInstanceData().getLog().addRow(log);

	}	   
   private void addTransaction(BPMContext context,Long workItemID,Long operatorID,Integer transactionID)throws Throwable {
		// The IDs are the ones read in receiveMsg. The status value comes from the current
		// context, and the revoke flag comes from the node.
		RTransaction transaction = new RTransaction(this.instance.getInstanceID());
		transaction.setTransactionID(transactionID);
		transaction.setWorkitemID(workItemID);
		transaction.setOperatorID(operatorID);
		transaction.setworkitemRevoke(this.node.isWorkitemRevoke());
		int nStatus = StatusUtil.getStatusValue(context);
		transaction.setStatusValue(nStatus);
		BPMInstance bpmInstance = this.instance.getBPMInstance();
		bpmInstance.getInstanceData().getTransaction().addRow(transaction);
   }
   /**
    * 隐藏后续待办,递归完成
    * 
    * @param context
    *           执行上下文
    * @throws Throwable
    */
   protected void hideUnfinishedChild(BPMContext context, Long workItemID) throws Throwable {
       // The walk is depth-first over every descendant found through the workitem info table. Only
       // items in state 1 become hidden (3), but recursion still continues beneath items in other
       // states.
       TreeSet<Long> children = instance.getInstanceData().getWorkitemInfo()
             .search(workItemID, context.getDBManager());
      if (children.isEmpty())
         return;

      Iterator<Long> iterator = children.iterator();
      while (iterator.hasNext()) {
         Long childID = iterator.next();
         RWorkitem item = this.instance.getWorkitemData().getWorkitemData(
               context, childID);
         // process状态的待办需要隐藏
         if (item != null && item.getWorkitemState() == 1) {
            item.setWorkitemState(3);
         }
         this.hideUnfinishedChild(context, childID);
      }
   }

   /**
    * 更新用户任务待办
    * 
    * @param context
    *           执行上下文
    * @throws Throwable
    */
	protected void updateUserTaskWorkitem(BPMContext context) throws Throwable {
		
		// 设置当前节点
		context.setActiveNode(this);
		// 初始化钩子类
		MetaExpand expand = this.instance.getExpand();
		// When the instance has no expand metadata, the hook path stays empty. A null hook skips
		// both the pre-commit call and the finish call.
		String flowHookPath = "";
		if(expand != null) {
			flowHookPath = expand.getWorkFlowHookPath();
		}
		IWorkflowHook workFlowHook = BPMUtil.getWorkFlowHook(context.getVE(),
				flowHookPath);

		// 预提交接口
		if (workFlowHook != null) {
			workFlowHook.preCommitWorkitem(context, context.getUpdateWorkitem());
		}

		// 将待办更新到待办表里
		this.updateWorkitemData(context, this);

		// 待办超时处理
		this.clearTimeOutData(context);

		// 完成待办触发器
		String completeTrigger = this.userTask.getFinishTrigger();
		// The finish trigger is chosen in three steps: the metadata first, then a non-empty
		// external-link result, then the template when it marks the spoon. A marked template that
		// returns null or empty therefore disables the trigger altogether.
		String triggerCalculate = ExternalTriggerUtil
				.finishTriggerCalculate(context, this.userTask
						.getFinishTriggerExternalLink());
		if (triggerCalculate != null && triggerCalculate.length() > 0) {
			completeTrigger = triggerCalculate;
		}
		//自定义特殊处理
		Template template = BPMUtil.getTemplate(context.getVE());
		if(template != null){
			Spoon spoon = new Spoon();
		RInstance inst = context.getActiveBPMInstance().getInstanceData().getInstance().getData();
		MetaProcess process = BPMUtil
				.getProcessDefinationBy(context.getVE(),
						inst.getProcessKey(),
						inst.getVerID());
		String completeTriggerTemp = template.getFinishTrigger(context,process, this.userTask, spoon);
		if(spoon.isMarked()){
			completeTrigger = completeTriggerTemp;
		}
		}
		if (completeTrigger != null && completeTrigger.length() > 0) {
			// The trigger runs after the workitem data has been updated and the timers cleared. It
			// runs before the finishWorkitem hook.
			context.getMidParser().eval(0, completeTrigger, null, null);
		}

		// 完成待办接口
		if (workFlowHook != null) {
			// This hook sees the same context workitem that was passed to preCommitWorkitem at the
			// start.
			workFlowHook.finishWorkitem(context, context.getUpdateWorkitem());
		}
	}

   /**
    * @return 如果子待办执行完成，会签待办要完成
    * @throws Throwable
    */
   protected boolean updateEndorseTask(BPMContext context) throws Throwable {
      // The method returns true when the completed item is the child of a parent on this inline
      // node and node, meaning the node must wait. It returns false when there is no such parent,
      // or when the parent is already finished.
      Long workItemID = context.getUpdateWorkitem().getWorkItemID();
      RWorkitemInfo myInfo = this.instance.getInstanceData().getWorkitemInfo()
            .getWorkitemInfo(workItemID, context.getDBManager());
      Long parentWorkItemID = myInfo.getParentWorkitemID();

      // 父待办存在且属于当前实例的当前节点
      if (parentWorkItemID > 0) {
         RWorkitemInfo parentInfo = this.instance.getBPMInstance()
               .getInstanceData().getWorkitemInfo().getWorkitemInfo(
                     parentWorkItemID, context.getDBManager());
         // The parent must belong to this inline node and node. For an item created by transfer,
         // the parent is the transferred or original item; with finishCurrent that item is in
         // state 2, so the check further down returns false and the transfer target proceeds to
         // output.
         if (parentInfo != null
               && parentInfo.getInlineNodeID() == this.instance
                     .getInstanceData().getInlineNodeID()
               && parentInfo.getNodeID() == this.getID()) {

            boolean isFinishedChild = true;
            // Only siblings at this node are counted, and states 2 and 4 both count as done.
            TreeSet<Long> children = this.instance.getInstanceData()
                  .getWorkitemInfo().search(parentWorkItemID, this.getID(),
                        context.getDBManager());
            // 这里是会签的节点，目的是找到所有的同级待办，看他们是否已经完成
            Iterator<Long> iterator = children.iterator();
            while (iterator.hasNext()) {
               RWorkitem item = this.instance.getWorkitemData()
                     .getWorkitemData(context, iterator.next());
               if (item.getWorkitemState() != 2
                     && item.getWorkitemState() != 4) {
                  isFinishedChild = false;
                  break;
               }
            }

            // 父待办已完成
            RWorkitem parent = this.instance.getWorkitemData()
                  .getWorkitemData(context, parentWorkItemID);
            if (parent.getWorkitemState() == 2) {

               return false;
            }

            // Example: a hidden parent P has children A and B. When A completes while B is in
            // state 1, P stays hidden and true is returned. When B later completes, both children
            // are done, so P returns to state 1 and becomes the node's current workitem.
            if (isFinishedChild && parent.getWorkitemState() == 3) {
               parent.setWorkitemState(1);
               // 更新节点级数据
               this.instance.getInstanceData().getNode()
                     .getNodeData(this.getID(), context.getDBManager())
                     .setWorkitemID(parentWorkItemID);
            }

            return true;
         }
      }

      return false;
   }

   /**
    * @return 如果子待办执行完成，父待办要完成
    * @throws Throwable
    */
   protected boolean updateWorkitemInWorktree(BPMContext context)
         throws Throwable {
      // This runs before updateEndorseTask, so any item carrying mark bit 8 is always handled
      // here. Such an item never reaches output directly, because every path through this branch
      // returns true.
      Workitem workItem = context.getUpdateWorkitem();

      RWorkitem rWorkItem = this.instance.getWorkitemData().getWorkitemData(
            context, workItem.getWorkItemID());
      // The test uses bit 8 of the mark state. For example, 9 & 8 = 8 means the item is marked,
      // while 5 & 8 = 0 means it is not.
      if ((rWorkItem.getMarkState() & 8) != 0) {
         // 找到parent待办
         Long parentWorkItemID = this.instance.getInstanceData()
               .getWorkitemInfo().getWorkitemInfo(workItem.getWorkItemID(),
                     context.getDBManager()).getParentWorkitemID();

         // 父待办存在
         if (parentWorkItemID > 0) {
            RWorkitemInfo parentInfo = this.instance.getBPMInstance()
                  .getInstanceData().getWorkitemInfo().getWorkitemInfo(
                        parentWorkItemID, context.getDBManager());
            if (parentInfo != null) {

               boolean isFinishedChild = true;
               TreeSet<Long> children = this.instance.getInstanceData()
                     .getWorkitemInfo().search(parentWorkItemID, this.getID(),
                           context.getDBManager());
               // 这里是会签的节点，目的是找到所有的同级待办，看他们是否已经完成
               Iterator<Long> iterator = children.iterator();
               while (iterator.hasNext()) {
                  RWorkitem item = this.instance.getWorkitemData()
                        .getWorkitemData(context, iterator.next());
                  // Only siblings that also carry bit 8 can hold back the parent; unmarked
                  // siblings are ignored.
                  if ((item.getMarkState() & 8) != 0) {
                     if (item.getWorkitemState() != 2
                           && item.getWorkitemState() != 4) {
                        isFinishedChild = false;
                        break;
                     }
                  }
               }
               // 设置parent待办
               RWorkitem parent = this.instance.getWorkitemData()
                     .getWorkitemData(context, parentWorkItemID);
               // 同级的待办都已完成时恢复父待办
               if (isFinishedChild && parent.getWorkitemState() == 3) {
                  parent.setWorkitemState(1);
                  // 更新节点级数据
                  this.instance.getInstanceData()
                        .getNode().getNodeData(this.getID(),
                              context.getDBManager())
                        .setWorkitemID(parentWorkItemID);
               }
               return true;
            }
         }

         return true;
      }
      return false;
   }

   /**
    * 待办完成后，判断是否有后续互斥规则，来决定结束未完成待办与间接父待办
    * 
    * @param context
    *           执行上下文
    * @throws Throwable
    */
   private void updateExclusive(BPMContext context) throws Throwable {
      this.getNodeType();
      // Without a linked fork there is nothing to do. With a fork, only node types 2 and 3 take
      // part in exclusive handling.
      if (this.exclusiveFork == null)
         return;
      if (this.getNodeType() == 2
            || this.getNodeType() == 3) {
         this.exclusiveFork.exclusive(context, this);
      }
   }

   /**
    * 若该节点后继节点有进行互斥，则当前未完成待办需设为“不激活”
    * 
    * @param context
    *           执行上下文
    * @throws Throwable
    */
   protected void disableWorkitem4Exclusive(BPMContext context)
         throws Throwable {
      // 待办与自会签任务
      if (this.getNodeType() != 2
            && this.getNodeType() != 3)
         return;

      // This is reached only for node types 2 and 3; other node types keep their workitems when a
      // successor is exclusive.
      this.disableWorkitem(context);
   }

   /**
    * 结束本待办对应的所有处理过程
    * 
    * @param context
    * @throws Throwable
    */
   public void disableWorkitem(BPMContext context) throws Throwable {
      // 设置本节点的令牌无效
      this.instance.getInstanceData().getToken().deleteTokenByNodeID(
            this.getID(), context.getDBManager());

      // 计算需要清理的workitem
      TreeSet<Long> oldIDS = this.instance.getInstanceData().getWorkitemInfo()
            .deleteDataByNodeID(this.getID(), context.getDBManager());
      // 设置这些待办状态为失效
      this.instance.getBPMInstance().getInstanceData().getWorkitemData()
            .deleteUnfinishedData(context.getDBManager(), oldIDS);
   }

   /**
    * 处理待办的发起信息
    * 
    * @param context
    *           执行上下文
    * @param targetOperatorID
    *           目标执行人
    * @param info
    *           信息
    * @param ppObject
    *           参与者列表
    * @throws Throwable
    */
   public void launchTask(BPMContext context, Long targetOperatorID,
         String info, PPObject ppObject) throws Throwable {
      // 设置当前节点
      context.setActiveNode(this);

      // 待办预提交事件
      this.preVist(context);

      // 处理辅加点加签
      this.assistanceNodeSet.launchTask(context, info, ppObject);

      // The workitem is read after the assistance nodes have handled the launch, so changes they
      // make to the context's workitem are seen here.
      Workitem workitem = context.getUpdateWorkitem();
      Long workItemID = workitem.getWorkItemID();

      // 判断流程是否结束
      RInstance inst = this.instance.getBPMInstance().getInstanceData()
            .getInstance().getData();
      // The same guard sequence is used by launchTask, transferTask, batchTransferTask,
      // endorseTask and batchEndorseTask. Error 23 is raised for an ended process, error 5 for a
      // finished workitem, and error 25 with "Hide" for a hidden one.
      if (inst.getInstanceState() == 4) {
         throw BPMError.getBPMError(context.getEnv(), 23,
               new Object[] {});
      }
      RWorkitem rWorkItem = this.instance.getWorkitemData().getWorkitemData(
            context, workItemID);

      // 判断待办是否已经结束
      if (rWorkItem.getWorkitemState() == 2) {
         throw BPMError.getBPMError(context.getEnv(), 5,
               new Object[] {});
      }

      // 待办被隐藏
      if (rWorkItem.getWorkitemState() == 3) {
         throw BPMError.getBPMError(context.getEnv(),
               25, new Object[] { "Hide" });
      }

      // Launch info and state are copied from the context's workitem onto the stored row.
      rWorkItem.setLaunchInfo(workitem.getLaunchInfo());
      rWorkItem.setWorkitemState(workitem.getWorkItemState());
   }

   /**
    * 转交待办
    * 
    * @param context
    *           执行上下文
    * @param targetOperatorID
    *           目标执行人
    * @param finishCurrent
    *           结束待办
    * @throws Throwable
    */
   @Override
   public void transferTask(BPMContext context, Long targetOperatorID,
         boolean finishCurrent) throws Throwable {
      // The base transfer runs before this node becomes active. The guards below then run on the
      // workitem in the context.
      super.transferTask(context, targetOperatorID, finishCurrent);
      context.setActiveNode(this);

      Workitem workitem = context.getUpdateWorkitem();
      Long workItemID = workitem.getWorkItemID();

      // 判断流程是否结束
      RInstance inst = this.instance.getBPMInstance().getInstanceData()
            .getInstance().getData();
      if (inst.getInstanceState() == 4) {
         throw BPMError.getBPMError(context.getEnv(), 23,
               new Object[] {});
      }
      RWorkitem rWorkItem = this.instance.getWorkitemData().getWorkitemData(
            context, workItemID);

      // 判断待办是否已经结束
      if (rWorkItem.getWorkitemState() == 2) {
         throw BPMError.getBPMError(context.getEnv(), 5,
               new Object[] {});
      }

      // 待办被隐藏
      if (rWorkItem.getWorkitemState() == 3) {
         throw BPMError.getBPMError(context.getEnv(),
               25, new Object[] { "Hide" });
      }

      // 获得源执行人
      Long transactionLoginKey = context.getSrcOperator() > 0 ? context
            .getSrcOperator() : context.getCurUserID();

      // The source operator is context.getSrcOperator() when positive, and otherwise the current
      // user. It becomes the finishing operator or the recorded source.
      RWorkitemInfo info = this.instance.getInstanceData().getWorkitemInfo()
            .getWorkitemInfo(workItemID, context.getDBManager());

      // 获得转交类型
      int transferType = workitem.getTransferType() > 0 ? workitem
            .getTransferType() : 2;

      // With finishCurrent, the original item is closed and a new item is created for the target.
      // Without it, the same item is reassigned in place and keeps its ID, timers and tree links.
      if (finishCurrent) {
         rWorkItem.setAuditResult(workitem.getAuditResult());
         rWorkItem.setFinishTime(new java.sql.Timestamp(context.getDBManager()
               .getCurTime()));
         rWorkItem.setResultInfo(workitem.getResultInfo());
         rWorkItem.setOperatorID(transactionLoginKey);
         rWorkItem.setWorkitemState(2);
         rWorkItem.setUserInfo(workitem.getUserInfo());

         this.instance.getWorkitemData().deleteParticipatorData(workItemID);

         // The count ID moves from the old info row to the new one. For example, a count of 3
         // leaves the old row at 0 and the new row at 3.
         int countID = info.getCountID();
         info.setCountID(0);
         this.clearTimeOutData(context);

         RTransaction transaction = new RTransaction(workitem.getInstanceID());
         BPMInstance bpmInstance = this.instance.getBPMInstance();
         // The transaction ID is taken from the instance row rather than from the workitem.
         transaction.setTransactionID(bpmInstance.getInstanceData()
               .getInstance().getData().getTransactionID());
         transaction.setWorkitemID(workitem.getWorkItemID());
         transaction.setOperatorID(transactionLoginKey);
         transaction.setworkitemRevoke(this.node.isWorkitemRevoke());
         int nStatus = StatusUtil.getStatusValue(context);
         transaction.setStatusValue(nStatus);
         bpmInstance.getInstanceData().getTransaction().addRow(transaction);
         
         // The caption comes from the node that the workitem names, which is looked up in the
         // instance.
         ExecNode node = this.instance.getNodeByID(workitem.getNodeID());
         // 产生新的待办数据
         Long newItemID = context.applyNewWorkitemID();
         RWorkitem newRItem = new RWorkitem(newItemID);
         newRItem.setWorkItemName(node.getCaption());
         newRItem.setCreatTime(new java.sql.Timestamp(context.getDBManager().getCurTime()));
         newRItem.setSrcOperatorID(transactionLoginKey);
         newRItem.setInlineNodeID(workitem.getInlineNodeID());
         newRItem.setNodeID(workitem.getNodeID());
         newRItem.setNodeType(workitem.getNodeType());
         newRItem.setOperatorID(targetOperatorID);
         newRItem.setWorkitemState(1);
         newRItem.setTransferType(transferType);
         newRItem.setTransitTo(rWorkItem.getTransitTo());
         newRItem.setBackSiteWorkitrmID(rWorkItem.getBackSiteWorkitrmID());
         newRItem.setParentAuditResult(workitem.getAuditResult());
         // 添加日志信息
         this.instance.addNewWorkitemDataAndCreateLog(newRItem);

         // 设置当前更新待办原待办ID
         context.setNewWorkitemID(newItemID);
         // The new ID is placed in the context just before this call. The old item's timers were
         // already cleared above.
         this.createTimeOutData(context);

         RParticipator operator = new RParticipator(newItemID, targetOperatorID);
         operator.setCreateTime(new java.sql.Timestamp(context.getDBManager().getCurTime()));
         this.instance.getWorkitemData().addNewParticipatorData(operator);

         RWorkitemInfo info1 = new RWorkitemInfo(this.getInstanceID());
         info1.setWorkitemID(newItemID);
         info1.setNodeID(this.getID());

         // 指向workitemID对应的workitem的父workitem，与后续的子workitem是平级
         // 这两个待办分支，将不再会出现于同一个节点了
         if (info.getParentWorkitemID() > 0)
            info1.setParentWorkitemID(info.getParentWorkitemID());
         else
            info1.setParentWorkitemID(workItemID);

         // This link to the transferred-from item is the one refuseTask and refuseTaskToOperator
         // follow back along the transfer chain.
         info1.setpWrokitemID4Transfer(workItemID);
         info1.setTransitTo(rWorkItem.getTransitTo());
         info1.setBacksiteWorkitemID(rWorkItem.getBackSiteWorkitrmID());
         info1.setCountID(countID);

         // Transit rows move to the new item. The old item's rows are deleted, and one row per
         // TransitData is added under the new ID.
         if (workitem.getTransits().size() > 0) {
            // 删除指定待办分发源记录
            bpmInstance.getInstanceData().getTransitTo().deleteRows(workItemID,
                  context.getDBManager());
            Iterator<TransitData> tds = workitem.getTransits().values()
                  .iterator();
            while (tds.hasNext()) {
               TransitData td = tds.next();
               RTransitTo newrTo = new RTransitTo(this.instance.getInstanceID());
               newrTo.setWorkitemID(newItemID);
               newrTo.setNodeID(td.getNodeID());
               newrTo.setTranstiToWorkitem(td.getWorkitemID());
               bpmInstance.getInstanceData().getTransitTo().addRow(newrTo);
            }
         }
         // 添加新的待办信息数据
         this.instance.getInstanceData().getWorkitemInfo().addRow(info1);

         // 设置节点当前待办为新的待办
         this.instance.getInstanceData().getNode()
               .getNodeData(this.getID(), context.getDBManager())
               .setWorkitemID(newItemID);

      } else {
         // Only the source operator's participator row is removed. Any other participators on the
         // item remain alongside the new target.
         rWorkItem.setOperatorID(targetOperatorID);
         rWorkItem.setSrcOperatorID(transactionLoginKey);
         rWorkItem.setTransferType(transferType);

         this.instance.getWorkitemData().deleteParticipatorData(workItemID,
               transactionLoginKey);

         RParticipator operator = new RParticipator(workitem.getWorkItemID(), targetOperatorID);
         operator.setCreateTime(new java.sql.Timestamp(context.getDBManager().getCurTime()));
         this.instance.getWorkitemData().addNewParticipatorData(operator);
      }

   }

   /**
    * 批量转交待办
    * 
    * @param context
    *           执行上下文
    * @param ppObject
    *           参与者列表
    * @param finishCurrent
    *           结束待办
    */
   @Override
   public void batchTransferTask(BPMContext context, PPObject ppObject,
         boolean finishCurrent) throws Throwable {
      // This works like transferTask, but the targets come from the operator list in ppObject.
      // Each target must be a Long, because the list entries are cast to Long.
      super.batchTransferTask(context, ppObject, finishCurrent);
      context.setActiveNode(this);

      Workitem workitem = context.getUpdateWorkitem();
      Long workItemID = workitem.getWorkItemID();

      // 判断流程是否结束
      RInstance inst = this.instance.getBPMInstance().getInstanceData()
            .getInstance().getData();
      if (inst.getInstanceState() == 4) {
         throw BPMError.getBPMError(context.getEnv(), 23,
               new Object[] {});
      }
      RWorkitem rWorkItem = this.instance.getWorkitemData().getWorkitemData(
            context, workItemID);

      // 判断待办是否已经结束
      if (rWorkItem.getWorkitemState() == 2) {
         throw BPMError.getBPMError(context.getEnv(), 5,
               new Object[] {});
      }
      
      // 待办被隐藏
      if (rWorkItem.getWorkitemState() == 3) {
         throw BPMError.getBPMError(context.getEnv(),
               25, new Object[] { "Hide" });
      }

      // 获得源执行人
      Long transactionLoginKey = context.getSrcOperator() > 0 ? context
            .getSrcOperator() : context.getCurUserID();

      RWorkitemInfo info = this.instance.getInstanceData().getWorkitemInfo()
            .getWorkitemInfo(workItemID, context.getDBManager());

      // 获得转交类型
      int transferType = workitem.getTransferType() > 0 ? workitem
            .getTransferType() : 2;

      if (finishCurrent) {
         rWorkItem.setAuditResult(workitem.getAuditResult());
         rWorkItem.setFinishTime(new java.sql.Timestamp(context.getDBManager()
               .getCurTime()));
         rWorkItem.setResultInfo(workitem.getResultInfo());
         rWorkItem.setOperatorID(transactionLoginKey);
         rWorkItem.setWorkitemState(2);
         rWorkItem.setUserInfo(workitem.getUserInfo());

         this.instance.getWorkitemData().deleteParticipatorData(workItemID);

         int countID = info.getCountID();
         info.setCountID(0);

         this.clearTimeOutData(context);

         RTransaction transaction = new RTransaction(workitem.getInstanceID());
         BPMInstance bpmInstance = this.instance.getBPMInstance();
         transaction.setTransactionID(bpmInstance.getInstanceData()
               .getInstance().getData().getTransactionID());
         transaction.setWorkitemID(workitem.getWorkItemID());
         transaction.setOperatorID(transactionLoginKey);
         transaction.setworkitemRevoke(this.node.isWorkitemRevoke());
         int nStatus = StatusUtil.getStatusValue(context);
         transaction.setStatusValue(nStatus);
         bpmInstance.getInstanceData().getTransaction().addRow(transaction);

         ExecNode node = this.instance.getNodeByID(workitem.getNodeID());
         // 产生新的待办数据
         Long newItemID = context.applyNewWorkitemID();
         // Unlike transferTask, no single operator is set on the new row; the targets are recorded
         // only as participator rows.
         RWorkitem newRItem = new RWorkitem(newItemID);
         newRItem.setWorkItemName(node.getCaption());
         newRItem.setCreatTime(new java.sql.Timestamp(context.getDBManager()
               .getCurTime()));
         newRItem.setSrcOperatorID(transactionLoginKey);
         newRItem.setInlineNodeID(workitem.getInlineNodeID());
         newRItem.setNodeID(workitem.getNodeID());
         newRItem.setNodeType(workitem.getNodeType());
         newRItem.setWorkitemState(1);
         newRItem.setTransferType(transferType);
         newRItem.setTransitTo(rWorkItem.getTransitTo());
         newRItem.setBackSiteWorkitrmID(rWorkItem.getBackSiteWorkitrmID());
         newRItem.setParentAuditResult(workitem.getAuditResult());
         // 添加日志信息
         this.instance.addNewWorkitemDataAndCreateLog(newRItem);
         context.setNewWorkitemID(newItemID);

         this.createTimeOutData(context);

         for (Iterator<?> iterator = ppObject.getOperatorList().iterator(); iterator
               .hasNext();) {
        	Long targetOperatorID = (Long) iterator.next();
            RParticipator operator = new RParticipator(newItemID, targetOperatorID);
            operator.setCreateTime(new java.sql.Timestamp(context.getDBManager()
                  .getCurTime()));
            this.instance.getWorkitemData().addNewParticipatorData(operator);
         }

         RWorkitemInfo info1 = new RWorkitemInfo(this.getInstanceID());
         info1.setWorkitemID(newItemID);
         info1.setNodeID(this.getID());

         // 指向workitemID对应的workitem的父workitem，与后续的子workitem是平级
         // 这两个待办分支，将不再会出现于同一个节点了
         if (info.getParentWorkitemID() > 0)
            info1.setParentWorkitemID(info.getParentWorkitemID());
         else
            info1.setParentWorkitemID(workItemID);

         info1.setpWrokitemID4Transfer(workItemID);
         info1.setTransitTo(rWorkItem.getTransitTo());
         info1.setBacksiteWorkitemID(rWorkItem.getBackSiteWorkitrmID());
         info1.setCountID(countID);

         if (workitem.getTransits().size() > 0) {
            // 删除指定待办分发源记录
            bpmInstance.getInstanceData().getTransitTo().deleteRows(workItemID,
                  context.getDBManager());
            Iterator<TransitData> tds = workitem.getTransits().values()
                  .iterator();
            while (tds.hasNext()) {
               TransitData td = tds.next();
               RTransitTo newrTo = new RTransitTo(this.instance.getInstanceID());
               newrTo.setWorkitemID(newItemID);
               newrTo.setNodeID(td.getNodeID());
               newrTo.setTranstiToWorkitem(td.getWorkitemID());
               bpmInstance.getInstanceData().getTransitTo().addRow(newrTo);
            }
         }
         // 添加新的待办信息数据
         this.instance.getInstanceData().getWorkitemInfo().addRow(info1);

         // 设置节点当前待办为新的待办
         this.instance.getInstanceData().getNode()
               .getNodeData(this.getID(), context.getDBManager())
               .setWorkitemID(newItemID);

      } else {
         rWorkItem.setSrcOperatorID(transactionLoginKey);
         rWorkItem.setTransferType(transferType);

         // Example: with current participators {A, B} and targets {B, C}, A is removed and B and C
         // are passed to addNewParticipatorData. The item's operator ID and state are not changed.
         for (RParticipator rParticipator : this.instance
               .getWorkitemData().getParticipatorData(workItemID)) {
            if (!ppObject.getOperatorList().contains(
                  rParticipator.getOperatorID()))
               this.instance.getWorkitemData().deleteParticipatorData(
                     workItemID, rParticipator.getOperatorID());
         }

         for (Iterator<?> iterator = ppObject.getOperatorList().iterator(); iterator
               .hasNext();) {
            Long targetOperatorID = (Long) iterator.next();
            RParticipator operator = new RParticipator(workItemID, targetOperatorID);
            operator.setCreateTime(new java.sql.Timestamp(context.getDBManager()
                  .getCurTime()));
            this.instance.getWorkitemData().addNewParticipatorData(operator);
         }
      }
   }

   /**
    * This undoes a transfer. The current item is finished and marked deleted, its transfer source
    * is reopened in state 1, and the operator who transferred it becomes a participant of the
    * reopened item again.
    */
   public void refuseTask(BPMContext context) throws Throwable {
      context.setActiveNode(this);
      this.preVist(context);

      Workitem workitem = context.getUpdateWorkitem();
      long workItemID = workitem.getWorkItemID();
      RWorkitemInfo rWorkitemInfo = this.instance.getInstanceData().getWorkitemInfo()
          .getWorkitemInfo(workItemID, context.getDBManager());
      // Only an item that carries a positive transfer link can be refused. Any other item raises
      // error 5.
      if(rWorkitemInfo.getpWrokitemID4Transfer() <= 0L) {
    	// 当前待办是初始待办
          throw BPMError.getBPMError(context.getEnv(), 5,
              new Object[] {});
      }
      
      // 无效待办信息
      rWorkitemInfo.setDeleted();
      long parentWorkItemID = rWorkitemInfo.getpWrokitemID4Transfer();
      
      RWorkitem rWorkItem = this.instance.getWorkitemData().getWorkitemData(
          context, workItemID);

      // The refusal fields are written before the row is marked deleted and copied into the log,
      // so the log entry records the result, time and operator of the refusal.
      rWorkItem.setAuditResult(workitem.getAuditResult());
      rWorkItem.setFinishTime(new java.sql.Timestamp(context.getDBManager().getCurTime()));
      rWorkItem.setResultInfo(workitem.getResultInfo());
      rWorkItem.setOperatorID(context.getCurUserID());
      rWorkItem.setWorkitemState(2);
      rWorkItem.setUserInfo(workitem.getUserInfo());
      
      // 删除Workitem无效操作人信息
      rWorkItem.setDeleted();
      this.instance.getWorkitemData().deleteParticipatorData(Long.valueOf(workItemID)); 

      
      // 日志数据同步
      this.instance.getBPMInstance().getInstanceData().getLog().copyDataFromWorkitem(rWorkItem, this.instance.applyNewLogID(), this.instance.applyNewLogIndexID());
      
      //将父待办重置为有效
      RWorkitem parentItem = this.instance.getWorkitemData().getWorkitemData(
              context, parentWorkItemID);
      // Clearing the result, info and finish time makes the reopened item look unprocessed.
      parentItem.setAuditResult(-1);
      parentItem.setUserInfo("");
      parentItem.setResultInfo("");
      parentItem.setFinishTime(null);
      parentItem.setWorkitemState(1);
      this.instance.getInstanceData().getNode()
            .getNodeData(this.getID(), context.getDBManager())
            .setWorkitemID(parentWorkItemID);
      
      // transferTask stored the transferring operator as the source operator, so that operator is
      // given back the reopened item.
      RParticipator rParticipator = new RParticipator(
    		  Long.valueOf(parentWorkItemID), rWorkItem.getSrcOperatorID());
      rParticipator.setCreateTime(new java.sql.Timestamp(context.getDBManager()
              .getCurTime()));
      this.instance.getWorkitemData().addNewParticipatorData(rParticipator);
   }

   // 沿转交链退回到指定执行人的待办
   public void refuseTaskToOperator(BPMContext context, long operatorID) throws Throwable {
      preVist(context);
      // 没有待办直接返回
      Workitem workitem = context.getUpdateWorkitem();
      if(workitem == null)
    	  return;

      long workItemID = workitem.getWorkItemID();
	  // Example: in the chain W3 to W2 to W1 with operators C, B and A, refusing to A builds the
	  // list [W3, W2, W1]. W3 and W2 are marked deleted, and W1 is reset and becomes the node's
	  // workitem.
	  ArrayList<Long> list = new ArrayList<Long>();
	  boolean isRefuseToCreate = true;
	  // The loop stops when an info row is missing or when the transfer link is not positive. The
	  // current item is always the list's first entry.
	  while (true) {
		list.add(workItemID);
		RWorkitemInfo rWorkitemInfo = this.instance.getInstanceData()
		.getWorkitemInfo().getWorkitemInfo(workItemID, context.getDBManager());
		if(rWorkitemInfo == null) {
			break;
		}
		workItemID = rWorkitemInfo.getpWrokitemID4Transfer();
		if(workItemID <= 0L) {
			break;
		}
	}
	// Chain entries newer than the first one owned by operatorID are invalidated. Once a match
	// clears isRefuseToCreate, older entries are left as they are, including any older entry with
	// the same operator.
	for (Long id : list) {
		workItemID = id.longValue();
		RWorkitem item = this.instance.getWorkitemData().getWorkitemData(
				context, workItemID);
		// The primitive operatorID is boxed to Long, so equals compares values. The matched item's
		// info row is left in place.
		if (isRefuseToCreate && item.getOperatorID().equals(operatorID)) {
			// 重置待办状态
			isRefuseToCreate = false;

			item.setAuditResult(-1);
			item.setFinishTime(null);
			item.setResultInfo("");
			item.setUserInfo("");
			item.setWorkitemState(1);

			RParticipator rParticipator = new RParticipator(Long.valueOf(workItemID), item
					.getOperatorID());
			rParticipator.setCreateTime(new java.sql.Timestamp(context
					.getDBManager().getCurTime()));
			this.instance.getWorkitemData().addNewParticipatorData(
					rParticipator);

			// 设置自然点指向该待办对象
			this.instance.getInstanceData().getNode()
					.getNodeData(this.getID(), context.getDBManager())
					.setWorkitemID(workItemID);
		} else if (isRefuseToCreate) {
			// 无效化待办信息
			item.setDeleted();
			this.instance.getInstanceData().getWorkitemInfo()
					.getWorkitemInfo(workItemID, context.getDBManager()).setDeleted();
			this.instance.getWorkitemData().deleteParticipatorData(
					item.getWorkItemID());
		}
	}
    // When no chain entry belongs to the operator, error 32 is raised with that operator ID.
    if(isRefuseToCreate) {
  	  throw BPMError.getBPMError(context.getEnv(), 32,
  	              new Object[] {operatorID});
    }
   }

   /**
    * 审核加签任务
    * 
    * @param context
    *           执行上下文
    * @param targetOperatorID
    *           目标执行人
    * @param info
    *           加签意见
    * @param finishCurrent
    *           结束待办
    * @throws Throwable
    */
   public void endorseTask(BPMContext context, Long targetOperatorID,
         String info, boolean finishCurrent) throws Throwable {
      // This adds one endorse child for the target, with the current item as its parent. The same
      // guards as in launchTask apply first.
      context.setActiveNode(this);
      this.preVist(context);

      Workitem workitem = context.getUpdateWorkitem();
      Long workItemID = workitem.getWorkItemID();
      // The parent's audit result is captured from the context before any row changes, and it is
      // passed on to the new child.
      int parentAuditResult = workitem.getAuditResult();

      // 判断流程是否结束
      RInstance inst = this.instance.getBPMInstance().getInstanceData()
            .getInstance().getData();
      if (inst.getInstanceState() == 4) {
         throw BPMError.getBPMError(context.getEnv(), 23,
               new Object[] {});
      }
      RWorkitem rWorkItem = this.instance.getWorkitemData().getWorkitemData(
            context, workItemID);

      // 判断待办是否已经结束
      if (rWorkItem.getWorkitemState() == 2) {
         throw BPMError.getBPMError(context.getEnv(), 5,
               new Object[] {});
      }
      
      // 待办被隐藏
      if (rWorkItem.getWorkitemState() == 3) {
         throw BPMError.getBPMError(context.getEnv(),
               25, new Object[] { "Hide" });
      }

      rWorkItem.setLaunchInfo(info);

      // 结束当前待办时将其隐藏
      if (finishCurrent) {
          // Hiding the original and marking the child with bit 8 sends the child's completion
          // through updateWorkitemInWorktree, which turns the parent from state 3 back to state 1.
          // Without finishCurrent, the child goes through updateEndorseTask, which finds no hidden
          // parent to restore and returns true while the parent is unfinished.
          rWorkItem.setWorkitemState(3);
      }


      // The original's log is created first and then re-indexed against the original workitem ID.
      // The child's log below is re-indexed against the same ID.
      RLog log = this.instance.createLogAndUpdateWorkitemState(rWorkItem, false);
      this.instance.getBPMInstance().getInstanceData().getLog().changeLogIndex(workItemID, log, context.getDBManager());

      // 产生新的待办数据
      Long newItemID = context.applyNewWorkitemID();
      RWorkitem newRItem = new RWorkitem(newItemID);
      newRItem.setAuditResult(rWorkItem.getAuditResult());
      newRItem.setCreatTime(new java.sql.Timestamp(context.getDBManager().getCurTime()));
      newRItem.setSrcOperatorID(context.getCurUserID());
      newRItem.setInlineNodeID(rWorkItem.getInlineNodeID());
      newRItem.setNodeID(rWorkItem.getNodeID());
      newRItem.setNodeType(rWorkItem.getNodeType());
      newRItem.setOperatorID(targetOperatorID);
      newRItem.setWorkItemName(rWorkItem.getWorkItemName());
      newRItem.setWorkitemState(1);
      // 传递父待办节点的审批结果
      newRItem.setParentAuditResult(parentAuditResult);
      // 加签=> 3
      newRItem.setTransferType(3);
      if (finishCurrent) {
         /** 标记为待办树中的待办 */
    	  newRItem.setMarkState(newRItem.getMarkState()
               | 8);
      }
      log = this.instance.addNewWorkitemDataAndCreateLog(newRItem);
      this.instance.getBPMInstance().getInstanceData().getLog().changeLogIndex(workItemID, log, context.getDBManager());
      // 设置当前更新待办原待办ID
         context.setNewWorkitemID(newItemID);
      this.createTimeOutData(context);

      RParticipator rParticipator = new RParticipator(newItemID,
            targetOperatorID);
      rParticipator.setCreateTime(new java.sql.Timestamp(context.getDBManager()
            .getCurTime()));
      this.instance.getWorkitemData().addNewParticipatorData(rParticipator);

      RWorkitemInfo info1 = new RWorkitemInfo(this.getInstanceID());
      info1.setWorkitemID(newItemID);
      info1.setNodeID(this.getID());
      // 父待办为当前待办
         info1.setParentWorkitemID(workItemID);
      this.instance.getInstanceData().getWorkitemInfo().addRow(info1);
      // 设置节点当前待办为新的待办
      this.instance.getInstanceData().getNode()
            .getNodeData(this.getID(), context.getDBManager())
            .setWorkitemID(newItemID);
   }

   /**
    * 批量加签任务
    * 
    * @param context
    *           执行上下文
    * @param info
    *           加签意见
    * @param ppObject
    *           参与者列表
    * @param isSerial
    *           串行加签
    * @param finishCurrent
    *           结束当前待办
    * @throws Throwable
    */
   public void batchEndorseTask(BPMContext context, String info,
         PPObject ppObject, boolean isSerial, boolean finishCurrent)
         throws Throwable {
      // This creates one workitem per calculated participant through the normal create path with
      // the create trigger. Only finishCurrent adds marking, serial chaining and log ordering.
      context.setActiveNode(this);

      this.preVist(context);
      Workitem workitem = context.getUpdateWorkitem();
      Long workItemID = workitem.getWorkItemID();

      // 判断流程是否结束
      RInstance inst = this.instance.getBPMInstance().getInstanceData()
            .getInstance().getData();
      if (inst.getInstanceState() == 4) {
         throw BPMError.getBPMError(context.getEnv(), 23,
               new Object[] {});
      }
      RWorkitem rWorkItem = this.instance.getWorkitemData().getWorkitemData(
            context, workItemID);

      // 判断待办是否已经结束
      if (rWorkItem.getWorkitemState() == 2) {
         throw BPMError.getBPMError(context.getEnv(), 5,
               new Object[] {});
      }
      
      // 待办被隐藏
      if (rWorkItem.getWorkitemState() == 3) {
         throw BPMError.getBPMError(context.getEnv(),
               25, new Object[] { "Hide" });
      }


      rWorkItem.setLaunchInfo(info);

      // 结束当前待办时将其隐藏
      if (finishCurrent) {
          rWorkItem.setWorkitemState(3);
      }

      RLog log = this.instance.createLogAndUpdateWorkitemState(rWorkItem, false);
      this.instance.getBPMInstance().getInstanceData().getLog().changeLogIndex(workItemID, log, context.getDBManager());

      ArrayList<ParticipatorData> participatorDataList = PPUtil
            .calculateParticpator(ppObject, context);
      ArrayList<Long> workitems = new ArrayList<Long>();
      for (int i = 0; i < participatorDataList.size(); i++) {
         ParticipatorData participatorData = participatorDataList.get(i);
         ArrayList<ParticipatorData> participatorList = new ArrayList<ParticipatorData>();
         participatorList.add(participatorData);
         String createTrigger = this.userTask.getCreateTrigger();
		 String triggerCalculate = ExternalTriggerUtil.calculate(context,
				this.userTask.getCreateTriggerExternalLink());
		 if (triggerCalculate != null && triggerCalculate.length() > 0) {
			createTrigger = triggerCalculate;
		 }
         Long itemID = this.createWorkitem(context, participatorList, this, createTrigger, 0);
         workitems.add(itemID);
      }

      // Without finishCurrent, the new items are left unmarked and unchained, and the original
      // item stays active.
      if (!finishCurrent)
         return;
      // 标记新待办
      Iterator<Long> it = workitems.iterator();
      while (it.hasNext()) {
         RWorkitem rWorkitem = this.instance.getWorkitemData().getWorkitemData(context, it.next());
         rWorkitem.setMarkState(rWorkItem.getMarkState()
               | 8);
      }
      // 串行加签
      if (isSerial) {
         long parentID = workItemID;
         int size = workitems.size();
    	 // Example: for items [A, B, C] created for original W, A's parent becomes W, B's becomes
    	 // A and C's becomes B. A and B are hidden, so only C is active, and each completion
    	 // reopens the next parent from C back to W.
    	 for(int index = 0; index < size; index++){
    		 long childItemID = workitems.get(index);
			 RWorkitemInfo info1 = this.instance.getInstanceData()
					.getWorkitemInfo().getWorkitemInfo(childItemID,
							context.getDBManager());
			 info1.setParentWorkitemID(parentID);
			 parentID = childItemID;
			 
			 rWorkItem = this.instance.getWorkitemData().getWorkitemData(
	                  context, childItemID);
			 if(index < size - 1) {
				 rWorkItem.setWorkitemState(3);
			 }
		 }
      }
      // Each new item's log is re-indexed after the previous one, starting from the original,
      // which gives the order W, A, B, C. This runs for both serial and parallel endorsement.
      long itemID = workItemID;
      for (Long eachItemID : workitems) {
  		log = this.instance.getBPMInstance().getInstanceData().getLog().getLogByWID(eachItemID, context.getDBManager());
  		this.instance.getBPMInstance().getInstanceData().getLog().changeLogIndex(itemID, log, context.getDBManager());
  		itemID = eachItemID;
  	  }
   }

   public String execTimerItem(BPMContext context, String timeKey)
         throws Throwable {
      // The timer list is resolved as in createTimeOutData, including the write-back of a template
      // replacement. A key with no entry returns null and does nothing.
      this.preVist(context);
      MetaTimerItemCollection list = this.userTask.getTimerItemCollection();
      ExternalTimerUtil.calculate(context, list);

      Template template = BPMUtil.getTemplate(context.getVE());
		if (template != null) {
			Spoon spoon = new Spoon();
			RInstance inst = context.getActiveBPMInstance().getInstanceData()
					.getInstance().getData();
			MetaProcess process = BPMUtil.getProcessDefinationBy(context
					.getVE(), inst.getProcessKey(), inst.getVerID());
			MetaTimerItemCollection tilist = template.getTimeritemList(context,
					process, this.userTask, spoon);
			if (spoon.isMarked()) {
				list = tilist;
				this.userTask.setTimerItemCollection(tilist);
			}

		}
      
      // Every entry that is not a MetaTimerItem is cast to AbstractWorkitemTimer further down, so
      // the list may hold only those two kinds.
      AbstractTimer timerItem = (AbstractTimer)list.get(timeKey);
      if( timerItem== null)
         return null;

      if (timerItem instanceof MetaTimerItem) {
         // When no workitem is in the context, the node's current workitem is loaded. The auto
         // operator found for it then becomes the environment user, so the trigger runs as that
         // user.
         if (context.getUpdateWorkitem() == null) {
            context.setUpdateWorkitem(WorkitemUtil.loadWorkitem(context, this.instance.getInstanceData().getNode()
                  .getNodeData(this.getID(), context.getDBManager()).getWorkitemID()));
         }
         // 设置定时器触发时操作者
         context.getEnv().setUserID(this.instance.getWorkitemData().searchAutoOpertor(context, context.getUpdateWorkitemID()));
         MetaTimerItem item = (MetaTimerItem) timerItem;
         // 触发器
		 String trigger = item.getTrigger();
         if (trigger != null && trigger.length() > 0) {
            context.getMidParser().eval(0, trigger, null, null);
         }

         item.getPeroid();

         // A repeating item returns its cycle interval, or its period when the interval is null or
         // empty, to the caller. A non-repeating item returns null after its trigger has run.
         if (item.isRepeat()) {
            String cron = item.getCycleInterval();
            if(cron==null || cron.isEmpty())
			   cron = item.getPeroid();
            return cron;
         }

      } else {
         // Auto-pass, auto-deny and auto-abstain timers finish the workitem without any user
         // action.
         this.doWorkitemAutoTimer(context, (AbstractWorkitemTimer)timerItem);
      }

      return null;
   }

   protected void doWorkitemAutoTimer(BPMContext context,
         AbstractWorkitemTimer timerItem ) throws Throwable {
      // The timer kind maps to an audit result: abstain gives -2, deny gives 0, pass gives 1, and
      // any other kind keeps -1.
      int auditResult = -1;

      if (timerItem instanceof MetaTimerAutoAbstain) {
         auditResult = -2;
      } else if (timerItem instanceof MetaTimerAutoDeny) {
         auditResult = 0;

      } else if (timerItem instanceof MetaTimerAutoPass) {
         auditResult = 1;
      }

      // The context needs a workitem before its ID can be read, so the node's current workitem is
      // loaded when none is set.
      if (context.getUpdateWorkitem() == null) {
         context.setUpdateWorkitem(WorkitemUtil.loadWorkitem(context, this.instance.getInstanceData().getNode()
               .getNodeData(this.getID(), context.getDBManager()).getWorkitemID()));
      }
      Long workItemID = context.getUpdateWorkitemID();
      // 设置定时器触发时操作者
      context.getVE().getEnv().setUserID(this.instance.getWorkitemData().searchAutoOpertor(context, workItemID));
      // A freshly loaded workitem carries the automatic result and state 2 into updateWorkitem. It
      // replaces whatever workitem the context held before.
      Workitem workItem = WorkitemUtil.loadWorkitem(context, workItemID);
      workItem.setAuditResult(auditResult);
      workItem.setUserInfo(timerItem.getUserInfo());
      workItem.setWorkItemState(2);
      context.setUpdateWorkitem(workItem);

      this.updateWorkitem(context);
   }


   @Override
   public boolean reTreatDelegateWorkitem(BPMContext context, Long workItemID,
         Long processVersionID, Long operatorID) throws Throwable {
      // This always returns false for a user task, whatever the arguments.
      return false;
   }

   @Override
   public ItemProxy getItemProxy() {
      // The proxy returned is the single one created with the field.
      return this.proxy;
   }

   /**
    * Without this call, updateExclusive never runs exclusive handling for this task.
    */
   public void setExclusiveFork(ExecExclusiveFork exclusiveFork) {
       this.exclusiveFork = exclusiveFork;
   }

	/**
	 * dealWithTokenInLeave on other nodes reads this join through getJoin.
	 */
	public void setJoin(ExecJoin simParallelJoin) {
		this.join = simParallelJoin;
	}

	public ExecJoin getJoin(){
		return this.join;
	}

	public AssistanceNodeSet getAssistanceNodeSet() {
		return this.assistanceNodeSet;
	}

	/**
	 * 生成待办到待办箱
	 * @param context 执行上下文
	 * @throws Throwable 
	 */
	protected void addToDoList(BPMContext context) throws Throwable {
		// When the begin node defines a status, the status is changed and the document is saved in
		// the background. The save uses the BPM setting's system topic, or an empty topic when no
		// setting exists, and the document is then set back to normal.
		MetaBegin begin = context.getActiveBPMInstance().getMainInstance()
		.getBeginNode();

		if (begin != null && begin.getStatus().length() > 0) {
			StatusUtil.changeStatusValue(context, begin.getStatus());
			
			Document doc = context.getDocument();
			String sysTopic = "";
			MetaSetting setting = context.getVE().getMetaFactory().getSetting();
			MetaBPMSetting bpmSetting = null;
			if(setting != null) {
				bpmSetting = setting.getBPMSetting();
			}
			
			if(bpmSetting != null) {
				sysTopic = bpmSetting.getSysTopic();
			}
			// 后台保存单据
			SaveData saveData = new SaveData(doc.getMetaDataObject() , null, doc, sysTopic);
			saveData.midLaunchSave(context);
			doc.setNormal();
		}
		
		
		Long newItemID = context.applyNewWorkitemID();
		
		
		Long processInstanceId = context.getActiveBPMInstance().getInstanceID();
		// The new item hangs under the context's current workitem and inherits its audit result.
		// With no workitem in the context, both stay -1.
		Long parentWorkItemID = -1L;
		Workitem workitem = context.getUpdateWorkitem();
		int parentAuditResult = -1;
		if (workitem != null) {
			parentWorkItemID = workitem.getWorkItemID();
			parentAuditResult = workitem.getAuditResult();
		}
		String beginNodeName = "\u5f00\u59cb\u8282\u70b9";
		RInstance inst = context.getActiveBPMInstance().getInstanceData()
				.getInstance().getData();
		RWorkitem newRItem = new RWorkitem(newItemID);
		newRItem.setNodeID(begin.getID());
		newRItem.setWorkItemName(beginNodeName);
		newRItem.setWorkitemState(1);
		newRItem.setParentAuditResult(parentAuditResult);
		newRItem.setCreatTime(new java.sql.Timestamp(context
				.getDBManager().getCurTime()));
		// 添加日志信息
		context.getActiveBPMInstance().getMainInstance()
				.addNewWorkitemDataAndCreateLog(newRItem);

		// The participant is the instance's operator, taken from the instance row.
		RParticipator operator = new RParticipator(newItemID, Long.valueOf(inst
				.getOperatorID()));
		operator.setCreateTime(new java.sql.Timestamp(context
				.getDBManager().getCurTime()));
		context.getActiveBPMInstance().getInstanceData().getWorkitemData()
				.addNewParticipatorData(operator);

		RWorkitemInfo info = new RWorkitemInfo(processInstanceId);
		// 节点为回退点
		info.setNodeID(context.getBackSite());
		info.setWorkitemID(newItemID);
		info.setParentWorkitemID(parentWorkItemID);
		context.getActiveBPMInstance().getInstanceData()
				.getWorkitemInfo().addRow(info);

	}

	@Override
	public void manualTransfer(BPMContext context, ManualTransferInfo info) throws Throwable {
		// After the base handling, the node's current workitem is completed with the audit result
		// and info supplied by the caller. A node without a loadable workitem returns right after
		// the base call.
		super.manualTransfer(context, info);
		Long workItemID = this.instance.getInstanceData()
   		.getNode().getNodeData(this.getID(), context.getDBManager()).getWorkitemID();
		Workitem workitem = WorkitemUtil.loadWorkitem(context, workItemID);
		if(workitem == null) return;
		workitem.setAuditResult(info.getAuditResult());
		workitem.setUserInfo(info.getUserInfo());
		workitem.setResultInfo(Result.parseToString(info.getAuditResult()));
		this.manualUpdateWorkitem(context, workitem);
		
		// The node's tokens are replaced by one new token created at this node, and the node is
		// left with no bound workitem (-1).
		VTToken tm = this.instance.getInstanceData().getToken();
		tm.deleteTokenByNodeID(this.getID(), context.getDBManager());
		int tokenID = this.instance.applyNewTokenID();
		tm.createNewToken(tokenID, this.getID());
		context.setActiveTokenID(tokenID);
		
   	 	this.instance.getInstanceData()
   		.getNode().getNodeData(this.getID(), context.getDBManager()).setWorkitemID(-1L);
	}
	/**
	 * @param context
	 * @param workitem
	 * @throws Throwable
	 */
	protected void manualUpdateWorkitem(BPMContext context, Workitem workitem) throws Throwable {
		// This differs from updateUserTaskWorkitem in four ways. It records a transaction, deletes
		// transit rows, and writes the workitem data before the pre-commit hook. It then ends with
		// exclusive handling and timer clearing, with no tree checks and no output.
		context.setUpdateWorkitem(workitem);
		Long transactionLoginKey = context.getSrcOperator() > 0 ? context
            .getSrcOperator() : context.getCurUserID();
        RTransaction transaction = new RTransaction(workitem.getInstanceID());
        transaction.setTransactionID(this.instance.getBPMInstance().getInstanceData()
              .getInstance().getData().getTransactionID());
        transaction.setWorkitemID(workitem.getWorkItemID());
        transaction.setOperatorID(transactionLoginKey);
        transaction.setworkitemRevoke(this.node.isWorkitemRevoke());
        int nStatus = StatusUtil.getStatusValue(context);
        transaction.setStatusValue(nStatus);
        this.instance.getBPMInstance().getInstanceData().getTransaction().addRow(transaction);
        
        this.instance.getBPMInstance().getInstanceData().getTransitTo().deleteRows(workitem.getWorkItemID(), context.getDBManager());
        
        this.updateWorkitemData(context, this);
        
        context.setActiveNode(this);
		MetaExpand expand = this.instance.getExpand();
		String flowHookPath = "";
		if(expand != null) {
			flowHookPath = expand.getWorkFlowHookPath();
		}
		IWorkflowHook workFlowHook = BPMUtil.getWorkFlowHook(context.getVE(),
				flowHookPath);
		if (workFlowHook != null) {
			workFlowHook.preCommitWorkitem(context, context.getUpdateWorkitem());
		}
		String completeTrigger = this.userTask.getFinishTrigger();
		String triggerCalculate = ExternalTriggerUtil
				.finishTriggerCalculate(context, this.userTask
						.getFinishTriggerExternalLink());
		if (triggerCalculate != null && triggerCalculate.length() > 0) {
			completeTrigger = triggerCalculate;
		}
		Template template = BPMUtil.getTemplate(context.getVE());
		if(template != null){
			Spoon spoon = new Spoon();
			RInstance inst = context.getActiveBPMInstance().getInstanceData()
					.getInstance().getData();
			MetaProcess process = BPMUtil.getProcessDefinationBy(context
					.getVE(), inst.getProcessKey(), inst.getVerID());
			String completeTriggerTemp = template.getFinishTrigger(context,process, this.userTask, spoon);
			if(spoon.isMarked()){
				completeTrigger = completeTriggerTemp;
			}
		}
		if (completeTrigger != null && completeTrigger.length() > 0) {
			context.getMidParser().eval(0, completeTrigger, null, null);
		}
		if (workFlowHook != null) {
			workFlowHook.finishWorkitem(context, context.getUpdateWorkitem());
		}

		this.updateExclusive(context);
		this.clearTimeOutData(context);

	}
	
    public void createExecWorkitem(IExecutionContext ctx) throws Throwable {
    	// The execution context must be a BPMContext, or the cast fails.
    	BPMContext context = (BPMContext)ctx;
    	this.createWorkitem(context);
    }
    
    public void checkAndLock(IExecutionContext ctx) throws Throwable {
    	BPMContext context = (BPMContext)ctx;
        // Locking applies only to operation type 1; all other operation types do nothing here.
        if (context.getOperationType() == 1) {
	        WorkitemUtil.checkAndLock(context, this);
        }
    }
    
    public void repeatVist(IExecutionContext ctx) throws Throwable {
    	BPMContext context = (BPMContext)ctx;
        // 删除相关联的令牌
        context.getActiveBPMInstance().getInstanceData().getToken().deleteToken(context.getActiveTokenID(), context.getDBManager());
    	VirtualInstance mainInst = context.getActiveBPMInstance().getMainInstance();
		long workItemID = mainInst
        .getInstanceData().getNode().getNodeData(this.getID(), context.getDBManager()).getWorkitemID();
		// For operation type 0, the item's transit target and back-site link are cleared, its
		// transit rows are dropped, and a hidden item is set back to state 1.
		if (context.getOperationType() == 0) {
			RWorkitemInfo info = mainInst.getInstanceData().getWorkitemInfo().getWorkitemInfo(
					workItemID, context.getDBManager());
			info.setTransitTo(-1);
			info.setBacksiteWorkitemID(-1L);
			context.getActiveBPMInstance().getInstanceData().getTransitTo().deleteRows(workItemID, context.getDBManager());
			RWorkitem item = mainInst.getWorkitemData().getWorkitemData(
					context, Long.valueOf(workItemID));
			if( item.getWorkitemState() == 3 ) {
				item.setWorkitemState(1);
			}
		}
        // For operation type 1 with transit allowed, a transit row links the node's workitem to
        // the context's workitem, or to -1 when there is none, and targets context.getTransitTo().
        if(context.getOperationType() == 1 && context.isAllowTransit()) {
        	RTransitTo transitTo = new RTransitTo(this.instance.getInstanceID());
        	Long pcWorkItemID = -1L;
        	Workitem workitem = context.getUpdateWorkitem();
        	if (workitem != null) {
        		pcWorkItemID = workitem.getWorkItemID();
        	}
        	transitTo.setTranstiToWorkitem(pcWorkItemID);
        	transitTo.setWorkitemID(workItemID);
        	transitTo.setNodeID(context.getTransitTo());
        	context.getActiveBPMInstance().getInstanceData().getTransitTo().addRow(transitTo);
        }
    }

    /**
     * unbind workitem from a node 
     */
    public void unbindWorkitem(IExecutionContext ctx) throws Throwable {
    	// 将workitemID设置为无效
        this.instance
    		.getInstanceData().getNode().getNodeData(this.getID(), ctx.getDBManager()).setWorkitemID(-1L);
    }    
    
    /**
	 * 处理节点离开的令牌信息
	 * 
	 * @param ctx
	 *            执行上下文
	 * @throws Throwable
	 */
	public void dealWithTokenInLeave(IExecutionContext ctx) throws Throwable {
		BPMContext context = (BPMContext)ctx;
		Workitem workitem = context.getUpdateWorkitem();
		// For operation type 0, every transit target that is a user task with a join has that
		// join's tokens deleted before this node's own token is replaced.
		if (workitem != null && context.getOperationType() == 0) {
			Iterator<TransitData> iterator = workitem.getTransits().values()
					.iterator();
			while (iterator.hasNext()) {
				TransitData transitData = iterator.next();
				ExecNode node = instance.getNodeByID(transitData
						.getNodeID());
				if( node instanceof ExecUserTask){
					ExecUserTask execUserTask = (ExecUserTask)node;
					if(execUserTask.getJoin() != null){
						instance.getInstanceData().getToken().deleteTokenByNodeID(execUserTask.getJoin().getID(), context.getDBManager());
					}
				}
			}
		}		
		
		VTToken tm = this.instance.getInstanceData().getToken();
		tm.deleteTokenByNodeID(this.getID(), context.getDBManager());
		int tokenID = this.instance.applyNewTokenID();
		// The replacement token is created with node ID 0, unlike manualTransfer, which creates it
		// at this node's ID. It then becomes the context's active token.
		tm.createNewToken(tokenID, 0);
		context.setActiveTokenID(tokenID);
	}    
}
