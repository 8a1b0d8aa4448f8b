/*
 * Maps a form alias to the form's real key. doCmd scans the factory's form profiles in order,
 * loads any form a profile does not already hold, and stops at the first form whose alias key
 * matches the requested key, ignoring case. It returns that form's key, or null when nothing
 * matches.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.Iterator;

public class GetAliasKeyCmd extends DefaultServiceCmd {

	private int platform = 15;
	private String formKey = "";
	private ArrayList<Integer> plats;

	public GetAliasKeyCmd() {
		plats = new ArrayList<Integer>();
		plats.add(2);
		plats.add(4);
		plats.add(6);
		plats.add(15);
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		platform = TypeConvertor.toInteger(args.get("PlatForm"));
		formKey = TypeConvertor.toString(args.get("FormKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaForm mf = null;
		for (Iterator<MetaFormProfile> it = metaFactory.getMetaFormList().iterator(); it.hasNext();) {
			MetaForm mform = null;
			MetaFormProfile p = it.next();
			mform = p.getForm();
			// A profile may not carry a loaded form, so the form is fetched from the factory by
			// the profile's key.
			if (mform == null) {
				mform = metaFactory.getMetaForm(p.getKey());
			}
			if (mform != null) {
				// The match ignores case, so a requested key of "saleorder" matches the alias
				// "SaleOrder"; the loop breaks at the first hit.
				if (mform.getAliasKey().equalsIgnoreCase(formKey)) {
					mf = mform;
					break;
				}
			}
		}

		// A null result means no form in the list has a matching alias.
		if (mf == null) {
			return null;
		} else {
			return mf.getKey();
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetAliasKeyCmd();
	}

	@Override
	public String getCmd() {
		return "GetAliasKey";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
