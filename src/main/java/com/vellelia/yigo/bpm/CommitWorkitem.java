/*
 * Commits a workitem through CommitWorkitemUtil using one WorkitemInfo that is filled by the
 * constructors, setters and each call. Two constructors preset operation type 2 with keepParts, or
 * type 1 with the back-site options. In isolated mode the context is committed on success and
 * rolled back on failure, then closed in both cases, and any error is rethrown.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.service.util.CommitWorkitemUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CommitWorkitem {
	// 是否独立事务
	private boolean isolatedTransaction = false;

	// 流转信息设置
	private WorkitemInfo info = new WorkitemInfo();

	public CommitWorkitem() {
	}

	public CommitWorkitem(boolean isolatedTransaction) {
		this.isolatedTransaction = isolatedTransaction;
	}

	public CommitWorkitem(boolean isolatedTransaction, boolean keepParts) {
		this.isolatedTransaction = isolatedTransaction;
		this.info.setKeepParts(keepParts);
		this.info.setOperationType(2); // 处理拆分
	}

	public CommitWorkitem(boolean isolatedTransaction, int backSite, long backSiteOpt, boolean allowTransit) {
		this.isolatedTransaction = isolatedTransaction;
		this.info.setBackSite(backSite);
		this.info.setBackSiteOpt(backSiteOpt);
		this.info.setAllowTransit(allowTransit);
		this.info.setOperationType(1); // 处理驳回
	}

	public void commitWorkitem(DefaultContext _context, Long wiid, int auditResult, String userInfo) throws Throwable {
		info.setWorkitemID(wiid);
		info.setAuditResult(auditResult);
		info.setUserInfo(userInfo);

		// The inner catch rolls back, including when commit itself throws, and rethrows. The outer
		// catch then closes and rethrows, so an isolated context is closed on both paths.
		try {
			try {
				CommitWorkitemUtil.commitWorkitem(new BPMContext(_context), info);

				if (isolatedTransaction) {
					_context.commit();
				}
			} catch (Throwable ex) {
				if (isolatedTransaction && _context != null) {
					_context.rollback();
				}

				throw ex;
			}
		} catch (Throwable ex) {
			if (isolatedTransaction && _context != null) {
				_context.close();
			}

			throw ex;
		}
		if (isolatedTransaction && _context != null) {
			_context.close();
		}
	}

	public void commitWorkitem(DefaultContext _context, Long instanceID, Long wiid, int auditResult,
			String userInfo) throws Throwable {
		info.setInstanceID(instanceID);
		info.setWorkitemID(wiid);
		info.setAuditResult(auditResult);
		info.setUserInfo(userInfo);

		try {
			try {
				// Unlike the other overload, the context is obtained for the given instance.
				CommitWorkitemUtil.commitWorkitem(BPMContext.getBPMContext(_context, instanceID), info);

				if (isolatedTransaction) {
					_context.commit();
				}
			} catch (Throwable ex) {
				if (isolatedTransaction && _context != null) {
					_context.rollback();
				}

				throw ex;
			}
		} catch (Throwable ex) {
			if (isolatedTransaction && _context != null) {
				_context.close();
			}

			throw ex;
		}
		if (isolatedTransaction && _context != null) {
			_context.close();
		}
	}

	public void setBackSite(int backSite) {
		this.info.setBackSite(backSite);
	}

	public void setBackSiteOpt(long backSiteOpt) {
		this.info.setBackSiteOpt(backSiteOpt);
	}

	public void setAllowTransit(boolean allowTransit) {
		this.info.setAllowTransit(allowTransit);
	}

	public void setKeepParts(boolean keepParts) {
		this.info.setKeepParts(keepParts);
	}

	public void setOperationType(int operationType) {
		// Any value other than 1 or 2 becomes 0.
		switch (operationType) {
		case 1:
			this.info.setOperationType(1);
			break;
		case 2:
			this.info.setOperationType(2);
			break;
		default:
			this.info.setOperationType(0);
			break;
		}
	}
}
