/*
 * Shows the login UI in the given container. The form key comes from the meta factory's login
 * settings. If a meta form exists under that key, a Form is built from it with AppUIBuilder and
 * its Close event goes to the callback. Otherwise a BaseLogin is used: DefaultLogin when no key is
 * set, or else the object ReflectHelper.newInstance makes from the key. That login gets the VE,
 * site and callback, is created, and is added to the container as a pane.
 */
package com.vellelia.yes.fxapp.ui.auth;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.ui.builder.AppUIBuilder;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.fxapp.ui.auth.BaseLogin;
import com.vellelia.yigo.fxapp.ui.auth.DefaultLogin;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IFormCallback;
import com.vellelia.yigo.view.model.component.container.IContainer;

public class Authenticate {
	public static void check(IFormCallback callback, IVEHost host, FormSite site, IContainer container, Form owner)
			throws Throwable {
		IMetaFactory mf = host.getVE().getMetaFactory();

		String formKey = null;
		MetaSetting ms = mf.getSetting();
		if (ms != null) {
			MetaLoginSetting loginSettings = ms.getLogin();
			if (loginSettings != null) {
				formKey = loginSettings.getNormalAppLogin();
			}
		}

		String loginKey = "";
		// loginKey stays empty unless the key names an existing meta form. For example, a key with
		// no such meta form is not used as a form key but is passed to reflection below.
		if (formKey != null && !formKey.isEmpty() && mf.hasMetaForm(formKey)) {
			loginKey = formKey;
		}

		if (loginKey.isEmpty()) {
			BaseLogin loginForm = null;
			if (formKey == null || formKey.isEmpty()) {
				loginForm = new DefaultLogin();
			} else {
				Object obj = ReflectHelper.newInstance(host.getVE(), formKey);
				if (obj != null) {
					loginForm = (BaseLogin) obj;
				}
			}

			loginForm.setVE(host.getVE());
			loginForm.setFormSite(site);
			loginForm.setCallback(callback);
			loginForm.create();

			container.addPane(null, loginForm, 1);
		} else {
			MetaForm mForm = mf.getMetaForm(loginKey);
			Form loginForm = new Form(host, site, mForm);
			loginForm.regEventCallback("Close", callback);

			AppUIBuilder builder = new AppUIBuilder();
			builder.setContainer(container);
			builder.setMetaForm(mForm);
			builder.setVEHost(host);
			builder.build(loginForm);
		}
	}
}
