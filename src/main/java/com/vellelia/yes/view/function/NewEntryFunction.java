/*
 * Expression function that opens a menu entry by its path. It checks the entry rights first and
 * then looks up the entry item, and an unknown path raises MetaException.WRONG_ENTRY_PATH. Type 0
 * entries build a form from the entry's form key, parameters, target, media, size and view. Type 3
 * entries create a plugin from the entry's provider and add it as a pane. Any other type changes
 * nothing and still returns true.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.build.FormBuilderContextCreator;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IPlugin;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;
import com.vellelia.yes.tools.rights.RightsProviderFactory;

final class NewEntryFunction extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	NewEntryFunction(ViewBasisFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		FormBuilderContextCreator creator;
		IForm form = (creator = new FormBuilderContextCreator(context)).getForm();
		// The entry path is cast from the first argument without a length or type check.
		String entryPath = (String) args[0];
		VE ve = context.getVE();
		// Rights are checked before the metadata lookup, so a path without rights fails with
		// ViewException 83 even if the path does not exist.
		if (!(RightsProviderFactory.getInstance().newRightsProvider(ve).getEntryRights()).hasEntryRights(entryPath)) {
			throw new ViewException(
					83,
					ViewException.formatMessage(form,
							83,
							new Object[] { entryPath })
					);
		}

		IMetaFactory metaFactory;
		MetaEntryItem entryItem;
		if ((entryItem = (metaFactory = ve.getMetaFactory()).getMetaEntryItem(entryPath)) != null) {
			FormSite formSite = creator.getFormSite();
			IVEHost veHost = creator.getVEHost();
			IContainer container = creator.getContainer();
			// Only types 0 and 3 are handled; case 3 is last, so it needs no break.
			switch (entryItem.getType()) {
			case 0:
				IForm newForm;
				MetaForm metaForm = metaFactory.getMetaForm(entryItem.getFormKey());
				Paras paras = new Paras();
				String parameters;
				// Parameters use the form "a=1;b=2". A pair without '=' is skipped. A later
				// duplicate key is passed to put again.
				if ((parameters = entryItem.getParameters()) != null && !parameters.isEmpty()) {
					String[] pairs;
					int count = (pairs = parameters.split(";")).length;

					// For example, "a=1;b;c=x=y" puts a to "1", skips b, and puts c to "x=y",
					// because each pair is cut at its first '='.
					for (int i = 0; i < count; ++i) {
						String pair;
						int separator = (pair = pairs[i]).indexOf('=');
						if (separator < 0) {
							continue;
						}
						paras.put(pair.substring(0, separator), pair.substring(separator + 1));
					}
				}

				if (entryItem.isSingle()) {
					// For single entries, the raw parameter string, which may be null, is passed
					// to checkExists, not the parsed Paras. If a match is found, nothing is built
					// and false is returned.
					if (container.checkExists(metaForm.getKey(), parameters, true)) {
						return Boolean.FALSE;
					}
				}

				IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
				builder.setContainer(container);
				builder.setVEHost(veHost);
				builder.setTarget(entryItem.getTarget());
				builder.setMetaForm(metaForm);
				builder.setFormSite(formSite);
				builder.setMedia(entryItem.getMedia());
				builder.setSize(entryItem.getSize());
				builder.setView(entryItem.getView());
				builder.setNeedCheckSingle(entryItem.isSingle());
				(newForm = builder.newEmpty()).setParas(paras);
				// The entry's key and caption are exposed to the new form as the parameters
				// "EntryKey" and "EntryCaption".
				newForm.setParameter("EntryKey", entryItem.getKey());
				newForm.setParameter("EntryCaption", entryItem.getCaption());
				// A NewOpt is queued only when the form type and the initial state are both 1;
				// otherwise the form is built with no opt queue set here.
				if (metaForm.getFormType() == 1 && metaForm.getInitState() == 1) {
					newForm.setOptQueue(new OptQueue(new IOpt[] { new NewOpt(newForm) }));
				}

				builder.build(newForm);
				break;
			case 3:
				// The provider is instantiated by reflection and cast to IPlugin, so a provider
				// that is not a plugin raises ClassCastException.
				IPlugin plugin = (IPlugin) ReflectHelper.newInstance(ve, entryItem.getProvider());
				plugin.setVE(ve);
				plugin.load();
				// The plugin is loaded before it is added, and it is added with a null first
				// argument and 1 as the third.
				container.addPane(null, plugin, 1);
			}

			return Boolean.TRUE;
		} else {
			// The message comes from the string table key "WrongEntryPath", formatted with the
			// entry path.
			throw new MetaException(MetaException.WRONG_ENTRY_PATH, SimpleStringFormat
					.format(StringTable.getString(form, "", "WrongEntryPath"), new Object[] { entryPath }));
		}
	}
}
