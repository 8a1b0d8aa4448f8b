/*
 * Serves the "GetLangConfig" command by reading the language configuration from the global
 * solution metadata and returning it as a JSON array. Each configured language becomes one object
 * with its key, suffix, base language, description, width multiple and translate flag. The command
 * reads no arguments and fetches the configuration again on each doCmd call.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.meta.solution.MetaLangConfig;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLangConfigCmd extends DefaultServiceCmd {

    public GetLangConfigCmd() {
    }

    public String getCmd() {
        return "GetLangConfig";
    }

    public IServiceCmd<DefaultContext> newInstance() {
        return new GetLangConfigCmd();
    }

    /**
     * Ignores every argument, because the result depends only on the global metadata.
     */
    public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {

    }

    public Object doCmd(DefaultContext context) throws Throwable {
        MetaLangConfig langConfig = MetaFactory.getGlobalInstance().getSolution().getLangConfig();

        JSONArray dataItems = new JSONArray();
        // Rows keep the configuration's index order, and an empty configuration yields an empty
        // array.
        for (int i = 0; i < langConfig.size(); i++) {
            MetaLang item = langConfig.get(i);
            JSONObject row = new JSONObject();
            row.put("Key", item.getKey());
            row.put("Suffix", item.getSuffix());
            row.put("BaseLang", item.getBaseLang());
            row.put("Description", item.getDescription());
            row.put("WidthMultiple", item.getWidthMultiple());
            row.put("EnableTranslate", item.isEnableTranslate());

            dataItems.put(row);
        }

        return dataItems;
    }
}
