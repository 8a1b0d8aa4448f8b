/*
 * Builds the designer's embedded run-mode pane: initialises the middle tier, wires view-side
 * factories and function providers, loads a new workspace, then either logs in automatically or
 * installs a login callback. One shared instance keeps the previous workspace, the current stage
 * and a login flag. RunningPileLoginCallback sets that flag after a successful manual login, and
 * the next createRunningPane reads it to decide on auto-login. createRunningPane calls midInit
 * before viewInit and loads the workspace only after both return.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.bpm.BPMFunctionProvider;
import com.vellelia.yes.bpm.BPMMidFunction.BPMMidFunctionProvider;
import com.vellelia.yes.bpm.extend.BPMExtendFunctionProvider;
import com.vellelia.yes.bpm.extend.serviceproxy.BPMExtendServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.PathUtil;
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
import com.vellelia.yes.dev.runmode.maintance.DevDBMaintance;
import com.vellelia.yes.excel.ExcelFunctionProvider;
import com.vellelia.yes.fxapp.ext.ExtUIBuilderMap;
import com.vellelia.yes.fxapp.form.control.dialog.FxDialogFactory;
import com.vellelia.yes.fxapp.form.control.filechooser.FxFileChooserFactory;
import com.vellelia.yes.fxapp.form.extgrid.behavior.FXCellBehaviorFactory;
import com.vellelia.yes.fxapp.function.AppFunctionProvider;
import com.vellelia.yes.fxapp.proxy.FxBatchReportDelegateFactory;
import com.vellelia.yes.fxapp.proxy.FxReportDelegateFactory;
import com.vellelia.yes.fxapp.ui.builder.AppFormBuilderFactory;
import com.vellelia.yes.fxapp.ui.handle.dict.FxDictHandlerFactory;
import com.vellelia.yes.fxapp.ui.task.FxFormTaskWorkerFactory;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dict.MidDictCacheProxyFactory;
import com.vellelia.yes.mid.dict.MidDictItemCacheFactory;
import com.vellelia.yes.mid.function.MidFunctionProvider;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.mid.schema.maintance.DBMaintanceFactory;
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
import com.vellelia.yes.view.behavior.CellBehaviorFactory;
import com.vellelia.yes.view.biz.DataProcessProxyFactory;
import com.vellelia.yes.view.function.DataProcessFunctionProvider;
import com.vellelia.yes.view.function.ViewFunctionProvider;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yes.view.parser.AppFunctionImplMap;
import com.vellelia.yes.view.parser.ViewFunctionImplMap;
import com.vellelia.yes.view.task.FormTaskWorkerFactory;
import com.vellelia.yes.view.util.Login;
import com.vellelia.yigo.fxapp.ui.auth.BaseLogin;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtMidFunction;
import com.vellelia.yigo.meta.enhance.MetaExtReportFunction;
import com.vellelia.yigo.meta.enhance.MetaExtUIFunction;
import com.vellelia.yigo.meta.enhance.MetaFunction;
import com.vellelia.yigo.meta.enhance.MetaMidFunction;
import com.vellelia.yigo.meta.enhance.MetaUIFunction;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.parser.IFunctionProvider;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IFormCallback;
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

import java.util.Map;

import javafx.scene.Node;
import javafx.stage.Stage;

public class RunningPile {
  /**
   * Workspace from the last completed createRunningPane; null before the first call and after
   * clean(). Auto-login reads it, so it is replaced only at the end of createRunningPane.
   */
  private DevFxAppWorkSpace appWorkSpace = null;
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static RunningPile INSTANCE = null;

  public static final RunningPile getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new RunningPile();
    }
    return INSTANCE;
  }

  /**
   * Rebuilds the runtime on every call and returns the new workspace as the node to show;
   * exceptions from init or load propagate to the caller.
   */
  public Node createRunningPane() throws Throwable {
    // Start time for the elapsed-milliseconds message printed after load.
    Long t = System.currentTimeMillis();
    // This local shadows the field; until the assignment at the end, this.appWorkSpace still
    // refers to the previous workspace, which the auto-login check and the credential fallback
    // read.
    DevFxAppWorkSpace appWorkSpace = new DevFxAppWorkSpace();
    midInit();
    viewInit();
    appWorkSpace.load();
    System.out.println("MidServer Restart!Cost time " + (System.currentTimeMillis() - t) + "ms!");

    // 仅在已有工作区且之前登录过时自动登录
    boolean boolAuotLogin = RunningEnv.getInstance().isAutoLogin() && this.appWorkSpace != null && login;

    // Example: on the first call the field is null, so there is no auto-login even if isAutoLogin
    // is true; after a manual login sets the flag, the next call meets all three conditions and
    // logs in directly.
    if (boolAuotLogin) {
      // This Login local shadows the boolean field login for the rest of the block.
      Login login = new Login();

      String user = RunningEnv.getInstance().getUser();
      String password = RunningEnv.getInstance().getPassword();
      String validateCode = RunningEnv.getInstance().getValidateCode();

      // With no user stored in RunningEnv, credentials come from the previous workspace's login
      // form, which the condition above guarantees is non-null. They are saved back so later
      // reruns reuse them.
      if (user == null) {
        BaseLogin baselogin = this.appWorkSpace.getLogin();
        user = baselogin.getUserCode();
        password = baselogin.getPassword();
        validateCode = baselogin.getValidateCode();
        RunningEnv.getInstance().setUser(user);
        RunningEnv.getInstance().setPassword(password);
        RunningEnv.getInstance().setVaidDateCode(validateCode);
      }
      try {
        // Session parameters come from the new workspace's login, while the credentials may come
        // from the old one.
        Map sessionParas = appWorkSpace.getLogin().getSessionParas();
        login.doLogin(appWorkSpace.getVE(), user, password, 1, -1L, -1L, validateCode, sessionParas);
        // The workspace callback gets a one-element array holding true, the success form
        // RunningPileLoginCallback also reads from dataArr[0].
        appWorkSpace.getCallBack().doTask(null, new Object[] {true});
      } catch (Exception e) {
        // Any login failure is only printed and then falls through to the manual login path below.
        e.printStackTrace();
        boolAuotLogin = false;
      }
    }

    // Manual login: the stored user is cleared so a later rerun takes credentials from the login
    // form. The existing callback is wrapped so the wrapper can set the login flag, or close the
    // stage, before delegating.
    if (!boolAuotLogin) {
      RunningEnv.getInstance().setUser(null);
      IFormCallback oldCallback = appWorkSpace.getLogin().getCallback();
      appWorkSpace.getLogin().setCallback(new RunningPileLoginCallback(this, oldCallback));
    }
    // Published only now, after the login decision, so the checks above saw the previous
    // workspace.
    this.appWorkSpace = appWorkSpace;
    // Enables auto-login for later calls; whether it happens still depends on a previous workspace
    // and the login flag.
    RunningEnv.getInstance().setAutoLogin(true);
    return this.appWorkSpace;
  }

  /**
   * Installs the view-side singletons in three steps: metadata for the configured name, one
   * implementation per factory, then built-in function providers. Last, it instantiates the
   * extension providers named in the metadata enhance section. Each call replaces the factory
   * instances and calls regFunctionProvider again for every provider.
   */
  public void viewInit() throws Throwable {
    String configName = RunningEnv.getInstance().getConfigName();
    DevMetaFactoryManager metaFactoryManager = new DevMetaFactoryManager(GlobalSetting.isWorkspace());
    // Metadata is initialised before the enhance section is read at the end of this method.
    metaFactoryManager.init(configName, "");
    // Process-wide factories are pointed at their Mid or Fx implementations; createRunningPane
    // loads the workspace only after this method returns.
    ServiceProxyFactory.setInstance(new MidServiceProxyFactory());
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
    /*
     * 注册前端辅助函数
     */
    ViewFunctionImplMap.getViewInstance().regFunctionProvider(new ViewFunctionProvider());
    // The view function map receives the UI, BPM, report, Excel and data process providers.
    ViewFunctionImplMap.getViewInstance().regFunctionProvider(new BPMFunctionProvider());
    ViewFunctionImplMap.getViewInstance().regFunctionProvider(new BPMExtendFunctionProvider());
    ViewFunctionImplMap.getViewInstance().regFunctionProvider(new ReportFunctionProvider());
    ViewFunctionImplMap.getViewInstance().regFunctionProvider(new ExcelFunctionProvider());
    ViewFunctionImplMap.getViewInstance().regFunctionProvider(new DataProcessFunctionProvider());

    // Middle-tier providers go into a separate map from the view ones.
    MidFunctionImplMap.getMidInstance().regFunctionProvider(new MidFunctionProvider());
    MidFunctionImplMap.getMidInstance().regFunctionProvider(new BPMMidFunctionProvider());

    SchemaCreateFactory.setInstance(new MidSchemaCreateFactory());
    SchemaCheckFactory.setInstance(new MidSchemaCheckFactory());

    DocumentFunctionMap.getDataTableInstance().regFunctionProvider(new DocumentFunctionProvider());

    AppFunctionImplMap.getAppInstance().regFunctionProvider(new AppFunctionProvider());
    ExtUIBuilderMap.setInstance(new ExtUIBuilderMap());

    // Each enhance entry names a provider class that is loaded by name, built with its no-argument
    // constructor and cast to IFunctionProvider. A missing class or wrong type throws out of
    // viewInit and then out of createRunningPane.
    MetaEnhance enhance = MetaFactory.getGlobalInstance().getEnhance(null);
    if (enhance != null) {
      MetaExtUIFunction extUIFuncion = enhance.getMetaExtUIFunction();
      if (extUIFuncion != null) {
        for (int i = 0; i < extUIFuncion.size(); i++) {
          IFunctionProvider fp = (IFunctionProvider) Class.forName(enhance.getMetaExtUIFunction().get(i).getProvider()).newInstance();
          ViewFunctionImplMap.getViewInstance().regFunctionProvider(fp);
        }
      }
      MetaExtMidFunction extMidFuncion = enhance.getMetaExtMidFunction();
      if (extMidFuncion != null) {
        for (int i = 0; i < extMidFuncion.size(); i++) {
          IFunctionProvider fp = (IFunctionProvider) Class.forName(enhance.getMetaExtMidFunction().get(i).getProvider()).newInstance();
          MidFunctionImplMap.getMidInstance().regFunctionProvider(fp);
        }
      }
      MetaExtReportFunction extReportFunction = enhance.getExtReportFunction();
      if (extReportFunction != null) {
        for (int i = 0; i < extReportFunction.size(); i++) {
          // Report extensions go to the report function map; no built-in providers are registered
          // there by this method.
          IFunctionProvider fp = (IFunctionProvider) Class.forName(extReportFunction.get(i).getProvider()).newInstance();
          ReportFunctionImplMap.getReportInstance().regFunctionProvider(fp);
        }
      }
    }

    ComboBoxServiceProxyFactory.setInstance(new MidComboBoxServiceProxyFactory());
  }

  /**
   * Prepares the middle tier: sets the working directory to the application path, installs the dev
   * database maintenance, resets app and solution settings, then runs the system init on the
   * workspace path.
   */
  public void midInit() throws Throwable {
    String path = PathUtil.getAppPath(RunningPile.class);
    System.out.println("designer init get path " + path);
    SvrInfo.setWorkDir(path);

    DBMaintanceFactory.setInstance(new DevDBMaintance());

    CoreSetting coreSetting = CoreSetting.getInstance();
    // CoreSetting may not exist yet; when it does, its app id, key, solution path and solutions
    // are reset to null before the system init runs.
    if (coreSetting != null) {
      coreSetting.setAppID(null);
      coreSetting.setAppKey(null);
      coreSetting.setSolutionPath(null);
      coreSetting.setSolutions(null);
    }

    DevMidSystemInit senv = new DevMidSystemInit(GlobalSetting.getWorkspacePath());
    senv.init();
    LogSvr.getInstance().info("System initialize sucessfully.");
  }

  /**
   * Returns the workspace from the last completed createRunningPane, or null if there is none.
   */
  public DevFxAppWorkSpace getAppWorkSpace() {
    return appWorkSpace;
  }

  /**
   * Clearing the workspace makes the next createRunningPane skip auto-login, since that check
   * needs a previous workspace.
   */
  public void clean() {
    appWorkSpace = null;
  }

  /**
   * Stage that RunningPileLoginCallback closes when the login form reports failure; it must be set
   * before that callback runs.
   */
  Stage currentStage = null;

  public void setCurrentStage(Stage currentStage) {
    this.currentStage = currentStage;
  }

  /**
   * Set to true by RunningPileLoginCallback after a successful login and never reset in this
   * class, so it stays true for later reruns.
   */
  boolean login = false;

}
