/*
 * Runs on the JavaFX thread, posted by WelcomeFormTask, and opens the entries the server asks to
 * preload. It fetches a JSON array of objects with path, close and target, and looks up each path
 * as a meta entry. For each entry it builds a Form with the entry's parameters and caption, then
 * builds it into the welcome container through a builder from FormBuilderFactory. Paths with no
 * meta entry are skipped, as are single entries already in the container. Any exception ends the
 * whole loop and is only printed.
 */
package com.vellelia.yes.fxapp.timer;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.IFormBuilderFactory;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import org.json.JSONArray;
import org.json.JSONObject;

final class PreLoadEntryLoader implements Runnable {
	private WelcomeFormTask welcomeTask;

	PreLoadEntryLoader(WelcomeFormTask welcomeTask) {
		this.welcomeTask = welcomeTask;
	}

	@Override
	public final void run() {
		try {
			IMetaFactory mf = this.welcomeTask.form.veHost.getVE().getMetaFactory();
			MetaSolution ms = mf.getSolution();

			JSONArray jsonArray = ServiceProxyFactory.getInstance().newProxy(this.welcomeTask.form.veHost.getVE())
					.getPreLoadEntryPaths();
			// A null array means there is nothing to preload.
			if (jsonArray == null) {
				return;
			}

			IFormBuilderFactory factory = FormBuilderFactory.getInstance();

			int len = jsonArray.length();
			for (int i = 0; i < len; ++i) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);

				String path = jsonObj.getString("path");
				boolean close = jsonObj.getBoolean("close");
				int target = jsonObj.getInt("target");

				/**
				 * 取得表单入口
				 */
				MetaEntryItem ei = mf.getMetaEntryItem(path);
				if (ei == null) {
					continue;
				}

				MetaForm mForm = mf.getMetaForm(ei.getFormKey());

				/**
				 * 取得参数
				 */
				Paras para = new Paras();
				String params = ei.getParameters();
				if (params != null && !params.isEmpty()) {
					// Parameters are "key=value" pairs split on ';', so "a=1;b=2" gives a→1 and
					// b→2. Only the first '=' splits, so "a=x=y" gives a→"x=y".
					String[] paramAry = params.split(";");
					for (String param : paramAry) {
						int m = param.indexOf('=');
						para.put(param.substring(0, m), param.substring(m + 1));
					}
				}

				// The check passes the form key and the raw parameter string to the container.
				if (ei.isSingle() && this.welcomeTask.form.container.checkExists(mForm.getKey(), params, true)) {
					continue;
				}

				/**
				 * 构建表单
				 */
				Form form = new Form(this.welcomeTask.form.veHost, this.welcomeTask.form.formSite, mForm);
				form.setParas(para);
				form.setParameter("EntryKey", ei.getKey());
				// With multi-language on, the caption is looked up by the entry path with '/'
				// turned into '_', so "sys/user" becomes "sys_user". The plain caption is passed
				// as the last argument.
				if (ms.isEnableMultiLang()) {
					form.setParameter("EntryCaption",
							ViewI18NUtil.getProjectString(this.welcomeTask.form.veHost.getVE(), ei.getProject(),
									"Entry", ei.getPath().replace('/', '_'), ei.getCaption()));
				} else {
					form.setParameter("EntryCaption", ei.getCaption());
				}

				form.setClose(close);
				/**
				 * 初始化Form
				 */
				IFormBuilder builder = factory.newBuilder();
				builder.setVEHost(this.welcomeTask.form.veHost);
				builder.setFormSite(this.welcomeTask.form.formSite);
				builder.setMetaForm(mForm);
				builder.setContainer(this.welcomeTask.form.container);
				builder.setMedia(ei.getMedia());
				builder.setSize(ei.getSize());
				builder.setView(ei.getView());
				builder.setNeedCheckSingle(ei.isSingle());
				builder.setTarget(target);
				builder.build(form);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
