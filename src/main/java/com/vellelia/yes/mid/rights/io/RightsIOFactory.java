/*
 * Singleton that hands out operator and role IRightsIO objects by delegating to a configurable
 * inner factory, with a MidRightsDBIOFactory created on first use when none has been set.
 */
package com.vellelia.yes.mid.rights.io;

/**
 * 权限读写工厂类。
 * 可在程序启动时或者运行时对该单件的工厂属性进行配置。
 */
public class RightsIOFactory implements IRightsIOFactory {
	
	private IRightsIOFactory factory = null;
	
	private static RightsIOFactory INSTANCE = null;
	
	/**
	 * 得到权限io工厂的实例
	 * @return 权限IO工厂
	 */
	public static RightsIOFactory getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RightsIOFactory();
		}
		
		return INSTANCE;
	}
	
	/**
	 * 对工厂进行配置
	 * @param factory IRightsIOFactory类型的工厂 
	 */
	public void setFactory(IRightsIOFactory factory) {
		// Replaces the delegate for all later calls; passing null makes the next call fall back to
		// the default.
		this.factory = factory;
	}
	
	/**
	 * 获取某种IRightsIO的工厂，未配置时使用MidRightsDBIOFactory。
	 * @return IRightsIOFactory
	 */
	private IRightsIOFactory getFactory() {
		if(this.factory == null) {			
			this.factory = new MidRightsDBIOFactory();
		}
		return this.factory;
	}
	
	public IRightsIO crearteOperatorRightsIO() {
		IRightsIO rightIO = null;
		IRightsIOFactory ioFactory = getFactory();
		// getFactory never returns null, so this check always passes and the delegate's result is
		// returned as is.
		if (ioFactory != null) {
			rightIO = ioFactory.crearteOperatorRightsIO();
		}
		return rightIO;
	}
	
	/**
	 * 新建角色rightio的方法
	 */
	public IRightsIO crearteRoleRightsIO() {
		IRightsIO rightIO = null;
		IRightsIOFactory ioFactory = getFactory();
		if (ioFactory != null) {
			rightIO = ioFactory.crearteRoleRightsIO();
		}
		return rightIO;
	}

}
