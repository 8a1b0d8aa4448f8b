package com.vellelia.yigo.tools.ve;

/**
 * VE的宿主：持有当前VE的对象（工作区、服务上下文等）。
 */
public interface IVEHost {

	/**
	 * 获取当前的VE
	 * @return 当前的VE
	 */
	public VE getVE();

	/**
	 * 设置当前的VE
	 * @param ve 要设置的VE
	 */
	public void setVE(VE ve);
}
