/*
 * Holds one delegate ID and passes it, with the context and the deleting operator, to
 * DelegateProxy for deletion; delete returns true whenever that call returns without throwing.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.delegate.DelegateProxy;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 根据代理信息ID，删除代理信息
 *
 */
public class DeleteDelegateData {
	private long delegateID = -1;

	public DeleteDelegateData(long delegateID) {
		this.delegateID = delegateID;
	}


	public boolean delete(DefaultContext ctx,String deleteOperator) throws Throwable {
		DelegateProxy.deleteDelegateData(ctx,delegateID,deleteOperator);
		return true;
	}

}
