/*
 * Picks one config resolver and wraps it in a DefaultMetaResolverFactory. The url is passed to
 * that factory unchanged, whichever resolver is chosen.
 */
package com.vellelia.yes.mid.meta;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yigo.meta.base.IConfigResolver;
import com.vellelia.yigo.meta.factory.DefaultConfigResolver;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.factory.RemoteConfigResolver;
import com.vellelia.yigo.meta.repo.JarConfigResolver;

public class MetaResolverFactoryBuilder {
	
	/**
	 * A non-empty configured resolver class name takes priority over the url, so "jar" or an http
	 * url is ignored once one is set.
	 */
	public IMetaResolverFactory build(String url) throws Throwable {
		IConfigResolver resolver = null;
		CoreSetting coreSetting = CoreSetting.getInstance();
		String configResolver = coreSetting.getConfigResolver();
		if ((configResolver != null) && (!configResolver.isEmpty())) {
			// The class named in the setting is created by reflection, so the cast throws at run
			// time if the created object is not an IConfigResolver.
			resolver = (IConfigResolver) ReflectUtil.newInstance(configResolver);
		}
		else if ((url!= null) && (url.equals("jar"))) {
			resolver = new JarConfigResolver();
		}
		else if((url != null) && (url.startsWith("http://"))){
			resolver = new RemoteConfigResolver();
		}
		else {
			// A null url also ends up here.
			resolver = new DefaultConfigResolver();
		}
		return new DefaultMetaResolverFactory(resolver, url);
	}
}
