/*
 * Returns the translated strings for the caller's locale as one JSON object, grouped by source:
 * the solution's strings go under "Solution" and each project's strings go under its project key.
 * process builds this result directly and does not call the command table, default command or
 * prototype lookup, which all return null. checkSecurity is emptied so no check runs.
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

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class GetLocalStringsService extends GeneralService<DefaultContext> {
	
	public static final String SERVICE_NAME = "GetLocalStrings";

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context,
			String cmd) {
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
		return new GetLocalStringsService();
	}
	
	@Override
	public void checkSecurity(DefaultContext context, String cmd,
			StringHashMap<Object> paras) throws Exception {
		// no security check for this service
	}

	@Override
	public Object process(DefaultContext context, String cmdKey,
			StringHashMap<Object> arrangeData) throws Throwable {
		JSONObject jsonObj = new JSONObject();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// When multi-language support is off, the caller gets an empty object {} rather than null.
		if (!metaFactory.getSolution().isEnableMultiLang()) {
			return jsonObj;
		}
		String locale = context.getEnv().getLocale();
		StringSection stringSection;
		MetaStringTable strings = metaFactory.getStrings();
		if (strings != null) {
			// Locale maps are keyed by the locale string from the environment. A locale with no
			// map, or a map without a "Strings" section, leaves that source out of the result.
			IStringMap strMap = strings.getLocaleMap().get(locale);
			if (strMap != null) {
				stringSection = strMap.getSection("Strings");
				if (stringSection != null) {
					JSONObject jsonStr = new JSONObject();
					for (Map.Entry<String, String> entry : stringSection.getStringMap().entrySet()) {
						// Each key loses everything up to and including its first "String", so
						// "StringSave" becomes "Save". A key without "String" maps to the empty
						// key, and later entries of that kind overwrite earlier ones.
						jsonStr.put(StringUtils.substringAfter(entry.getKey(), "String"), entry.getValue());
					}
					jsonObj.put("Solution", jsonStr);
				}
			}
		}
		List<String> projectKeys = metaFactory.getProjectKeys();
		for (String key : projectKeys) {
			// Projects are added after the solution, so a project whose key is "Solution" would
			// replace the solution entry.
			strings = metaFactory.getMetaProject(key).getStrings();
			if (strings != null) {
				IStringMap strMap = strings.getLocaleMap().get(locale);
				if (strMap != null) {
					stringSection = strMap.getSection("Strings");
					if (stringSection != null) {
						JSONObject jsonStr = new JSONObject();
						for (Map.Entry<String, String> entry : stringSection.getStringMap().entrySet()) {
							jsonStr.put(StringUtils.substringAfter(entry.getKey(), "String"), entry.getValue());
						}
						jsonObj.put(key, jsonStr);
					}
				}
			}
		}

		return jsonObj;
	}

}
