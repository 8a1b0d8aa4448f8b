package com.vellelia.yes.meta.json;

import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

/**
 * Serialize context of one form: the form whose components are written, and the VE. It is also the
 * hook of the form's handlers: texts are localized and the components' reports gathered by the hook
 * given, else by a MetaFormJsonSerializer of the form.
 */
public class DefaultSerializeContext extends AbstractSerializeContext implements IJSONSerializeHook {

	private MetaForm form;

	private IJSONSerializeHook hook;

	public DefaultSerializeContext(MetaForm form, final VE ve) {
		// Reports made through this context go to a fresh MetaFormJsonSerializer of the form, and
		// they stay in that serializer.
		this(form, ve, new MetaFormJsonSerializer(form, new IVEHost() {
			// Only this anonymous host holds the VE passed in. setVE changes what the serializer
			// sees, not the VE given to super.
			private VE host = ve;

			@Override
			public VE getVE() {
				return host;
			}

			@Override
			public void setVE(VE ve) {
				this.host = ve;
			}
		}));
	}

	public DefaultSerializeContext(MetaForm form, VE ve, IJSONSerializeHook hook) {
		super(ve);
		this.form = form;
		this.hook = hook;
	}

	/**
	 * The context of a VE-style call: the hook itself when it is the context of the same form and
	 * VE, else a context over the hook.
	 */
	public static DefaultSerializeContext of(MetaForm form, VE ve, IJSONSerializeHook hook) {
		// Forms and VEs are compared by identity, so an equal but distinct form or VE still gets a
		// new wrapper. The reuse keeps contexts from stacking layers that only forward to each
		// other.
		if (hook instanceof DefaultSerializeContext) {
			DefaultSerializeContext context = (DefaultSerializeContext) hook;
			if (context.getForm() == form && context.getVE() == ve) {
				return context;
			}
		}
		return new DefaultSerializeContext(form, ve, hook);
	}

	public MetaForm getForm() {
		return form;
	}

	public String getFormKey() {
		return form == null ? null : form.getKey();
	}

	/**
	 * This class keeps no report or text itself; every call goes straight to the hook.
	 */
	@Override
	public void addSubDetail(String tableKey, String componentKey) {
		hook.addSubDetail(tableKey, componentKey);
	}

	@Override
	public void addBuddyKey(String buddyKey) {
		hook.addBuddyKey(buddyKey);
	}

	@Override
	public void addRelation(String key, String key2) {
		hook.addRelation(key, key2);
	}

	@Override
	public void addRelations(String componentKey, List<String> parentKeys) {
		hook.addRelations(componentKey, parentKeys);
	}

	@Override
	public String getString(String type, String prop, String bindKey, String value) throws Throwable {
		return hook.getString(type, prop, bindKey, value);
	}
}
