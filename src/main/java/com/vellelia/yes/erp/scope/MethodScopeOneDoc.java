/*
 * Holds the dependency and effect structures for one document level; both start empty with the
 * object and are never replaced.
 */
package com.vellelia.yes.erp.scope;

/**
 * 屏幕上的document的依赖关系
 */
class MethodScopeOneDoc {
	/** 本方法的依赖域 */
	public final DependMethodScopeStruct dependScope;
	/** 本方法的影响域 */
	public final EffectMethodScopeStruct effectScope;

	public MethodScopeOneDoc() {
		this.dependScope = new DependMethodScopeStruct();
		this.effectScope = new EffectMethodScopeStruct();
	}

	@Override
	public String toString() {
		StringBuilder sbd = new StringBuilder(1024);
		// Output has the form "Depend: <depend>; effect:<effect>".
		sbd.append("Depend: ").append(this.dependScope);
		sbd.append("; ");
		sbd.append("effect:").append(this.effectScope);

		return sbd.toString();
	}
}
