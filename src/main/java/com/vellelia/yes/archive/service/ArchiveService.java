/*
 * Registers the archive service with the general service framework and maps command names to
 * prototype commands. The static map is filled once, when the class loads, through initPrototype
 * on a fresh instance, and getPrototype then looks commands up by name.
 */
package com.vellelia.yes.archive.service;

import com.vellelia.yes.archive.service.cmd.ArchiveDirectCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class ArchiveService extends GeneralService<DefaultContext> {
	
	private static HashMap<String, IServiceCmd<?>> prototype = null;
	
	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		GeneralService.initPrototype(prototype, new ArchiveService());
	}
	
	@Override
	public String getServiceName() {
		return ArchiveServiceName.ARCHIVE;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new ArchiveService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context,
			String cmd) {
		// An unknown command name returns null, and there is no default implementation to fall
		// back on.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		// ArchiveDirect is the only command this table offers.
		return new Object[][] {
				{ ArchiveDirectCmd.TAG_NAME, new ArchiveDirectCmd() } };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
	
}
