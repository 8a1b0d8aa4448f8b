/*
 * Provides the "Schema" service, which maps command names to command objects; a static map shared
 * by all instances serves lookups, and its command table has one entry, "SchemaMaintance".
 */
package com.vellelia.yes.mid.service.schema;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.schema.SchemaMaintanceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class SchemaService extends GeneralService<DefaultContext> {

	public SchemaService() {
		super();
	}
	
	/**
	 * Built once, when the class loads, so every instance and every call to getPrototype reads the
	 * same map.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new SchemaService());	
	}
	
	@Override
	public String getServiceName() {
		return "Schema";
	}
	
	@Override
	public void checkSecurity(DefaultContext context, String cmd, StringHashMap<Object> paras) throws Throwable {
		super.checkSecurity(context, cmd, paras);
	}
	
	@Override
	protected Object[][] getCmdImplTable() {
		// Each row pairs a command name with the object that implements it.
		return new Object[][] {  
			{"SchemaMaintance", new SchemaMaintanceCmd()}
		};
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		// No fallback command is supplied.
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Unknown command names give null, since HashMap.get returns null on a miss.
		return (IServiceCmd<DefaultContext>)prototype.get(cmd);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new SchemaService();
	}

}
