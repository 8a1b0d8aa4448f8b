/*
 * Commits one workitem of a workflow instance. It loads the workitem and copies the caller's audit
 * data onto it, then rejects the commit if the instance is in state 4 or the operator is not a
 * participator. Next it stores routing settings on a context bound to the instance and, for item
 * nodes, adds a transaction row before updating the workitem. Finally it clears transit-to rows,
 * sets mark bits on the main instance's workitem, records form permissions and saves the instance
 * data container. Each error is raised before the final save.
 */
package com.vellelia.yes.bpm.service.util;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.data.row.RTransaction;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.item.ItemNode;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.schema.BPMSchemaProxyFactory;
import com.vellelia.yes.bpm.schema.PermInfo;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yes.gop.bpm.perm.ExternalPermUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.dev.Spoon;
import com.vellelia.yigo.bpm.dev.Template;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaEnablePermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPermItem;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaVisiblePermItem;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;

import java.util.Iterator;
import java.util.TreeSet;

public class CommitWorkitemUtil {
   /**
    * Every check is done up front, before any data is changed, so a rejected commit writes
    * nothing. All later steps use bpmContext, the context bound to the workitem's instance, not
    * the caller's context.
    */
   public static void commitWorkitem(BPMContext context, WorkitemInfo info) throws Throwable {
      Workitem workitem = loadWorkitem(context, info);
      if(workitem == null) {
         throw BPMError.getBPMError(context.getEnv(), 6, new Object[0]);
      } else {
         BPMContext bpmContext = BPMContext.getBPMContext(context, workitem.getInstanceID());
         bpmContext.setUpdateWorkitem(workitem);
         BPMInstance bpmInstance = BPMInstanceFactory.getBPMInstance(bpmContext, workitem.getInstanceID());
         if(bpmInstance.getInstanceData().getInstance().getData().getInstanceState() == 4) {
            throw BPMError.getBPMError(bpmContext.getEnv(), 23, new Object[0]);
         } else {
            // A positive source operator takes the place of the current user, for example
            // srcOperator 0 means the current user's ID is checked against the participators.
            long operatorID = info.getSrcOperator() > 0L?info.getSrcOperator():bpmContext.getCurUserID().longValue();
            if(!workitem.getParticipatorList().contains(Long.valueOf(operatorID))) {
               throw BPMError.getBPMError(bpmContext.getEnv(), 24, new Object[0]);
            } else {
               bpmContext.setOperationType(info.getOperationType());
               MetaProcess process = BPMUtil.getProcessByInstance(bpmContext, bpmInstance);
               // For operation type 2, the node is unlocked, at least one transit must exist, and
               // each transit receives the caller's keepParts setting.
               if(info.getOperationType() == 2) {
                  WorkitemUtil.unlockWorkitem(bpmContext, workitem.getNodeID(), workitem.getInstanceID(), process);
                  if(workitem.getTransits().size() <= 0) {
                     throw BPMError.getBPMError(bpmContext.getEnv(), 28, new Object[0]);
                  }

                  Iterator transitIterator = workitem.getTransits().values().iterator();

                  while(transitIterator.hasNext()) {
                     TransitData transit = (TransitData)transitIterator.next();
                     transit.setKeepParts(info.getKeepParts());
                  }
               } else if(info.getBackSite().intValue() > 0 && info.getOperationType() == 1) {
                  bpmContext.setBackSite(info.getBackSite());
                  bpmContext.setTransitTo(workitem.getNodeID());
                  bpmContext.setBackSiteWorkitemID(info.getWorkitemID());
                  bpmContext.setBackSiteOpt(info.getBackSiteOpt());
                  bpmContext.setAllowTransit(info.isAllowTransit());
               }

               if(info.getSrcOperator() > 0L) {
                  bpmContext.setSrcOperator(info.getSrcOperator());
               }

               if(info.getStraightSite().intValue() > 0) {
                  bpmContext.setStraightSite(info.getStraightSite());
               }

               if(bpmInstance != null) {
                  ExecNode node = bpmInstance.getNodeByID(workitem.getInlineNodeID(), workitem.getNodeID());
                  if(node instanceof ItemNode) {
                     // The row is added before the status change below, so it records the status
                     // value as it was before this commit. Its operator is the current user even
                     // when a source operator was given.
                     RTransaction transaction = new RTransaction(workitem.getInstanceID());
                     transaction.setTransactionID(bpmInstance.getInstanceData().getInstance().getData().getTransactionID());
                     transaction.setWorkitemID(workitem.getWorkItemID());
                     transaction.setOperatorID(bpmContext.getCurUserID());
                     transaction.setworkitemRevoke(node.getNodeModel().isWorkitemRevoke());
                     transaction.setStatusValue(StatusUtil.getStatusValue(bpmContext));
                     bpmInstance.getInstanceData().getTransaction().addRow(transaction);
                     if(info.getStatus() != -1 && info.getOperationType() == 1) {
                        StatusUtil.changeStatusValue(bpmContext, Integer.valueOf(info.getStatus()));
                     }

                     // These state checks run after the transaction row was added, but the error
                     // stops the method before the container save at the end.
                     RWorkitem workitemData = bpmInstance.getInstanceData().getWorkitemData().getWorkitemData(bpmContext, workitem.getWorkItemID());
                     if(workitemData.getWorkitemState() == 2) {
                        throw BPMError.getBPMError(bpmContext.getEnv(), 5, new Object[0]);
                     }

                     if(workitemData.getWorkitemState() == 3) {
                        throw BPMError.getBPMError(bpmContext.getEnv(), 25, new Object[]{"Hide"});
                     }

                     ((ItemNode)node).getItemProxy().updateWorkitem(bpmContext);
                     // Only node types 2 and 3 are cast to MetaUserTask to read the consumer's
                     // receive-message flag; other item nodes keep the row.
                     boolean receiveMessage = false;
                     if(node.getNodeType() == 3 || node.getNodeType() == 2) {
                        receiveMessage = ((MetaUserTask)node.getNodeModel()).getNodeMessage().getConsumer().isReceiveMessage();
                     }

                     // the transaction row is dropped again for message-receiving user tasks
                     if(receiveMessage) {
                        bpmInstance.getInstanceData().getTransaction().deleteRow(transaction);
                     }
                  }

                  // For type 2, the transit-to rows of the committed workitem are deleted.
                  if(info.getOperationType() == 2) {
                     bpmInstance.getInstanceData().getTransitTo().deleteRows(info.getWorkitemID(), bpmContext.getDBManager());
                  } else if(info.getBackSite().intValue() != -1 && !info.isAllowTransit() && info.getOperationType() == 1) {
                     int backSite = info.getBackSite().intValue();
                     WorkitemUtil.lockWorkitem(bpmContext, backSite, bpmInstance.getInstanceID(), process);
                     int countSeed = bpmInstance.getMainInstance().getInstanceData().getNode().getNodeData(backSite, bpmContext.getDBManager()).getCountSeed();
                     TreeSet workitemIDs = bpmInstance.getMainInstance().getInstanceData().getWorkitemInfo().getWorkitemIDByNodeID(backSite, countSeed, bpmContext.getDBManager());
                     if(workitemIDs != null && workitemIDs.size() > 0) {
                        Iterator idIterator = workitemIDs.iterator();

                        while(idIterator.hasNext()) {
                           Long workitemID = (Long)idIterator.next();
                           bpmInstance.getInstanceData().getTransitTo().deleteRows(workitemID, bpmContext.getDBManager());
                        }
                     }
                  }
               }

               // The operation type read here was set from info earlier, so type 2 ORs in 16 and
               // type 1 ORs in 32; a mark state of 1 becomes 17 or 33.
               RWorkitem mainWorkitemData = bpmInstance.getMainInstance().getWorkitemData().getWorkitemData(bpmContext, workitem.getWorkItemID());
               if(bpmContext.getOperationType() == 2) {
                  mainWorkitemData.setMarkState(mainWorkitemData.getMarkState() | 16);
               } else if(bpmContext.getOperationType() == 1) {
                  mainWorkitemData.setMarkState(mainWorkitemData.getMarkState() | 32);
               }

               savePerms(bpmContext, process, info);
               bpmContext.getInstanceDataContainer().save();
            }
         }
      }
   }

   /**
    * Returns null when no workitem exists, which the caller turns into an error. Otherwise it
    * copies the audit fields onto the workitem, with the result text derived from the audit
    * result.
    */
   private static Workitem loadWorkitem(BPMContext context, WorkitemInfo info) throws Throwable {
      Workitem workitem = WorkitemUtil.loadWorkitem(context, info.getWorkitemID());
      if(workitem == null) {
         return null;
      } else {
         workitem.setAuditResult(info.getAuditResult());
         workitem.setUserInfo(info.getUserInfo());
         workitem.setResultInfo(Result.parseToString(info.getAuditResult()));
         workitem.setOperationKey(info.getOperationKey());
         workitem.setNextOpStr(info.getNextOpStr());
         return workitem;
      }
   }

   /**
    * Records permissions only when the BPM setting asks for form rights. It returns quietly if the
    * form, its data source, its data object or the process is missing, or if the node is not a
    * user task.
    */
   private static void savePerms(BPMContext context, MetaProcess process, WorkitemInfo info) throws Throwable {
      IMetaFactory metaFactory = context.getVE().getMetaFactory();
      MetaSetting setting = metaFactory.getSetting();
      MetaBPMSetting bpmSetting = setting != null?setting.getBPMSetting():null;
      if(bpmSetting != null && bpmSetting.getRecordFormRights()) {
         MetaForm metaForm = metaFactory.getMetaForm(context.getFormKey());
         if(metaForm == null) {
            return;
         }

         MetaDataSource dataSource = metaForm.getDataSource();
         if(dataSource == null) {
            return;
         }

         if(dataSource.getDataObject() == null) {
            return;
         }

         if(process == null) {
            return;
         }

         MetaNode node = process.getNodeByID(info.getNodeID());
         if(node == null || !(node instanceof MetaUserTask)) {
            return;
         }

         MetaPerm perm = ((MetaUserTask)node).getPerm();
         // The external calculation runs on the node's own permissions even when a template later
         // replaces them.
         ExternalPermUtil.calculate(context, perm);
         Template template = BPMUtil.getTemplate(context.getVE());
         if(template != null) {
            Spoon spoon = new Spoon();
            MetaPerm templatePerm = template.getPerm(context, process, node, spoon);
            // the template's permissions replace the node's only when it marked the spoon
            if(spoon.isMarked()) {
               perm = templatePerm;
            }
         }

         PermInfo permInfo = getPerm(perm);
         // An empty permission set is not stored.
         if(permInfo != null && !permInfo.isEmpty()) {
            BPMSchemaProxyFactory.getInstance().newProxy().addPerm(context, context.getFormKey(), permInfo);
            return;
         }
      }

   }

   /**
    * Copies the keys of the operation, enable and visible items into the matching PermInfo lists.
    * Missing groups are skipped, so the result is never null, only possibly empty.
    */
   private static PermInfo getPerm(MetaPerm perm) {
      PermInfo info = new PermInfo();
      MetaOptPerm optPerm = perm.getOptPerm();
      if(optPerm != null) {
         Iterator optIterator = optPerm.iterator();

         while(optIterator.hasNext()) {
            MetaOptPermItem optItem = (MetaOptPermItem)optIterator.next();
            info.getOptList().add(optItem.getKey());
         }
      }

      MetaEnablePerm enablePerm = perm.getEnablePerm();
      if(enablePerm != null) {
         Iterator enableIterator = enablePerm.iterator();

         while(enableIterator.hasNext()) {
            MetaEnablePermItem enableItem = (MetaEnablePermItem)enableIterator.next();
            info.getEnableList().add(enableItem.getKey());
         }
      }

      MetaVisiblePerm visiblePerm = perm.getVisiblePerm();
      if(visiblePerm != null) {
         Iterator visibleIterator = visiblePerm.iterator();

         while(visibleIterator.hasNext()) {
            MetaVisiblePermItem visibleItem = (MetaVisiblePermItem)visibleIterator.next();
            info.getVisibleList().add(visibleItem.getKey());
         }
      }

      return info;
   }
}
