package com.vellelia.yes.mid.mobile.web.proxy;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.extend.service.EndorseTaskCmd;
import com.vellelia.yes.bpm.extend.service.LaunchTaskCmd;
import com.vellelia.yes.bpm.extend.service.TransferTaskCmd;
import com.vellelia.yes.bpm.extend.serviceproxy.IBPMExtendServiceProxy;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.tools.ve.VE;

/**
 * Runs the extended task commands (launch, transfer, endorse), each in its own BPM context that is
 * committed on success and rolled back on failure. The web tree's proxy gives the requests of the
 * current interface (the transfer with its source operator and type, the refusal).
 */
public class MidBPMExtendProxy extends com.vellelia.yes.mid.web.proxy.MidBPMExtendProxy implements IBPMExtendServiceProxy {

	/**
	 * Shared by every call on this proxy. It is passed to the context as is, not cloned, unlike in
	 * MidBPMServiceProxy.
	 */
	private VE ve = null;

	public MidBPMExtendProxy(VE ve) {
		super(ve);
		this.ve = ve;
	}

	/**
	 * Launches a task through LaunchTaskCmd in one transaction. Any Throwable rolls the work back
	 * and is rethrown unchanged to the caller.
	 */
	public void launchTask(Long WID, String nodeKey, PPObject ppObject, String launchInfo, boolean hideActiveWorkitem)
			throws Throwable {
		// The cast fails with ClassCastException if the VE is not a MidVE. That happens before the
		// try block, so nothing is rolled back or closed.
		BPMContext context = new BPMContext((MidVE) ve);

		try {
			LaunchTaskCmd cmd = new LaunchTaskCmd(WID, nodeKey, ppObject, launchInfo, hideActiveWorkitem);
			cmd.doCmd(context);
			// Commit runs only after doCmd returns normally, so a half-finished command is never
			// committed.
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				// Runs on both paths, after the commit or after the rollback, so the context is
				// always released.
				context.close();
			}
		}
	}

	/**
	 * Transfers a work item to another operator with the same commit, rollback and close sequence
	 * as launchTask.
	 */
	public void transferTask(Long WID, Long operatorID, boolean createRecord, String userinfo, int auditResult)
			throws Throwable {
		BPMContext context = new BPMContext((MidVE) ve);

		try {
			TransferTaskCmd cmd = new TransferTaskCmd(WID, operatorID, createRecord, userinfo, auditResult);
			cmd.doCmd(context);
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}

	}

	/**
	 * Endorses a work item through EndorseTaskCmd with the same transaction handling as
	 * launchTask.
	 */
	public void endorseTask(Long WID, Long operatorID, String launchInfo) throws Throwable {
		BPMContext context = new BPMContext((MidVE) ve);

		try {
			EndorseTaskCmd cmd = new EndorseTaskCmd(WID, operatorID, launchInfo);
			cmd.doCmd(context);
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

}
