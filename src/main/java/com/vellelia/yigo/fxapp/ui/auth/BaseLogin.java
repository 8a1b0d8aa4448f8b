/*
 * Base for login panes used as containers. Subclasses build the UI and return the entered values,
 * while doOk and doCancel turn them into a login and a Boolean callback result. setVE and
 * setCallback must come before create and the buttons, because building reads ve and the button
 * actions read callback. The sizing and margin methods here return null or false.
 */
package com.vellelia.yigo.fxapp.ui.auth;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.util.Login;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IFormCallback;
import com.vellelia.yigo.view.model.component.container.IContainerPane;

import java.util.Map;

import javafx.scene.Node;

abstract public class BaseLogin implements IContainerPane {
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

	@Override
	public String getAbbrCaption() {
		return null;
	}

	@Override
	public Object toPane() {
		return this.getContentPane();
	}

	@Override
	public DefSize getPopWidth() {
		return null;
	}

	@Override
	public DefSize getPopHeight() {
		return null;
	}

	public DefSize getTopMargin() {
		return null;
	}
	
	@Override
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

	@Override
	public void clean() {
		
	}
	

	public boolean needCheckSingle() {
		return false;
	}
	
	abstract public Node getContentPane();
	
	abstract public void create();
	
	abstract public String getUserCode();
	
	abstract public String getPassword();
	
	abstract public String getValidateCode();
	
	abstract public Map<String, Object> getSessionParas();
	
	abstract public String getLocale();
	
	abstract protected void layoutInputContent();
	
	/**
	 * Applies the selected locale to the env before logging in, so the login runs under it. When
	 * doLogin returns without throwing, the callback receives true.
	 */
	public void doOk() {
		Login login = new Login();
		String user = this.getUserCode();
		String password = this.getPassword();
		String validateCode = this.getValidateCode();
		String locale = this.getLocale();
		
		// The locale is expected in language-country form, e.g. "zh-CN" gives language "zh" and
		// country "CN". With no '-', the whole string is taken as the language and the country
		// is left empty.
		if (locale != null && !locale.isEmpty()) {
			Env env = this.ve.getEnv();
			this.ve.getEnv().setLocale(locale);
			int pos = locale.indexOf('-');
			if (pos >= 0) {
				env.setLanguage(locale.substring(0, pos));
				env.setCountry(locale.substring(pos + 1));
			} else {
				env.setLanguage(locale);
				env.setCountry("");
			}
		}
		
		try {
			Map<String, Object> paras = this.getSessionParas();
			login.doLogin(this.ve, user, password, 1, -1, -1, validateCode, paras);
			// The callback gets one Boolean argument: true here, false from doCancel.
			this.callback.doTask(null, new Object[] { true });
		}
		catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this.toPane(), e);
			// On failure the error is shown and the input grid is rebuilt through the subclass's
			// layout.
			this.layoutInputContent();
		}
	}
	
	/**
	 * Reports false to the callback; errors from the callback are shown in a dialog.
	 */
	public void doCancel() {
		try {
			this.callback.doTask(null, new Object[] { false });
		}
		catch (Throwable e) {
			e.printStackTrace();
			ExceptionDialog.showException(this.toPane(), e);
		}
	}
}
