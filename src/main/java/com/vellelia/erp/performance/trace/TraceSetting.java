/*
 * Keeps per-environment formula-tracing flags in a TraceSetting object stored in the Env under the
 * key "TraceSetting". When no setting is stored, the readers return false.
 * setRunInDesignMode(true) creates the setting if needed and enables both flags. Passing false
 * removes that key from the environment's session parameters.
 */
package com.vellelia.erp.performance.trace;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.env.Env;

public class TraceSetting {

	
	private boolean isTraceFormula = false;

	private boolean isJustRecordFormulaError = false;
	
	
	public static boolean isTraceService = true;

	public static boolean isTraceSQL = true;
	
	private static final String STR_TraceSetting = "TraceSetting";
	
	
	
	public static boolean isTraceFormula(IServiceContext context) {
		Env env = context.getVE().getEnv();
		TraceSetting setting = (TraceSetting) env.get(STR_TraceSetting);
		if(setting == null){
			return false;
		}
		return setting.isTraceFormula;
	}
	
	
	public static boolean isJustRecordFormulaError(IServiceContext context) {
		Env env = context.getVE().getEnv();
		TraceSetting setting = (TraceSetting) env.get(STR_TraceSetting);
		if(setting == null){
			return false;
		}
		return setting.isJustRecordFormulaError;
	}
	
	/**
	 * Turning design mode on always sets both flags to true on the stored setting, whether it is
	 * newly created or existing.
	 */
	public static void setRunInDesignMode(IServiceContext context,boolean isInDesignMode) {
		Env env = context.getVE().getEnv();
		TraceSetting setting = (TraceSetting) env.get(STR_TraceSetting);
		if(isInDesignMode){
			if(setting == null){
				setting = new TraceSetting();
				env.put(STR_TraceSetting, setting);
			}
			setting.isTraceFormula = true;
			setting.isJustRecordFormulaError = true;
		}else{
			env.getSessionParas().remove(STR_TraceSetting);
		}

	}
	
	
	/**
	 * Appends the current thread's recorder trace for the formula to the exception message. A null
	 * message appears as the text "null".
	 */
	public static String getError(TraceFormula formula, Throwable e) {
		
		
		String message = e.getMessage();
		String stackTrace = Performance.getStackTraceString(formula);
		
		return message + "\n" + stackTrace;
		
	}
	
	
	
	

}
