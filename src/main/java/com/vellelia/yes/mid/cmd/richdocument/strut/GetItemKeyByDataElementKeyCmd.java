/*
 * Implements the GetItemKeyByDataElementKey service command. dealArguments reads the
 * dataElementKey argument, and doCmd resolves the matching item key through MetaUtil using the
 * context's meta factory.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetItemKeyByDataElementKeyCmd extends RichDocumentDefaultCmd {

    public static final String CMD = "GetItemKeyByDataElementKey";

    /**
     * Keeps its current value when the arguments lack dataElementKey. newInstance returns a fresh
     * command, so this field starts from its initial value there.
     */
    private String dataElementKey = "";

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
        if (paras.containsKey("dataElementKey")) {
            dataElementKey = TypeConvertor.toString(paras.get("dataElementKey"));
        }
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {
        return MetaUtil.getItemKeyByDataElementKey(context.getVE().getMetaFactory(), dataElementKey);
    }

    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new GetItemKeyByDataElementKeyCmd();
    }

    @Override
    public String getCmd() {
        return CMD;
    }
}
