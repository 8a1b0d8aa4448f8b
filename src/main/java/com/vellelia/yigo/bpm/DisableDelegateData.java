/*
 * Holds one delegate ID and uses DelegateProxy to set that delegate record's disabled state. The
 * update method passes true to disable the record and false to enable it.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.delegate.DelegateProxy;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 根据代理信息ID，更新代理信息表（DelegateData）的disable字段
 *
 */
public class DisableDelegateData {
	private long delegateID = -1;
	
	public DisableDelegateData(long delegateID) {
		this.delegateID = delegateID;
	}

	/**
	 * @param disable 是否禁用 true: 禁用;false:启用
	 * @throws Throwable
	 */
	public void update(DefaultContext ctx,boolean disable) throws Throwable {
		DelegateProxy.updateDelegateDataState(ctx, delegateID, disable);
		return;
	}

}
