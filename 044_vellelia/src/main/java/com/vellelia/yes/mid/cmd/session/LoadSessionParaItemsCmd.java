/*
 * Loads per-user session parameter items through a provider class named in the application
 * settings. doCmd takes the user, set by the one-argument constructor or by dealArguments from the
 * "user" entry, and passes it to getItems. getItems walks from the meta factory's setting to its
 * session definition to the provider class name. It creates that class by reflection on every call
 * and returns whatever its loadItems gives for the user.
 */
package com.vellelia.yes.mid.cmd.session;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.session.ISessionParaItemsProvider;

public class LoadSessionParaItemsCmd extends DefaultServiceCmd  {
	private String user = "";
	
	public LoadSessionParaItemsCmd(String user)
	{
		this.user = user;
	}
	
	public LoadSessionParaItemsCmd()
	{
	}
	
	@Override
	public void dealArguments(DefaultContext _context, StringHashMap<Object> args) throws Throwable {
	    // This replaces any user given to the constructor; a missing entry sets it to null.
	    this.user = (String) args.get("user");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return this.getItems(context, this.user);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadSessionParaItemsCmd();
	}

	/**
	 * The result is null when the setting, its session definition or the provider name is absent
	 * or empty, or when reflection gives null. Only a fully configured chain reaches loadItems.
	 */
	private PairItemList getItems(DefaultContext context, String user) throws Throwable {
		PairItemList items = null;
		
		IMetaFactory factory = context.getVE().getMetaFactory();
		MetaSetting setting = factory.getSetting();
		if (setting != null) {
			MetaSession metaSession = setting.getSession();
			if (metaSession != null) {
				String sessionParaItemsProvider = metaSession.getSessionParaItemsProvider();
				if (sessionParaItemsProvider != null && !sessionParaItemsProvider.isEmpty()) {
					ISessionParaItemsProvider provider = (ISessionParaItemsProvider) ReflectUtil.newInstance(sessionParaItemsProvider);
					if (provider != null) {
						items = provider.loadItems(context, user);
					}
				}
			}
		}
		
		return items;
	}

	@Override
	public String getCmd() {
		return "LoadSessionParaItems";
	}
	
}
