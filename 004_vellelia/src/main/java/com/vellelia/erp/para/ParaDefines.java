/*
 * Holds static parameter-definition registries and builds, from one annotated definition class, a
 * map from each public field name to that class's scope annotation paired with the field's own
 * parameter annotation. Loading this class also loads the register class by name. Each call to
 * find adds the scope's project key to the shared AllConfig set.
 */
package com.vellelia.erp.para;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParaDefines {

	private static final Logger logger = LoggerFactory.getLogger(ParaDefines.class);

	public final static Set<String> AllConfig = new HashSet<>();

	private static boolean Check = false;

	public static void setParaCheck(boolean check) {
		Check = check;
	}

	public static boolean getParaCheck() {
		return Check;
	}

	
	/**
	 * 表及列的定义和对应Para类型
	 */
	public final static Map<String, Pair<ParaScopeDefine, ParaDefine>> instance = new HashMap<>();

	static {
		// Class.forName initialises the named class when ParaDefines is first initialised; if it
		// is not found the error is only logged and initialisation continues.
		try {
			Class.forName("com.vellelia.erp.para.ParaRegister");
		} catch (ClassNotFoundException e) {
			logger.error(e.getMessage(), e);
		}
	}

	public static Map<String, Pair<ParaScopeDefine, ParaDefine>> find(Class<?> iPara) {
		if (iPara.isAssignableFrom(IParaDefine.class)) {
			throw new UnsupportedOperationException("Para参数定义集合[" + iPara + "] 必须继承接口" + IParaDefine.class.getName());
		}
		// The scope annotation is required on the class, and every field entry shares this one
		// annotation instance.
		ParaScopeDefine paraScope = iPara.getAnnotation(ParaScopeDefine.class);
		if (paraScope == null) {
			throw new RuntimeException("Para参数定义集合[" + iPara + "] 必须定义对应的ParaScopeDefine注解!");
		}
		AllConfig.add(paraScope.scope().getProjectKey());
		Map<String, Pair<ParaScopeDefine, ParaDefine>> paras = new HashMap<>();
		// getFields returns all public fields, inherited ones included, and each of them must
		// carry ParaDefine or the whole call fails. The result is a new map and does not touch
		// instance.
		for (Field field : iPara.getFields()) {
			ParaDefine paraDefine = field.getAnnotation(ParaDefine.class);
			String fieldName = field.getName();
			if (paraDefine == null) {
				throw new RuntimeException("定义Para参数" + fieldName + "的时候未定义对应的ParaDefine注解!");
			}
			paras.put(fieldName, Pair.of(paraScope, paraDefine));
		}
		return paras;
	}

}
