/*
 * Exposes two menu favorite commands, load and save, under the service name MenuFavoriteService. A
 * static prototype map is filled once at class load through GeneralService.initPrototype, and
 * getPrototype reads it.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.cmd.menufavorite.LoadMenuFavoritesCmd;
import com.vellelia.yes.mid.web.cmd.menufavorite.SaveMenuFavoritesCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class MenuFavoriteService extends GeneralService<DefaultContext>{

	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new MenuFavoriteService());
	}

	@Override
	public String getServiceName() {
		return "MenuFavoriteService";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new MenuFavoriteService();
	}

	/**
	 * Looks the name up exactly as given, with no case folding, and returns null for any name not
	 * in the map.
	 */
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdName) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmdName);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
			{ "LoadMenuFavorites", new LoadMenuFavoritesCmd() },
			{ "SaveMenuFavorites", new SaveMenuFavoritesCmd() } 
		};
	}

	/**
	 * No fallback command, so unknown names find nothing here.
	 */
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

}
