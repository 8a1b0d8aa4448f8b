/*
 * A DefaultContext that also carries a free-form result object and a workitem ID, built either
 * from an existing context or from a MidVE.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.base.MidVE;

public class RightsContext extends DefaultContext{
	private Object result;
	/**
	 * Holds -1 until setWorkitemID is called; the setter accepts any Long, null included.
	 */
	private Long workitemID = -1L;

	public RightsContext(DefaultContext context) throws Throwable {
		super(context);
	}
	
	public RightsContext(MidVE onlineVE) {
		super(onlineVE);
	}
	
	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
	
	/**
	 * 设置流程ID
	 * 
	 * @param workitemID
	 */
	public void setWorkitemID(Long workitemID) {
		this.workitemID = workitemID;
	}
	
	/**
	 * 获取流程ID
	 */
	public Long getWorkitemID() {
		return this.workitemID;
	}
}
