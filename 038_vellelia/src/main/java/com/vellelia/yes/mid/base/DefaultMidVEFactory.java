/*
 * Builds MidVE objects from global state: the shared MidGlobalEnv, the app key and default data
 * source from CoreSetting, and the host and port given here, which are null with the no-argument
 * constructor.
 */
package com.vellelia.yes.mid.base;

public class DefaultMidVEFactory implements IMidVEFactory{
	private String host = null;
	private String port = null;
	
	public DefaultMidVEFactory() {
	}
	
	public DefaultMidVEFactory(String host, String port) {
		this.host = host;
		this.port = port;
	}

	@Override
	public MidVE createVE() {
		DSNItemCollection dsns = CoreSetting.getInstance().getDSNCollection();
		return new MidVE(MidGlobalEnv.getInstance(),CoreSetting.getInstance().getAppKey(),dsns.getDefaultDSN(),host, port);
	}
}
