/*
 * Groups the LoadFormVariant, SaveFormVariant and DeleteFormVariant commands under the FormVariant
 * service and selects one by cmdKey. getPrototype reads a static map that is set up once at class
 * load. There is no default command, so a key outside the table gets null from both lookups.
 */
package com.vellelia.yes.mid.service.config;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.config.DeleteFormVariantCmd;
import com.vellelia.yes.mid.cmd.config.LoadFormVariantCmd;
import com.vellelia.yes.mid.cmd.config.SaveFormVariantCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class FormVariantService extends GeneralService<DefaultContext> {
	public static final String TAG_NAME = "FormVariant";
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		// The field's null initializer runs before this block because it comes first in the
		// source; moving the block above the declaration would reset the map to null afterwards.
		prototype = new HashMap<String, IServiceCmd<?>>();

		initPrototype(prototype, new FormVariantService());
	}

	@Override
	public String getServiceName() {
		return TAG_NAME;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new FormVariantService();
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmdKey);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { // cmdKey, serviceCmd
				{ "LoadFormVariant", new LoadFormVariantCmd() },
				{ "SaveFormVariant", new SaveFormVariantCmd() },
				{ "DeleteFormVariant", new DeleteFormVariantCmd() },
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
}
