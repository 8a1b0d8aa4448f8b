/*
 * Looks for "properties/" plus the file name in every configured solution, reading each through a
 * resolver factory built by reflection from the profile's class name. At most one solution may
 * supply the file: a second hit throws, and no hit returns null. readProperties instead delegates
 * to the solution settings provider.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.SolutionSettingProvider;
import com.vellelia.yes.tools.env.ResolverProfile;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;

import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class PropertyUtil {
	
	public static InputStream getAllPropertiesFile(String filename) {		
		List<ResolverProfile> solutions = CoreSetting.getInstance().getSolutions();
		InputStream input = null;
		for (ResolverProfile profile : solutions) {
			String implClass = profile.getImpl();
			if (StringUtil.isEmptyStr(implClass)) {
				// A profile with no implementation class falls back to the default resolver
				// factory.
				implClass = "com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory";
			}
			try {
				@SuppressWarnings("unchecked")
				Class<IMetaResolverFactory> clazz = (Class<IMetaResolverFactory>) Class.forName(implClass);
				IMetaResolverFactory factory = clazz.newInstance();
				factory.initParas(profile.getParas());
				String propertiesPath = "properties/" + filename;
				InputStream currInput = factory.newMetaResolver("").read(propertiesPath, 0);
				// A null stream means this solution has no such file.
				if (currInput != null) {
					if (input == null) {
						input = currInput;
					} else {
						// This throw happens inside the try, so it is logged and rethrown like any
						// other failure.
						throw new RuntimeException("存在多个" + filename + "配置");
					}
				}
				
			} catch (Exception e) {
				LogSvr.getInstance().error(e.getMessage(), e);
				// ExceptionUtils.rethrow throws e unchanged, including checked exceptions; the
				// return only satisfies the compiler.
				return ExceptionUtils.rethrow(e);
			}
		}
		return input;				
	}
	
	public static InputStream readProperties(String name) throws Throwable {
		return SolutionSettingProvider.getConfig(name);
	}
}
