/*
 * Two maps that resolve behaviors to shared CtBehaviorInfo objects. lookupByName builds a string
 * key, resolves the class through the default ClassPool on a miss, and then checks the map keyed
 * by CtBehaviorEquals. lookupByBehavior uses only that second map, so both lookups converge on one
 * info object per behavior.
 */
package com.vellelia.yes.erp.scope;

import java.util.HashMap;
import java.util.Map;

import javassist.ClassPool;
import javassist.CtBehavior;
import javassist.CtClass;

class CtBehaviorInfoCache {

	Map<CtBehaviorEquals, CtBehaviorInfo> infoByEquals;
	Map<String, CtBehaviorInfo> infoByKey;
	
	public CtBehaviorInfoCache() {
		this.infoByEquals = new HashMap<CtBehaviorEquals, CtBehaviorInfo>();
		this.infoByKey = new HashMap<String, CtBehaviorInfo>(); 
	}
	
	public CtBehaviorInfo lookupByName(String className, String methodName, String methodDesc) throws Throwable {
		// For example, className "pkg.Foo", methodName "run" and methodDesc "(I)V" give the key
		// "pkg.Foo.run()(I)V".
		String key = new StringBuilder(512).append(className).append(".").append(methodName).append("()").append(methodDesc).toString();
		CtBehaviorInfo info = this.infoByKey.get(key);
		if (info == null) {
			CtClass ownerClazz = ClassPool.getDefault().getCtClass(className);
			// The name "<init>" selects a constructor by descriptor; any other name is looked up
			// as a method.
			CtBehavior behavior = "<init>".equals(methodName) ? ownerClazz.getConstructor(methodDesc) : ownerClazz.getMethod(methodName, methodDesc);
			CtBehaviorEquals behaviorEquals = new CtBehaviorEquals(behavior);
			// Checked before creating, so a behavior first reached through lookupByBehavior is
			// reused rather than duplicated.
			info = this.infoByEquals.get(behaviorEquals);
			if (info == null) {
				info = new CtBehaviorInfo(behavior);
				this.infoByEquals.put(behaviorEquals, info);
			}
			this.infoByKey.put(key, info);
		}
		return info;
	}
	
	public CtBehaviorInfo lookupByBehavior(CtBehavior behavior) throws Throwable {
		CtBehaviorEquals behaviorEquals = new CtBehaviorEquals(behavior);
		CtBehaviorInfo info = this.infoByEquals.get(behaviorEquals);
		if (info == null) {
			info = new CtBehaviorInfo(behavior);
			this.infoByEquals.put(behaviorEquals, info);
		}
		return info;
	}

}
