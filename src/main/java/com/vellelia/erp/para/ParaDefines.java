/*
 * Holds a global on/off flag for parameter checking and a shared map of parameter definitions, and
 * reads ParaDefine annotations from a class's fields into a map keyed by field name. Loading this
 * class first loads ParaRegister by name.
 */
package com.vellelia.erp.para;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ParaDefines {
	private static boolean Check = true;

	public static void setParaCheck(boolean isCheck) {
		Check = isCheck;
	}

	public static boolean getParaCheck() {
		return Check;
	}

	public final static Map<String, ParaDefine> instance = new HashMap<String, ParaDefine>();

	static {
		try {
			// Class.forName also initializes ParaRegister, running its static code; if the class
			// is absent, the trace is printed and loading goes on.
			Class.forName("com.vellelia.erp.para.ParaRegister");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	static public Map<String, ParaDefine> find(Class<?> p_ParaDefinesClass) {
		if (p_ParaDefinesClass.isAssignableFrom(IParaDefine.class)) {
			throw new UnsupportedOperationException("Para参数定义集合["+p_ParaDefinesClass+"] 必须继承接口"+IParaDefine.class.getName());
		}
		Map<String, ParaDefine> paraDefineMap = new HashMap<String, ParaDefine>();
		// getFields lists only public fields, inherited ones included, so every public field,
		// static constants too, must carry ParaDefine or the call fails.
		Field[] fields = p_ParaDefinesClass.getFields();
		for(Field field : fields){
			ParaDefine paraDefine = field.getAnnotation(ParaDefine.class);
			String paraName = field.getName();
			if(paraDefine == null){
				throw new RuntimeException("定义Para参数"+paraName+"的时候未定义对应的ParaDefine注解!");
			}
			paraDefineMap.put(field.getName(), paraDefine);
		}
		return paraDefineMap;
	}
}
