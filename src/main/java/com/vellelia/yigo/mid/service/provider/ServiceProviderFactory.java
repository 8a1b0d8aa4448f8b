/*
 * Registers service providers by name and hands out fresh instances. The static block loads each
 * extension system service from the global metadata, builds its implementation class through the
 * plugins class loader and stores it under its own getServiceName. registerProvider adds or
 * replaces entries later. createService resolves the name through getPrototype and returns
 * newInstance of the match.
 */
package com.vellelia.yigo.mid.service.provider;

import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.service.ServiceProcessException;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtSysService;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceProviderFactory {
  private static final Logger logger = LoggerFactory.getLogger(ServiceProviderFactory.class);
  
  /**
   * Shared across threads; ConcurrentHashMap rejects null keys and values, so a null service name
   * fails registration with a NullPointerException.
   */
  private static final Map<String, IServiceProvider<?>> prototype = new ConcurrentHashMap<>(256);
  
  static {
    // Any failure, such as a class that can't be loaded or isn't an IServiceProvider, is rethrown
    // as RuntimeException, so initialization of this class fails.
    try {
      MetaEnhance enhance = MetaFactory.getGlobalInstance().getEnhance(null);
      if (enhance != null) {
        MetaExtSysService metaExtSysSvr = enhance.getMetaExtSysSvr();
        if (metaExtSysSvr != null && metaExtSysSvr.size() > 0)
          for (Iterator iterator = metaExtSysSvr.iterator(); iterator.hasNext(); ) {
            MetaService service = (MetaService)iterator.next();
            IServiceProvider provider = (IServiceProvider)ReflectHelper.newInstanceByClassLoader(MidGlobalEnv.getInstance().getPluginsClassLoader(), service.getImpl());
            // A later service with the same name replaces an earlier one.
            prototype.put(provider.getServiceName(), provider);
          }  
      } 
    } catch (Throwable e) {
      throw new RuntimeException("注册extService异常", e);
    } 
  }
  
  public static IServiceProvider<?> createService(String serviceName, IMidVEFactory veFactory) throws Throwable {
    IServiceProvider prototype;
    if ((prototype = getPrototype(serviceName, veFactory)) == null) {
      MidVE ve = veFactory.createVE();
      throw new ServiceProcessException(ServiceProcessException.SERVICE_NAME_NOT_EXISTS, ServiceProcessException.formatMessage(ve.getEnv(), ServiceProcessException.SERVICE_NAME_NOT_EXISTS, serviceName));
    } 
    return prototype.newInstance();
  }
  
  public static IServiceProvider<?> getPrototype(String serviceName, IMidVEFactory veFactory) throws Throwable {
    IServiceProvider provider = prototype.get(serviceName);
    // The map's identity hash is logged so separate log lines show whether lookups hit the same
    // registry instance.
    String hashCode = Integer.toHexString(System.identityHashCode(prototype));
    if (provider == null) {
      logger.error("服务 {} 不存在，当前已注册服务清单hashCode: {}, values={}", new Object[] { serviceName, hashCode, prototype.keySet() });
    } else {
      logger.info("服务清单hashCode: {}", hashCode);
    } 
    return provider;
  }
  
  /**
   * Each row holds a name at index 0 and a provider at index 1; wrong types throw
   * ClassCastException. The given name is the key, which may differ from getServiceName, and it
   * replaces any existing entry, including one from the static block.
   */
  public static void registerProvider(Object[][] serviceNameAndProvider) {
    for (Object[] item : serviceNameAndProvider) {
      String name = (String)item[0];
      IServiceProvider provider = (IServiceProvider)item[1];
      prototype.put(name, provider);
    } 
  }
}
