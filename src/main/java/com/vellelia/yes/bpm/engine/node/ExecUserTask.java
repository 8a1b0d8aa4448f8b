/*
 * Runs a user-task node of a process instance. When the flow arrives, it works out participators
 * and creates workitems, or passes straight on when none are found and that is allowed. When a
 * workitem is committed, it saves the workitem, runs the workflow hook and finish trigger, clears
 * timers and then decides whether the flow advances. Launch, single and batch transfer, refuse,
 * single and batch endorse, timer actions and manual transfer change an open workitem without
 * moving the flow on; they share the instance's workitem rows, workitem info rows with their
 * parent and transfer links, the node data's current workitem ID, tokens and transit-to rows.
 * Where a Template is configured and marks its Spoon, its answer replaces the task metadata for
 * ignoring missing participators, for the timer list and for the finish trigger.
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
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.IWorkflowHook;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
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
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Serves as its own item function: the ItemProxy is built with this object for both arguments, and
 * the inherited createWorkitem and updateWorkitemData calls are also handed this.
 */
public class ExecUserTask extends ExecNode implements ItemFunction, IUserTaskHandler {
   /**
    * Cast from the node given to the constructor. Its timer item collection is not fixed:
    * createTimeOutData, resetTimeoutData and execTimerItem write a marked template list back into
    * it, so later readers see the replaced list.
    */
   protected MetaUserTask userTask = null;
   /**
    * Built once in the constructor. launchTask delegates to it before any state check, and
    * checkAndCreateNodeData creates its node data right after this node's.
    */
   private AssistanceNodeSet assistanceNodeSet = null;
   /**
    * Created with the instance as it is built; getItemProxy hands out this same object on every
    * call.
    */
   private ItemProxy proxy = new ItemProxy(this, this);
   /**
    * Stays null until setExclusiveFork is called, and updateExclusive does nothing while it is
    * null.
    */
   private ExecExclusiveFork exclusiveFork = null;
   /**
    * Read by other user tasks in dealWithTokenInLeave, which delete this join's tokens when a node
    * transits to this task.
    */
   private ExecJoin join = null;

   /**
    * The node must be a MetaUserTask, or the cast below throws ClassCastException. The factory
    * proxy is passed only to the assistance node set.
    */
   public ExecUserTask(VirtualInstance instance, MetaNode node, NodeFactoryProxy proxy) throws BPMError {
      super(instance, node);
      this.userTask = (MetaUserTask)node;
      this.assistanceNodeSet = new AssistanceNodeSet(instance, this.userTask, proxy);
   }

   /**
    * Base node data is created first, then the assistance nodes' data, so both exist before any
    * workitem is made.
    */
   @Override
   public void checkAndCreateNodeData() {
      super.checkAndCreateNodeData();
      this.assistanceNodeSet.checkAndCreateNodeData();
   }

   /**
    * Reached through createExecWorkitem when the flow arrives. Participators come from one of two
    * shortcuts or from the merged metadata; the result either feeds the list overload or, when
    * empty and allowed, sends the flow straight on.
    */
   protected void createWorkitem(BPMContext context) throws Throwable {
      // Makes this node the active node before participators are computed and triggers run, so
      // everything below works against this node.
      context.setActiveNode(this);
      context.getUpdateWorkitem();
      // Stays empty unless a shortcut below adds one entry. Operation types 2 and 1 cannot both
      // hold, so at most one shortcut applies.
      ArrayList<ParticipatorData> list = new ArrayList();
      // With operation type 2 and keepParts, the new workitem goes to the operator of the given
      // workitem, without working out participators again.
      if (context.getOperationType() == 2 && context.getTransitData().keepParts()) {
         // Loads the workitem named by the transit data and keeps only its operator, with no
         // participator rules applied.
         RWorkitem workitemData = this.instance.getBPMInstance().getInstanceData().getWorkitemData().getWorkitemData(context, Long.valueOf(context.getTransitData().getWorkitemID()));
         list.add(new ParticipatorData(workitemData.getOperatorID()));
      }

      // With operation type 1, a back-site operator above 0 is the only participator.
      if (context.getOperationType() == 1 && context.getBackSiteOpt() > 0L) {
         // The back-site operator ID is wrapped directly, e.g. an ID of 42 gives a single
         // participator 42.
         list.add(new ParticipatorData(context.getBackSiteOpt()));
      }

      // Process-wide participators are added before the task's own, and the merged set is worked
      // out only when neither shortcut above applied.
      if (list.size() == 0) {
         // A new collection is filled, so adding items here leaves the process and task
         // collections unchanged.
         MetaParticipatorCollection col = new MetaParticipatorCollection();
         MetaProcess process = BPMUtil.getProcessByInstance(context, this.instance.getBPMInstance());
         // A null process-wide collection is skipped and only the task's own participators are
         // merged.
         if (process.getGlobeptorsCollection() != null) {
            Iterator i$ = process.getGlobeptorsCollection().iterator();

            while(i$.hasNext()) {
               Participator item = (Participator)i$.next();
               col.add(item);
            }
         }

         // Task participators are appended after the process-wide ones, so the merged order is
         // process first, task second.
         Iterator i$ = this.userTask.getParticipatorCollection().iterator();

         while(i$.hasNext()) {
            Participator item = (Participator)i$.next();
            col.add(item);
         }

         // Replaces the empty list with the computed participators; this result decides between
         // creating workitems and the no-participator path.
         list = PPUtil.calculateParticpator(col, context);
      }

      // An empty participator list is an error unless ignoring it is allowed; when allowed, the
      // node's result is set to 1 and the node passes on output without any workitem.
      if (list.size() == 0) {
         // The task metadata gives the default, which the template may override just below.
         boolean ignoreNoParticipator = this.userTask.isAutoIgnoreNoParticipator();
         Template template = BPMUtil.getTemplate(context.getVE());
         if (template != null) {
            Spoon spoon = new Spoon();
            // The template sees the process definition found by the active instance's process key
            // and version.
            MetaProcess process = BPMUtil.getProcessDefinationBy(context.getVE(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getProcessKey(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getVerID());
            // The template's answer only counts when it marks the spoon; otherwise the task's own
            // setting stays.
            boolean v = template.getAutoIgnoreNoParticipator(context, process, this.userTask, spoon);
            if (spoon.isMarked()) {
               ignoreNoParticipator = v;
            }
         }

         if (!ignoreNoParticipator) {
            // Error code 2 carries the node caption, so the message names the task that had nobody
            // to assign.
            throw BPMError.getBPMError(null, 2, new Object[]{this.node.getCaption()});
         }

         this.instance.getInstanceData().getNode().getNodeData(this.node.getID()).setResult(1);
         // Calls the ExecNode implementation of output directly, after the result has been stored.
         super.output(context);
      } else {
         // At least one participator exists here, so the overload that builds auto-commit rules
         // and workitems takes over.
         this.createWorkitem(context, list);
      }
   }

   /**
    * Callers in this class set the context's new workitem ID just before calling this, so the
    * timers registered here go with the workitem just created.
    */
   protected void createTimeOutData(BPMContext context) throws Throwable {
      MetaTimerItemCollection col = this.userTask.getTimerItemCollection();
      Template template = BPMUtil.getTemplate(context.getVE());
      if (template != null) {
         Spoon spoon = new Spoon();
         MetaProcess process = BPMUtil.getProcessDefinationBy(context.getVE(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getProcessKey(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getVerID());
         // A marked template list replaces the timer list and is also written back into the task
         // metadata, so later timer calls read it.
         MetaTimerItemCollection v = template.getTimeritemList(context, process, this.userTask, spoon);
         if (spoon.isMarked()) {
            col = v;
            this.userTask.setTimerItemCollection(v);
         }
      }

      // An empty list registers nothing, and no call is made to TimerProxy.
      if (col.size() > 0) {
         TimerProxy.putNewData(context, col);
      }

   }

   /**
    * Follows the same template override and write-back as createTimeOutData, but registers the
    * timers with the given completeTime instead.
    */
   public void resetTimeoutData(BPMContext context, long completeTime) throws Throwable {
      MetaTimerItemCollection col = this.userTask.getTimerItemCollection();
      Template template = BPMUtil.getTemplate(context.getVE());
      if (template != null) {
         Spoon spoon = new Spoon();
         MetaProcess process = BPMUtil.getProcessDefinationBy(context.getVE(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getProcessKey(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getVerID());
         MetaTimerItemCollection v = template.getTimeritemList(context, process, this.userTask, spoon);
         if (spoon.isMarked()) {
            col = v;
            this.userTask.setTimerItemCollection(v);
         }
      }

      // As in createTimeOutData, nothing is registered for an empty list.
      if (col.size() > 0) {
         TimerProxy.putNewData(context, col, completeTime);
      }

   }

   /**
    * Runs when a workitem is committed, transferred or manually updated, so the closed workitem's
    * timers are removed before anything new is scheduled.
    */
   protected void clearTimeOutData(BPMContext context) throws Throwable {
      MetaTimerItemCollection col = this.userTask.getTimerItemCollection();
      Template template = BPMUtil.getTemplate(context.getVE());
      if (template != null) {
         Spoon spoon = new Spoon();
         MetaProcess process = BPMUtil.getProcessDefinationBy(context.getVE(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getProcessKey(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getVerID());
         // Unlike create and reset, the template list is not written back here; node timer data is
         // removed only when the list in use is not empty.
         MetaTimerItemCollection v = template.getTimeritemList(context, process, this.userTask, spoon);
         if (spoon.isMarked()) {
            col = v;
         }
      }

      if (col.size() > 0) {
         // Removal goes by this node, not by the individual timer items, so the list only decides
         // whether removal happens.
         TimerProxy.removeNodeData(context, this);
      }

   }

   /**
    * Auto-commit rules are built from the same participator list that the workitems are created
    * for, before any workitem exists.
    */
   protected void createWorkitem(BPMContext context, ArrayList<ParticipatorData> plist) throws Throwable {
      AutoCommitFlowHandler autoCommitFlowHandler = new AutoCommitFlowHandler();
      // Registers zero to three rules, depending on the task flags; with none registered the check
      // below has nothing to match.
      this.addAutoCommitFlow(plist, autoCommitFlowHandler);
      // The inherited overload returns the new workitem ID, which batchEndorseTask keeps; here the
      // value is dropped. The create trigger runs as part of that call.
      this.createWorkitem(context, plist, this, this.userTask.getCreateTrigger(), 0);
      // Workitems are created before auto-commit is checked; when a rule matches, the new workitem
      // is committed straight away through updateWorkitem.
      if (autoCommitFlowHandler.doCheckAutoCommit(context)) {
         this.updateWorkitem(context);
      }

   }

   /**
    * Each flag adds its own rule independently, in the fixed order same-participator,
    * contain-same-participator, then item collection. For example, both flags on with an empty
    * item collection gives two rules.
    */
   private void addAutoCommitFlow(ArrayList<ParticipatorData> plist, AutoCommitFlowHandler autoCommitFlowHandler) {
      if (this.userTask.isAutoCommitSameParticipator()) {
         autoCommitFlowHandler.addAutoCommitFlow(new AutoCommitSameParticipator(plist, this.userTask, this.instance));
      }

      if (this.userTask.isAutoCommitContainSameParticipator()) {
         autoCommitFlowHandler.addAutoCommitFlow(new AutoCommitContainSameParticipator(plist, this.userTask, this.instance));
      }

      if (!this.userTask.getMetaAutoCommitItemCollection().isEmpty()) {
         autoCommitFlowHandler.addAutoCommitFlow(new AutoCommitItemCollection(this.userTask, this.instance));
      }

   }

   @Override
   public void updateWorkitem(BPMContext context) throws Throwable {
      // Input data is prepared before anything is saved, so the saved workitem and the trigger see
      // it.
      this.preHandlerInputData(context);
      // The ID is read once and reused for hiding children and for looking up the info row.
      Workitem workitem = context.getUpdateWorkitem();
      Long workitemId = workitem.getWorkItemID();
      this.updateUserTaskWorkitem(context);
      this.hideUnfinishedChild(context, workitemId);
      // The worktree and endorse checks run after the workitem is saved and after its unfinished
      // children are hidden; if either returns true, the process does not advance.
      if (this.updateWorkitemInWorktree(context)) {
         return;
      }

      if (this.updateEndorseTask(context)) {
         return;
      }

      // The info row is needed only for its instance ID when locking.
      RWorkitemInfo infoData = this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(workitemId);
      // Locking happens only for operation type 0 when transit targets are set.
      if (context.getOperationType() == 0 && workitem.getTransits().size() > 0) {
         MetaProcess process = BPMUtil.getProcessByInstance(context, this.instance.getBPMInstance());
         // Locks using the workitem's node ID, the info row's instance ID and the process of this
         // instance.
         WorkitemUtil.lockWorkitem(context, workitem.getNodeID(), infoData.getInstanceID(), process);
      }

      // The exclusive fork acts before output, so competing branches are handled before the flow
      // leaves this node.
      this.updateExclusive(context);
      this.output(context);
   }

   /**
    * Ids come from a TreeSet, so children are visited in ascending order. Example: child 11 in
    * state 1 whose own child 12 is in state 2 gives 11 → 3 and leaves 12 as it is. Recursion depth
    * equals the depth of the workitem tree.
    */
   protected void hideUnfinishedChild(BPMContext context, Long workitemId) throws Throwable {
      // Goes down through every descendant; unfinished ones (state 1) become hidden (state 3), and
      // workitems in other states are left as they are while their children are still visited.
      TreeSet<Long> idSet = this.instance.getInstanceData().getWorkitemInfo().search(workitemId);
      if (!idSet.isEmpty()) {
         Iterator i$ = idSet.iterator();

         while(i$.hasNext()) {
            Long id = (Long)i$.next();
            RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, id);
            // A child with no loaded data is skipped for the state change but still searched for
            // its own children.
            if (workitemData != null && workitemData.getWorkitemState() == 1) {
               workitemData.setWorkitemState(3);
            }

            this.hideUnfinishedChild(context, id);
         }

      }
   }

   /**
    * Order is pre-commit hook, save, timer cleanup, finish trigger, finish hook.
    * manualUpdateWorkitem runs the same pieces but saves before the pre-commit hook.
    */
   protected void updateUserTaskWorkitem(BPMContext context) throws Throwable {
      context.setActiveNode(this);
      MetaExpand expand = this.instance.getExpand();
      // With no expand metadata, an empty hook path is passed to the lookup.
      String workFlowHookPath = "";
      if (expand != null) {
         workFlowHookPath = expand.getWorkFlowHookPath();
      }

      // A null hook skips both hook calls below, and the rest still runs.
      IWorkflowHook workflowHook = BPMUtil.getWorkFlowHook(context.getVE(), workFlowHookPath);
      if (workflowHook != null) {
         workflowHook.preCommitWorkitem(context, context.getUpdateWorkitem());
      }

      // Saves the update workitem's data through the inherited method, passing this as the item
      // function.
      this.updateWorkitemData(context, this);
      // Timers are cleared before the finish trigger runs, and the hook's finish call comes last.
      this.clearTimeOutData(context);
      String expr = this.userTask.getFinishTrigger();
      Template template = BPMUtil.getTemplate(context.getVE());
      if (template != null) {
         Spoon spoon = new Spoon();
         MetaProcess mp = BPMUtil.getProcessDefinationBy(context.getVE(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getProcessKey(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getVerID());
         String v = template.getFinishTrigger(context, mp, this.userTask, spoon);
         if (spoon.isMarked()) {
            expr = v;
         }
      }

      // A null or empty trigger is skipped; otherwise it is evaluated with the mid parser while
      // this node is active.
      if (expr != null && expr.length() > 0) {
         context.getMidParser().eval(0, expr, null, null);
      }

      if (workflowHook != null) {
         workflowHook.finishWorkitem(context, context.getUpdateWorkitem());
      }

   }

   /**
    * Returns true, which stops the flow, only for a workitem whose parent sits at this inline node
    * and node and is not yet in state 2. A parent ID of 0 or less, a missing parent info row or a
    * parent elsewhere all return false.
    */
   protected boolean updateEndorseTask(BPMContext context) throws Throwable {
      Long workitemId = context.getUpdateWorkitem().getWorkItemID();
      // The parent ID is a Long unboxed for the comparison below, where 0 or below means no
      // parent.
      Long parentId = this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(workitemId).getParentWorkitemID();
      if (parentId > 0L) {
         RWorkitemInfo parentWorkitemInfo = this.instance.getBPMInstance().getInstanceData().getWorkitemInfo().getWorkitemInfo(parentId);
         if (parentWorkitemInfo == null) {
            return false;
         }

         // A parent from another inline node or another node is not handled as an endorse parent
         // here.
         if (parentWorkitemInfo.getInlineNodeID() != this.instance.getInstanceData().getInlineNodeID() || parentWorkitemInfo.getNodeID() != this.getID()) {
            return false;
         }

         boolean isFinish = true;
         // Scans the parent's children at this node and stops at the first one not in state 2 or
         // 4. Example: states 2, 4, 1 → isFinish becomes false at the third child.
         Iterator i$ = this.instance.getInstanceData().getWorkitemInfo().search(parentId, this.getID()).iterator();

         while(i$.hasNext()) {
            Long id = (Long)i$.next();
            RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, id);
            // The parent counts as finished only when every child at this node is in state 2 or 4.
            if (workitemData.getWorkitemState() != 2 && workitemData.getWorkitemState() != 4) {
               isFinish = false;
               break;
            }
         }

         // Example: parent in state 1 with all children finished matches neither branch below, so
         // nothing changes and true is still returned.
         RWorkitem parentWorkitemData = this.instance.getWorkitemData().getWorkitemData(context, parentId);
         // A parent already in state 2 is not changed, and false lets the caller go on to lock,
         // update the exclusive fork and produce output.
         if (parentWorkitemData.getWorkitemState() == 2) {
            return false;
         }

         // A hidden parent (state 3) is shown again and becomes the node's current workitem once
         // all of its children are finished.
         if (isFinish && parentWorkitemData.getWorkitemState() == 3) {
            parentWorkitemData.setWorkitemState(1);
            this.instance.getInstanceData().getNode().getNodeData(this.getID()).setWorkitemID(parentId);
         }

         // True stops updateWorkitem from producing output: a finished endorse child does not move
         // the process forward.
         return true;
      } else {
         return false;
      }
   }

   /**
    * A workitem without mark 8 returns false and the endorse check runs next. Any marked workitem
    * returns true, even when its parent ID is 0 or its parent info is missing, so a marked child
    * never advances the flow.
    */
   protected boolean updateWorkitemInWorktree(BPMContext context) throws Throwable {
      Workitem workitem = context.getUpdateWorkitem();
      // The stored row is read for the mark state, not the in-memory workitem.
      RWorkitem data0 = this.instance.getWorkitemData().getWorkitemData(context, workitem.getWorkItemID());
      // mark bit 8 flags a sub workitem created by endorsement
      if ((data0.getMarkState() & 8) != 0) {
         Long parentId = this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(workitem.getWorkItemID()).getParentWorkitemID();
         if (parentId > 0L) {
            RWorkitemInfo parentWorkitemInfo = this.instance.getBPMInstance().getInstanceData().getWorkitemInfo().getWorkitemInfo(parentId);
            if (parentWorkitemInfo == null) {
               // Unlike updateEndorseTask, a missing parent info row still returns true here.
               return true;
            }

            boolean isFinish = true;
            Iterator i$ = this.instance.getInstanceData().getWorkitemInfo().search(parentId, this.getID()).iterator();

            while(i$.hasNext()) {
               Long id = (Long)i$.next();
               RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, id);
               // Only children carrying mark 8 are checked here, unlike updateEndorseTask, which
               // checks every child.
               if ((workitemData.getMarkState() & 8) != 0 && workitemData.getWorkitemState() != 2 && workitemData.getWorkitemState() != 4) {
                  isFinish = false;
                  break;
               }
            }

            RWorkitem parentWorkitemData = this.instance.getWorkitemData().getWorkitemData(context, parentId);
            // A parent is shown again only from state 3. Example: parent in state 3 and all mark-8
            // children in state 2 → parent becomes 1 and the node's current workitem.
            if (isFinish && parentWorkitemData.getWorkitemState() == 3) {
               parentWorkitemData.setWorkitemState(1);
               this.instance.getInstanceData().getNode().getNodeData(this.getID()).setWorkitemID(parentId);
            }

            return true;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Called from updateWorkitem before output and from manualUpdateWorkitem, which has no output.
    * Node types other than 2 and 3 never reach the fork.
    */
   private void updateExclusive(BPMContext context) throws Throwable {
      int nodeType = this.getNodeType();
      // Node types 2 and 3 are the only ones that run the exclusive fork, and only after a fork
      // has been set.
      if (this.exclusiveFork != null && (nodeType == 2 || nodeType == 3)) {
         this.exclusiveFork.exclusive(context, this);
      }

   }

   /**
    * Applies the same node-type 2 or 3 filter as updateExclusive, but does not need an exclusive
    * fork to be set.
    */
   protected void disableWorkitem4Exclusive(BPMContext context) throws Throwable {
      int nodeType = this.getNodeType();
      if (nodeType == 2 || nodeType == 3) {
         this.disableWorkitem(context);
      }

   }

   public void disableWorkitem(BPMContext context) throws Throwable {
      // Removes this node's token and workitem info, then removes unfinished workitem data for the
      // workitem ids returned by that delete.
      this.instance.getInstanceData().getToken().deleteTokenByNodeID(this.getID());
      TreeSet<Long> subWorkitemSet = this.instance.getInstanceData().getWorkitemInfo().deleteDataByNodeID(this.getID());
      // The ID set comes from the info delete just above, so the two steps must stay in this
      // order. Removal goes through the BPM instance's workitem data and the DB manager.
      this.instance.getBPMInstance().getInstanceData().getWorkitemData().deleteUnfinishedData(context.getDBManager(), subWorkitemSet);
   }

   /**
    * The assistance node set runs its launch before the instance and workitem checks, so it has
    * already acted when one of the errors below is thrown.
    */
   public void launchTask(BPMContext context, Long currentUserID, String launchInfo, PPObject ppobject) throws Throwable {
      context.setActiveNode(this);
      this.assistanceNodeSet.launchTask(context, launchInfo, ppobject);
      Workitem workitem = context.getUpdateWorkitem();
      Long workitemId = workitem.getWorkItemID();
      // Instance state 4 blocks launch, transfer and endorse; a finished workitem (state 2) or
      // hidden one (state 3) is refused as well.
      if (this.instance.getBPMInstance().getInstanceData().getInstance().getData().getInstanceState() == 4) {
         throw BPMError.getBPMError(context.getEnv(), 23);
      } else {
         // The checks use the stored row's state, not the state carried by the in-memory workitem.
         RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemId);
         if (workitemData.getWorkitemState() == 2) {
            throw BPMError.getBPMError(context.getEnv(), 5);
         } else if (workitemData.getWorkitemState() == 3) {
            throw BPMError.getBPMError(context.getEnv(), 25, new Object[]{"Hide"});
         } else {
            // Only launch info and state are copied from the in-memory workitem to the stored row.
            workitemData.setLaunchInfo(workitem.getLaunchInfo());
            workitemData.setWorkitemState(workitem.getWorkItemState());
         }
      }
   }

   @Override
   public void transferTask(BPMContext context, Long toParticipator, boolean isTransfer) throws Throwable {
      super.transferTask(context, toParticipator, isTransfer);
      context.setActiveNode(this);
      Workitem workitem = context.getUpdateWorkitem();
      Long workitemId = workitem.getWorkItemID();
      if (this.instance.getBPMInstance().getInstanceData().getInstance().getData().getInstanceState() == 4) {
         throw BPMError.getBPMError(context.getEnv(), 23);
      } else {
         RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemId);
         if (workitemData.getWorkitemState() == 2) {
            throw BPMError.getBPMError(context.getEnv(), 5);
         } else if (workitemData.getWorkitemState() == 3) {
            throw BPMError.getBPMError(context.getEnv(), 25, new Object[]{"Hide"});
         } else {
            // A source operator above 0 acts in place of the current user in the records written
            // here.
            Long curUserID = context.getSrcOperator() > 0L ? context.getSrcOperator() : context.getCurUserID();
            RWorkitemInfo infoData = this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(workitemId);
            // A transfer type of 0 or less falls back to 2.
            int transferType = workitem.getTransferType() > 0 ? workitem.getTransferType() : 2;
            // In a transfer the current workitem is closed (state 2) and a new workitem is created
            // for toParticipator; otherwise the same workitem is only reassigned.
            if (isTransfer) {
               workitemData.setAuditResult(workitem.getAuditResult());
               // The finish time comes from the DB manager's clock, as do the other timestamps
               // written here.
               workitemData.setFinishTime(new Timestamp(context.getDBManager().getCurTime()));
               workitemData.setResultInfo(workitem.getResultInfo());
               workitemData.setOperatorID(curUserID);
               workitemData.setWorkitemState(2);
               workitemData.setUserInfo(workitem.getUserInfo());
               // Every participator of the closed workitem is removed, not only the current user.
               this.instance.getWorkitemData().deleteParticipatorData(workitemId);
               // The count moves from the closed workitem to the new one, so only one of them
               // carries it at a time.
               int countId = infoData.getCountID();
               infoData.setCountID(0);
               this.clearTimeOutData(context);
               // A transaction row records the closing, with the revoke flag from the node
               // metadata and the context's status value.
               RTransaction rTransaction = new RTransaction(workitem.getInstanceID().longValue());
               BPMInstance bpmInstance = this.instance.getBPMInstance();
               rTransaction.setTransactionID(bpmInstance.getInstanceData().getInstance().getData().getTransactionID());
               rTransaction.setWorkitemID(workitem.getWorkItemID());
               rTransaction.setOperatorID(curUserID);
               rTransaction.setworkitemRevoke(this.node.isWorkitemRevoke());
               rTransaction.setStatusValue(StatusUtil.getStatusValue(context));
               bpmInstance.getInstanceData().getTransaction().addRow(rTransaction);
               // The new workitem is named after the caption of the node given by the workitem's
               // node ID.
               ExecNode node = this.instance.getNodeByID(workitem.getNodeID());
               // A fresh workitem ID is taken from the context and used for the workitem row,
               // participator row, info row and transit rows below.
               Long newWorkitemId = context.applyNewWorkitemID();
               RWorkitem newWorkitemData = new RWorkitem(newWorkitemId);
               newWorkitemData.setWorkItemName(node.getCaption());
               newWorkitemData.setCreatTime(new Timestamp(context.getDBManager().getCurTime()));
               newWorkitemData.setSrcOperatorID(curUserID);
               newWorkitemData.setInlineNodeID(workitem.getInlineNodeID());
               newWorkitemData.setNodeID(workitem.getNodeID());
               newWorkitemData.setNodeType(workitem.getNodeType());
               newWorkitemData.setOperatorID(toParticipator);
               newWorkitemData.setWorkitemState(1);
               newWorkitemData.setTransferType(transferType);
               // Transit target, back-site and the closed workitem's audit result carry over, the
               // last as the new workitem's parent audit result.
               newWorkitemData.setTransitTo(workitemData.getTransitTo());
               newWorkitemData.setBackSiteWorkitrmID(workitemData.getBackSiteWorkitrmID());
               newWorkitemData.setParentAuditResult(workitem.getAuditResult());
               // Adds the workitem row and creates its log entry in one call.
               this.instance.addNewWorkitemDataAndCreateLog(newWorkitemData);
               context.setNewWorkitemID(newWorkitemId);
               // Timers are registered after setNewWorkitemID, so they attach to the new workitem,
               // and after the old workitem's timers were cleared above.
               this.createTimeOutData(context);
               RParticipator newParticipatorData = new RParticipator(newWorkitemId, toParticipator);
               newParticipatorData.setCreateTime(new Timestamp(context.getDBManager().getCurTime()));
               this.instance.getWorkitemData().addNewParticipatorData(newParticipatorData);
               RWorkitemInfo newWorkitemInfoData = new RWorkitemInfo(this.getInstanceID());
               newWorkitemInfoData.setWorkitemID(newWorkitemId);
               newWorkitemInfoData.setNodeID(this.getID());
               // New workitems all hang from the first workitem in a transfer chain: a workitem
               // that already has a parent passes that parent on, otherwise it becomes the parent
               // itself.
               if (infoData.getParentWorkitemID() > 0L) {
                  // Example: A with no parent transferred to B gives B the parent A and transfer
                  // parent A; B transferred to C gives C the parent A and transfer parent B.
                  newWorkitemInfoData.setParentWorkitemID(infoData.getParentWorkitemID());
               } else {
                  newWorkitemInfoData.setParentWorkitemID(workitemId);
               }

               // This link back to the closed workitem is what refuseTask and refuseTaskToOperator
               // follow.
               newWorkitemInfoData.setpWrokitemID4Transfer(workitemId);
               newWorkitemInfoData.setTransitTo(workitemData.getTransitTo());
               newWorkitemInfoData.setBacksiteWorkitemID(workitemData.getBackSiteWorkitrmID());
               newWorkitemInfoData.setCountID(countId);
               // Pending transit targets move from the old workitem to the new one; when there are
               // none, the old rows are left as they are.
               if (workitem.getTransits().size() > 0) {
                  this.instance.getBPMInstance().getInstanceData().getTransitTo().deleteRows(workitemId);
                  Iterator i$ = workitem.getTransits().values().iterator();

                  while(i$.hasNext()) {
                     TransitData transitData = (TransitData)i$.next();
                     RTransitTo rTransitTo = new RTransitTo(this.instance.getInstanceID());
                     rTransitTo.setWorkitemID(newWorkitemId);
                     rTransitTo.setNodeID(transitData.getNodeID());
                     rTransitTo.setTranstiToWorkitem(transitData.getWorkitemID());
                     this.instance.getBPMInstance().getInstanceData().getTransitTo().addRow(rTransitTo);
                  }
               }

               // The info row is added last, then the node's current workitem moves to the new
               // one.
               this.instance.getInstanceData().getWorkitemInfo().addRow(newWorkitemInfoData);
               this.instance.getInstanceData().getNode().getNodeData(this.getID()).setWorkitemID(newWorkitemId);
            } else {
               // A reassignment keeps the same workitem open and only changes its operator, source
               // operator and transfer type.
               workitemData.setOperatorID(toParticipator);
               workitemData.setSrcOperatorID(curUserID);
               workitemData.setTransferType(transferType);
               // Only the current user's participator row is removed. Example: participators {5,
               // 7}, current user 5, target 9 → {7, 9}.
               this.instance.getWorkitemData().deleteParticipatorData(workitemId, curUserID);
               RParticipator participatorData = new RParticipator(workitem.getWorkItemID(), toParticipator);
               participatorData.setCreateTime(new Timestamp(context.getDBManager().getCurTime()));
               this.instance.getWorkitemData().addNewParticipatorData(participatorData);
            }

         }
      }
   }

   @Override
   public void batchTransferTask(BPMContext context, PPObject ppobject, boolean isTransfer) throws Throwable {
      super.batchTransferTask(context, ppobject, isTransfer);
      context.setActiveNode(this);
      Workitem workitem = context.getUpdateWorkitem();
      Long workitemId = workitem.getWorkItemID();
      if (this.instance.getBPMInstance().getInstanceData().getInstance().getData().getInstanceState() == 4) {
         throw BPMError.getBPMError(context.getEnv(), 23);
      } else {
         RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemId);
         if (workitemData.getWorkitemState() == 2) {
            throw BPMError.getBPMError(context.getEnv(), 5);
         } else if (workitemData.getWorkitemState() == 3) {
            throw BPMError.getBPMError(context.getEnv(), 25, new Object[]{"Hide"});
         } else {
            Long curUserID = context.getSrcOperator() > 0L ? context.getSrcOperator() : context.getCurUserID();
            RWorkitemInfo infoData = this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(workitemId);
            int transferType = workitem.getTransferType() > 0 ? workitem.getTransferType() : 2;
            if (isTransfer) {
               workitemData.setAuditResult(workitem.getAuditResult());
               workitemData.setFinishTime(new Timestamp(context.getDBManager().getCurTime()));
               workitemData.setResultInfo(workitem.getResultInfo());
               workitemData.setOperatorID(curUserID);
               workitemData.setWorkitemState(2);
               workitemData.setUserInfo(workitem.getUserInfo());
               this.instance.getWorkitemData().deleteParticipatorData(workitemId);
               int countId = infoData.getCountID();
               infoData.setCountID(0);
               this.clearTimeOutData(context);
               RTransaction rTransaction = new RTransaction(workitem.getInstanceID().longValue());
               BPMInstance bpmInstance = this.instance.getBPMInstance();
               rTransaction.setTransactionID(bpmInstance.getInstanceData().getInstance().getData().getTransactionID());
               rTransaction.setWorkitemID(workitem.getWorkItemID());
               rTransaction.setOperatorID(curUserID);
               rTransaction.setworkitemRevoke(this.node.isWorkitemRevoke());
               rTransaction.setStatusValue(StatusUtil.getStatusValue(context));
               bpmInstance.getInstanceData().getTransaction().addRow(rTransaction);
               ExecNode node = this.instance.getNodeByID(workitem.getNodeID());
               Long newWorkitemId = context.applyNewWorkitemID();
               RWorkitem newWorkitemData = new RWorkitem(newWorkitemId);
               newWorkitemData.setWorkItemName(node.getCaption());
               newWorkitemData.setCreatTime(new Timestamp(context.getDBManager().getCurTime()));
               newWorkitemData.setSrcOperatorID(curUserID);
               newWorkitemData.setInlineNodeID(workitem.getInlineNodeID());
               newWorkitemData.setNodeID(workitem.getNodeID());
               newWorkitemData.setNodeType(workitem.getNodeType());
               // Unlike transferTask, no single operator ID is set on the new workitem; the people
               // are recorded only as participator rows below.
               newWorkitemData.setWorkitemState(1);
               newWorkitemData.setTransferType(transferType);
               newWorkitemData.setTransitTo(workitemData.getTransitTo());
               newWorkitemData.setBackSiteWorkitrmID(workitemData.getBackSiteWorkitrmID());
               newWorkitemData.setParentAuditResult(workitem.getAuditResult());
               this.instance.addNewWorkitemDataAndCreateLog(newWorkitemData);
               context.setNewWorkitemID(newWorkitemId);
               this.createTimeOutData(context);
               // Every listed operator becomes a participator of the one new workitem; an empty
               // operator list leaves it with none.
               Iterator operators = ppobject.getOperatorList().iterator();

               while(operators.hasNext()) {
                  Long toParticipator = (Long)operators.next();
                  RParticipator newParticipatorData = new RParticipator(newWorkitemId, toParticipator);
                  newParticipatorData.setCreateTime(new Timestamp(context.getDBManager().getCurTime()));
                  this.instance.getWorkitemData().addNewParticipatorData(newParticipatorData);
               }

               RWorkitemInfo newWorkitemInfoData = new RWorkitemInfo(this.getInstanceID());
               newWorkitemInfoData.setWorkitemID(newWorkitemId);
               newWorkitemInfoData.setNodeID(this.getID());
               if (infoData.getParentWorkitemID() > 0L) {
                  newWorkitemInfoData.setParentWorkitemID(infoData.getParentWorkitemID());
               } else {
                  newWorkitemInfoData.setParentWorkitemID(workitemId);
               }

               newWorkitemInfoData.setpWrokitemID4Transfer(workitemId);
               newWorkitemInfoData.setTransitTo(workitemData.getTransitTo());
               newWorkitemInfoData.setBacksiteWorkitemID(workitemData.getBackSiteWorkitrmID());
               newWorkitemInfoData.setCountID(countId);
               if (workitem.getTransits().size() > 0) {
                  this.instance.getBPMInstance().getInstanceData().getTransitTo().deleteRows(workitemId);
                  Iterator i$ = workitem.getTransits().values().iterator();

                  while(i$.hasNext()) {
                     TransitData transitData = (TransitData)i$.next();
                     RTransitTo rTransitTo = new RTransitTo(this.instance.getInstanceID());
                     rTransitTo.setWorkitemID(newWorkitemId);
                     rTransitTo.setNodeID(transitData.getNodeID());
                     rTransitTo.setTranstiToWorkitem(transitData.getWorkitemID());
                     this.instance.getBPMInstance().getInstanceData().getTransitTo().addRow(rTransitTo);
                  }
               }

               this.instance.getInstanceData().getWorkitemInfo().addRow(newWorkitemInfoData);
               this.instance.getInstanceData().getNode().getNodeData(this.getID()).setWorkitemID(newWorkitemId);
            } else {
               // The operator ID is left unchanged here; only the participator rows are reshaped.
               workitemData.setSrcOperatorID(curUserID);
               workitemData.setTransferType(transferType);
               // In a reassignment, participators not in the new operator list are removed and
               // every listed operator is added, so the final set equals the operator list.
               Iterator i$ = this.instance.getWorkitemData().getParticipatorData(workitemId).iterator();

               while(i$.hasNext()) {
                  RParticipator participator = (RParticipator)i$.next();
                  if (!ppobject.getOperatorList().contains(participator.getOperatorID())) {
                     this.instance.getWorkitemData().deleteParticipatorData(workitemId, participator.getOperatorID());
                  }
               }

               Iterator operators = ppobject.getOperatorList().iterator();

               while(operators.hasNext()) {
                  Long toParticipator = (Long)operators.next();
                  RParticipator participatorData = new RParticipator(workitemId, toParticipator);
                  participatorData.setCreateTime(new Timestamp(context.getDBManager().getCurTime()));
                  this.instance.getWorkitemData().addNewParticipatorData(participatorData);
               }
            }

         }
      }
   }

   /**
    * Hands a transferred workitem back to the workitem it came from: the transferred workitem is
    * closed and marked deleted, and its transfer parent is reopened as the node's current
    * workitem.
    */
   public void refuseTask(BPMContext context) throws Throwable {
      context.setActiveNode(this);
      Workitem workitem = context.getUpdateWorkitem();
      long workitemID = workitem.getWorkItemID();
      RWorkitemInfo infoData = this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(workitemID);
      // Only a workitem created by a transfer can be refused; without a transfer parent there is
      // nothing to hand back to.
      if (infoData.getpWrokitemID4Transfer() <= 0L) {
         throw BPMError.getBPMError(context.getEnv(), 5);
      } else {
         // The info row is marked deleted, so the refused workitem drops out of the workitem tree.
         infoData.setDeleted();
         long pWorkitemTransfered = infoData.getpWrokitemID4Transfer();
         RWorkitem transfedWorkitem = this.instance.getWorkitemData().getWorkitemData(context, Long.valueOf(workitemID));
         transfedWorkitem.setAuditResult(workitem.getAuditResult());
         transfedWorkitem.setFinishTime(new Timestamp(context.getDBManager().getCurTime()));
         transfedWorkitem.setResultInfo(workitem.getResultInfo());
         // The operator recorded is the current user; unlike the transfer methods, the source
         // operator is not consulted.
         transfedWorkitem.setOperatorID(context.getCurUserID());
         transfedWorkitem.setWorkitemState(2);
         transfedWorkitem.setUserInfo(workitem.getUserInfo());
         // The workitem row is marked deleted as well as closed in state 2.
         transfedWorkitem.setDeleted();
         this.instance.getWorkitemData().deleteParticipatorData(workitemID);
         // The log row is copied before the transferred workitem's participants are gone from
         // view; it keeps the audit result set just above.
         this.instance.getBPMInstance().getInstanceData().getLog().copyDataFromWorkitem(transfedWorkitem, this.instance.applyNewLogID(), this.instance.applyNewLogIndexID());
         // The workitem it was transferred from is reopened in state 1 with its audit result, user
         // info, result info and finish time cleared, and the user who transferred it is added
         // back as its participator.
         RWorkitem pWorkitem = this.instance.getWorkitemData().getWorkitemData(context, pWorkitemTransfered);
         pWorkitem.setAuditResult(-1);
         pWorkitem.setUserInfo("");
         pWorkitem.setResultInfo("");
         pWorkitem.setFinishTime((Timestamp)null);
         pWorkitem.setWorkitemState(1);
         this.instance.getInstanceData().getNode().getNodeData(this.getID()).setWorkitemID(pWorkitemTransfered);
         // The source operator was set to the transferring user when this workitem was created, so
         // that user becomes the reopened workitem's participator.
         RParticipator participatorData = new RParticipator(pWorkitemTransfered, transfedWorkitem.getSrcOperatorID());
         participatorData.setCreateTime(new Timestamp(context.getDBManager().getCurTime()));
         this.instance.getWorkitemData().addNewParticipatorData(participatorData);
      }
   }

   /**
    * Walks the transfer chain upward from the update workitem, then reopens the first workitem on
    * the chain that belongs to operatorId and deletes the ones before it. A null update workitem
    * returns without any change.
    */
   public void refuseTaskToOperator(BPMContext context, long operatorId) throws Throwable {
      Workitem workitem = context.getUpdateWorkitem();
      if (workitem == null) {
         return;
      }

      long currentWorkitemId = workitem.getWorkItemID();
      ArrayList workitems = new ArrayList();

      while(true) {
         // The current ID is listed before its info row is checked, so the chain always includes
         // the starting workitem.
         workitems.add(currentWorkitemId);
         RWorkitemInfo transferInfoData = this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(currentWorkitemId);
         // The walk ends at a workitem with no info row or no transfer parent. Example: C (parent
         // B), B (parent A), A (none) gives the list [C, B, A].
         if (transferInfoData == null || transferInfoData.getpWrokitemID4Transfer() <= 0L) {
            // While no workitem in the chain belongs to operatorId, the loop keeps deleting the
            // ones it passes; once a match is found, later entries in the list are left untouched.
            boolean assignToPP = true;
            Iterator i$ = workitems.iterator();

            while(i$.hasNext()) {
               long itemId = (Long)i$.next();
               RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, itemId);
               // Example with [C, B, A] where B belongs to operatorId: C is deleted, B is reopened
               // in state 1, and A is not touched.
               if (assignToPP && workitemData.getOperatorID().equals(operatorId)) {
                  assignToPP = false;
                  workitemData.setAuditResult(-1);
                  workitemData.setFinishTime((Timestamp)null);
                  workitemData.setResultInfo("");
                  workitemData.setUserInfo("");
                  workitemData.setWorkitemState(1);
                  RParticipator participatorData = new RParticipator(itemId, workitemData.getOperatorID());
                  participatorData.setCreateTime(new Timestamp(context.getDBManager().getCurTime()));
                  this.instance.getWorkitemData().addNewParticipatorData(participatorData);
                  // The reopened workitem becomes the node's current workitem and gets a new
                  // participator row for its operator.
                  this.instance.getInstanceData().getNode().getNodeData(this.getID()).setWorkitemID(itemId);
               } else if (assignToPP) {
                  workitemData.setDeleted();
                  RWorkitemInfo transferInfoDataTemp = this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(itemId);
                  transferInfoDataTemp.setDeleted();
                  this.instance.getWorkitemData().deleteParticipatorData(workitemData.getWorkItemID());
               }
            }

            // If the chain holds no workitem for operatorId, every visited workitem has already
            // been marked deleted before this error is thrown.
            if (assignToPP) {
               throw BPMError.getBPMError(context.getEnv(), 32, new Object[]{operatorId});
            }

            return;
         }

         // Following the transfer parent; a cycle in pWrokitemID4Transfer links would keep this
         // loop running, since no visited set is kept.
         currentWorkitemId = transferInfoData.getpWrokitemID4Transfer();
      }
   }

   /**
    * Creates one child workitem for operatorID under the endorsing workitem. The child becomes the
    * node's current workitem, and the endorsing workitem stays open unless openChildHide hides it.
    */
   public void endorseTask(BPMContext context, Long operatorID, String launchInfo, boolean openChildHide) throws Throwable {
      context.setActiveNode(this);
      Workitem workitem = context.getUpdateWorkitem();
      Long workitemId = workitem.getWorkItemID();
      // The in-memory audit result becomes the child's parent audit result, while the child's own
      // audit result is copied from the stored row.
      int auditResult = workitem.getAuditResult();
      if (this.instance.getBPMInstance().getInstanceData().getInstance().getData().getInstanceState() == 4) {
         throw BPMError.getBPMError(context.getEnv(), 23);
      } else {
         RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemId);
         if (workitemData.getWorkitemState() == 2) {
            throw BPMError.getBPMError(context.getEnv(), 5);
         } else if (workitemData.getWorkitemState() == 3) {
            throw BPMError.getBPMError(context.getEnv(), 25, new Object[]{"Hide"});
         } else {
            workitemData.setLaunchInfo(launchInfo);
            // With openChildHide the endorsing workitem is hidden until its children finish, and
            // the child gets mark 8 so updateWorkitemInWorktree handles it.
            if (openChildHide) {
               workitemData.setWorkitemState(3);
            }

            Long newWorkitemId = context.applyNewWorkitemID();
            RWorkitem newWorkitemData = new RWorkitem(newWorkitemId);
            newWorkitemData.setAuditResult(workitemData.getAuditResult());
            newWorkitemData.setCreatTime(new Timestamp(context.getDBManager().getCurTime()));
            newWorkitemData.setSrcOperatorID(context.getCurUserID());
            newWorkitemData.setInlineNodeID(workitemData.getInlineNodeID());
            newWorkitemData.setNodeID(workitemData.getNodeID());
            newWorkitemData.setNodeType(workitemData.getNodeType());
            newWorkitemData.setOperatorID(operatorID);
            newWorkitemData.setWorkItemName(workitemData.getWorkItemName());
            newWorkitemData.setWorkitemState(1);
            newWorkitemData.setParentAuditResult(auditResult);
            // Transfer type 3 marks a workitem created by endorsement, as opposed to type 2 used
            // for a transfer by default.
            newWorkitemData.setTransferType(3);
            if (openChildHide) {
               newWorkitemData.setMarkState(newWorkitemData.getMarkState() | 8);
            }

            // The log returned for the child is passed on so its position can be changed.
            RLog log = this.instance.addNewWorkitemDataAndCreateLog(newWorkitemData);
            // The child's log entry is placed after the endorsing workitem's log entry.
            this.instance.getBPMInstance().getInstanceData().getLog().changeLogIndex(workitemId, log);
            context.setNewWorkitemID(newWorkitemId);
            // Timers are registered after setNewWorkitemID, so they attach to the child.
            this.createTimeOutData(context);
            RParticipator newParticipatorData = new RParticipator(newWorkitemId, operatorID);
            newParticipatorData.setCreateTime(new Timestamp(context.getDBManager().getCurTime()));
            this.instance.getWorkitemData().addNewParticipatorData(newParticipatorData);
            RWorkitemInfo newWorkitemInfoData = new RWorkitemInfo(this.getInstanceID());
            newWorkitemInfoData.setWorkitemID(newWorkitemId);
            newWorkitemInfoData.setNodeID(this.getID());
            // Only the endorsement parent is set; no transfer parent is recorded for the child.
            newWorkitemInfoData.setParentWorkitemID(workitemId);
            this.instance.getInstanceData().getWorkitemInfo().addRow(newWorkitemInfoData);
            // The child replaces the endorsing workitem as the node's current workitem.
            this.instance.getInstanceData().getNode().getNodeData(this.getID()).setWorkitemID(newWorkitemId);
         }
      }
   }

   /**
    * Creates one workitem per computed participator. Marking, optional chaining and log reordering
    * happen only when openChildHide is set; without it, the new workitems are left as created.
    */
   public void batchEndorseTask(BPMContext context, String launchInfo, PPObject ppobject, boolean chainOpt, boolean openChildHide) throws Throwable {
      context.setActiveNode(this);
      Workitem workitem = context.getUpdateWorkitem();
      Long workitemId = workitem.getWorkItemID();
      if (this.instance.getBPMInstance().getInstanceData().getInstance().getData().getInstanceState() == 4) {
         throw BPMError.getBPMError(context.getEnv(), 23);
      } else {
         RWorkitem workitemData = this.instance.getWorkitemData().getWorkitemData(context, workitemId);
         if (workitemData.getWorkitemState() == 2) {
            throw BPMError.getBPMError(context.getEnv(), 5);
         } else if (workitemData.getWorkitemState() == 3) {
            throw BPMError.getBPMError(context.getEnv(), 25, new Object[]{"Hide"});
         } else {
            workitemData.setLaunchInfo(launchInfo);
            if (openChildHide) {
               workitemData.setWorkitemState(3);
            }

            // Participators are computed from the PPObject, not from the task metadata.
            ArrayList<ParticipatorData> plist = PPUtil.calculateParticpator(ppobject, context);
            List newWorkitemList = new ArrayList();
            Iterator i$ = plist.iterator();

            while(i$.hasNext()) {
               ParticipatorData pp = (ParticipatorData)i$.next();
               // Each participator gets a separate workitem, so n participators give n workitems
               // rather than one shared workitem.
               ArrayList plist2 = new ArrayList();
               plist2.add(pp);
               // The inherited overload creates the workitem and runs the create trigger; its
               // returned ID is kept in creation order.
               Long newWorkitemId = this.createWorkitem(context, plist2, this, this.userTask.getCreateTrigger(), 0);
               newWorkitemList.add(newWorkitemId);
            }

            // Everything below applies only with openChildHide, so without it no mark, chain or
            // log change is made.
            if (openChildHide) {
               i$ = newWorkitemList.iterator();

               while(i$.hasNext()) {
                  Long newWorkitemId = (Long)i$.next();
                  RWorkitem newWorkitemData = this.instance.getWorkitemData().getWorkitemData(context, newWorkitemId);
                  // The mark is built from the endorsing workitem's mark state, not the new
                  // workitem's own, so any bits already on the parent are copied to every child.
                  newWorkitemData.setMarkState(workitemData.getMarkState() | 8);
               }

               if (chainOpt) {
                  // chain the new workitems: each one's parent is the previous one, only the last stays visible
                  long precede = workitemId;
                  int size = newWorkitemList.size();

                  // Example: endorsing W with new [N1, N2, N3] → parents W, N1, N2; N1 and N2 go
                  // to state 3, and N3 stays as created.
                  for(int i = 0; i < size; ++i) {
                     long successor = (Long)newWorkitemList.get(i);
                     RWorkitemInfo newWorkitemInfoData = this.instance.getInstanceData().getWorkitemInfo().getWorkitemInfo(successor);
                     newWorkitemInfoData.setParentWorkitemID(precede);
                     precede = successor;
                     RWorkitem newWorkitemData = this.instance.getWorkitemData().getWorkitemData(context, successor);
                     if (i < size - 1) {
                        newWorkitemData.setWorkitemState(3);
                     }
                  }
               }

               // Relinks each new workitem's log after the previous one, starting at the endorsing
               // workitem, so the log order follows the creation order of newWorkitemList.
               long precede = workitemId;
               i$ = newWorkitemList.iterator();

               while(i$.hasNext()) {
                  Long successor = (Long)i$.next();
                  // Each log is fetched by workitem ID before being moved after its predecessor.
                  RLog log = this.instance.getBPMInstance().getInstanceData().getLog().getLogByWID(successor);
                  this.instance.getBPMInstance().getInstanceData().getLog().changeLogIndex(precede, log);
                  precede = successor;
               }

            }
         }
      }
   }

   /**
    * Runs the named timer of this task. It returns the next interval string only for a repeating
    * MetaTimerItem, and null for an unknown name, a non-repeating item or any other timer kind.
    */
   public String execTimerItem(BPMContext context, String timerName) throws Throwable {
      AbstractTimer timer = null;
      MetaTimerItemCollection col = this.userTask.getTimerItemCollection();
      Template template = BPMUtil.getTemplate(context.getVE());
      if (template != null) {
         Spoon spoon = new Spoon();
         MetaProcess mp = BPMUtil.getProcessDefinationBy(context.getVE(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getProcessKey(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getVerID());
         MetaTimerItemCollection v = template.getTimeritemList(context, mp, this.userTask, spoon);
         if (spoon.isMarked()) {
            col = v;
            this.userTask.setTimerItemCollection(v);
         }
      }

      // A name not in the list in use, after any template replacement, returns null and nothing
      // runs.
      timer = col.get(timerName);
      if (timer == null) {
         return null;
      } else {
         if (timer instanceof MetaTimerItem) {
            if (context.getUpdateWorkitem() == null) {
               // When no workitem is being updated, the node's current workitem is loaded into the
               // context first.
               context.setUpdateWorkitem(WorkitemUtil.loadWorkitem(context, this.instance.getInstanceData().getNode().getNodeData(this.getID()).getWorkitemID()));
            }

            // The workitem's auto operator acts as the user while the trigger runs.
            Long autoOperatorID = this.instance.getWorkitemData().searchAutoOpertor(context, context.getUpdateWorkitemID());
            // The user ID is set on the environment before the trigger runs and remains set when
            // the method returns.
            context.getEnv().setUserID(autoOperatorID);
            MetaTimerItem timerItem = (MetaTimerItem)timer;
            String trigger = timerItem.getTrigger();
            if (trigger != null && trigger.length() > 0) {
               context.getMidParser().eval(0, trigger, null, null);
            }

            // This return value is not used.
            timerItem.getPeroid();
            // Only repeating timers return a next interval; the cycle interval is used, or the
            // period when that is null or empty.
            if (timerItem.isRepeat()) {
               String cycleInterval = timerItem.getCycleInterval();
               // Example: a null or empty cycle interval falls back to the period value.
               return cycleInterval != null && !cycleInterval.isEmpty() ? cycleInterval : timerItem.getPeroid();
            }
         } else {
            // Any timer that is not a MetaTimerItem is cast to AbstractWorkitemTimer and completes
            // the workitem automatically.
            this.doWorkitemAutoTimer(context, (AbstractWorkitemTimer)timer);
         }

         return null;
      }
   }

   /**
    * Completes the current workitem with the audit result of the timer type, as the workitem's
    * auto operator, and then runs the full commit flow.
    */
   protected void doWorkitemAutoTimer(BPMContext context, AbstractWorkitemTimer timer) throws Throwable {
      // Abstain gives -2, deny 0, pass 1; any other timer type keeps -1.
      int auditResult = -1;
      if (timer instanceof MetaTimerAutoAbstain) {
         auditResult = -2;
      } else if (timer instanceof MetaTimerAutoDeny) {
         auditResult = 0;
      } else if (timer instanceof MetaTimerAutoPass) {
         auditResult = 1;
      }

      if (context.getUpdateWorkitem() == null) {
         context.setUpdateWorkitem(WorkitemUtil.loadWorkitem(context, this.instance.getInstanceData().getNode().getNodeData(this.getID()).getWorkitemID()));
      }
      Long workitemID = context.getUpdateWorkitemID();
      Long autoOperatorID = this.instance.getWorkitemData().searchAutoOpertor(context, workitemID);
      // The user ID is set through the environment of the context's VE here, while execTimerItem
      // uses context.getEnv().
      context.getVE().getEnv().setUserID(autoOperatorID);
      // A fresh copy is loaded by ID and replaces the context's update workitem, so the values set
      // below go into the commit.
      Workitem workitem = WorkitemUtil.loadWorkitem(context, workitemID);
      workitem.setAuditResult(auditResult);
      workitem.setUserInfo(timer.getUserInfo());
      // The timer completes the workitem as state 2 and then runs the normal update flow.
      workitem.setWorkItemState(2);
      context.setUpdateWorkitem(workitem);
      // The full commit runs, including the worktree and endorse checks, so output happens only
      // when they allow it.
      this.updateWorkitem(context);
   }

   @Override
   public boolean reTreatDelegateWorkitem(BPMContext context, Long workitemID, Long parentID, Long agentUserID) throws Throwable {
      // Always returns false, whatever the IDs given.
      return false;
   }

   @Override
   public ItemProxy getItemProxy() {
      return this.proxy;
   }

   /**
    * Once set, node types 2 and 3 run the fork's exclusive step during updateWorkitem and
    * manualUpdateWorkitem.
    */
   public void setExclusiveFork(ExecExclusiveFork exclusiveFork) {
      this.exclusiveFork = exclusiveFork;
   }

   /**
    * Read by dealWithTokenInLeave on a preceding node to clear this join's tokens.
    */
   public void setJoin(ExecJoin join) {
      this.join = join;
   }

   public ExecJoin getJoin() {
      return this.join;
   }

   public AssistanceNodeSet getAssistanceNodeSet() {
      return this.assistanceNodeSet;
   }

   /**
    * Creates a to-do workitem at the main instance's begin node for the instance's operator,
    * linked under the workitem being updated.
    */
   protected void addToDoList(BPMContext context) throws Throwable {
      // beginNode is used below without a null check, so a missing begin node fails at setNodeID.
      MetaBegin beginNode = context.getActiveBPMInstance().getMainInstance().getBeginNode();
      // Only a non-empty begin-node status changes the status value and saves the document, which
      // is then set back to normal.
      if (beginNode != null && beginNode.getStatus().length() > 0) {
         StatusUtil.changeStatusValue(context, beginNode.getStatus());
         Document document = context.getDocument();
         SaveData saveData = new SaveData(document.getMetaDataObject(), null, document);
         saveData.midLaunchSave(context);
         document.setNormal();
      }

      Long newWorkitemId = context.applyNewWorkitemID();
      Long instanceId = context.getActiveBPMInstance().getInstanceID();
      // Stays -1 when no workitem is being updated, and that value becomes the info row's parent
      // ID.
      Long pWorkitemId = -1L;
      Workitem pWorkitem = context.getUpdateWorkitem();
      // Likewise -1 without an update workitem; otherwise the updating workitem's audit result is
      // kept as the parent audit result.
      int parentAuditResult = -1;
      if (pWorkitem != null) {
         pWorkitemId = pWorkitem.getWorkItemID();
         parentAuditResult = pWorkitem.getAuditResult();
      }

      // A fixed name is used instead of the begin node's caption.
      String nodeName = "开始节点";
      RInstance instanceData = context.getActiveBPMInstance().getInstanceData().getInstance().getData();
      RWorkitem newWorkitemData = new RWorkitem(newWorkitemId);
      newWorkitemData.setNodeID(beginNode.getID());
      newWorkitemData.setWorkItemName(nodeName);
      newWorkitemData.setWorkitemState(1);
      newWorkitemData.setParentAuditResult(parentAuditResult);
      newWorkitemData.setCreatTime(new Timestamp(context.getDBManager().getCurTime()));
      // The workitem row and its log go through the main instance, while the participator and info
      // rows go through the active instance's data.
      context.getActiveBPMInstance().getMainInstance().addNewWorkitemDataAndCreateLog(newWorkitemData);
      // The new to-do goes to the instance's operator, and its info row records the back-site as
      // its node.
      RParticipator newParticipatorData = new RParticipator(newWorkitemId, instanceData.getOperatorID());
      newParticipatorData.setCreateTime(new Timestamp(context.getDBManager().getCurTime()));
      context.getActiveBPMInstance().getInstanceData().getWorkitemData().addNewParticipatorData(newParticipatorData);
      RWorkitemInfo newWorkitemInfoData = new RWorkitemInfo(instanceId);
      newWorkitemInfoData.setNodeID(context.getBackSite());
      newWorkitemInfoData.setWorkitemID(newWorkitemId);
      newWorkitemInfoData.setParentWorkitemID(pWorkitemId);
      context.getActiveBPMInstance().getInstanceData().getWorkitemInfo().addRow(newWorkitemInfoData);
   }

   @Override
   public void manualTransfer(BPMContext context, ManualTransferInfo transferInfo) throws Throwable {
      super.manualTransfer(context, transferInfo);
      // The node's current workitem is unboxed to long and boxed again, then loaded.
      Workitem workitem = WorkitemUtil.loadWorkitem(context, Long.valueOf(this.instance.getInstanceData().getNode().getNodeData(this.getID()).getWorkitemID().longValue()));
      if (workitem == null) {
         return;
      }

      workitem.setAuditResult(transferInfo.getAuditResult());
      workitem.setUserInfo(transferInfo.getUserInfo());
      // The result info text is derived from the audit result by Result.parseToString.
      workitem.setResultInfo(Result.parseToString(transferInfo.getAuditResult()));
      // The workitem is saved before the token is replaced, so the commit still sees the node's
      // current workitem.
      this.manualUpdateWorkitem(context, workitem);
      VTToken token = this.instance.getInstanceData().getToken();
      // The old token is replaced by a fresh one for this node, and the node is left with no
      // current workitem (-1).
      token.deleteTokenByNodeID(this.getID());
      int tokenID = this.instance.applyNewTokenID();
      token.createNewToken(tokenID, this.getID());
      context.setActiveTokenID(tokenID);
      this.instance.getInstanceData().getNode().getNodeData(this.getID()).setWorkitemID(-1L);
   }

   /**
    * A transaction row is written first; then the workitem's transit rows are removed before its
    * data is saved.
    */
   protected void manualUpdateWorkitem(BPMContext context, Workitem workitem) throws Throwable {
      context.setUpdateWorkitem(workitem);
      Long curUserID = context.getSrcOperator() > 0L ? context.getSrcOperator() : context.getCurUserID();
      RTransaction rTransaction = new RTransaction(workitem.getInstanceID().longValue());
      rTransaction.setTransactionID(this.instance.getBPMInstance().getInstanceData().getInstance().getData().getTransactionID());
      rTransaction.setWorkitemID(workitem.getWorkItemID());
      rTransaction.setOperatorID(curUserID);
      rTransaction.setworkitemRevoke(this.node.isWorkitemRevoke());
      rTransaction.setStatusValue(StatusUtil.getStatusValue(context));
      this.instance.getBPMInstance().getInstanceData().getTransaction().addRow(rTransaction);
      // Unlike updateWorkitem, this updates the exclusive fork without producing output or
      // checking endorse and worktree state.
      this.instance.getBPMInstance().getInstanceData().getTransitTo().deleteRows(workitem.getWorkItemID());
      // Unlike updateUserTaskWorkitem, the data is saved before the pre-commit hook runs, and
      // timers are cleared last rather than before the trigger.
      this.updateWorkitemData(context, this);
      context.setActiveNode(this);
      MetaExpand expand = this.instance.getExpand();
      String workFlowHookPath = "";
      if (expand != null) {
         workFlowHookPath = expand.getWorkFlowHookPath();
      }

      IWorkflowHook workflowHook = BPMUtil.getWorkFlowHook(context.getVE(), workFlowHookPath);
      if (workflowHook != null) {
         workflowHook.preCommitWorkitem(context, context.getUpdateWorkitem());
      }

      String expr = this.userTask.getFinishTrigger();
      Template template = BPMUtil.getTemplate(context.getVE());
      if (template != null) {
         Spoon spoon = new Spoon();
         MetaProcess mp = BPMUtil.getProcessDefinationBy(context.getVE(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getProcessKey(), context.getActiveBPMInstance().getInstanceData().getInstance().getData().getVerID());
         String v = template.getFinishTrigger(context, mp, this.userTask, spoon);
         if (spoon.isMarked()) {
            expr = v;
         }
      }

      if (expr != null && expr.length() > 0) {
         context.getMidParser().eval(0, expr, null, null);
      }

      if (workflowHook != null) {
         workflowHook.finishWorkitem(context, context.getUpdateWorkitem());
      }

      // The exclusive fork step comes after the finish hook, and timer cleanup comes last.
      this.updateExclusive(context);
      this.clearTimeOutData(context);
   }

   public void createExecWorkitem(IExecutionContext _context) throws Throwable {
      // The context must be a BPMContext, or the cast throws ClassCastException.
      BPMContext context = (BPMContext)_context;
      this.createWorkitem(context);
   }

   public void checkAndLock(IExecutionContext _context) throws Throwable {
      BPMContext context = (BPMContext)_context;
      // Only operation type 1 checks and locks; every other operation type does nothing here.
      if (context.getOperationType() == 1) {
         WorkitemUtil.checkAndLock(context, this);
      }

   }

   /**
    * Runs when the flow reaches this node again. The active token is removed first, then the
    * node's current workitem is reset or linked according to the operation type.
    */
   public void repeatVist(IExecutionContext _context) throws Throwable {
      BPMContext context = (BPMContext)_context;
      RWorkitemInfo wi = null;
      context.getActiveBPMInstance().getInstanceData().getToken().deleteToken(context.getActiveTokenID());
      VirtualInstance mainInstance = context.getActiveBPMInstance().getMainInstance();
      // The current workitem is read from the main instance's node data, which both branches below
      // use.
      long workitemID = mainInstance.getInstanceData().getNode().getNodeData(this.getID()).getWorkitemID();
      // Operation type 0 resets the transit target and back-site of the current workitem and shows
      // it again if hidden.
      if (context.getOperationType() == 0) {
         wi = mainInstance.getInstanceData().getWorkitemInfo().getWorkitemInfo(workitemID);
         // Both the transit target and the back-site are reset to -1.
         wi.setTransitTo(-1);
         wi.setBacksiteWorkitemID(-1L);
         context.getActiveBPMInstance().getInstanceData().getTransitTo().deleteRows(workitemID);
         RWorkitem workitem = mainInstance.getWorkitemData().getWorkitemData(context, workitemID);
         if (workitem.getWorkitemState() == 3) {
            // Only a hidden workitem is reopened; other states are left as they are.
            workitem.setWorkitemState(1);
         }
      }

      // Operation type 1 records a transit from this node's workitem to the workitem being
      // updated, or to -1 when none.
      if (context.getOperationType() == 1 && context.isAllowTransit()) {
         RTransitTo rTransitTo = new RTransitTo(this.instance.getInstanceID());
         Long pWorkitemId = -1L;
         Workitem pWorkitem = context.getUpdateWorkitem();
         if (pWorkitem != null) {
            pWorkitemId = pWorkitem.getWorkItemID();
         }

         rTransitTo.setTranstiToWorkitem(pWorkitemId);
         rTransitTo.setWorkitemID(workitemID);
         // The transit row's node ID is the context's transit target, not this node.
         rTransitTo.setNodeID(context.getTransitTo());
         context.getActiveBPMInstance().getInstanceData().getTransitTo().addRow(rTransitTo);
      }

   }

   public void unbindWorkitem(IExecutionContext _context) throws Throwable {
      // Only the node's current workitem is cleared to -1; workitem rows and tokens are untouched.
      this.instance.getInstanceData().getNode().getNodeData(this.getID()).setWorkitemID(-1L);
   }

   public void dealWithTokenInLeave(IExecutionContext _context) throws Throwable {
      // The context must be a BPMContext for the cast to succeed.
      BPMContext context = (BPMContext)_context;
      Workitem workitem = context.getUpdateWorkitem();
      if (workitem != null && context.getOperationType() == 0) {
         // Leaving a node removes the tokens of joins that lie after the user tasks it transits
         // to, so those joins wait again.
         Iterator i$ = workitem.getTransits().values().iterator();

         while(i$.hasNext()) {
            TransitData transitData = (TransitData)i$.next();
            ExecNode nextNode = this.instance.getNodeByID(transitData.getNodeID());
            // Transit targets that are not user tasks, or that have no join, are skipped.
            if (nextNode instanceof ExecUserTask) {
               ExecUserTask nextUserTask = (ExecUserTask)nextNode;
               if (nextUserTask.getJoin() != null) {
                  this.instance.getInstanceData().getToken().deleteTokenByNodeID(nextUserTask.getJoin().getID());
               }
            }
         }
      }

      VTToken token = this.instance.getInstanceData().getToken();
      // All tokens on this node are removed before the new token is created.
      token.deleteTokenByNodeID(this.getID());
      int tokenID = this.instance.applyNewTokenID();
      // The new token is created with node id 0 rather than this node.
      token.createNewToken(tokenID, 0);
      context.setActiveTokenID(tokenID);
   }
}
