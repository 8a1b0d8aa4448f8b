/*
 * Service "ReMigrate" rebuilds the migrated data of one target data object. It takes the
 * "dataObjectKey" argument, builds a ReMigrateProxy for it and runs process, returning TRUE once
 * that finishes without throwing.
 */
package com.vellelia.yes.mid.cmd.migration;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 重新迁移
 */
public class ReMigrateCmd extends DefaultServiceCmd {

	public static final String	TAG_NAME					= "ReMigrate";

	/**
	 * Key of the target data object. It is null until set by the constructor or by dealArguments.
	 */
	private String dataObjectKey = null;

	public ReMigrateCmd() {

	}

	public ReMigrateCmd(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.dataObjectKey = TypeConvertor.toString(args.get("dataObjectKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// A new proxy is built for each call. Its constructor reads the migration metadata, so a
		// key that no migration targets makes process return without touching data.
		ReMigrateProxy proxy = new ReMigrateProxy(dataObjectKey, context);
		proxy.process(context);
		return Boolean.TRUE;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ReMigrateCmd();
	}

	@Override
	public String getCmd() {
		return TAG_NAME;
	}

}
