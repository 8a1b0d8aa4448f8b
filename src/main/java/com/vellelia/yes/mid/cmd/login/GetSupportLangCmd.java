/*
 * Returns the solution's configured languages as key and description pairs, in the order the
 * config iterates them. It returns null when the solution has no language config, and an empty
 * list when the config holds no languages. No arguments are read.
 */
package com.vellelia.yes.mid.cmd.login;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.meta.solution.MetaLangConfig;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Iterator;

public class GetSupportLangCmd extends DefaultServiceCmd {

	@Override
	public String getCmd() {
		return "GetSupportLang";
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {		
		MetaLangConfig config = context.getVE().getMetaFactory().getSolution().getLangConfig();
		PairItemList result = null;
		
		if(config != null) {
			result = new PairItemList();
			Iterator<MetaLang> i = config.iterator();
			while(i.hasNext()) {
				MetaLang lang = i.next();
				result.add(new PairItem(lang.getKey(), lang.getDescription()));
			}
		}	
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetSupportLangCmd();
	}

}
