/*
 * Thin instance wrapper that forwards every argument unchanged to DelegateProxy.addDelegateData
 * and lets its exceptions propagate.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.delegate.DelegateProxy;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

/**
 * Lets callers holding an instance add delegation data through the static proxy call.
 */
public class AddDelegateData
{

	public AddDelegateData()
	{
	
	}

	public void addDelegateData(DefaultContext _context, Integer delegateType, Long delegatorID, Long delegateeID, Integer flag, String name, String description, Date startDate,
			boolean enabled, Date endDate, String remark) throws Throwable
	{
		DelegateProxy.addDelegateData(_context, delegateType, delegatorID, delegateeID, flag, name, description,
				startDate, enabled, endDate, remark);
	}
}
