/*
 * Boots the client runtime before the JavaFX window opens. init picks a metadata resolver from the
 * solution path, then installs and initialises a global AppMetaFactory. It then fills a long
 * series of static factory singletons with JavaFX-side or remote implementations. Last, it
 * registers expression function providers: a fixed built-in set, plus any provider classes named
 * in the solution's enhance metadata, which are loaded by reflection. regFunctions reads both the
 * global meta factory and the FxGlobalEnv instance, so it can only run after init has set them.
 */
package com.vellelia.yes.fxapp.main;

import com.vellelia.yes.bpm.BPMFunctionProvider;
import com.vellelia.yes.bpm.extend.BPMExtendFunctionProvider;
import com.vellelia.yes.bpm.extend.serviceproxy.BPMExtendServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.datamap.function.DocumentFunctionProvider;
import com.vellelia.yes.datamap.serviceproxy.DataMapServiceProxyFactory;
import com.vellelia.yes.excel.ExcelFunctionProvider;
import com.vellelia.yes.fxapp.delegate.FxViewOptDelegateFactory;
import com.vellelia.yes.fxapp.dict.FxDictItemCacheFactory;
import com.vellelia.yes.fxapp.ext.ExtUIBuilderMap;
import com.vellelia.yes.fxapp.form.control.dialog.FxDialogFactory;
import com.vellelia.yes.fxapp.form.control.filechooser.FxFileChooserFactory;
import com.vellelia.yes.fxapp.form.extgrid.behavior.FXCellBehaviorFactory;
import com.vellelia.yes.fxapp.form.rights.FxRightsProviderFactory;
import com.vellelia.yes.fxapp.function.AppFunctionProvider;
import com.vellelia.yes.fxapp.meta.AppMetaFactory;
import com.vellelia.yes.fxapp.proxy.FxBatchReportDelegateFactory;
import com.vellelia.yes.fxapp.proxy.FxComboBoxServiceProxyFactory;
import com.vellelia.yes.fxapp.proxy.FxDictServiceProxyFactory;
import com.vellelia.yes.fxapp.proxy.FxDictTreeServiceProxyFactory;
import com.vellelia.yes.fxapp.proxy.FxEncryptFactory;
import com.vellelia.yes.fxapp.proxy.FxMediaProxyFactory;
import com.vellelia.yes.fxapp.proxy.FxMigrationServiceProxyFactory;
import com.vellelia.yes.fxapp.proxy.FxReportDelegateFactory;
import com.vellelia.yes.fxapp.proxy.FxSearchBoxProviderProxyFactory;
import com.vellelia.yes.fxapp.proxy.FxTaskProxyFactory;
import com.vellelia.yes.fxapp.proxy.RemoteBPMExtendProxyFactory;
import com.vellelia.yes.fxapp.proxy.RemoteBPMServiceProxyFactory;
import com.vellelia.yes.fxapp.proxy.RemoteDEEServiceProxyFactory;
import com.vellelia.yes.fxapp.proxy.RemoteDTSServiceProxyFactory;
import com.vellelia.yes.fxapp.proxy.RemoteDataMapProxyFactory;
import com.vellelia.yes.fxapp.proxy.RemoteDataProcessProxyFactory;
import com.vellelia.yes.fxapp.proxy.RemoteFileServiceProxyFactory;
import com.vellelia.yes.fxapp.proxy.RemoteServiceProxyFactory;
import com.vellelia.yes.fxapp.proxy.RemoteSetRightsProxyFactory;
import com.vellelia.yes.fxapp.ui.builder.AppFormBuilderFactory;
import com.vellelia.yes.fxapp.ui.handle.dict.FxDictHandlerFactory;
import com.vellelia.yes.fxapp.ui.task.FxFormTaskWorkerFactory;
import com.vellelia.yes.fxapp.ve.FxGlobalEnv;
import com.vellelia.yes.meta.persist.dom.enhance.MetaEnhanceLoad;
import com.vellelia.yes.report.BatchReportDelegateFactory;
import com.vellelia.yes.report.ReportDelegateFactory;
import com.vellelia.yes.report.ReportFunctionProvider;
import com.vellelia.yes.struct.document.DocumentFunctionMap;
import com.vellelia.yes.tools.dic.item.DictItemCacheFactory;
import com.vellelia.yes.tools.dic.proxy.DictServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yes.view.behavior.CellBehaviorFactory;
import com.vellelia.yes.view.biz.DataProcessProxyFactory;
import com.vellelia.yes.view.delegate.ViewOptDelegateFactory;
import com.vellelia.yes.view.function.DataProcessFunctionProvider;
import com.vellelia.yes.view.function.ViewFunctionProvider;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yes.view.parser.AppFunctionImplMap;
import com.vellelia.yes.view.parser.ViewFunctionImplMap;
import com.vellelia.yes.view.proxy.encrypt.EncryptFactory;
import com.vellelia.yes.view.task.FormTaskWorkerFactory;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtReportFunction;
import com.vellelia.yigo.meta.enhance.MetaExtUIFunction;
import com.vellelia.yigo.meta.enhance.MetaFunction;
import com.vellelia.yigo.meta.enhance.MetaUIFunction;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.factory.MetaResourceResolver;
import com.vellelia.yigo.meta.repo.JarMetaResolverFactory;
import com.vellelia.yigo.parser.IFunctionProvider;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.component.filechooser.FileChooserFactory;
import com.vellelia.yigo.view.proxy.ComboBoxServiceProxyFactory;
import com.vellelia.yigo.view.proxy.DEEServiceProxyFactory;
import com.vellelia.yigo.view.proxy.DTSServiceProxyFactory;
import com.vellelia.yigo.view.proxy.FileServiceProxyFactory;
import com.vellelia.yigo.view.proxy.MediaProxyFactory;
import com.vellelia.yigo.view.proxy.MigrationServiceProxyFactory;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.view.proxy.SearchBoxProviderProxyFactory;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;
import com.vellelia.yigo.view.proxy.SetRightsProxyFactory;
import com.vellelia.yigo.view.proxy.TaskProxyFactory;

public class ApplicationStart {
	/**
	 * Solution location given at construction; it must not be null, because init calls equals on
	 * it.
	 */
	private String solutionPath = null;

	public ApplicationStart(String solutionPath) {
		this.solutionPath = solutionPath;
	}

	/**
	 * Registers every expression function provider into the shared maps. Built-in providers go
	 * first, then extension providers whose class names come from the enhance metadata. Each such
	 * class needs an accessible no-arg constructor and must implement IFunctionProvider, or
	 * reflection or the cast throws and the error reaches init's catch.
	 */
	private void regFunctions() throws Throwable {
		// 前端表达式所用的函数
		ViewFunctionImplMap.getViewInstance().regFunctionProvider(new ViewFunctionProvider());
		// 注册BPM的函数
		ViewFunctionImplMap.getViewInstance().regFunctionProvider(new BPMFunctionProvider());
		// 注册BPM的函数
		ViewFunctionImplMap.getViewInstance().regFunctionProvider(new BPMExtendFunctionProvider());
		// 注册Report的函数
		ViewFunctionImplMap.getViewInstance().regFunctionProvider(new ReportFunctionProvider());
		// 注册Excel的函数
		ViewFunctionImplMap.getViewInstance().regFunctionProvider(new ExcelFunctionProvider());
		// 注册DataProcess的函数
		ViewFunctionImplMap.getViewInstance().regFunctionProvider(new DataProcessFunctionProvider());

		// Document-level functions go into a map separate from the view map filled above, and
		// app-level functions go into a third.
		DocumentFunctionMap.getDataTableInstance().regFunctionProvider(new DocumentFunctionProvider());
		AppFunctionImplMap.getAppInstance().regFunctionProvider(new AppFunctionProvider());

		// 实例化扩展控件Map
		ExtUIBuilderMap.setInstance(new ExtUIBuilderMap());

		// The enhance definition is first asked of the global meta factory that init has already
		// installed. Enhance.xml is read directly from the solution path only when that returns
		// none.
		MetaEnhance metaEnhance = MetaFactory.getGlobalInstance().getEnhance(null);
		if (metaEnhance == null) {
			MetaEnhanceLoad enhanceLoader = new MetaEnhanceLoad(1);
			enhanceLoader.load(new MetaResourceResolver(solutionPath), "Enhance.xml");
			// The loaded root object is cast to MetaEnhance; a null root leaves metaEnhance null,
			// so the extension steps below are skipped.
			Object rootObj = enhanceLoader.getRootMetaObject();
			metaEnhance = (MetaEnhance) rootObj;
			if (metaEnhance != null) {
				// Post-processing is called only for an enhance loaded here; one obtained from the
				// meta factory is used as returned, without this call.
				metaEnhance.doPostProcess(0, null);
			}
		}

		// With no enhance definition from either source, only the built-in providers stay
		// registered.
		if (metaEnhance != null) {
			MetaExtUIFunction eUIFunc = metaEnhance.getMetaExtUIFunction();
			if (eUIFunc != null) {
				for (int i = 0; i < eUIFunc.size(); i++) {
					MetaUIFunction item = eUIFunc.get(i);
					// Each entry's provider class is instantiated by reflection, in list order,
					// and added to the same view function map, after the built-in providers.
					IFunctionProvider fp = (IFunctionProvider) Class.forName(item.getProvider()).newInstance();
					ViewFunctionImplMap.getViewInstance().regFunctionProvider(fp);
				}
			}

			MetaExtReportFunction eRPFunc = metaEnhance.getExtReportFunction();
			if (eRPFunc != null) {
				// A fresh report function map is built whenever the section exists, so an empty
				// section still publishes an empty map.
				ExtReportFuncImplMap funcMap = new ExtReportFuncImplMap();
				for (int i = 0; i < eRPFunc.size(); i++) {
					MetaFunction item = eRPFunc.get(i);
					IFunctionProvider fp = (IFunctionProvider) Class.forName(item.getProvider()).newInstance();
					funcMap.regFunctionProvider(fp);
				}
				// FxGlobalEnv.getInstance() returns the environment created in init, which is why
				// this method runs after that point.
				FxGlobalEnv.getInstance().setReportFuncImplMap(funcMap);
			}
		}
	}

	/**
	 * Prepares the whole runtime in one pass and rethrows any Throwable. FxApplication.main only
	 * prints that failure and still calls launch, so the window can open on a partly prepared
	 * runtime.
	 */
	public void init() throws Throwable {
		IMetaResolverFactory resolverFactory = null;
		// Only the exact string "jar" selects metadata read from jars; any other value is handed
		// to DefaultMetaResolverFactory as a solution path.
		if (solutionPath.equals("jar")) {
			resolverFactory = new JarMetaResolverFactory();
		} else {
			resolverFactory = new DefaultMetaResolverFactory(solutionPath);
		}
		// The global instance is replaced and then read back, so metaFactory below is the
		// AppMetaFactory just created, wrapping the chosen resolver.
		MetaFactory.setGlobalInstance(new AppMetaFactory(resolverFactory));
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		try {
			// Metadata is initialised before anything else, so a bad solution path fails here,
			// before any factory singleton is replaced.
			metaFactory.init();

			FxGlobalEnv globalEnv = new FxGlobalEnv();
			// The environment is published as the global instance and given the meta factory;
			// regFunctions later stores the report function map on this same instance.
			FxGlobalEnv.setInstance(globalEnv);
			globalEnv.setMetaFactory(metaFactory);

			// Each setInstance call from here on binds one abstract factory to its JavaFX-side or
			// remote implementation. The same pattern repeats for services, reports, BPM,
			// dictionaries, dialogs, rights, tasks, media and encryption.
			ServiceProxyFactory.setInstance(new RemoteServiceProxyFactory());
			FileServiceProxyFactory.setInstance(new RemoteFileServiceProxyFactory());

			ReportDelegateFactory.setInstance(new FxReportDelegateFactory());
			BatchReportDelegateFactory.setInstance(new FxBatchReportDelegateFactory());

			BPMServiceProxyFactory.setInstance(new RemoteBPMServiceProxyFactory());
			FormBuilderFactory.setInstance(new AppFormBuilderFactory());

			DataMapServiceProxyFactory.setInstance(new RemoteDataMapProxyFactory());

			DictTreeServiceProxyFactory.setInstance(new FxDictTreeServiceProxyFactory());
			DictServiceProxyFactory.setInstance(new FxDictServiceProxyFactory());
			DictHandlerFactory.setInstance(new FxDictHandlerFactory());
			DialogFactory.setInstance(new FxDialogFactory());
			FileChooserFactory.setInstance(new FxFileChooserFactory());

			RightsProviderFactory.setInstance(new FxRightsProviderFactory());

			ComboBoxServiceProxyFactory.setInstance(new FxComboBoxServiceProxyFactory());
			CellBehaviorFactory.setInstance(new FXCellBehaviorFactory());
			SearchBoxProviderProxyFactory.setInstance(new FxSearchBoxProviderProxyFactory());
			MigrationServiceProxyFactory.setInstance(new FxMigrationServiceProxyFactory());
			FormTaskWorkerFactory.setInstance(new FxFormTaskWorkerFactory());

			DictItemCacheFactory.setInstance(new FxDictItemCacheFactory());
			BPMExtendServiceProxyFactory.setInstance(new RemoteBPMExtendProxyFactory());
			ViewOptDelegateFactory.setInstance(new FxViewOptDelegateFactory());

			DTSServiceProxyFactory.setInstance(new RemoteDTSServiceProxyFactory());
			DEEServiceProxyFactory.setInstance(new RemoteDEEServiceProxyFactory());

			TaskProxyFactory.setInstance(new FxTaskProxyFactory());

			SetRightsProxyFactory.setInstance(new RemoteSetRightsProxyFactory());
			DataProcessProxyFactory.setInstance(new RemoteDataProcessProxyFactory());

			MediaProxyFactory.setInstance(new FxMediaProxyFactory());

			EncryptFactory.setInstance(new FxEncryptFactory());

			this.regFunctions();
		} catch (Throwable e) {
			// Any failure is printed and passed on to the caller. The factories set before the
			// failing step stay installed and the later ones stay unset.
			e.printStackTrace();
			throw e;
		}
	}
}
