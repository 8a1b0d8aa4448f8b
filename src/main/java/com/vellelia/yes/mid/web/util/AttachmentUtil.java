/*
 * Creates attachment providers and looks up attachment storage paths and tables through the global
 * meta factory. newProvider takes the provider name from the argument or from the attachment
 * service's default, finds its meta definition and instantiates its driver class by reflection. It
 * falls back to a built-in driver class when there are no settings, no attachment service or no
 * name. The other lookups also use fallbacks: the data path goes from project to solution to a
 * Data folder, and the table goes from the form binding to the SystemTable data object.
 */
package com.vellelia.yes.mid.web.util;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.setting.MetaAttachmentProvider;
import com.vellelia.yigo.meta.setting.MetaAttachmentService;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;

import java.io.File;

public class AttachmentUtil {
    
    public static IAttachmentProvider newProvider(String provider) throws Throwable {
       
        IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
        MetaSetting metaSetting = metaFactory.getSetting();
        if (metaSetting != null) {
            MetaAttachmentService metaAttachmentService = metaSetting.getAttachmentService();
            if (metaAttachmentService != null) {
                // A null or empty argument selects the configured default provider; if that is
                // also blank, control falls through to the built-in driver.
                if (provider == null || provider.isEmpty()) {
                    provider = metaAttachmentService.getDefaultProvider();
                }
                
                if (provider != null && !provider.isEmpty()) {
                    MetaAttachmentProvider metaProvider = metaAttachmentService.get(provider);
                    // A name that is set but not defined in the attachment service is an error,
                    // not a fallback.
                    if (metaProvider == null) {
                        throw new MidCoreException(MidCoreException.NO_PROVIDER_DEFINED, MidCoreException.formatMessage(null, MidCoreException.NO_PROVIDER_DEFINED, new Object[]{provider}));
                    }
                    // The driver is a class name; the cast fails if that class does not implement
                    // IAttachmentProvider.
                    IAttachmentProvider attachProvider = (IAttachmentProvider) ReflectUtil.newInstance(metaProvider.getDriver());
                    return attachProvider;
                }
            }
        }
        
        return newDefaultProvider();
    }
    
    public static IAttachmentProvider newDefaultProvider() throws Throwable {
        String driver = "com.vellelia.yigo.mid.file.provider.DefaultAttachmentProvider";
        IAttachmentProvider attachProvider = (IAttachmentProvider) ReflectUtil.newInstance(driver);
        return attachProvider;
    }
    
    public static String getAttachDataPath(String formKey) throws Throwable {
        IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
        MetaForm metaForm = metaFactory.getMetaForm(formKey);
        IMetaProject metaProject = metaForm.getProject();
        String dirPath = metaProject.getDataPath();
        // Fall back from project to solution data path, then to <solution>/Data
        if(dirPath.isEmpty()){
        	dirPath = metaFactory.getSolution().getDataPath();
        	if(dirPath.isEmpty()){
        		// For example, a solution path of "/opt/sol" gives "/opt/sol/Data" on Unix.
        		dirPath = CoreSetting.getInstance().getSolutionPath() + File.separator + "Data";
        	}
        }
        return dirPath;
    }
    
    
    public static MetaTable getAttachMetaTable(IMetaFactory metaFactory, String formKey, String tableKey) throws Throwable{
    	MetaForm metaForm = metaFactory.getMetaForm(formKey);
    	MetaTable metaTable = MetaUtil.getBindingMetaTable(metaFactory,metaForm, tableKey);
    	// Tables that are not bound to the form are looked up by key in the SystemTable data
    	// object.
    	if (metaTable == null) {
    		MetaDataObject systemTableDao = metaFactory.getDataObject("SystemTable");
    		metaTable = systemTableDao.getMetaTable(tableKey);
    	}
    	return metaTable;
    }
    
}
