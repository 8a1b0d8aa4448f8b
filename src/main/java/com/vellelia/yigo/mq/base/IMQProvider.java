/*
 * Builds an MQCenter from parsed configuration; MQFactory instantiates implementations
 * reflectively.
 */
package com.vellelia.yigo.mq.base;

import com.vellelia.yigo.mq.config.MQConfiguration;

public interface IMQProvider {
	public MQCenter loadCenter(MQConfiguration conf)throws Throwable;
}
