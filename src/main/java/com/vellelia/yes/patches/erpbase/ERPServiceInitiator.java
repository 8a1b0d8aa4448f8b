/*
 * Sets up the ERP layer of the server when the module plugin is built. The constructor opens a
 * context, runs init and commits; on any failure it rolls back and rethrows, and it closes the
 * context whenever one was created. init installs an ERPMetaFactory that wraps the current meta
 * factory, then registers the function cluster, six named service instances and two wildcard-keyed
 * service filters. It also adds two extension services to the meta enhance if they are absent,
 * turns off para checks and picks the business-lock mode. Filters live in a static map, which a
 * matcher installed on ServiceFilterFactory scans on each service call.
 */
package com.vellelia.yes.patches.erpbase;

import com.vellelia.erp.filter.ProcessErrorFilter;
import com.vellelia.erp.function.ERPMidFunctionCluster;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.erp.lock.ERPBizLockFactoryConfig;
import com.vellelia.yes.erp.lock.ERPBusinessLockService;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.cmd.ERPRowExpandService;
import com.vellelia.yes.mid.cmd.ERPService;
import com.vellelia.yes.mid.cmd.richdocument.strut.DictionaryService;
import com.vellelia.yes.mid.cmd.richdocument.strut.OrgDictService;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentService;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichServiceFilterImpl;
import com.vellelia.yes.mid.module.IModulePlugin;
import com.vellelia.yes.mid.service.filter.ServiceFilterFactory;
import com.vellelia.yes.mid.web.services.HeadInfoFieldService;
import com.vellelia.yes.mid.web.services.OperatorService;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtService;
import com.vellelia.yigo.meta.enhance.MetaService;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.util.MidFunctionUtil;
import com.vellelia.yigo.mid.service.IExtService;
import com.vellelia.yigo.mid.service.IServiceFilter;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.tools.wildcard.WildcardUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ERPServiceInitiator implements IModulePlugin {
    private static Logger logger = LoggerFactory.getLogger(ERPServiceInitiator.class);
    /**
     * All work is done in the constructor, so creating the plugin has these global effects;
     * ExceptionUtils.rethrow throws checked exceptions on as they are, without wrapping.
     */
    public ERPServiceInitiator() {
            DefaultContext context = null;
            try {
                context = ContextBuilder.create();
                logger.info("{} - 开始初始化过程 ...", ERPServiceInitiator.class);
                this.init(context);
                logger.info("{} - 初始化完成 .", ERPServiceInitiator.class);
                // The commit comes only after init has finished, so a failure anywhere in init
                // leaves nothing committed through this context.
                context.commit();
            } catch (Throwable ex) {
                logger.error(ERPServiceInitiator.class + " - 初始化错误: " + ex.getMessage(), ex);
                if (null != context) {
                    try {
                        // Errors from rollback and from close are dropped, so the exception that
                        // is rethrown is always the original one.
                        context.rollback();
                    } catch (Throwable rollbackEx) {
                    }
                }

                ExceptionUtils.rethrow(ex);
            } finally {
                if (null != context) {
                    try {
                        context.close();
                    } catch (Throwable e) {
                    }
                }

            }
        }

    private void init(DefaultContext _context) throws Throwable {
        this.initERPMetaFactory(_context);
        MidFunctionUtil util = new MidFunctionUtil();
        util.regFunctionProvider(new ERPMidFunctionCluster());
        // Each row of getERPServices is a service name paired with the instance that handles it.
        ServiceProviderFactory.registerProvider(this.getERPServices());
        // The first call here initializes the nested factory class, and its static block then
        // installs the matcher on ServiceFilterFactory.
        ServcieFilterProviderFactory.registerProvider(this.getERPServiceFilters());
        IMetaFactory metaFactory = _context.getVE().getMetaFactory();
        // Null is passed as the key; if no enhance comes back, the two extension services are not
        // added.
        MetaEnhance metaEnhance = metaFactory.getEnhance((String)null);
        if (metaEnhance != null) {
            MetaExtService metaExtServices = metaEnhance.getMetaExtService();
            if (metaExtServices == null) {
                metaExtServices = new MetaExtService();
                metaEnhance.setMetaExtService(metaExtServices);
            }

            // Each extension service is registered under the simple name of its class, with the
            // full class name as its implementation.
            this.addExtService(metaExtServices, ERPRowExpandService.class.getSimpleName(), ERPRowExpandService.class);
            this.addExtService(metaExtServices, HeadInfoFieldService.class.getSimpleName(), HeadInfoFieldService.class);
        }

        // A static setting, so it applies beyond this context to all later para handling.
        ParaDefines.setParaCheck(false);
        // Without a business-lock service client the server keeps business locks itself (legacy
        // mode), before the first lock is asked for.
        ERPBizLockFactoryConfig.setLegacyServerMode(ERPBizLockFactoryConfig.getBizLockClient() == null);
    }
    /**
     * The new ERPMetaFactory wraps the factory the context had, and it is set both as
     * MetaFactory's global instance and in MidGlobalEnv.
     */
    private void initERPMetaFactory(DefaultContext _context) {
        IMetaFactory oldMetaFactory = _context.getVE().getMetaFactory();
        ERPMetaFactory metaFactory = new ERPMetaFactory(oldMetaFactory);
        MetaFactory.setGlobalInstance(metaFactory);
        MidGlobalEnv.getInstance().setMetaFactory(metaFactory);
    }
    /**
     * An entry already present under the same name is left as it is, so a configured
     * implementation takes precedence over these defaults.
     */
    private <T extends IExtService> void addExtService(MetaExtService metaExtServices, String name, Class<T> clazz) {
        if (!metaExtServices.containsKey(name)) {
            String impl = clazz.getName();
            MetaService metaService = new MetaService();
            metaService.setName(name);
            metaService.setImpl(impl);
            metaExtServices.add(metaService);
        }
    }
    private Object[][] getERPServices() {
        return new Object[][]{{"RichDocument", new RichDocumentService()}, {"OrgDictService", new OrgDictService()}, {"DictionaryService", new DictionaryService()}, {"ERPBusinessLock", new ERPBusinessLockService()}, {"ERPService", new ERPService()}, {"OperatorService", new OperatorService()}};
    }
    private List<ServiceFilterItem> getERPServiceFilters() {
        return new ArrayList<ServiceFilterItem>() {
            {
                this.add(new ServiceFilterItem("*", ProcessErrorFilter.class));
                this.add(new ServiceFilterItem("RichDocument/*", RichServiceFilterImpl.class));
            }
        };
    }

    /**
     * Pairs a wildcard service-name pattern with a filter class; both fields are final.
     */
    private static class ServiceFilterItem {
        private final String name;
        private final Class<? extends IServiceFilter> filterClass;

        public ServiceFilterItem(String name, Class<? extends IServiceFilter> filterClass) {
            this.name = name;
            this.filterClass = filterClass;
        }

        public String getName() {
            return this.name;
        }

        public Class<? extends IServiceFilter> getFilterClass() {
            return this.filterClass;
        }
    }

    private static class ServcieFilterProviderFactory {
        /**
         * Maps each pattern to its filter classes; each list keeps every class added for that
         * pattern, duplicates included, in the order they were added.
         */
        private static Map<String, List<Class<? extends IServiceFilter>>> filters = new ConcurrentHashMap();

        static {
            // 按通配符匹配服务名，为每个匹配项实例化已注册的过滤器
            ServiceFilterFactory.getInstance().setMatcher((service, arguments) -> {
                // On each call the matcher walks every pattern, and for each pattern that
                // WildcardUtil.isMatch accepts against the service name it creates fresh instances
                // of all its classes; the order across patterns follows the map's iteration order,
                // not the order of registration.
                Set<Entry<String, List<Class<? extends IServiceFilter>>>> entries = null;
                entries = ServcieFilterProviderFactory.filters.entrySet();
                List<IServiceFilter> filters = new ArrayList();
                Iterator entryIterator = entries.iterator();

                while(true) {
                    while(true) {
                        String key;
                        Entry<String, List<Class<? extends IServiceFilter>>> entry;
                        do {
                            if (!entryIterator.hasNext()) {
                                return filters;
                            }

                            entry = (Entry)entryIterator.next();
                            key = entry.getKey();
                        } while(!WildcardUtil.isMatch(service, key));

                        List<Class<? extends IServiceFilter>> filterClasses = (List)entry.getValue();
                        Iterator classIterator = ((List)filterClasses).iterator();

                        while(classIterator.hasNext()) {
                            Class<? extends IServiceFilter> filterClass = (Class)classIterator.next();
                            // newInstance calls the no-argument constructor, so each filter class
                            // needs an accessible one; a new filter object is made on every
                            // matching call.
                            filters.add((IServiceFilter)filterClass.newInstance());
                        }
                    }
                }
            });
        }

        private ServcieFilterProviderFactory() {
        }

        /**
         * A null list is ignored; a pattern seen before gets the new class appended to its list
         * rather than replaced.
         */
        public static void registerProvider(List<ServiceFilterItem> filterItems) {
            if (filterItems != null) {
                Iterator itemIterator = filterItems.iterator();

                while(itemIterator.hasNext()) {
                    ServiceFilterItem item = (ServiceFilterItem)itemIterator.next();
                    String name = item.getName();
                    Class<? extends IServiceFilter> filterClass = item.getFilterClass();
                    filters.computeIfAbsent(name, (key) -> {
                        return new ArrayList();
                    }).add(filterClass);
                }

            }
        }
    }
}
