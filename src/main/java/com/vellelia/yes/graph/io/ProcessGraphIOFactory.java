/*
 * Chooses the IProcessGraphIO for a request. When the solution setting "ProcessGraphIO" has a
 * "path" entry, that class is created by reflection through the context's VE; otherwise a
 * DefaultProcessGraphIO is used. A missing setting or entry falls back to the default, and each
 * call returns a new instance.
 */
package com.vellelia.yes.graph.io;

import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.graph.io.IProcessGraphIO;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.setting.MetaSimpleSetting;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ProcessGraphIOFactory
{

	public static IProcessGraphIO getProcessGraphIO(DefaultContext context) throws Throwable
	{
		String path = null;
		// 获取IO的实现类
		MetaSetting setting = context.getVE().getMetaFactory().getSetting();
		if (setting != null)
		{
			MetaSimpleSetting simpleSetting = setting.getSimpleSetting("ProcessGraphIO");
			if(simpleSetting != null)
			{
				path = simpleSetting.get("path");
			}
		}

		if (path != null)
		{
			return (IProcessGraphIO) ReflectHelper.newInstance(context.getVE(),path);
		}

		return new DefaultProcessGraphIO();
	}

}
