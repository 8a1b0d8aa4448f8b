/*
 * Top-level JavaFX window of the client: a stack whose base layer is a border pane holding the
 * body pane where the single active form pane is shown, with a progress overlay stacked on top on
 * demand. load builds a fresh FxVE with locale and time zone, obtains a temporary client ID and,
 * if the Desktop start form requires authentication, starts the login check. fireEvent is the
 * control hub for exit, logout, password change, progress overlay and session keep-alive, and
 * logout tears down the session and calls load again. Status and entry calls are delegated to the
 * IWorkspace given through setWorkspace.
 */
package com.vellelia.yes.fxapp.main;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.body.IWorkspace;
import com.vellelia.yes.fxapp.form.bar.ProgressIndPane;
import com.vellelia.yes.fxapp.form.theme.ThemeReader;
import com.vellelia.yes.fxapp.timer.AppSessionTimer;
import com.vellelia.yes.fxapp.ui.auth.Authenticate;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.fxapp.ve.FxGlobalEnv;
import com.vellelia.yes.fxapp.ve.FxVE;
import com.vellelia.yes.fxwd.FxWidgets;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.i18n.DefaultLocale;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.model.component.container.IWindow;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.io.File;
import java.net.URL;
import java.util.Locale;
import java.util.TimeZone;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;

public class AppWorkspace extends StackPane implements IVEHost, IContainer, IWindow {
	private IWorkspace workspace = null;
	private BodyPane bodyPane = null;
	protected BorderPane mainPanel = null;
	private ProgressIndPane pi = null;
	protected FormSite formSite = null;
	protected AppSessionTimer timer = null;
	protected VE ve = null;
	protected IContainerPane root = null;

	public AppWorkspace() {
		String themePath = ThemeReader.defaultTheme + "/skin.css";
		// The default skin.css must exist next to ThemeReader on the classpath, otherwise themeUrl
		// is null and construction fails.
		URL themeUrl = ThemeReader.class.getResource(themePath);
		getStylesheets().add(FxWidgets.getCss());
		// Widget styles are added first, then the default theme; external themes from
		// addExternalTheme come after both.
		getStylesheets().add(themeUrl.toExternalForm());
		
		this.bodyPane = new BodyPane();
		this.mainPanel = new BorderPane();
		this.mainPanel.setCenter(bodyPane);
		getChildren().add(this.mainPanel);
		this.timer = new AppSessionTimer();
		this.pi = new ProgressIndPane();
	}
	
	public void addExternalTheme(String skinPath) {
		String cssPath = skinPath + "/skin.css";
		try {
			File cssFile = new File(cssPath);
			// A missing file is skipped and any error is only printed, so a bad skin path never
			// stops startup.
			if(cssFile.exists()) {
				URL cssUrl = cssFile.toURI().toURL();
				getStylesheets().add(cssUrl.toExternalForm());
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}

	public BodyPane getBodyPane() {
		return this.bodyPane;
	}

	public FormSite getFormSite() {
		return this.formSite;
	}

	public void load() throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		//加载解决方案
		MetaSolution metaSolution = metaFactory.getSolution();
		// keep the locale of the previous session when reloading
		String locale = "";
		if (ve != null) {
			locale = ve.getEnv().getLocale();
		}
		this.ve = new FxVE(FxGlobalEnv.getInstance());
		Env env = this.ve.getEnv();
		
		// Applied first but overwritten in env by the branch below; only its DefaultLocale
		// survives, and only when the else branch runs, which sets no DefaultLocale.
		String testLang = metaSolution.getTestLang();
		if (testLang != null && !testLang.isEmpty()) {
			// Expects lang-country, e.g. zh-CN gives language zh and country CN; a value without
			// '-' makes substring throw.
			int index = testLang.indexOf('-');
			env.setLocale(testLang);
			String lang = testLang.substring(0, index);
			String country = testLang.substring(index + 1);
			env.setLanguage(lang);
			env.setCountry(country);

			DefaultLocale defaultLocale = new DefaultLocale(lang, country);
			DefaultLocale.setDefaultLocale(defaultLocale);
		}
		// Preference order: previous session's locale, then the solution's default language, then
		// the JVM locale.
		if (locale == null || locale.isEmpty()) {
			locale = metaSolution.getDefaultLang();
		}
		if (locale != null && !locale.isEmpty()) {
			env.setLocale(locale);
			
			int index = locale.indexOf('-');
			String lang = locale.substring(0, index);
			String country = locale.substring(index + 1);
			env.setLanguage(lang);
			env.setCountry(country);

			DefaultLocale defaultLocale = new DefaultLocale(lang, country);
			DefaultLocale.setDefaultLocale(defaultLocale);
		} else {
			Locale defaultLocale = Locale.getDefault();
			env.setLocale(defaultLocale.getLanguage() + "-" + defaultLocale.getCountry());
			env.setLanguage(defaultLocale.getLanguage());
			env.setCountry(defaultLocale.getCountry());
		}
		String tempClientID = ServiceProxyFactory.getInstance().newProxy(ve).createTempClientID();
		this.ve.setTempClientID(tempClientID);
		env.setTimeZone(TimeZone.getDefault().getID());
		this.formSite = new FormSite();
		String startForm = metaSolution.getStartForm("Desktop");
		if (startForm != null && !startForm.isEmpty()) {
			MetaForm metaForm = metaFactory.getMetaForm(startForm);
			// Only a start form that requires authentication leads to any further step in load;
			// the login check gets this workspace as callback host, container and window.
			if (metaForm.isAuthenticate()) {
				Authenticate.check(new StartAuthCallback(this, this, metaForm, this.formSite), this, this.formSite, this, null);
			}
		}
	}

	public void setWorkspace(IWorkspace workspace) {
		this.workspace = workspace;
	}

	public void addPane(IContainerPane activePane, IContainerPane pane, int style) {
		// Replaces whatever the body shows with this one pane and makes it the root that clean and
		// logout act on; activePane and style are not used.
		Node node = (Node) pane.toPane();
		bodyPane.getChildren().clear();
		bodyPane.getChildren().add(node);
		root = pane;
	}

	public IContainerPane getActivePane() {
		return root;
	}

	public void removePane(IContainerPane paneToRemove, IContainerPane activePane) {
		Node node = (Node) activePane.toPane();
		bodyPane.getChildren().remove(node);
	}

	public VE getVE() {
		return this.ve;
	}

	public void setCustomView(IComponent view, String pos) {
	}

	public IComponent getCustomView() {
		return null;
	}

	public void setVE(VE ve) {
		this.ve = ve;
	}

	public void startTimer() {
		if (this.timer.needStart()) {
			this.timer.start(this.ve);
		}
	}

	public void fireEvent(String action, Object data) {
		// Any failure in an action is printed and shown in an exception dialog instead of
		// propagating.
		try {
			if ("exit".equals(action)) {
				VE ve = (VE) data;
				// Logout is sent only when the VE has a client ID; System.exit comes last because
				// nothing after it runs.
				if (ve.getClientID() != null) {
					ServiceProxyFactory.getInstance().newProxy(ve).logout();
				}
				if (this.root != null) {
					this.root.clean();
				}
				this.timer.close();
				System.exit(0);
			} else if ("logout".equals(action)) {
				VE ve = (VE) data;
				// Local dictionary and rights caches are cleared before the server logout.
				ve.getDictCache().clear();
				RightsProviderFactory.getInstance().newRightsProvider(ve).clearAll();
				ServiceProxyFactory.getInstance().newProxy(ve).logout();

				this.timer.close();

				this.root.clean();

				// The body is emptied and its margins and width reset before load rebuilds the VE
				// and starts the login flow again.
				this.bodyPane.getChildren().clear();
				bodyPane.setLeftMargin(null);
				bodyPane.setRightMargin(null);
				bodyPane.setBodyWidth(new DefSize(1, 100));
				this.load();
			} else if ("changePWD".equals(action)) {
				VE ve = (VE) data;
				MetaForm metaForm = ve.getMetaFactory().getMetaForm("ChangePassWord");
				IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
				builder.setVEHost(this);
				builder.setFormSite(this.getFormSite());
				builder.setMetaForm(metaForm);
				builder.setContainer(this);
				builder.setTarget(2);
				Form form = new Form(this, formSite, metaForm);
				builder.build(form);
				// The current user ID is put into OPERATOR after building and before showing the
				// form.
				form.setValue("OPERATOR", ve.getEnv().getUserID(), false);
				form.showDocument();
			} else if ("showpi".equals(action)) {
				// The guard matters because JavaFX rejects adding the same node twice to one
				// parent.
				if (!this.getChildren().contains(pi)) {
					this.getChildren().add(pi);
				}
			} else if ("hidepi".equals(action)) {
				this.getChildren().remove(pi);
			} else if ("keep".equals(action)) {
				this.timer.setKeep(true);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			ExceptionDialog.showException(this, t);
		}
	}

	public IWindow getWindow() {
		return this;
	}

	/**
	 * Same teardown as the exit action but without logout or ending the process.
	 */
	public void clean() {
		if (this.root != null) {
			this.root.clean();
		}
		this.timer.close();
	}

	public boolean checkExists(String key, String paramsToMD5, boolean removeOld) {
		return false;
	}

	public Object toNode() {
		return this;
	}

	public void updateStatusInfo(String formID, String statusInfo) {
		// Needs setWorkspace first; with no workspace set, this and the other delegating methods
		// fail with NullPointerException.
		workspace.updateStatusInfo(formID, statusInfo);
	}

	@Override
	/**
	 * The workspace is the root window itself (getWindow gives itself), so it takes no root
	 * window above it.
	 */
	public void setRootWindow(IWindow window) {
	}

	public void setFormCaption(IContainerPane pane, String title) {
	}

	@Override
	public void reloadEntry() {
		workspace.reloadEntry();
	}

	@Override
	public void setMergeOperation(boolean bln) {
		
	}

	@Override
	public boolean isMergeOperation() {
		return false;
	}

	public void refreshStatusInfo(String formID) {
		workspace.refreshStatusInfo(formID);
	}

	public void closeAll() {
		workspace.closeAll();
	}
}
