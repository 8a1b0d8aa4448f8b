/*
 * Base for location services: doCmd copies whichever of six numeric readings it finds in the
 * parameter map into instance fields, prints longitude and latitude, and then hands control to the
 * subclass's doTask, which reads those fields and supplies the result.
 */
package com.vellelia.yes.mid.service.mid;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService2;

import java.util.Map;

public abstract class DefaultGPSLocationService implements IExtService2 {
    /**
     * These fields keep their values between calls on the same object, so a key missing from the
     * map leaves the earlier value, or null if it was never set.
     */
    protected Double longitude = null;
    protected Double latitude = null;
    protected Double altitude = null;
    protected Float bearing = null;
    protected Float speed = null;
    protected Float accuracy = null;

    @Override
    public Object doCmd(DefaultContext context, Map<String, Object> parasMap) throws Throwable {
        if (parasMap.containsKey("longitude")) {
            longitude = TypeConvertor.toBigDecimal(parasMap.get("longitude")).doubleValue();
        }
        if (parasMap.containsKey("latitude")) {
            latitude = TypeConvertor.toBigDecimal(parasMap.get("latitude")).doubleValue();
        }
        if (parasMap.containsKey("altitude")) {
            altitude = TypeConvertor.toBigDecimal(parasMap.get("altitude")).doubleValue();
        }
        if (parasMap.containsKey("bearing")) {
            // The float fields narrow the BigDecimal, so a bearing of 123.456789 becomes
            // 123.45679.
            bearing = TypeConvertor.toBigDecimal(parasMap.get("bearing")).floatValue();
        }
        if (parasMap.containsKey("speed")) {
            speed = TypeConvertor.toBigDecimal(parasMap.get("speed")).floatValue();
        }
        if (parasMap.containsKey("accuracy")) {
            accuracy = TypeConvertor.toBigDecimal(parasMap.get("accuracy")).floatValue();
        }
        // 打印出客户端传过来的经纬度
        System.out.println("经度：" + longitude + ",纬度：" + latitude);

        return doTask();
    }

    public abstract Object doTask();
}
