/*
 * Base for services that receive a device location. doCmd copies whichever of the six position
 * readings appear in the parameter map into the protected fields, logs longitude and latitude,
 * then calls the subclass's doTask, which reads those fields and supplies the result. Coordinates
 * and altitude become Doubles, while bearing, speed and accuracy become Floats, each converted
 * through a BigDecimal.
 */
package com.vellelia.yes.mid.service.mid;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService2;

import java.util.Map;

public abstract class DefaultGPSLocationService implements IExtService2 {

	/**
	 * These fields start null and are overwritten only when their key is present, so on a reused
	 * instance a key left out of a later call keeps its earlier value.
	 */
	protected Double longitude = null;
	protected Double latitude = null;
	protected Double altitude = null;
	protected Float bearing = null;
	protected Float speed = null;
	protected Float accuracy = null;

	public DefaultGPSLocationService() {
		super();
	}

	public abstract Object doTask();

	@Override
	public Object doCmd(DefaultContext context, Map<String, Object> paras) throws Throwable {
		if (paras.containsKey("longitude")) {
			longitude = TypeConvertor.toBigDecimal(paras.get("longitude")).doubleValue();
		}
		if (paras.containsKey("latitude")) {
			latitude = TypeConvertor.toBigDecimal(paras.get("latitude")).doubleValue();
		}
		if (paras.containsKey("altitude")) {
			altitude = TypeConvertor.toBigDecimal(paras.get("altitude")).doubleValue();
		}
		if (paras.containsKey("bearing")) {
			bearing = TypeConvertor.toBigDecimal(paras.get("bearing")).floatValue();
		}
		if (paras.containsKey("speed")) {
			speed = TypeConvertor.toBigDecimal(paras.get("speed")).floatValue();
		}
		if (paras.containsKey("accuracy")) {
			accuracy = TypeConvertor.toBigDecimal(paras.get("accuracy")).floatValue();
		}
		LogSvr.getInstance().info("经度：" + longitude + ",纬度：" + latitude);
		return doTask();
	}

}
