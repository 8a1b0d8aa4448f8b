/*
 * Service command that obtains a batch of new OIDs from the context in a single call. It returns
 * them in a JSON object, joined with commas into one string under the key "OIDs".
 */
package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 一次性申请多个新的OID
 */
public class ApplyMultiNewOIDCmd extends DefaultServiceCmd {

	public final static String CMD = "ApplyMultiNewOIDCmd";
	private int count = 1;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argMap) throws Throwable {
		count = TypeConvertor.toInteger(argMap.get("count"));
		// Only counts from 1 to 1000 inclusive are accepted. A value such as 0 or 1001 throws with
		// a message quoting the requested count.
		if(count < 1 || count > 1000) {
			throw new RuntimeException("本次取新OID值个数为"+count+"，一次取数的个数必须>0且<=1000，请修改相关实现。");
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		Long[] oids = new Long[count];
		
		oids = context.applyNewOID(count);
		
		LogSvr.getInstance().info("当前线程:"+Thread.currentThread().getId()+" 当前申请的oids:"+Arrays.toString(oids));
		JSONObject resultObj = new JSONObject();
		// For example, OIDs 101, 102 and 103 are returned as {"OIDs":"101,102,103"}.
		resultObj.put("OIDs", StringUtils.join(oids, ','));
		return resultObj;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Each call builds a new instance, so the count set by dealArguments belongs to that
		// instance alone.
		return new ApplyMultiNewOIDCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
}
