/*
 * Builds the development run's global metadata factory and then installs the implementations
 * behind the platform's factory singletons and function registries. In single mode, load picks a
 * classpath jar resolver or a path-based default resolver. In multiple mode, it creates one
 * resolver per solution profile held in CoreSetting and passes them to DevMetaFactoryProcess to be
 * merged. Either way, the result is published as the global MetaFactory. viewInit first drives
 * that load through init with the configured name, then sets each factory singleton and registers
 * the built-in function providers. Only after that does it read the global factory's enhancement
 * metadata to register extra UI, middle-tier and report providers by class name.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.bpm.BPMFunctionProvider;
import com.vellelia.yes.bpm.BPMMidFunction.BPMMidFunctionProvider;
import com.vellelia.yes.bpm.extend.BPMExtendFunctionProvider;
import com.vellelia.yes.bpm.extend.serviceproxy.BPMExtendServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.datamap.function.DocumentFunctionProvider;
import com.vellelia.yes.datamap.serviceproxy.DataMapServiceProxyFactory;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.dev.proxy.DevRightsProviderFactory;
import com.vellelia.yes.mid.web.proxy.MidBPMExtendProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidBPMServiceProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidComboBoxServiceProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidDEEServiceProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidDTSServiceProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidDataMapProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidDataProcessProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidDictTreeServiceProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidFileServiceProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidMigrationServiceProxyFatctory;
import com.vellelia.yes.dev.proxy.MidServiceProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidSetRightsProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidTaskProxyFactory;
import com.vellelia.yes.mid.web.proxy.MidUIDictServiceProxyFactory;
import com.vellelia.yes.excel.ExcelFunctionProvider;
import com.vellelia.yes.fxapp.ext.ExtUIBuilderMap;
import com.vellelia.yes.fxapp.form.control.dialog.FxDialogFactory;
import com.vellelia.yes.fxapp.form.control.filechooser.FxFileChooserFactory;
import com.vellelia.yes.fxapp.form.extgrid.behavior.FXCellBehaviorFactory;
import com.vellelia.yes.fxapp.function.AppFunctionProvider;
import com.vellelia.yes.fxapp.meta.AppMetaFactory;
import com.vellelia.yes.fxapp.proxy.FxBatchReportDelegateFactory;
import com.vellelia.yes.fxapp.proxy.FxReportDelegateFactory;
import com.vellelia.yes.fxapp.ui.builder.AppFormBuilderFactory;
import com.vellelia.yes.fxapp.ui.handle.dict.FxDictHandlerFactory;
import com.vellelia.yes.fxapp.ui.task.FxFormTaskWorkerFactory;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dict.MidDictCacheProxyFactory;
import com.vellelia.yes.mid.dict.MidDictItemCacheFactory;
import com.vellelia.yes.mid.function.MidFunctionProvider;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.mid.schemamgr.MidSchemaCheckFactory;
import com.vellelia.yes.mid.schemamgr.MidSchemaCreateFactory;
import com.vellelia.yes.mid.schemamgr.SchemaCheckFactory;
import com.vellelia.yes.mid.schemamgr.SchemaCreateFactory;
import com.vellelia.yes.report.BatchReportDelegateFactory;
import com.vellelia.yes.report.ReportDelegateFactory;
import com.vellelia.yes.report.ReportFunctionProvider;
import com.vellelia.yes.report.fill.parser.ReportFunctionImplMap;
import com.vellelia.yes.struct.document.DocumentFunctionMap;
import com.vellelia.yes.tools.dic.item.DictItemCacheFactory;
import com.vellelia.yes.tools.dic.proxy.DictServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.env.MetaFactoryManager;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yes.tools.env.WrapMetaResolverFactory;
import com.vellelia.yes.view.behavior.CellBehaviorFactory;
import com.vellelia.yes.view.biz.DataProcessProxyFactory;
import com.vellelia.yes.view.function.DataProcessFunctionProvider;
import com.vellelia.yes.view.function.ViewFunctionProvider;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yes.view.parser.AppFunctionImplMap;
import com.vellelia.yes.view.parser.ViewFunctionImplMap;
import com.vellelia.yes.view.task.FormTaskWorkerFactory;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtMidFunction;
import com.vellelia.yigo.meta.enhance.MetaExtReportFunction;
import com.vellelia.yigo.meta.enhance.MetaExtUIFunction;
import com.vellelia.yigo.meta.enhance.MetaFunction;
import com.vellelia.yigo.meta.enhance.MetaMidFunction;
import com.vellelia.yigo.meta.enhance.MetaUIFunction;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.repo.JarMetaResolverFactory;
import com.vellelia.yigo.parser.IFunctionProvider;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.proxy.ComboBoxServiceProxyFactory;
import com.vellelia.yigo.view.proxy.DEEServiceProxyFactory;
import com.vellelia.yigo.view.proxy.DTSServiceProxyFactory;
import com.vellelia.yigo.view.proxy.FileServiceProxyFactory;
import com.vellelia.yigo.view.proxy.MigrationServiceProxyFactory;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;
import com.vellelia.yigo.view.proxy.SetRightsProxyFactory;
import com.vellelia.yigo.view.proxy.TaskProxyFactory;

import java.util.ArrayList;
import java.util.List;

public class DevMetaFactoryManager extends MetaFactoryManager {

  /**
   * Chooses between one solution taken from solutionPath and a merged set of solutions taken from
   * CoreSetting; fixed by the constructor.
   */
  private boolean multiple = false;

  public DevMetaFactoryManager(boolean multiple) {
    this.multiple = multiple;
  }

  @Override
  protected void load() throws Throwable {
    IMetaResolverFactory factory;
    if (!multiple) {
      final String solution = this.solutionPath;
      // The literal "jar" selects the jar resolver, and any other value is passed to the default
      // resolver as the solution location; a null solutionPath would throw on equals here.
      if (solution.equals("jar")) {
        factory = new JarMetaResolverFactory();
      } else {
        factory = new DefaultMetaResolverFactory(solution);
      }
      metaFactory = new AppMetaFactory(factory);
      // Solution and entity loading happen before setGlobalInstance, so code that reads the global
      // instance gets a factory that has already run these steps.
      metaFactory.getSolution();
      metaFactory.preLoadEntity();
    } else {
      // The profiles read here are the ones DevMidSystemInit.dealwithSolutions stored in
      // CoreSetting from the workspace properties files.
      metaFactory = this.mergeConfig(com.vellelia.yes.mid.base.CoreSetting.getInstance().getSolutions());
      metaFactory.preLoadEntity();
    }

    // Both branches end here; every later MetaFactory.getGlobalInstance call, including the
    // enhancement lookup in viewInit, sees this factory.
    MetaFactory.setGlobalInstance(metaFactory);
  }

  /**
   * Turns each profile into a live resolver and keeps the profile order, which
   * DevMetaFactoryProcess relies on when it picks the first primary and the first diff entry.
   */
  private IMetaFactory mergeConfig(List<ResolverProfile> resolverProfiles) throws Throwable {
    List<WrapMetaResolverFactory> factorys = new ArrayList<WrapMetaResolverFactory>();
    IMetaResolverFactory resolverFactory;
    for (ResolverProfile profile : resolverProfiles) {
      String impl = profile.getImpl();
      boolean isPrimary = profile.isPrimary();
      // An empty IMPL falls back to the default resolver class.
      if (StringUtil.isEmptyStr(impl)) {
        impl = "com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory";
      }
      // The class must implement IMetaResolverFactory and have a public no-argument constructor; a
      // bad name or cast fails the whole merge, since nothing is caught here.
      resolverFactory = (IMetaResolverFactory) Class.forName(impl).newInstance();
      // Parameters come from the PARA.* keys of the profile file, for example SOLUTIONPATH.
      resolverFactory.initParas(profile.getParas());

      if (isPrimary) {
        // Only the primary resolver is asked for its solution version, and the returned value is
        // not kept.
        resolverFactory.getSolutionVersion();
      }

      // The wrapper pairs the resolver with its profile so the merge step can read the primary and
      // diff flags.
      factorys.add(new WrapMetaResolverFactory(profile, resolverFactory));
    }

    return new DevMetaFactoryProcess(factorys).process();
  }

  public void viewInit() throws Throwable {
    String configName;
    // In workspace mode the config name is what canStart wrote as SOLUTIONS, which matches the
    // multiple flag chosen on the next line from GlobalSetting.isWorkspace.
    configName = RunningEnv.getInstance().getConfigName();
    // A fresh manager does the init, not this instance, and its multiple flag follows workspace
    // mode. Everything below that reads MetaFactory's global instance depends on this call running
    // first.
    new DevMetaFactoryManager(GlobalSetting.isWorkspace()).init(configName, "");

    // 系统初始化开始
    ServiceProxyFactory.setInstance(new MidServiceProxyFactory());
    // Each setInstance replaces one process-wide singleton with a middle-tier or JavaFX
    // implementation, so calling viewInit again swaps in fresh objects.
    FileServiceProxyFactory.setInstance(new MidFileServiceProxyFactory());
    FormTaskWorkerFactory.setInstance(new FxFormTaskWorkerFactory());
    DictTreeServiceProxyFactory.setInstance(new MidDictTreeServiceProxyFactory());
    DictCacheProxyFactory.setInstance(new MidDictCacheProxyFactory());
    DictServiceProxyFactory.setInstance(new MidUIDictServiceProxyFactory());
    DictHandlerFactory.setInstance(new FxDictHandlerFactory());
    CellBehaviorFactory.setInstance(new FXCellBehaviorFactory());
    DialogFactory.setInstance(new FxDialogFactory());
    FileChooserFactory.setInstance(new FxFileChooserFactory());
    RightsProviderFactory.setInstance(new DevRightsProviderFactory());
    MigrationServiceProxyFactory.setInstance(new MidMigrationServiceProxyFatctory());
    DictItemCacheFactory.setInstance(new MidDictItemCacheFactory());
    BatchReportDelegateFactory.setInstance(new FxBatchReportDelegateFactory());
    BPMServiceProxyFactory.setInstance(new MidBPMServiceProxyFactory());
    FormBuilderFactory.setInstance(new AppFormBuilderFactory());
    DataMapServiceProxyFactory.setInstance(new MidDataMapProxyFactory());
    BPMExtendServiceProxyFactory.setInstance(new MidBPMExtendProxyFactory());
    DEEServiceProxyFactory.setInstance(new MidDEEServiceProxyFactory());
    TaskProxyFactory.setInstance(new MidTaskProxyFactory());
    SetRightsProxyFactory.setInstance(new MidSetRightsProxyFactory());
    ReportDelegateFactory.setInstance(new FxReportDelegateFactory());
    DataProcessProxyFactory.setInstance(new MidDataProcessProxyFactory());
    DTSServiceProxyFactory.setInstance(new MidDTSServiceProxyFactory());
    // 注册函数提供者
    ViewFunctionImplMap.getViewInstance().regFunctionProvider(new ViewFunctionProvider());
    // View-layer providers are registered one after another into the same shared map returned by
    // getViewInstance.
    ViewFunctionImplMap.getViewInstance().regFunctionProvider(new BPMFunctionProvider());
    ViewFunctionImplMap.getViewInstance().regFunctionProvider(new BPMExtendFunctionProvider());
    ViewFunctionImplMap.getViewInstance().regFunctionProvider(new ReportFunctionProvider());
    ViewFunctionImplMap.getViewInstance().regFunctionProvider(new ExcelFunctionProvider());
    ViewFunctionImplMap.getViewInstance().regFunctionProvider(new DataProcessFunctionProvider());
    // Middle-tier functions go into a separate map from the view functions above.
    MidFunctionImplMap.getMidInstance().regFunctionProvider(new MidFunctionProvider());
    MidFunctionImplMap.getMidInstance().regFunctionProvider(new BPMMidFunctionProvider());
    SchemaCreateFactory.setInstance(new MidSchemaCreateFactory());
    SchemaCheckFactory.setInstance(new MidSchemaCheckFactory());
    // Document and app functions have their own registries, each with a single built-in provider.
    DocumentFunctionMap.getDataTableInstance().regFunctionProvider(new DocumentFunctionProvider());
    AppFunctionImplMap.getAppInstance().regFunctionProvider(new AppFunctionProvider());

    // A new, empty ExtUIBuilderMap is installed on every viewInit.
    ExtUIBuilderMap.setInstance(new ExtUIBuilderMap());

    // 自定义函数用
    MetaEnhance metaEnhance = MetaFactory.getGlobalInstance().getEnhance(null);
    // getEnhance(null) can yield null, and then no custom providers are registered at all.
    if (metaEnhance != null) {
      MetaExtUIFunction metaExtUIFunction = metaEnhance.getMetaExtUIFunction();
      if (metaExtUIFunction != null) {
        // Each entry names a class that must implement IFunctionProvider and have a no-argument
        // constructor. A bad name throws out of viewInit, so the combo box factory at the end is
        // never set.
        for (int i = 0; i < metaExtUIFunction.size(); i++) {
          String providerClassName = metaEnhance.getMetaExtUIFunction().get(i).getProvider();
          IFunctionProvider provider = (IFunctionProvider) Class.forName(providerClassName).newInstance();
          ViewFunctionImplMap.getViewInstance().regFunctionProvider(provider);
        }
      }
      MetaExtMidFunction metaExtMidFunction = metaEnhance.getMetaExtMidFunction();
      if (metaExtMidFunction != null) {
        for (int i = 0; i < metaExtMidFunction.size(); i++) {
          // Custom middle-tier providers are added after the built-in ones registered above.
          String providerClassName = metaEnhance.getMetaExtMidFunction().get(i).getProvider();
          IFunctionProvider provider = (IFunctionProvider) Class.forName(providerClassName).newInstance();
          MidFunctionImplMap.getMidInstance().regFunctionProvider(provider);
        }
      }
      MetaExtReportFunction metaExtReportFunction = metaEnhance.getExtReportFunction();
      if (metaExtReportFunction != null) {
        for (int i = 0; i < metaExtReportFunction.size(); i++) {
          // Report providers are only taken from enhancement metadata here; no built-in report
          // provider is registered in this method.
          String providerClassName = metaExtReportFunction.get(i).getProvider();
          IFunctionProvider provider = (IFunctionProvider) Class.forName(providerClassName).newInstance();
          ReportFunctionImplMap.getReportInstance().regFunctionProvider(provider);
        }
      }
    }
    // Set last, after all custom providers have loaded successfully.
    ComboBoxServiceProxyFactory.setInstance(new MidComboBoxServiceProxyFactory());
    // 系统初始化完毕
  }

}
