package com.vellelia.erp.function;

/**
 * Hands the function classes of a module to the function registry: the classes whose public
 * methods are called by their full name, and the classes whose methods are called by their short
 * (method) name.
 */
public interface IRegisterFunction {

	/**
	 * If either method throws, all of the module's functions are left out.
	 */
	public Class<?>[] functionClsInit() throws ClassNotFoundException;

	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException;
}
