/*
 * Registers four view functions by name through getImplTable. Each implementation checks a minimum
 * argument count, converts positional arguments with TypeConvertor and fills missing optional ones
 * with defaults. It then asks the factory for a service proxy bound to the form's VE, forwards the
 * call and returns true.
 */
package com.vellelia.yes.bpm.extend;

import com.vellelia.yes.bpm.extend.serviceproxy.BPMExtendServiceProxyFactory;
import com.vellelia.yes.bpm.extend.serviceproxy.IBPMExtendServiceProxy;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.BaseFunImplCluster;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

/**
 * The view functions of the extended work item operations, each sent through the extended BPM
 * service proxy of the form's VE:
 * LaunchTask(workitemID, nodeKey, participators, launchInfo[, hideActiveWorkitem]),
 * TransferTask(workitemID, operatorID[, createRecord, userInfo, auditResult, srcOperator, transferType]),
 * EndorseTask(workitemID, operatorID[, launchInfo]) and RefuseTask(workitemID[, auditResult, userInfo]).
 * Too few arguments raise view error 117.
 */
public class BPMExtendFunction extends BaseFunImplCluster {

	/**
	 * Each call of this method builds new implementation objects for the four names.
	 */
	@Override
	public Object[][] getImplTable() {
		return new Object[][] { { "LaunchTask", new LaunchTaskImpl() }, { "TransferTask", new TransferTaskImpl() },
				{ "EndorseTask", new EndorseTaskImpl() }, { "RefuseTask", new RefuseTaskImpl() } };
	}

	/**
	 * Needs a factory set in BPMExtendServiceProxyFactory; a new proxy is requested on every call.
	 */
	private static IBPMExtendServiceProxy proxy(ViewEvalContext context) {
		return BPMExtendServiceProxyFactory.getInstance().newServiceProxy(context.getForm().getVE());
	}

	/**
	 * Checks only a lower bound; arguments past those a function reads are ignored.
	 */
	private static void checkArgs(String name, ViewEvalContext context, Object[] args, int count) throws Throwable {
		if (args.length < count) {
			throw new ViewException(117, ViewException.formatMessage(context.getForm(), 117, new Object[] { name }));
		}
	}

	/**
	 * Missing optional text becomes an empty string, not null.
	 */
	private static String arg(Object[] args, int i) {
		return args.length > i ? TypeConvertor.toString(args[i]) : "";
	}

	private static class LaunchTaskImpl extends BaseViewFunctionImpl {
		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			checkArgs(name, context, args, 4);
			// hideActiveWorkitem is false unless a fifth argument is given.
			boolean hide = args.length > 4 && TypeConvertor.toBoolean(args[4]);
			// PPObject turns the third argument into participators: a number, a list, comma
			// separated text or a table.
			proxy(context).launchTask(TypeConvertor.toLong(args[0]), TypeConvertor.toString(args[1]), new PPObject(args[2]),
					TypeConvertor.toString(args[3]), hide);
			// Any failure of the proxy propagates as an exception; true means the call returned.
			return Boolean.TRUE;
		}
	}

	private static class TransferTaskImpl extends BaseViewFunctionImpl {
		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			checkArgs(name, context, args, 2);
			boolean createRecord = args.length > 2 && TypeConvertor.toBoolean(args[2]);
			// TransferTask(5, 9) sends createRecord false, userInfo "", auditResult -1,
			// srcOperator -1 and transferType 0; each later argument replaces its default only
			// when present.
			int auditResult = args.length > 4 ? TypeConvertor.toInteger(args[4]) : -1;
			long srcOperator = args.length > 5 ? TypeConvertor.toLong(args[5]) : -1L;
			int transferType = args.length > 6 ? TypeConvertor.toInteger(args[6]) : 0;
			proxy(context).transferTask(TypeConvertor.toLong(args[0]), TypeConvertor.toLong(args[1]), createRecord, arg(args, 3),
					auditResult, srcOperator, transferType);
			return Boolean.TRUE;
		}
	}

	private static class EndorseTaskImpl extends BaseViewFunctionImpl {
		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			checkArgs(name, context, args, 2);
			// launchInfo is the third argument, or empty.
			proxy(context).endorseTask(TypeConvertor.toLong(args[0]), TypeConvertor.toLong(args[1]), arg(args, 2));
			return Boolean.TRUE;
		}
	}

	private static class RefuseTaskImpl extends BaseViewFunctionImpl {
		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			checkArgs(name, context, args, 1);
			// RefuseTask(5) sends workitem 5, audit result -1 and empty user info.
			int auditResult = args.length > 1 ? TypeConvertor.toInteger(args[1]) : -1;
			proxy(context).refuseTask(TypeConvertor.toLong(args[0]), auditResult, arg(args, 2));
			return Boolean.TRUE;
		}
	}
}
