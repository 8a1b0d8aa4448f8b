/*
 * Runs the extended BPM task actions (launch, transfer, endorse, refuse) against the engine, one
 * command per call. Each method builds a BPMContext from the VE given to the constructor, runs its
 * command, and commits. On any failure it rolls back and rethrows the original throwable, and it
 * always closes the context.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.extend.service.EndorseTaskCmd;
import com.vellelia.yes.bpm.extend.service.LaunchTaskCmd;
import com.vellelia.yes.bpm.extend.service.TransferTaskCmd;
import com.vellelia.yes.bpm.extend.serviceproxy.IBPMExtendServiceProxy;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yes.bpm.service.cmd.RefuseTaskCmd;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.tools.ve.VE;

public class MidBPMExtendProxy implements IBPMExtendServiceProxy{
	/**
	 * Every call builds its context on this same VE object, with no per-call copy.
	 */
	private VE ve = null;
	
	public MidBPMExtendProxy(VE ve){
		this.ve = ve;
	}

	@Override
	public void launchTask(Long WID, String nodeKey, PPObject ppObject, String launchInfo, boolean hideActiveWorkitem)
			throws Throwable {
		// The cast fails with ClassCastException if the VE is not a MidVE, and that happens before
		// the try starts. Once construction succeeds, context is never null, so the null checks
		// below always pass.
		BPMContext context = new BPMContext((MidVE) ve);
		try {
			LaunchTaskCmd cmd = new LaunchTaskCmd(WID, nodeKey, ppObject, launchInfo, hideActiveWorkitem);
			cmd.doCmd(context);
			context.commit();
		} catch (Throwable e) {
			if (context != null) {
				context.rollback();
			}
			// The caller gets the command's own throwable after the rollback, and the finally
			// block still closes the context.
			throw e;
		} finally {
			if (context != null) {
				context.close();
			}
		}
	}

	@Override
	public void transferTask(Long WID, Long operatorID, boolean createRecord, String userinfo, int auditResult,
			long srcOperator, int transferType) throws Throwable {
		BPMContext context = new BPMContext((MidVE) ve);
		try {
			TransferTaskCmd cmd = new TransferTaskCmd(WID, operatorID, createRecord, userinfo, auditResult);
			// Source operator and transfer type are not constructor arguments, so they must be set
			// before doCmd runs.
			cmd.setSrcOperator(srcOperator);
			cmd.setTransferType(transferType);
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

	@Override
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

	@Override
	public void refuseTask(long workitemID, int auditResult, String userInfo) throws Throwable {
		BPMContext context = new BPMContext((MidVE) ve);
		try {
			RefuseTaskCmd cmd = new RefuseTaskCmd(workitemID);
			// Audit result and user info reach the command only through these setters.
			cmd.setAuditResult(auditResult);
			cmd.setUserInfo(userInfo);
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
