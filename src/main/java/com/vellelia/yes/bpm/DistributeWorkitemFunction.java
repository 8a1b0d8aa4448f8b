/*
 * Expression function that distributes a single workitem. args[0] is the workitem ID and args[1]
 * the rule ID, both converted with TypeConvertor.toLong, and the pair goes to distributeWorkitem
 * on a service proxy for the calling form. It returns true after the call.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;

/**
 * Distributes one workitem under the rule in args[1].
 */
final class DistributeWorkitemFunction extends BPMFunctionBase {

    private BPMFunction bpmFunction;

    DistributeWorkitemFunction(BPMFunction f){
        super(f);
        this.bpmFunction = f;
    }

    @Override
    public Object evalImpl(String s, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
        // The form is cast to IImplForm, so a form of another type fails with a ClassCastException
        // before any argument is checked.
        IImplForm form = (IImplForm) ctx.getForm();
        // Fewer than two arguments raise ViewException 117, with the function name as the format
        // argument.
        if (args.length < 2) {
            throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{s}));
        }

        Long oid = TypeConvertor.toLong(args[0]);
        Long ruleID = TypeConvertor.toLong(args[1]);
        // -1 selects the form's current workitem, which must be present in the form's
        // "WorkitemInfo".
        if(oid == -1L){
            WorkitemInfo info = (WorkitemInfo)form.getSysExpandValue("WorkitemInfo");
            oid = info.getWorkitemID();
        }
        BPMServiceProxyFactory.getInstance().newServiceProxy(form).distributeWorkitem(oid, ruleID);
        return true;
    }

    @Override
    public String getFunctionName() {
        return "DistributeWorkitem";
    }
}
