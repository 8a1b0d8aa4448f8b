/*
 * Reacts to double-clicks in the entry tree menu by opening what a leaf entry points to in the
 * container. Entry type 0 opens a form: the parameter string is parsed into Paras, single entries
 * already open are skipped, and then a Form is built through AppUIBuilder. Entry type 3 creates a
 * plugin by class name and adds it as a pane. The container must be set, through the
 * three-argument constructor or setContainer, before dblClick runs, because it is used for the
 * single check, the build and the error dialogs.
 */
package com.vellelia.yes.design.template.excel.test.workspace;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.bar.ITreeMenuBarHandler;
import com.vellelia.yes.fxapp.ui.builder.AppUIBuilder;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IPlugin;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

public class EntryTreeMenuHandler implements ITreeMenuBarHandler {
	private IContainer container = null;
	private FormSite formSite = null;
	private IVEHost veHost = null;

	public EntryTreeMenuHandler(IVEHost veHost, FormSite formSite, IContainer container) {
		this.veHost = veHost;
		this.formSite = formSite;
		this.container = container;
	}
	
	/**
	 * Leaves the container null; setContainer has to be called before any double-click is handled.
	 */
	public EntryTreeMenuHandler(IVEHost veHost, FormSite formSite) {
		this.veHost = veHost;
		this.formSite = formSite;
	}

	public void setContainer(IContainer container) {
		this.container = container;
	}

	@Override
	public void dblClick(Object metaObject) {
		VE ve = this.veHost.getVE();
		AbstractCompositeObject entryObject = (AbstractCompositeObject) metaObject;
		// Only leaf items with composite type 0 react; null, folders and entry types other than 0
		// and 3 do nothing.
		if (entryObject != null) {
			if (entryObject.getCompositeType() == 0) {
				MetaEntryItem metaEntryItem = (MetaEntryItem) entryObject;
				switch (metaEntryItem.getType()) {
				case 0:
					IMetaFactory metaFactory = ve.getMetaFactory();
					try {
						MetaForm metaForm = metaFactory.getMetaForm(metaEntryItem.getFormKey());
						
						Paras paras = new Paras();
						
						// parameters are given as "key=value" pairs separated by ';'
						String parameters = metaEntryItem.getParameters();
						if (parameters != null && !parameters.isEmpty()) {
							String[] pairs = parameters.split(";");
							int length = pairs.length;
							for (int i = 0; i < length; i++) {
								String pair = pairs[i];
								// Splits at the first '=', so "a=1;b=x=y" yields a=1 and b=x=y,
								// and an empty piece from ";;" is skipped.
								int index = pair.indexOf('=');
								// A pair without '=' is skipped.
								if (index < 0) {
									continue;
								}
								paras.put(pair.substring(0, index), pair.substring(index + 1));
							}
						}

						// A single entry whose form key and raw parameter string already exist in
						// the container is not opened again.
						if (metaEntryItem.isSingle()) {
							boolean b = container.checkExists(metaForm.getKey(), parameters, true);
							if (b) {
								return;
							}
						}

						Form form = new Form(veHost, this.formSite, metaForm);

						form.setParas(paras);
						form.setParameter("EntryKey", metaEntryItem.getKey());
						form.setParameter("EntryCaption", metaEntryItem.getCaption());
						// The raw parameter string is kept alongside the parsed Paras.
						form.setSysExpandValue("Para", parameters);
						
						AppUIBuilder builder = new AppUIBuilder();

						builder.setContainer(container);
						builder.setMetaForm(metaForm);
						builder.setVEHost(veHost);
						builder.setMedia(metaEntryItem.getMedia());
						builder.setSize(metaEntryItem.getSize());
						builder.setView(metaEntryItem.getView());
						builder.setNeedCheckSingle(metaEntryItem.isSingle());
						builder.setTarget(metaEntryItem.getTarget());

						// Form types 1 or 2 with init state 1 get a NewOpt queued on the form
						// before it is built.
						if ((metaForm.getFormType() == 1 || metaForm.getFormType() == 2)
								&& metaForm.getInitState() == 1) {
							form.setOptQueue(new OptQueue(new IOpt[] { new NewOpt(form) }));
						}

						form = (Form) builder.build(form);
					} catch (Throwable e) {
						e.printStackTrace();
						ExceptionDialog.showException(this.container.toNode(), e);
					}
					break;
				case 3:
					// The provider is a class name created by reflection; a class that is not an
					// IPlugin fails the cast and ends in the dialog below.
					String provider = metaEntryItem.getProvider();
					try {
						IPlugin plugin = (IPlugin) ReflectUtil.newInstance(provider);
						plugin.setVE(ve);
						// The plugin receives the VE and is loaded before it is added to the
						// container.
						plugin.load();
						
						this.container.addPane(null, plugin,  1);
					} catch (Throwable e) {
						e.printStackTrace();
						ExceptionDialog.showException(this.container.toNode(), e);
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
