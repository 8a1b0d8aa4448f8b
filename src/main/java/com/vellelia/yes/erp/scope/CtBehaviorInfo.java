/*
 * Wraps one javassist method or constructor and lazily caches its parameter types, its
 * receiver-plus-parameter types, its return type and its static and constructor flags. Instances
 * come from the static getInfo methods, which both go through one shared CtBehaviorInfoCache, so a
 * name lookup and a behavior lookup for the same behavior return the same object. maybeChangeScope
 * combines the flags set by changeScope and completeParse with a scan of the signature types
 * through ObjectValue.isIncludeDocument.
 */
package com.vellelia.yes.erp.scope;

import javassist.CtBehavior;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.CtMethod;
import javassist.Modifier;

public class CtBehaviorInfo {
	
	/**
	 * Shared by every caller, so info objects and their cached values persist for the life of the
	 * class.
	 */
	private static CtBehaviorInfoCache cache = new CtBehaviorInfoCache(); 
	
	public static CtBehaviorInfo getInfo(String className, String methodName, String methodDesc) throws Throwable {
		return cache.lookupByName(className, methodName, methodDesc);
	}
	
	public static CtBehaviorInfo getInfo(CtBehavior behavior) throws Throwable {
		return cache.lookupByBehavior(behavior);
	}

	final CtBehavior behavior;
	private CtClass[] parameterTypes;
	private CtClass[] thisAndParameterTypes;
	private CtClass returnType;
	private boolean scopeChanged;
	private boolean parseCompleted;
	/**
	 * Boxed so that null can mean "not yet computed"; isStatic and isConstructor fill these on
	 * first use.
	 */
	Boolean staticFlag;
	Boolean constructorFlag;

	public CtBehaviorInfo(CtBehavior behavior) {
		this.behavior = behavior;
	}

	/**
	 * Fetched from the behavior once; later calls return the same array instance to every caller.
	 */
	public CtClass[] getParameterTypes() throws Throwable {
		if (this.parameterTypes == null) {
			this.parameterTypes = behavior.getParameterTypes();
		}
		return this.parameterTypes;
	}

	public CtClass[] getThisAndParameterTypes() throws Throwable {
		if (this.thisAndParameterTypes == null) {
	        CtClass[] parameterTypes = getParameterTypes();
	        CtClass[] paramterAllTypes = new CtClass[(isStatic() ? 0 : 1) + parameterTypes.length];
	        if (!this.staticFlag) {
	            paramterAllTypes[0] = behavior.getDeclaringClass();
	            System.arraycopy(parameterTypes, 0, paramterAllTypes, 1, parameterTypes.length);
	        } else {
	            System.arraycopy(parameterTypes, 0, paramterAllTypes, 0, parameterTypes.length);
	        }
			this.thisAndParameterTypes = paramterAllTypes;
		}
		return this.thisAndParameterTypes;
	}

	/**
	 * Constructors yield null, which is also the "not computed" mark, so for them the check
	 * repeats on every call; void methods yield CtClass.voidType.
	 */
	public CtClass getReturnType() throws Throwable {
		if (this.returnType == null) {
			this.returnType = isConstructor() ? null : ((CtMethod) behavior).getReturnType();
		}
		return this.returnType;
	}

	public void changeScope() {
		this.scopeChanged = true;
	}

	public void completeParse() {
		this.parseCompleted = true;
	}

	/**
	 * Returns false without scanning only when completeParse has been called and changeScope has
	 * not; otherwise it returns true if the receiver (instance behaviors only), any parameter or a
	 * non-void return type passes ObjectValue.isIncludeDocument.
	 */
	public boolean maybeChangeScope() throws Throwable {
		boolean scope = !this.parseCompleted || this.scopeChanged;
		if (scope) {
			boolean flag = false;
			if (!isStatic()) flag = ObjectValue.isIncludeDocument(behavior.getDeclaringClass());
			CtClass[] types = getParameterTypes();
			if (types != null) {
				for (int i = 0; i < types.length; ++i) {
					flag = flag || ObjectValue.isIncludeDocument(types[i]);
				}
			}
			CtClass retType = getReturnType();
			// Skips constructors (null) and void methods, so only a real return type is tested.
			if (retType != null && retType != CtClass.voidType) {
				flag = flag || ObjectValue.isIncludeDocument(this.returnType);
			}
			scope = flag;
		}
		return scope;
	}
	

    public boolean isStatic() {
    	if (this.staticFlag == null) {
    		this.staticFlag = Modifier.isStatic(behavior.getModifiers());
    	}
		return this.staticFlag;
    }
	
	public boolean isConstructor() {
		if (this.constructorFlag == null) {
			this.constructorFlag = behavior instanceof CtConstructor;
		}
		return this.constructorFlag;
	}

	@Override
	public String toString() {
		return this.behavior.getLongName();
	}

}
