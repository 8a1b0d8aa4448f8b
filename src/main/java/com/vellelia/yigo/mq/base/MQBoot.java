/*
 * Module plugin whose constructor starts the MQ system through MQFactory, but only when the meta
 * factory exists and its setting enables messaging.
 */
package com.vellelia.yigo.mq.base;

import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.module.IModulePlugin;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MQBoot implements IModulePlugin {
	private static final Logger logger = LoggerFactory.getLogger(MQBoot.class);

	public MQBoot() {
		//初始化MQ
		IMetaFactory metaFactory = MidGlobalEnv.getInstance().getMetaFactory();
		if(metaFactory != null && metaFactory.getSetting() != null && metaFactory.getSetting().isMessageEnabled()) {
			try {
				logger.info("MQ system initializing...");
				MQFactory.INSTANCE.sysInit();
				logger.info("MQ system initializing completed...");
			}catch(Throwable e) {
				logger.error("initializing MQ system failed...", e);
			}
		}
	}

}
