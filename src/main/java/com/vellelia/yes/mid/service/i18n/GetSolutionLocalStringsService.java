/*
 * Returns the strings of the current locale from the solution's "Strings" section as a JSON
 * object. process follows solution, string table, locale map and section in that order. It returns
 * an empty object when multi-language is off or when any of those lookups is null.
 */
package com.vellelia.yes.mid.service.i18n;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.i18n.IStringMap;
import com.vellelia.yes.i18n.StringSection;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class GetSolutionLocalStringsService extends GeneralService<DefaultContext> {
	
	public static final String SERVICE_NAME = "GetSolutionLocalStrings";

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext typedContext, String cmdName) {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new GetSolutionLocalStringsService();
	}
	
	@Override
	public void checkSecurity(DefaultContext context, String cmdName, StringHashMap<Object> params) throws Throwable {}

	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> params) throws Throwable {
		JSONObject ja = new JSONObject();
		IMetaFactory factory = context.getVE().getMetaFactory();
		if (!factory.getSolution().isEnableMultiLang()) {
			return ja;
		}
		// The environment's locale is the key that selects the locale map read below.
		String locale = context.getEnv().getLocale();
		MetaStringTable table = factory.getSolution().getStrings();
		if (table == null) {
			return ja;
		}
		IStringMap map = table.getLocaleMap().get(locale);
		if (map == null) {
			return ja;
		}
		StringSection section = map.getSection("Strings");
		if (section == null) {
			return ja;
		}
		// Keys are stored with a "String" prefix; strip it for the client
		for (Map.Entry entry : (Set<Map.Entry>) (Set) section.getStringMap().entrySet()) {
			// For example, "StringTitle" becomes "Title". A key without "String" becomes an empty
			// string, because substringAfter returns empty when the separator is absent. Keys that
			// end up the same after stripping overwrite one another, so the entry put last wins.
			ja.put(StringUtils.substringAfter((String) entry.getKey(), "String"), entry.getValue());
		}
		return ja;
	}

}
