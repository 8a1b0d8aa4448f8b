/*
 * Shows the login UI in the container, chosen by the login setting's normal app login value. When
 * that value names a form in the metadata, the form is built and the callback is registered for
 * its Close event. Otherwise the value is taken as a class name and instantiated by reflection, or
 * the default login is used when there is no value; that login pane is created and added to the
 * container.
 */
package com.vellelia.yes.fxapp.ui.auth;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.ui.builder.AppUIBuilder;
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
	
	public static void check(
		IFormCallback callback,
		IVEHost veHost,
		FormSite formSite,
		IContainer container,
		Form parent
	) throws Throwable {
        String loginProvider = null;
        
		IMetaFactory metaFactory = veHost.getVE().getMetaFactory();
		MetaSetting setting = metaFactory.getSetting();
		if (setting != null) {
			MetaLoginSetting loginSetting = setting.getLogin();
			if (loginSetting != null) {
				loginProvider = loginSetting.getNormalAppLogin(); 
			}
		}
		
		String loginKey = "";
		// For example, provider "LoginForm" with a matching form sets loginKey, while a class name
		// with no such form leaves loginKey empty and leads to the class branch.
		if (loginProvider != null && !loginProvider.isEmpty()) {
			if (metaFactory.hasMetaForm(loginProvider)) {
				loginKey = loginProvider;
			} 
		}
		
		// No login form in the metadata: use the default login or the provider as a login class name
		if (loginKey.isEmpty()) {
			BaseLogin login = null;
			if (loginProvider == null || loginProvider.isEmpty()) {
				login = new DefaultLogin();
			} else {
				Object instance =  ReflectUtil.newInstance(loginProvider);
				if (instance != null) {
					// The instance must be a BaseLogin; any other class fails here with a
					// ClassCastException.
					login = (BaseLogin) instance;
				}
			}
			login.setVE(veHost.getVE());
			login.setFormSite(formSite);
			login.setCallback(callback);
			login.create();
			container.addPane(null, login, 1);
		} else {
			MetaForm metaLoginForm = metaFactory.getMetaForm(loginKey);
			
			Form form = new Form(veHost, formSite, metaLoginForm);
			
			form.regEventCallback("Close", callback);
			
			AppUIBuilder builder = new AppUIBuilder();
			builder.setContainer(container);
			builder.setMetaForm(metaLoginForm);
			builder.setVEHost(veHost);
			form = (Form) builder.build(form);
		}
	}

}
