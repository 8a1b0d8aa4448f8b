/*
 * Serves as the VE host for one service context and forwards VE reads and writes to that context.
 * With a null context, getVE returns null and setVE does nothing.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;

public class MidVEHost implements IVEHost{
	
	private IServiceContext context = null;
	
	public MidVEHost(IServiceContext context){
		this.context = context;
	}

	/**
	 * 获取VE服务和数据访问适配器
	 * @return 返回当前的VE服务
	 */
	public VE getVE(){
		if(this.context != null){
			return this.context.getVE();
		}
		
		return null;
	}
	/**
	 * 获取对应的服务上下文环境
	 */
	public IServiceContext getServiceContext(){
		return this.context;
	}
	/**
	 * 设置VE服务和数据访问适配器
	 * @param ve 要设置的VE服务
	 */
	public void setVE(VE ve){
		if(this.context != null){
			this.context.setVE(ve);
		}
	}
	
}
