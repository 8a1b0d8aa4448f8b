/*
 * Singleton holding the process-wide MQCenter. sysInit reads configuration from the classpath or a
 * given URL, installs a SimpleCacheFactory, then instantiates the configured provider and keeps
 * the center it returns.
 */
package com.vellelia.yigo.mq.base;

import com.vellelia.yigo.mq.cache.CacheFactory;
import com.vellelia.yigo.mq.cache.SimpleCacheFactory;
import com.vellelia.yigo.mq.config.MQConfiguration;
import com.vellelia.yigo.mq.config.domain.ProviderProfile;
import com.vellelia.yigo.mq.util.Assert;

import java.net.URL;

public enum MQFactory {
	INSTANCE;
	private MQCenter mqCenter;
	
	public MQCenter getMqCenter() {
		return mqCenter;
	}
	
	public void sysInit() throws Throwable {
		MQConfiguration conf = new MQConfiguration();
		conf.load();
		CacheFactory.setInstance(new SimpleCacheFactory());
		this.load(conf);
	}
	
	public void sysInit(URL confURL) throws Throwable {
		MQConfiguration conf = new MQConfiguration();
		conf.load(confURL);
		CacheFactory.setInstance(new SimpleCacheFactory());
		this.load(conf);
	}
	
	private void load(MQConfiguration conf)throws Throwable {
		ProviderProfile providerProfile = conf.getProvider();
		// When no configuration file is found, load(URL) returns early and provider stays null, so
		// this check is where a missing file shows up.
		Assert.notNull(providerProfile, "mq provider can not be null");
		String impl = providerProfile.getBeanClass();
		Assert.hasLength(impl, "provider bean can not be null");
		// The class needs a public no-argument constructor and must implement IMQProvider, or the
		// cast throws ClassCastException.
		IMQProvider provider = (IMQProvider)Class.forName(impl).newInstance();
		this.mqCenter = provider.loadCenter(conf);
	}
}
