/*
 * Preloads entry forms one second after start. A daemon timer posts the work to the JavaFX thread,
 * which asks the server for the preload entry paths. For each path that has an entry item in the
 * metadata, it builds the form into the container with the entry's parameters, caption and display
 * settings. Entries marked single are skipped when the container already holds that form with the
 * same parameters. Any exception stops the rest of the list and is only printed.
 */
package com.vellelia.yes.fxapp.timer;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.IFormBuilderFactory;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;

public class WelcomeForm {
	
	private Timer timer = null;

	IVEHost veHost = null;

	FormSite formSite = null;

	IContainer container = null;

	public WelcomeForm(IVEHost veHost, FormSite formSite, IContainer container) {
		super();
		this.timer = new Timer(true);
		this.veHost = veHost;
		this.formSite = formSite;
		this.container = container;
	}

	public void start() {
		this.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Building forms touches the UI, so the timer thread only hands the work to the FX
				// thread.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						try {
							VE ve = veHost.getVE();
							IMetaFactory metaFactory = ve.getMetaFactory();
							MetaSolution metaSolution = metaFactory.getSolution();
							IServiceProxy proxy = ServiceProxyFactory.getInstance()
									.newProxy(veHost.getVE());
							List<String> paths = proxy.getPreLoadEntryPaths();
							// A null list means nothing to preload; an empty list simply skips the
							// loop.
							if (paths == null) {
								return;
							}
							Iterator<String> it = paths.iterator();
							String entryPath = null;
							IFormBuilderFactory formBuilderFactory = FormBuilderFactory
									.getInstance();
							while (it.hasNext()) {
								entryPath = it.next();
								MetaEntryItem metaItem = metaFactory
										.getMetaEntryItem(entryPath);
								// Paths the metadata does not know are skipped, so one missing
								// entry does not stop the others.
								if (metaItem == null) {
									continue;
								}
								MetaForm metaForm = metaFactory.getMetaForm(metaItem
										.getFormKey());
								Paras paras = new Paras();
								String parameters = metaItem.getParameters();
								if (parameters != null && !parameters.isEmpty()) {
									// Parameters are semicolon-separated name=value pairs split at
									// the first '='; for example "a=1;b=x=y" gives a → "1" and b →
									// "x=y".
									String[] pairs = parameters.split(";");
									int length = pairs.length;
									String pair = null;
									for (int i = 0; i < length; i++) {
										pair = pairs[i];
										int index = pair.indexOf('=');
										paras.put(pair.substring(0, index),
												pair.substring(index + 1));
									}
								}
								if (metaItem.isSingle()) {
									// An existing instance is matched by the raw parameter string,
									// not by the parsed Paras.
									if (container.checkExists(metaForm.getKey(),
											parameters, true)) {
										continue;
									}
								}
								Form newForm = new Form(veHost, formSite,
										metaForm);
								newForm.setParas(paras);
								newForm.setParameter("EntryKey", metaItem.getKey());
								if (metaSolution.isEnableMultiLang()) {
									// With multi-language enabled, the caption is looked up under
									// the entry path with slashes turned into underscores, so
									// "Sales/Order" becomes "Sales_Order", and the item's own
									// caption is passed along as well.
									newForm.setParameter("EntryCaption", ViewI18NUtil.getProjectString(
											veHost.getVE(), metaItem.getProject(),
											"Entry", metaItem.getPath().replace('/', '_'),
											metaItem.getCaption()));
								} else {
									newForm.setParameter("EntryCaption", metaItem.getCaption());
								}
								// A new builder is taken for each entry, so settings from one
								// entry never carry over to the next.
								IFormBuilder builder = formBuilderFactory.newBuilder();
								builder.setVEHost(veHost);
								builder.setFormSite(formSite);
								builder.setMetaForm(metaForm);
								builder.setContainer(container);
								builder.setMedia(metaItem.getMedia());
								builder.setSize(metaItem.getSize());
								builder.setView(metaItem.getView());
								builder.setNeedCheckSingle(metaItem.isSingle());
								builder.setTarget(metaItem.getTarget());
								newForm = (Form) builder.build(newForm);
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 1000);
	}

}
