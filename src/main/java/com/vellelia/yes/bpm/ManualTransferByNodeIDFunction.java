/*
 * Implements the ManualTransferByNodeID script function, which asks the workflow service to move
 * an instance to a node. It takes an instance ID, a node ID and a transfer target, plus an
 * optional audit result, user info and lock flag. These are packed into a ManualTransferInfo,
 * whose JSON form is sent through the service proxy, and the function then returns TRUE.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.ManualTransferInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;

public class ManualTransferByNodeIDFunction extends BPMFunctionBase {
   final BPMFunction bpmFunction;

   public ManualTransferByNodeIDFunction(BPMFunction function) {
      super(function);
      this.bpmFunction = function;
   }

   String getFunctionName() {
      return "ManualTransferByNodeID";
   }

   public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
      IImplForm form = (IImplForm)context.getForm();
      if(args.length < 3) {
         // Fewer than three arguments raise view error 117, with the function name as the message
         // argument.
         throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
      } else {
         long wis = TypeConvertor.toLong(args[0]).longValue();
         // An ID of -1 takes the instance ID from the first row of the document's BPM table.
         // Without that table or a row, -1 is sent.
         if(wis == -1L) {
            Document document = form.getDocument();
            DataTable dataTable = (DataTable)document.getExpandData("BPM");
            if(dataTable != null && dataTable.first()) {
               wis = TypeConvertor.toLong(dataTable.getObject("InstanceID")).longValue();
            }
         }

         int nodeID = TypeConvertor.toInteger(args[1]).intValue();
         int transferTo = TypeConvertor.toInteger(args[2]).intValue();
         // Optional arguments default to audit result -1, empty user info and lock true. Example:
         // with four arguments, only the audit result is supplied.
         int auditResoult = -1;
         if(args.length > 3) {
            auditResoult = TypeConvertor.toInteger(args[3]).intValue();
         }

         String userInfo = "";
         if(args.length > 4) {
            userInfo = TypeConvertor.toString(args[4]);
         }

         boolean lock = true;
         if(args.length > 5) {
            lock = TypeConvertor.toBoolean(args[5]).booleanValue();
         }

         ManualTransferInfo mti = new ManualTransferInfo();
         // This message carries an instance ID and a node ID rather than a workitem ID.
         mti.setInstanceID(wis);
         mti.setNodeID(nodeID);
         mti.setTransferTo(transferTo);
         mti.setAuditResult(auditResoult);
         mti.setUserInfo(userInfo);
         mti.setLock(lock);
         IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(form);
         proxy.manualTransferToNode(mti.toJSON().toString());
         return Boolean.TRUE;
      }
   }
}
