/*
 * Builds a MidVE from the shared settings: the app key and default data source from CoreSetting,
 * and the global environment from MidGlobalEnv. The host and port come from the constructor.
 */
package com.vellelia.yes.mid.base;

/**
 * 基于单例的DSN配置 和单租户的MidVE工厂类
 */
public class DefaultMidVEFactory implements IMidVEFactory{
    private String host = null;
    private String port = null;
    
    /**
     * Leaves host and port null, and createVE passes them on as null.
     */
    public DefaultMidVEFactory(){
    }
    
    public DefaultMidVEFactory(String host,String port){
        this.host = host;
        this.port = port;
    }
    
    @Override
    public MidVE createVE() {
        // Reads the shared settings on each call, so every VE takes the default DSN current at
        // that moment, which may be null if none was set.
        DSNItemCollection dsnCollection = CoreSetting.getInstance().getDSNCollection();
        MidVE ve = new MidVE(MidGlobalEnv.getInstance(), CoreSetting.getInstance().getAppKey(), dsnCollection.getDefaultDSN(), this.host, this.port);
        return ve;
    }
}
