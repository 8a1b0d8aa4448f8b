/*
 * Bootstraps the middle-tier server: init() runs impl_init, which first calls initSetting to
 * install logging, authority providers, an optional global lock, the DSN factory, the global
 * environment with its metadata factory, and the document IO factories. It then registers formula
 * function providers and process-wide singleton factories, two of which can be swapped for classes
 * from the plugins class loader. Next it opens one DefaultContext and runs, in a fixed order, vest
 * replacement, cache and session setup, database maintenance, preload, start listeners, auto
 * forms, service filters, quartz jobs and background tasks, committing at several points. The
 * listeners list and the startWithDSN flag carry state from the setup steps to the later ones, and
 * a failure anywhere clears the global metadata factory and sets initSucessed to false.
 */
package com.vellelia.yes.init;

import com.vellelia.yes.base.MidAppException;
import com.vellelia.yes.bpm.BPMMidFunction.BPMMidFunctionProvider;
import com.vellelia.yes.bpm.schema.BPMSchemaProxyFactory;
import com.vellelia.yes.bpm.schema.DefaultBPMSchemaProxyFactory;
import com.vellelia.yes.bpm.service.BPMDataMigrationFactory;
import com.vellelia.yes.bpm.service.KillInstancesFactory;
import com.vellelia.yes.bpm.service.LoadBPMFactory;
import com.vellelia.yes.bpm.service.SaveBPMDataMapFactory;
import com.vellelia.yes.bpm.timer.EvictExpiredDelegateJob;
import com.vellelia.yes.bpm.timer.ExecTimeoutItemJob;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.datamap.function.DocumentFunctionProvider;
import com.vellelia.yes.design.function.DesignMidFunctionProvider;
import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.excel.parser.ExcelMidFunctionProvider;
import com.vellelia.yes.i18n.StringTable;
import com.vellelia.yes.log.NullLogSvr;
import com.vellelia.yes.log.log4j.LogSvrImpl;
import com.vellelia.yes.meta.persist.dom.deploy.MetaDeployLoad;
import com.vellelia.yes.mid.auth.cache.simple.MobileSessionInfoProvider;
import com.vellelia.yes.mid.auth.cache.simple.OvertimeSessionInfoProvider;
import com.vellelia.yes.mid.auth.cache.simple.SimpleSessionInfoProvider;
import com.vellelia.yes.mid.auth.cache.simple.TempSessionInfoProvider;
import com.vellelia.yes.mid.auth.cache.simple.YigoSessionInfoProvider;
import com.vellelia.yes.mid.authority.AuthorityProvider;
import com.vellelia.yes.mid.authority.AuthorityProviderFactory;
import com.vellelia.yes.mid.authority.IAuthorityProvider;
import com.vellelia.yes.mid.authority.IStructuredAuthorityProvider;
import com.vellelia.yes.mid.backgroundtask.BackgroundTask;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dict.DictMaintainScheduleJob;
import com.vellelia.yes.mid.dict.DictTreeServiceProxyFactory;
import com.vellelia.yes.mid.dict.MidDictItemCacheFactory;
import com.vellelia.yes.mid.dict.MidDictCacheProxyFactory;
import com.vellelia.yes.mid.dict.MidDictTreeServiceProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.dsn.IDSNFactory;
import com.vellelia.yes.mid.function.MidFunctionProvider;
import com.vellelia.yes.mid.hotdeploy.MidEnvManager;
import com.vellelia.yes.mid.hotdeploy.MidGlobalEnvState;
import com.vellelia.yes.mid.oid.OIDAllocatorFactory;
import com.vellelia.yes.mid.oid.impl.MidOIDAllocatorFactory;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.mid.redis.RedisCacheFactory;
import com.vellelia.yes.mid.redis.RedisConnectionFactory;
import com.vellelia.yes.mid.right.FormRightsProxyFactory;
import com.vellelia.yes.mid.rights.MidRightsProviderFactory;
import com.vellelia.yes.mid.rights.MidUserRightsFactory;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.mid.scheduler.job.EvictExpiredSessionJob;
import com.vellelia.yes.mid.schemamgr.MidSchemaCheckFactory;
import com.vellelia.yes.mid.schemamgr.MidSchemaCreateFactory;
import com.vellelia.yes.mid.service.MidProcessFlowHandler;
import com.vellelia.yes.mid.service.datamap.DataMapLogicCheckFactory;
import com.vellelia.yes.mid.servicerights.DefaultServiceRightCheckerFactory;
import com.vellelia.yes.mid.session.AccountLockoutInfoProvider;
import com.vellelia.yes.mid.session.IAccountLockoutInfoMap;
import com.vellelia.yes.mid.simple.SimpleCacheFactory;
import com.vellelia.yes.mid.util.PropertyUtil;
import com.vellelia.yes.rights.DefaultFormRightsProxyFactory;
import com.vellelia.yes.struct.document.DocumentFunctionMap;
import com.vellelia.yes.tools.dic.item.DictItemCacheFactory;
import com.vellelia.yes.tools.lock.ILock;
import com.vellelia.yes.tools.lock.LockFactory;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.log.ILogSvr;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.deploy.MetaDeploy;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtStartListener;
import com.vellelia.yigo.meta.enhance.MetaStartListener;
import com.vellelia.yigo.meta.factory.FileResourceResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaIOProvider;
import com.vellelia.yigo.meta.setting.MetaIOService;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.io.DocumentIOFactory;
import com.vellelia.yigo.mid.document.io.IOFactory;
import com.vellelia.yigo.mid.nosql.ConnectionFactory;
import com.vellelia.yigo.mid.scheduler.QuartzManager;
import com.vellelia.yes.mid.schemamgr.ISchemaCheckFactory;
import com.vellelia.yes.mid.schemamgr.ISchemaCreateFactory;
import com.vellelia.yes.mid.schemamgr.SchemaCheckFactory;
import com.vellelia.yes.mid.schemamgr.SchemaCreateFactory;
import com.vellelia.yigo.mid.service.ServiceRightCheckerFactory;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionCacheFactory;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.mid.start.IStartListener;
import com.vellelia.yigo.session.RedisSessionCacheFactory;
import com.vellelia.yigo.session.SimpleSessionCacheFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.MissingResourceException;

/**
 * 服务初始化入口<br>
 */
public class MidSystemInit {

    /**
     * Start listeners built from the metadata enhance section in impl_init, in metadata order;
     * they are only created there and are run later by doStartListener.
     */
    private ArrayList<IStartListener> listeners = null;
    /**
     * Stays true unless initSetting finds no DSN in the core setting; when false, doStartListener
     * and midQuartzStart return at once, though listeners are still collected.
     */
    private boolean startWithDSN = true;
    /**
     * Static, so shared by every instance; it starts true and is only ever set to false, by init
     * when any step throws, and nothing here sets it back.
     */
    public static boolean initSucessed = true;
    
    public MidSystemInit() {
        this.listeners = new ArrayList<IStartListener>();
    }

    /**
     * 初始化实现
     * 
     * @throws Throwable
     */
    private void impl_init() throws Throwable {
        /*
         * 初始化基本环境
         */
        this.initSetting();

        /*
         * 注册Mid公式函数提供者
         */
        MidFunctionImplMap.getMidInstance().regFunctionProvider(new MidFunctionProvider());
        MidFunctionImplMap.getMidInstance().regFunctionProvider(new DesignMidFunctionProvider());
        MidFunctionImplMap.getMidInstance().regFunctionProvider(new ExcelMidFunctionProvider());
        // Document functions go into the separate data-table function map, while the three
        // providers above and the BPM provider registered later all go into the mid map.
        DocumentFunctionMap.getDataTableInstance().regFunctionProvider(new DocumentFunctionProvider());

        /*
         * 注册字典缓存接口
         */
        DictItemCacheFactory.setInstance(new MidDictItemCacheFactory());
        /*
         * 注册新权限接口
         */
        RightsProviderFactory.setInstance(new MidUserRightsFactory());
        // the rights of the view layer (web and mobile forms, the data-rights filters)
        com.vellelia.yes.tools.rights.RightsProviderFactory.setInstance(new MidRightsProviderFactory());

        /*
         * 控制FormRights字段提示的接口
         */
        FormRightsProxyFactory.setInstance(new DefaultFormRightsProxyFactory());

        BPMSchemaProxyFactory.setInstance(new DefaultBPMSchemaProxyFactory());

        /*
         * 注册MidDictTreeServiceProxyFactory 用于构造DictTreeServiceProxy
         */
        DictTreeServiceProxyFactory.setInstance(new MidDictTreeServiceProxyFactory());
        /*
         * 注册MidDictCacheProxyFactory 用于构造DictCacheProxy
         */
        DictCacheProxyFactory.setInstance(new MidDictCacheProxyFactory());

        // The data maps' feedback on document save and delete.
        com.vellelia.yes.mid.datamap.FeedbackHandler.addFactory(new com.vellelia.yes.mid.datamap.calculate.FeedbackProxyFactory());

        /*
         * 注册Mid公式函数提供者
         */
        MidFunctionImplMap.getMidInstance().regFunctionProvider(new BPMMidFunctionProvider());

        /*
         * 注册服务权限检查接口
         */
        ServiceRightCheckerFactory.setInstance(new DefaultServiceRightCheckerFactory());

        // These singletons are set up by initSetting, so initSetting must already have run: the
        // environment read here is the one installed by MidGlobalEnv.setInstance there.
        MidGlobalEnv midEnv = MidGlobalEnv.getInstance();
        ServerSetting setting = ServerSetting.getInstance();
        /*
         * 注册建表接口
         */
        ISchemaCreateFactory createfactory = null;
        // A configured class name is loaded through the plugins class loader, so a plugin can
        // supply the schema-create factory; a null or empty setting falls back to
        // MidSchemaCreateFactory, and a class that cannot be loaded or cast throws and aborts
        // startup.
        if (setting.getSchemaCreateFactory() != null && !setting.getSchemaCreateFactory().isEmpty()) {
            createfactory = (ISchemaCreateFactory) ReflectHelper.newInstanceByClassLoader(midEnv.getPluginsClassLoader(),
                    setting.getSchemaCreateFactory());
        } else {
            createfactory = new MidSchemaCreateFactory();
        }
        SchemaCreateFactory.setInstance(createfactory);

        /*
         * 注册表检查接口，用于检查表的索引、字段是否符合元数据要求
         */
        ISchemaCheckFactory checkfactory = null;
        // Same choice as for schema creation: a named class comes from the plugins class loader,
        // anything null or empty selects MidSchemaCheckFactory.
        if (setting.getSchemaCheckFactory() != null && !setting.getSchemaCheckFactory().isEmpty()) {
            checkfactory = (ISchemaCheckFactory) ReflectHelper.newInstanceByClassLoader(midEnv.getPluginsClassLoader(),
                    setting.getSchemaCheckFactory());
        } else {
            checkfactory = new MidSchemaCheckFactory();
        }
        SchemaCheckFactory.setInstance(checkfactory);

        /*
         * 注册Oid Allocate接口
         */
        OIDAllocatorFactory.setInstance(new MidOIDAllocatorFactory());

        /*
         * 解析应用扩展StartListener
         */
        MetaEnhance enhance = midEnv.getMetaFactory().getEnhance("");
        // The enhance is looked up under an empty key; a missing enhance or a missing
        // start-listener block just leaves the listener list empty.
        if (enhance != null) {
            MetaExtStartListener extStartListener = enhance.getStartListener();
            if (extStartListener != null) {
                for (int i = 0; i < extStartListener.size(); i++) {
                    MetaStartListener metaListener = (MetaStartListener) extStartListener.get(i);
                    String implPath = metaListener.getImpl();
                    // Each listener class is loaded through the plugins class loader and created
                    // at once, but it is not invoked until doStartListener, after database
                    // maintenance and the global metadata factory are in place.
                    IStartListener listener = (IStartListener) ReflectHelper.newInstanceByClassLoader(midEnv.getPluginsClassLoader(), implPath);
                    listeners.add(listener);
                }
            }
        }

        DefaultMidVEFactory veFactory = new DefaultMidVEFactory();
        
        // A single context over a fresh VE is shared by every step below; the finally block closes
        // it even on failure, and an exception skips any commit still ahead of it.
        DefaultContext context = new DefaultContext(veFactory.createVE());
        try {
            IMetaFactory metaFactory = context.getVE().getMetaFactory();
            metaFactory.initParaTable();
            // Vest data objects are resolved before vest forms, and both before preLoadEntity, so
            // the replaced metadata is what later loading sees.
            loadVestDataObject(metaFactory);
            loadVestForm(metaFactory);
            metaFactory.preLoadEntity();
            
          //初始化并设置缓存工厂类
            String cacheName = SvrInfo.getCacheName();
            // Throws MidAppException for any name other than redis, ehcache or simple, so a bad
            // cache name stops startup before any session setup.
            this.initCacheFactory(cacheName, metaFactory);

            String sessionCacheName = SvrInfo.getSessionCacheName();
            this.initSessionCacheFactory(sessionCacheName, metaFactory);
            // Runs after both cache factories, so both names have already been checked; a Redis
            // connection factory is installed if either of them is redis.
            this.initConnectionFactory(cacheName, sessionCacheName);
            
            //初始化sessionInfo
            this.initSessionCacheInfo(metaFactory);
            //初始化accountLockoutInfo
            this.initAccountLockoutInfo(metaFactory);
            //native表初始化
            DBMaintainceListener dbMaintain = new DBMaintainceListener();
            // Database maintenance is committed on its own before the preload step reads tables
            // through the same context.
            dbMaintain.invoke(context);
            context.commit();
            
            //根据meta中的标志，决定是否预加载某些表
            PreLoadProcessInDB preLoadProcessInDB = new PreLoadProcessInDB();
            // Preload runs before MetaFactory.setGlobalInstance, so the global instance is
            // published only once tables and entities are loaded; init sets it back to null if
            // anything later throws.
            preLoadProcessInDB.load(context);
            
            MetaFactory.setGlobalInstance(metaFactory);
            
          //服务发起者
            this.doStartListener(context);
            // The start listeners' work is committed before the auto forms are built, so a later
            // failure does not undo it.
            context.commit();
            
            //自动表单处理
            MetaFormList AutoFormList = new MetaFormList();
            // Auto forms are gathered into a separate list and appended only after this loop, so
            // the list being iterated is not changed while the loop runs.
            for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
                metaFactory.getAutoMetaForm(metaFormProfile.getKey(), AutoFormList);
            }
            for (MetaFormProfile metaFormProfile : AutoFormList) {
                metaFactory.getMetaFormList().add(metaFormProfile);
            }
            
            //初始化MidProcessFlowHandler中的ProcessFactory
            this.midProcessInit();
            //配置quartz相关信息，并启动quartz,开启定时任务
            this.midQuartzStart(context);
            
            // 启动后台任务的线程
            this.doBackgroundTask(context);
            // Final commit, covering anything the background task wrote through the shared
            // context.
            context.commit();
        }
        finally {
            context.close();
        }
        
    }

    /*
     * 将vest变量化后的单据编译替换
     * meta在加载公式之前，将模板表单替换成变量化后的表单
     */
    private void loadVestForm(IMetaFactory metaFactory) throws Throwable {
        // Forms are handled in two passes: first those that extend a template form, then all
        // others, so that when a form extends a form that itself extends a template, the
        // template-based form is replaced first.
        ArrayList<String> templateList = new ArrayList<>();
        ArrayList<String> notTemplateList = new ArrayList<>();
        MetaFormList formList = metaFactory.getMetaFormList();
        formList.forEach(metaFormProfile -> {
            String extendFormKey = metaFormProfile.getExtend();
            Boolean mergeToSource = metaFormProfile.getMergeToSource();
            // A form counts as a vest diff only when mergeToSource is true and it names a
            // non-empty extend key; forms without both are left as loaded.
            boolean isVestDiff = (mergeToSource && extendFormKey != null && !extendFormKey.isEmpty());
            if(isVestDiff){
                String key = metaFormProfile.getKey();
                // 8: 模板表单
                if(formList.get(extendFormKey).getFormType() == 8) {
                    templateList.add(key);
                }else {
                    notTemplateList.add(key);
                }
            }
        });
        // 先执行模板
        for (String key : templateList) {
            MetaForm metaForm = null;
            // The full form is loaded by key and handed over together with its own extend key, so
            // replaceMetaForm4VestDiff receives both the source form's key and the changed form.
            metaForm = metaFactory.getMetaForm(key);
            metaFactory.replaceMetaForm4VestDiff(metaForm.getExtend(), metaForm);
        }
        // 执行引用模板的
        for (String key : notTemplateList) {
            MetaForm metaForm = null;
            metaForm = metaFactory.getMetaForm(key);
            metaFactory.replaceMetaForm4VestDiff(metaForm.getExtend(), metaForm);
        }
    }

    /*
     * 将vest后的实体替换
     * meta在加载公式之前，将模板实体替换成变量化后的实体
     */
    private void loadVestDataObject(IMetaFactory metaFactory) throws Throwable {
        // Data objects use the same two-pass order as forms, but any non-empty extend key marks a
        // vest diff; there is no mergeToSource test here.
        ArrayList<String> templateList = new ArrayList<>();
        ArrayList<String> notTemplateList = new ArrayList<>();
        MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
        dataObjectList.forEach(dataObjectProfile -> {
            String extendDataObjectKey = dataObjectProfile.getExtend();
            boolean isVestDiff = (extendDataObjectKey != null && !extendDataObjectKey.isEmpty());
            if(isVestDiff){
                String key = dataObjectProfile.getKey();
                // 2: 模板实体
                if(((MetaDataObjectProfile) dataObjectList.get(extendDataObjectKey)).getPrimaryType().intValue() == 2) {
                    templateList.add(key);
                }else {
                    notTemplateList.add(key);
                }
            }
        });
        // 先执行模板
        for (String key : templateList) {
            // The returned object is discarded; the call is made only so the data object is
            // loaded, template-based ones before the rest.
            metaFactory.getDataObject(key);
        }
        // 执行引用模板的
        for (String key : notTemplateList) {
            metaFactory.getDataObject(key);
        }
    }

    /**
     * 反射创建并注册全局锁实现
     */
    private void initGlobalLock(String lockImplClass) throws Throwable {
        try {
            // Loaded with Class.forName and a no-argument constructor, not through the plugins
            // class loader; a failure is logged at info level and rethrown, which aborts
            // initSetting and startup.
            ILock lock = (ILock) Class.forName(lockImplClass).newInstance();
            LockFactory.setInstance(lock);
        }
        catch (Throwable t) {
            LogSvr.getInstance().info("ILock锁反射失败");
            throw t;
        }
    }
    
    private void initConnectionFactory(String cacheName, String sessionCacheName) {
        
        // Case-sensitive compare: cache "simple" with session cache "redis" still installs the
        // Redis connection factory, while "simple"/"simple" sets no connection factory at all
        // here.
        if (cacheName.equals("redis") || sessionCacheName.equals("redis")) {
            ConnectionFactory.setInstance(new RedisConnectionFactory());
        }
        
    }

    /**
     * 初始化<br>
     * 
     * @throws Throwable
     */
    public void init() throws Throwable {
        try {
            // The original Throwable is rethrown after cleanup, so callers see the real cause
            // while initSucessed and the null global metadata factory tell later code that startup
            // failed.
            this.impl_init();
        }
        catch (Throwable t) {
            t.printStackTrace();
            initSucessed = false;
            MetaFactory.setGlobalInstance(null);
            LogSvr.getInstance().info("应用初始化失败");
            throw t;
        }
    }

    /**
     * 执行启动时监听器 <br>
     */
    private void doStartListener(DefaultContext context) throws Throwable {
        // Without a DSN the listeners were still built in impl_init but none of them runs.
        if (!this.startWithDSN)
            return;
        Iterator<IStartListener> it = this.listeners.iterator();
        IStartListener listener = null;
        while (it.hasNext()) {
            listener = it.next();
            // Listeners run one at a time in list order; the first one that throws stops the rest
            // and aborts startup.
            listener.invoke(context);
        }
    }

    /**
     * 初始化设置<br>
     * 
     * @throws Throwable
     */
    protected void initSetting() throws Throwable {
        // A NullLogSvr is set first so the LogSvr.getInstance() calls in the catch blocks below
        // have an instance even if building the configured log service fails.
        LogSvr.setInstance(new NullLogSvr());

        CoreSetting coreSetting = CoreSetting.getInstance();
        ServerSetting serverSetting = ServerSetting.getInstance();
        try {
            String logSvrImpl = coreSetting.getLogSvr();
            if (logSvrImpl != null && !logSvrImpl.isEmpty()) {
                ILogSvr logSvr = null;
                // A value that contains a dot is treated as a class name; otherwise only "log4j",
                // in any case, is recognised. Example: "LOG4J" gives LogSvrImpl, while any other
                // short name leaves logSvr null, and that null is what gets passed to setInstance.
                if (logSvrImpl.indexOf(".") != -1) {
                    logSvr = (ILogSvr) ReflectUtil.newInstance(logSvrImpl);
                }
                else {
                    if ("log4j".equalsIgnoreCase(logSvrImpl)) {
                        logSvr = new LogSvrImpl();
                    }
                }
                LogSvr.setInstance(logSvr);
            }

            LogSvr.getInstance().info(StringTable.getString(null, "", "SysInit"));

            /*
             * 注入权限检查接口
             */
            String authorityImpl = coreSetting.getAuthorityImpl();
            // Always called: a blank or null setting installs the default AuthorityProvider, so an
            // authority provider is set on every successful run.
            this.initAuthorityImpl(authorityImpl);

            /*
             * 注入结构化权限检查接口
             */
            String structuredAuthorityImpl = coreSetting.getStructuredAuthorityImpl();
            // Unlike the plain authority provider, the structured one has no default; with no
            // class named, none is set here.
            if (structuredAuthorityImpl != null && !structuredAuthorityImpl.isEmpty()) {
                this.initStructuredAuthorityImpl(structuredAuthorityImpl);
            }
            
            /*
             * 锁实现类
             */
            String lockImpl = coreSetting.getLockImpl();
            if (lockImpl != null && !lockImpl.isEmpty()) {
                this.initGlobalLock(lockImpl);
            }
            
            String dsn = coreSetting.getDSN();
            // A null or empty DSN only clears startWithDSN; the DSN factory and environment below
            // are still set up.
            if (dsn == null || dsn.isEmpty()) {
                this.startWithDSN = false;
            }

            /*
             * 配置DSNFactory
             */
            String clazz = serverSetting.getDSNFactory();
            IDSNFactory dsnFactory = null;
            // A named DSN factory class is built with ReflectUtil, otherwise DefaultDSNFactory;
            // init() is called before the factory is published, so other code never receives one
            // that is not initialised.
            if (clazz != null && !clazz.isEmpty()) {
                dsnFactory = (IDSNFactory) ReflectUtil.newInstance(clazz);
            }
            else {
                dsnFactory = new DefaultDSNFactory();
            }
            dsnFactory.init();
            DSNFactory.setInstance(dsnFactory);
            // MidEnvManager builds the global environment; its metadata factory is the one the
            // rest of startup uses, and its version is recorded as the running version.
            MidEnvManager envManager = new MidEnvManager();
            envManager.init();
            MidGlobalEnv.setInstance(envManager.getEnv());
            IMetaFactory metaFactory = envManager.getEnv().getMetaFactory();
            MidGlobalEnvState.setRunningVersion(envManager.getEnv().getVersion());

            String solutionKey = metaFactory.getSolution().getKey();
            // The path is the work-dir string followed directly by "deploy.xml", with no separator
            // added; the file is optional and, when present, its root object becomes the server's
            // deploy setting.
            File fileDeploy = new File(SvrInfo.getWorkDir() + "deploy.xml");
            if (fileDeploy.exists()) {
                MetaDeployLoad deployLoad = new MetaDeployLoad(1);
                deployLoad.load(new FileResourceResolver(fileDeploy.getAbsolutePath()), "");
                serverSetting.setDeploy((MetaDeploy) deployLoad.getRootMetaObject());
            }

            LogSvr.getInstance().info(SimpleStringFormat.format(StringTable.getString(null, "", "ReadSolution"), new Object[]{solutionKey}));

            // When the metadata has a setting with an IO service, each provider's driver class is
            // loaded by name and created, then registered under the provider's key; any failure
            // falls into the catch below and aborts startup.
            MetaSetting setting = metaFactory.getSetting();
            if (setting != null) {
                MetaIOService IOService = setting.getIOService();
                if (IOService != null) {
                    MetaIOProvider provider;
                    Iterator<MetaIOProvider> iterator = IOService.iterator();
                    while (iterator.hasNext()) {
                        provider = iterator.next();
                        Class<?> providerClass = Class.forName(provider.getDriver());
                        DocumentIOFactory documentIOFactory = (DocumentIOFactory) providerClass.newInstance();
                        IOFactory.setDocumentIOFactory(provider.getKey(), documentIOFactory);
                    }
                }

            }
        }
        catch (MissingResourceException e) {
            LogSvr.getInstance().error("missing core", e);
            throw e;
        }
        catch (Throwable e) {
            LogSvr.getInstance().error("start yigo error", e);
            throw e;
        }
    }

    private void initAuthorityImpl(String authorityImpl) throws Throwable {
        if (StringUtil.isBlankOrNull(authorityImpl)) {
            AuthorityProviderFactory.setAuthorityProvider(new AuthorityProvider());
        }
        else {
            try {
                // Loaded with Class.forName and a no-argument constructor; a class that is missing
                // or does not implement IAuthorityProvider is logged and rethrown, aborting
                // startup.
                IAuthorityProvider authorityProvider = (IAuthorityProvider) Class.forName(authorityImpl).newInstance();
                AuthorityProviderFactory.setAuthorityProvider(authorityProvider);
            }
            catch (Throwable t) {
                LogSvr.getInstance().info("注入权限检查接口失败");
                throw t;
            }
        }
    }

    private void initStructuredAuthorityImpl(String structuredAuthorityImpl) throws Throwable {
        try {
            // Only reached with a non-blank class name; failures are logged and rethrown, the same
            // as for the plain authority provider.
            IStructuredAuthorityProvider structuredAuthorityProvider = (IStructuredAuthorityProvider) Class.forName(structuredAuthorityImpl)
                    .newInstance();
            AuthorityProviderFactory.setStructuredAuthorityProvider(structuredAuthorityProvider);
        }
        catch (Throwable t) {
            LogSvr.getInstance().info("注入结构化权限检查接口失败");
            throw t;
        }
    }

    /**
     * 初始化SessionCacheInfo，默认分别是simple,mobile,temp,overtime <br/>
     * 如果有自定义的实现类，则设置自定义的实现类
     * 
     * @param metaFactory
     */
    protected void initSessionCacheInfo(IMetaFactory metaFactory) {
        // The log-in and licence checks read the com.vellelia.yes.mid.session holder, the servlets the
        // yigo one: both are given the same session stores.
        SimpleSessionInfoProvider simpleSessions = new SimpleSessionInfoProvider();
        MobileSessionInfoProvider mobileSessions = new MobileSessionInfoProvider();
        TempSessionInfoProvider tempSessions = new TempSessionInfoProvider();
        // The yes holder always receives the built-in simple, mobile and temp providers; the yigo
        // holder gets wrappers around those same instances unless metadata names a replacement
        // below.
        com.vellelia.yes.mid.session.SessionInfoProviderHolder.setSimpleInstance(simpleSessions);
        com.vellelia.yes.mid.session.SessionInfoProviderHolder.setMobileInstance(mobileSessions);
        com.vellelia.yes.mid.session.SessionInfoProviderHolder.setTempInstance(tempSessions);
        ISessionInfoProvider simpleInfoProvider = new YigoSessionInfoProvider(simpleSessions);
        ISessionInfoProvider mobileInfoProvider = new YigoSessionInfoProvider(mobileSessions);
        ISessionInfoProvider tempInfoProvider = new YigoSessionInfoProvider(tempSessions);
        // The overtime provider has no counterpart in the yes holder and is only set in the yigo
        // holder.
        ISessionInfoProvider overtimeInfoProvider = new OvertimeSessionInfoProvider();

        // 首先读取元数据中simple setting中的配置信息
        MetaSetting setting = metaFactory.getSetting();
        MetaSimpleSetting mss = null;
        if (setting != null) {
            // Each override is tried on its own: a non-empty Impl class replaces that provider for
            // the yigo holder only, and any failure is logged and the default kept, without
            // aborting startup.
            try {
                mss = setting.getSimpleSetting("SimpleSessionInfoProvider");
                if (mss != null) {
                    String clazz = mss.get("Impl");
                    if (clazz != null && !clazz.isEmpty()) {
                        simpleInfoProvider = (ISessionInfoProvider) Class.forName(clazz).newInstance();
                    }
                }
            }
            catch (Throwable e) {
                LogSvr.getInstance().error("SimpleSessionInfoProvider is error.", e);
            }

            try {
                mss = setting.getSimpleSetting("MobileSessionInfoProvider");
                if (mss != null) {
                    String clazz = mss.get("Impl");
                    if (clazz != null && !clazz.isEmpty()) {
                        mobileInfoProvider = (ISessionInfoProvider) Class.forName(clazz).newInstance();
                    }
                }
            }
            catch (Throwable e) {
                LogSvr.getInstance().error("MobileSessionInfoProvider is error.", e);
            }

            try {
                mss = setting.getSimpleSetting("TempSessionInfoProvider");
                if (mss != null) {
                    String clazz = mss.get("Impl");
                    if (clazz != null && !clazz.isEmpty()) {
                        tempInfoProvider = (ISessionInfoProvider) Class.forName(clazz).newInstance();
                    }
                }
            }
            catch (Throwable e) {
                LogSvr.getInstance().error("TempSessionInfoProvider is error.", e);
            }

            try {
                mss = setting.getSimpleSetting("OvertimeSessionInfoProvider");
                if (mss != null) {
                    String clazz = mss.get("Impl");
                    if (clazz != null && !clazz.isEmpty()) {
                        overtimeInfoProvider = (ISessionInfoProvider) Class.forName(clazz).newInstance();
                    }
                }
            }
            catch (Throwable e) {
                LogSvr.getInstance().error("OvertimeSessionInfoProvider is error.", e);
            }
        }

        SessionInfoProviderHolder.setSimpleInstance(simpleInfoProvider);
        SessionInfoProviderHolder.setMobileInstance(mobileInfoProvider);
        SessionInfoProviderHolder.setTempInstance(tempInfoProvider);
        SessionInfoProviderHolder.setOvertimeInstance(overtimeInfoProvider);

        // The maps are read back from the holder, so an overridden provider's own map is the one
        // that gets the timeout; the overtime provider's map is not given one here.
        ISessionInfoProvider simpleProvider = SessionInfoProviderHolder.getSimpleProvider();
        ISessionInfoMap simpleMap = simpleProvider.getSessionInfoMap();
        ISessionInfoProvider mobileProvider = SessionInfoProviderHolder.getMobileProvider();
        ISessionInfoMap mobileMap = mobileProvider.getSessionInfoMap();
        ISessionInfoProvider tmpProvider = SessionInfoProviderHolder.getTempProvider();
        ISessionInfoMap tmpMap = tmpProvider.getSessionInfoMap();

        if (setting != null) {
            MetaSession metaSession = setting.getSession();

            // Simple and temp maps use the session timeout, the mobile map uses
            // getDelMobileTimeout; with no setting or no session block all three get 3600.
            simpleMap.setTimeout(metaSession == null ? 3600 : metaSession.getTimeout().intValue());
            mobileMap.setTimeout(metaSession == null ? 3600 : metaSession.getDelMobileTimeout());
            tmpMap.setTimeout(metaSession == null ? 3600 : metaSession.getTimeout().intValue());
        }
        else {
            simpleMap.setTimeout(3600);
            mobileMap.setTimeout(3600);
            tmpMap.setTimeout(3600);
        }
    }

    /**
     * 初始化accountLockoutInfo，主要是读取锁定时常、禁用阈值等 <br/>
     * 
     * @param metaFactory
     */
    protected void initAccountLockoutInfo(IMetaFactory metaFactory) {
        // 均使用默认实现
        IAccountLockoutInfoMap lockInfo = AccountLockoutInfoProvider.getInstance().getAccountLockoutInfoMap();

        // 首先读取元数据中Session setting中的配置信息
        MetaSetting setting = metaFactory.getSetting();
        if (setting != null) {
            MetaSession metaSession = setting.getSession();
            lockInfo.setAccountLockoutDuration(metaSession == null ? 0 : metaSession
                    .getAccountLockoutDuration().intValue());
            lockInfo.setAccountLockoutThreshold(metaSession == null ? 0 : metaSession
                    .getAccountLockoutThreshold().intValue());
            lockInfo.setUserLockInfoIsPersist(metaSession == null ? false : metaSession
                    .getUserLockInfoIsPersist());
        }
    }

    protected void initCacheFactory(String cacheName, IMetaFactory metaFactory) throws Throwable {
        // Matching is exact and case-sensitive: "Redis" falls to the default branch and throws
        // MidAppException with code 4.
        switch (cacheName) {
            case "redis": {
                // For redis only the yigo cache holder is set; the yes tools cache holder is set
                // only in the simple branch below.
                CacheFactory.setInstance(new RedisCacheFactory());
                LogSvr.getInstance().info("use app cache " + cacheName);
                break;
            }
            case "ehcache":
            case "simple": {
                // "ehcache" is accepted only as another name for simple: it logs a notice and
                // installs the same simple factories.
                if ("ehcache".equals(cacheName)) {
                    LogSvr.getInstance().info("ehcache deprecated, use simple instead");
                }
                CacheFactory.setInstance(new SimpleCacheFactory());
                // The rights and dictionary maintenance read the com.vellelia.yes.tools.cache holder.
                com.vellelia.yes.tools.cache.CacheFactory.setInstance(new com.vellelia.yes.dev.runmode.cache.SimpleCacheFactory());
                LogSvr.getInstance().info("use app cache simple");
                break;
            }
            default: {
                throw new MidAppException(4, SimpleStringFormat.format(StringTable.getString(null, "", "UnknownCacheName"), new Object[]{cacheName}));
            }
        }
    }

    protected void initSessionCacheFactory(String cacheName, IMetaFactory metaFactory) {

        switch (cacheName) {
            case "redis": {
                SessionCacheFactory.setInstance(new RedisSessionCacheFactory(metaFactory));
                // The name is already known to be "redis" here, so toLowerCase does not change
                // what is logged.
                LogSvr.getInstance().info("use session cache " + cacheName.toLowerCase());
                break;
            }
            case "simple":
            case "ehcache": {
                if ("ehcache".equals(cacheName)) {
                    LogSvr.getInstance().info("ehcache deprecated, use simple instead");
                }
                // As with the app cache, the simple branch also fills the yes tools session-cache
                // holder, which the redis branch leaves alone.
                SessionCacheFactory.setInstance(new SimpleSessionCacheFactory());
                // The session maps and the licence check read the com.vellelia.yes.tools.cache holder.
                com.vellelia.yes.tools.cache.SessionCacheFactory.setInstance(new com.vellelia.yes.dev.runmode.cache.SimpleCacheFactory());
                LogSvr.getInstance().info("use session cache simple");
                break;
            }
            default: {
                // An unknown session-cache name aborts startup with the same message and code as
                // an unknown app-cache name.
                throw new MidAppException(4, SimpleStringFormat.format(StringTable.getString(null, "", "UnknownCacheName"), new Object[]{cacheName}));
            }
        }
    }

    /**
     * 初始化MidProcessFlowHandler中的ProcessFactory<br/>
     * 直接调用MidProcessFlowHandler的addProcessFactory类
     */
    private void midProcessInit() {
        /*
         * 查询、更新时，对SQL进行行级认证替换
         */
        MidProcessFlowHandler.addProcessFactory("DBNamedQuery", "Pre",
                "com.vellelia.yes.mid.filter.service.DBNamedQueryCmdFilter");
        // Filters are registered by command name and Pre or Post phase, some as class-name strings
        // and some as factory instances; within one slot they are added in the order written here.
        MidProcessFlowHandler.addProcessFactory("DBNamedUpdate", "Pre",
                "com.vellelia.yes.mid.filter.service.DBNamedUpdateCmdFilter");
        /*
         * 新扩展函数功能
         */
        MidProcessFlowHandler.addProcessFactory("InvokeExtServiceCmd", "Pre",
                "com.vellelia.yes.mid.filter.service.InvokeExtServiceCmdFilter");
        MidProcessFlowHandler.addProcessFactory("InvokeExtService2Cmd", "Pre",
                "com.vellelia.yes.mid.filter.service.InvokeExtService2CmdFilter");
        /*
         * 删除数据再拼凑权限、数据格式
         */
        MidProcessFlowHandler.addProcessFactory("DeleteData", "Pre",
                "com.vellelia.yes.mid.filter.service.DeleteDataRightsProcess");
        /*
         * 读取数据时根据strRight重写公式
         */
        MidProcessFlowHandler.addProcessFactory("LoadData", "Post",
                "com.vellelia.yes.mid.filter.service.LoadDataRightsProcess");
        /*
         * 保存数据时进行权限检测
         */
        MidProcessFlowHandler.addProcessFactory("SaveData", "Pre",
                "com.vellelia.yes.mid.filter.service.SaveDataRightsProcess");

        //yigo-bpm
        // LoadBPM
        MidProcessFlowHandler.addProcessFactory("LoadData", "Post", new LoadBPMFactory());

        // LogicCheck
        MidProcessFlowHandler.addProcessFactory("SaveData", "Pre", new DataMapLogicCheckFactory());

        // BPM 流程独立性设置
        MidProcessFlowHandler.addProcessFactory("SaveData", "Pre",
                "com.vellelia.yes.bpm.service.BPMIndependenceFactory");

        // SaveData BPM
        MidProcessFlowHandler.addProcessFactory("SaveData", "Post", new SaveBPMDataMapFactory());

        // BPMDataMigration
        MidProcessFlowHandler.addProcessFactory("SaveData", "Post", new BPMDataMigrationFactory());

        // LoadBPM
        MidProcessFlowHandler.addProcessFactory("SaveData", "Post", new LoadBPMFactory());

        // DeleteData LogicCheck -- 删除数据前进行逻辑检查
        MidProcessFlowHandler.addProcessFactory("DeleteData", "Pre", new DataMapLogicCheckFactory());

        // DeleteBPMData  -- 删除数据后kill掉流程实例
        MidProcessFlowHandler.addProcessFactory("DeleteData", "Post", new KillInstancesFactory());

    }

    /**
     * 启动定时器<br/>
     * 使用quartz定时功能
     * 
     * @throws Throwable
     */
    public void midQuartzStart(DefaultContext context) throws Throwable {
        // Without a DSN no scheduler is configured or started, and quartz.properties is not read.
        if (!this.startWithDSN) {
            return;
        }
        LogSvr.getInstance().info("start quartz job");

        QuartzManager quartzManager = QuartzManager.getInstance();
        
        // The properties stream is closed in the finally block whether init or any addJob throws;
        // the null check also covers readProperties returning null.
        FileInputStream fis = PropertyUtil.readProperties("quartz.properties");
        try {
            quartzManager.init(fis);
            
            // The long arguments are written as multiples of 60000L, so the arithmetic is done in
            // long; the session job uses 20 * 60000 = 1,200,000 and 15 * 60000 = 900,000.
            quartzManager.addJob("SessionJob", "SessionGroup", "SessionTriggerName", "SessionTriggerGroup",
                                 new EvictExpiredSessionJob(), "check overtime session", 20 * 60000L, -1, 15 * 60000L);

            quartzManager.addJob("DictMaintain", "DictMaintain", "DictMaintain", "DictMaintain",
                                 new DictMaintainScheduleJob(), "DictMaintain", 10 * 60000L, -1, 10 * 60000L);

            // getSetting() is checked for null here, as in initSessionCacheInfo and
            // initAccountLockoutInfo. A null setting or bpmSetting means both
            // default BPM timers are scheduled.
            MetaSetting metaSetting = context.getVE().getMetaFactory().getSetting();
            MetaBPMSetting bpmSetting = metaSetting == null ? null : metaSetting.getBPMSetting();
            // Each default BPM timer is skipped only when a BPM setting exists and turns it off;
            // with no setting or no BPM setting both are added.
            if (bpmSetting == null || bpmSetting.isUseDefaultRetreateDelegateTimer()) {
                quartzManager.addJob("EvictExpiredDelegate", "EvictExpiredDelegate", "EvictExpiredDelegate", "EvictExpiredDelegate",
                                     new EvictExpiredDelegateJob(), "EvictExpiredDelegate", 10 * 60000L, -1, 10 * 60000L);
            }

            if (bpmSetting == null || bpmSetting.isUseDefaultExecTimeoutItemTimer()) {
                quartzManager.addJob("ExecTimeoutItem", "ExecTimeoutItem", "ExecTimeoutItem", "ExecTimeoutItem",
                                     new ExecTimeoutItemJob(), "ExecTimeoutItem", 5 * 60000L, -1, 10 * 60000L);
            }
            // Started only after every job has been added, so all jobs are scheduled before the
            // scheduler runs.
            quartzManager.start();
        }
        finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * 启动后台任务执行线程 <br/>
     * 执行配置在meta中的后台任务
     * 
     * @throws Throwable
     */
    public void doBackgroundTask(DefaultContext context) throws Throwable {
        // A new BackgroundTask is created on each call and given the shared startup context; in
        // impl_init this runs before the final commit.
        BackgroundTask task = new BackgroundTask();
        task.handleTask(context);
    }
}
