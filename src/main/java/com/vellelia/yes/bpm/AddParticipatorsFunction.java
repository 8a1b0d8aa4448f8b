/*
 * Implements the AddParticipators script function, which adds operators as participators at a
 * named node through the workflow service proxy. The arguments are the participator spec, the node
 * key, an ID and an optional merge flag. An ID of -1 is replaced from the document's BPM table
 * before the call. The function returns TRUE once the proxy call returns.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.ArrayList;

public class AddParticipatorsFunction extends BPMFunctionBase {
   final BPMFunction bpmFunction;

   public AddParticipatorsFunction(BPMFunction function) {
      super(function);
      this.bpmFunction = function;
   }

   String getFunctionName() {
      return "AddParticipators";
   }

   public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
      // Fewer than three arguments raise view error 117, with the function name placed in front of
      // the formatted message.
      if(args.length < 3) {
         throw new ViewException(117, name + ViewException.formatMessage(context.getForm(), 117, new Object[0]));
      } else {
         Long workitemID = Long.valueOf(-1L);
         Boolean merge = Boolean.valueOf(false);
         // The first argument is parsed into a PPObject, and only its operator ID list is passed
         // on.
         PPObject pp = new PPObject(args[0]);
         ArrayList<Long> participators = pp.getOperatorList();
         String nodeKey = TypeConvertor.toString(args[1]);
         workitemID = Long.valueOf(TypeConvertor.toLong(args[2]));
         // -1 means: take the instance ID of the current document's process
         if(workitemID.longValue() == -1L) {
            IImplForm form = (IImplForm)context.getForm();
            Document document = form.getDocument();
            DataTable dataTable = (DataTable)document.getExpandData("BPM");
            // If the BPM table is absent or has no first row, the ID stays -1 and is sent
            // unchanged.
            if(dataTable != null && dataTable.first()) {
               workitemID = Long.valueOf(TypeConvertor.toLong(dataTable.getObject("InstanceID")));
            }
         }

         if(args.length > 3) {
            // merge stays false when the fourth argument is omitted.
            merge = Boolean.valueOf(TypeConvertor.toBoolean(args[3]));
         }

         IBPMServiceProxy proxy = BPMServiceProxyFactory.getInstance().newServiceProxy(context.getForm());
         proxy.addParticipators(participators, nodeKey, workitemID, merge.booleanValue());
         return Boolean.TRUE;
      }
   }
}
