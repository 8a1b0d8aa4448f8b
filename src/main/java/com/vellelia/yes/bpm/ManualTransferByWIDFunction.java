/*
 * Implements the ManualTransferByWID script function, the workitem-based counterpart of the node
 * transfer. It takes a workitem ID and a transfer target, plus an optional audit result, user info
 * and lock flag at positions two to four. It builds a ManualTransferInfo, sends its JSON through
 * the same proxy method as the node variant, and returns TRUE.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.ManualTransferInfo;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;

public class ManualTransferByWIDFunction extends BPMFunctionBase {
   final BPMFunction bpmFunction;

   public ManualTransferByWIDFunction(BPMFunction function) {
      super(function);
      this.bpmFunction = function;
   }

   String getFunctionName() {
      return "ManualTransferByWID";
   }

   public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
      IImplForm form = (IImplForm)context.getForm();
      // Only two arguments are required here, one fewer than the node variant, because no node ID
      // is passed.
      if(args.length < 2) {
         throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
      } else {
         long workItemID = TypeConvertor.toLong(args[0]).longValue();
         // An ID of -1 means the form's active workitem. If the form stores no WorkitemInfo, the
         // ID stays -1 and is sent unchanged.
         if(workItemID == -1L) {
            WorkitemInfo workitem = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");
            workItemID = workitem == null?-1L:workitem.getWorkitemID().longValue();
         }

         int transferTo = TypeConvertor.toInteger(args[1]).intValue();
         // Defaults are audit result -1, empty user info and lock true. Each optional argument
         // sits one position earlier than in the node variant.
         int auditResoult = -1;
         if(args.length > 2) {
            auditResoult = TypeConvertor.toInteger(args[2]).intValue();
         }

         String userInfo = "";
         if(args.length > 3) {
            userInfo = TypeConvertor.toString(args[3]);
         }

         boolean lock = true;
         if(args.length > 4) {
            lock = TypeConvertor.toBoolean(args[4]).booleanValue();
         }

         ManualTransferInfo mti = new ManualTransferInfo();
         mti.setWorkitemID(workItemID);
         mti.setTransferTo(transferTo);
         mti.setAuditResult(auditResoult);
         mti.setUserInfo(userInfo);
         mti.setLock(lock);
         IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm());
         proxy.manualTransferToNode(mti.toJSON().toString());
         return Boolean.TRUE;
      }
   }
}
