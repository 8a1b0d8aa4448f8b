/*
 * Abstract base for a login pane shown as a container with the fixed key "Login", no caption, and
 * no pop-up sizes or margins. Subclasses build the content and supply the user code, password,
 * validate code, locale and session parameters. doOk gathers these, applies the locale to the VE's
 * environment, logs in, and reports the outcome to the callback given through setCallback. The VE
 * and the callback must be set before doOk or doCancel runs.
 */
package com.vellelia.yigo.fxapp.ui.auth;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.util.Login;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.i18n.DefaultLocale;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IFormCallback;
import com.vellelia.yigo.view.model.component.container.IContainerPane;

import java.util.Map;

import javafx.scene.Node;

public abstract class BaseLogin implements IContainerPane {
	protected VE ve = null;
	protected FormSite formSite = null;
	private IFormCallback callback = null;

	public void setVE(VE ve) {
		this.ve = ve;
	}

	public void setFormSite(FormSite formSite) {
		this.formSite = formSite;
	}

	public void setCallback(IFormCallback callback) {
		this.callback = callback;
	}

	public IFormCallback getCallback() {
		return this.callback;
	}

	public String getKey() {
		return "Login";
	}

	public String getCaption() {
		return null;
	}

	public String getAbbrCaption() {
		return null;
	}

	public Object toPane() {
		return getContentPane();
	}

	public DefSize getPopWidth() {
		return null;
	}

	public DefSize getPopHeight() {
		return null;
	}

	public DefSize getTopMargin() {
		return null;
	}

	public boolean canResizable() {
		return false;
	}

	public DefSize getBottomMargin() {
		return null;
	}

	public DefSize getLeftMargin() {
		return null;
	}

	public DefSize getRightMargin() {
		return null;
	}

	public boolean needCheckSingle() {
		return false;
	}

	public void clean() {
	}

	public abstract Node getContentPane();

	public abstract void create();

	public abstract String getUserCode();

	public abstract String getPassword();

	public abstract String getValidateCode();

	public abstract Map<String, Object> getSessionParas();

	public abstract String getLocale();

	protected abstract void layoutInputContent();

	public void doOk() {
		Login login = new Login();
		String userCode = getUserCode();
		String password = getPassword();
		String validateCode = getValidateCode();
		String locale = getLocale();
		// A locale such as "en-US" is split at the first '-' into language "en" and country "US".
		// Both are stored on the environment and made the default locale before the login call.
		if ((locale != null) && (!locale.isEmpty())) {
			Env env = this.ve.getEnv();
			this.ve.getEnv().setLocale(locale);

			int pos = locale.indexOf('-');
			String language = locale.substring(0, pos);
			String country = locale.substring(pos + 1);
			env.setLanguage(language);
			env.setCountry(country);
			DefaultLocale.setDefaultLocale(new DefaultLocale(language, country));
		}
		try {
			Map<String, Object> paras = getSessionParas();

			login.doLogin(this.ve, userCode, password, 1, -1L, -1L, validateCode, paras);

			// The callback gets TRUE after a successful login, while doCancel sends FALSE, so the
			// caller tells the two outcomes apart by this flag.
			this.callback.doTask(null, new Object[] { Boolean.TRUE });
		} catch (Throwable t) {
			t.printStackTrace();
			// On failure the error is shown over this pane and the input rows are rebuilt so the
			// user can try again.
			ExceptionDialog.showException(toPane(), t);
			layoutInputContent();
		}
	}

	public void doCancel() {
		try {
			this.callback.doTask(null, new Object[] { Boolean.FALSE });
		} catch (Throwable t) {
			t.printStackTrace();
			ExceptionDialog.showException(toPane(), t);
		}
	}
}
