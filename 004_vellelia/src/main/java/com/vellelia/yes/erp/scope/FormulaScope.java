/*
 * Pairs a depend scope and an effect scope for one form and fills them from a called method's
 * scope description. addMethodScope takes the current per-document method scope and maps its table
 * columns, fields and function parameters onto this form through IDLookup, resolving each
 * parameter against the actual call arguments. append merges another FormulaScope into this one
 * and refuses a different form unless this form's profile run type is 2. toDependJSON folds the
 * effect scope into a copy of the depend scope for output.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.delay.FireValueChangedType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yes.mid.base.YigoAppState;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormulaScope {

	private static final Logger logger = LoggerFactory.getLogger(FormulaScope.class);

	public final MetaForm metaForm;

	public final DependScopeInDoc depend;

	public final EffectScopeInDoc effect;

	public FormulaScope(MetaForm metaForm) {
		this.metaForm = metaForm;
		this.depend = new DependScopeInDoc(metaForm);
		this.effect = new EffectScopeInDoc(metaForm);
	}

	/**
	 * The parent-document flag is set on the depend scope only; with no current per-document scope
	 * nothing else is applied. allLocal is passed only to the effect side.
	 */
	public void addMethodScope(MethodScope methodScope, Object[] callParas, boolean allLocal) {
		if (methodScope.hasParentDocument()) {
			this.depend.setIncludeParentDocument();
		}
		MethodScopeOneDoc tmScope = methodScope.getCurMethodScopeOneDoc();
		if (tmScope != null) {
			applyDependStruct(this.depend, tmScope.dependStruct, callParas);
			applyEffectStruct(this.effect, tmScope.effectStruct, callParas, allLocal);
		}
	}

	/**
	 * Keys in the method scope are mapped to this form: table keys are matched ignoring case and
	 * tables the form lacks are skipped.
	 */
	private static void applyDependStruct(DependScopeInDoc depend, DependMethodScopeStruct struct, Object[] callParas) {
		AbstractScopeInDoc.addMethodScope(depend, struct, callParas);
		IDLookup idLookup = IDLookup.getIDLookup(depend.metaForm);
		// columns
		Map<String, TableAndColumnKeys> thisTableColumns = struct.getTableColumns();
		if (thisTableColumns != null) {
			for (Entry<String, TableAndColumnKeys> tableColumns : thisTableColumns.entrySet()) {
				String tarTableKey = idLookup.getTableKeyByTableKeyIgnoreCase(tableColumns.getKey());
				if (idLookup.containTableKey(tarTableKey)) {
					for (KeyWithDebugInfo columnKey : tableColumns.getValue().columnKeys) {
						String tarColumnKey = columnKey.getKey();
						// A column missing from a known table fails only when the whole document
						// is not already included and form type is not 8; state 200 turns it into
						// an AssertionError, otherwise it is logged. Either way, unless thrown,
						// the column is still added.
						if (!depend.isIncludeDocument() && !idLookup.containTableColumnKey(tarTableKey, tarColumnKey)) {
							if (8 != depend.metaForm.getFormType()) {
								String formkey = depend.metaForm.getKey();
								if (YigoAppState.getState() == 200) {
									throw new AssertionError("表单" + formkey + "的数据表" + tarTableKey + "中不存在数据列" + tarColumnKey + " " + columnKey.debugInfos);
								} else {
									logger.error("表单" + formkey + "的数据表" + tarTableKey + "中不存在数据列" + tarColumnKey + " " + columnKey.debugInfos);
								}
							}
						}
						depend.addTableColumnKey(tarTableKey, tarColumnKey, columnKey.debugInfos);
					}
				}
			}
		}
		// fields
		List<KeyWithDebugInfo> fieldKeys = struct.getFieldKeys();
		if (fieldKeys != null) {
			for (KeyWithDebugInfo fieldKey : fieldKeys) {
				String key = fieldKey.getKey();
				// Only fields the form knows and that resolve to both a table and a column are
				// added; table-less fields are dropped here.
				if (idLookup.containFieldKey(key)) {
					String tarTableKey = idLookup.getTableKeyByFieldKey(key);
					String tarColumnKey = idLookup.getColumnKeyByFieldKey(key);
					if (tarTableKey != null && tarColumnKey != null) {
						depend.addTableColumnKey(tarTableKey, tarColumnKey, fieldKey.debugInfos);
					}
				}
			}
		}
		// 函数参数
		List<FunctionParameterWithDebugInfo> paraKeys = struct.getFunctionParameters();
		if (paraKeys != null) {
			for (FunctionParameterWithDebugInfo fpk : paraKeys) {
				// The call argument at the parameter's index decides the scope: null widens to the
				// whole document, a known field-key String adds that field, a MacroArgument is
				// recorded, and any other type is ignored.
				Object v = callParas[fpk.getFunctionParameterIndex()];
				if (v == null) {
					depend.setIncludeDocument(fpk.debugInfos);
				} else if (v instanceof String) {
					String fieldKey = (String) v;
					if (idLookup.containFieldKey(fieldKey))
						depend.addFieldKey(fieldKey, fpk.debugInfos);
				} else if (v instanceof MacroArgument) {
					depend.addMacroFieldDependArgument((MacroArgument) v, fpk.debugInfos);
				}
			}
		}
	}

	/**
	 * Same mapping as applyDependStruct, but each key carries a flag and FireValueChangedType;
	 * with allLocal the flag becomes false and fire becomes unKnown.
	 */
	private static void applyEffectStruct(EffectScopeInDoc effect, EffectMethodScopeStruct struct, Object[] callParas, boolean allLocal) {
		AbstractScopeInDoc.addMethodScope(effect, struct, callParas);
		IDLookup idLookup = IDLookup.getIDLookup(effect.metaForm);
		// columns
		Map<String, EffectTableAndColumns> thisTableColumns = struct.getTableColumns();
		if (thisTableColumns != null) {
			for (Entry<String, EffectTableAndColumns> tableColumns : thisTableColumns.entrySet()) {
				String tarTableKey = idLookup.getTableKeyByTableKeyIgnoreCase(tableColumns.getKey());
				if (idLookup.containTableKey(tarTableKey)) {
					for (EffectKey columnKey : tableColumns.getValue().columnKeys) {
						String tarColumnKey = columnKey.getKey();
						if (!effect.isIncludeDocument() && !idLookup.containTableColumnKey(tarTableKey, tarColumnKey)) {
							if (8 != effect.metaForm.getFormType()) {
								String formkey = effect.metaForm.getKey();
								if (YigoAppState.getState() == 200) {
									throw new AssertionError("表单" + formkey + "的数据表" + tarTableKey + "中不存在数据列" + tarColumnKey + " " + columnKey.debugInfos);
								} else {
									logger.error("表单" + formkey + "的数据表" + tarTableKey + "中不存在数据列" + tarColumnKey + " " + columnKey.debugInfos);
								}
							}
						}
						// Example: flag true and type fire give false and unKnown when allLocal is
						// true, and stay true and fire when it is false; other types pass through
						// unchanged.
						effect.addTableColumnKey(tarTableKey, tarColumnKey, allLocal ? false : columnKey.flag,
								allLocal && columnKey.type == FireValueChangedType.fire ? FireValueChangedType.unKnown : columnKey.type, columnKey.debugInfos);
					}
				}
			}
		}
		// fields
		List<EffectKey> fieldKeys = struct.getFieldKeys();
		if (fieldKeys != null) {
			for (EffectKey fieldKey : fieldKeys) {
				String key = fieldKey.getKey();
				if (idLookup.containFieldKey(key)) {
					String tarTableKey = idLookup.getTableKeyByFieldKey(key);
					// Unlike the depend side, a table-less field is kept, using the field key as
					// the column under a null table.
					effect.addTableColumnKey(tarTableKey, tarTableKey == null ? key : idLookup.getColumnKeyByFieldKey(key), allLocal ? false : fieldKey.flag,
							allLocal && fieldKey.type == FireValueChangedType.fire ? FireValueChangedType.unKnown : fieldKey.type, fieldKey.debugInfos);
				}
			}
		}
		// 函数参数
		List<EffectFunctionParameter> paraKeys = struct.getFunctionParameters();
		if (paraKeys != null) {
			for (EffectFunctionParameter fpk : paraKeys) {
				Object v = callParas[fpk.getFunctionParameterIndex()];
				boolean flag = allLocal ? false : fpk.flag;
				FireValueChangedType type = allLocal && fpk.type == FireValueChangedType.fire ? FireValueChangedType.unKnown : fpk.type;
				if (v == null) {
					effect.setIncludeDocument(fpk.debugInfos);
				} else if (v instanceof String) {
					String fieldKey = (String) v;
					if (idLookup.containFieldKey(fieldKey))
						effect.addFieldKey(fieldKey, flag, type, fpk.debugInfos);
				} else if (v instanceof MacroArgument) {
					effect.addMacroFieldDependArgument((MacroArgument) v, flag, type, fpk.debugInfos);
				}
			}
		}
	}

	/**
	 * Checks depend first, then effect.
	 */
	public boolean hasTableColumnKey(String tableKey, String columnKey) {
		if (this.depend.hasTableColumnKey(tableKey, columnKey)) {
			return true;
		}
		if (this.effect != null && this.effect.hasTableColumnKey(tableKey, columnKey)) {
			return true;
		}
		return false;
	}

	public boolean hasTableKey(String tableKey) {
		if (this.depend.hasTableKey(tableKey)) {
			return true;
		}
		if (this.effect != null && this.effect.hasTableKey(tableKey)) {
			return true;
		}
		return false;
	}

	/**
	 * Copies by appending into fresh empty scopes for the same form, so the copy gets its own
	 * collections but shares the contained key objects.
	 */
	@Override
	public FormulaScope clone() {
		FormulaScope scope = new FormulaScope(this.metaForm);
		scope.depend.append(this.depend);
		scope.effect.append(this.effect);
		return scope;
	}

	/**
	 * The mismatch AssertionError is caught below and rethrown wrapped in a RuntimeException, as
	 * is any failure while looking up the form profile.
	 */
	public FormulaScope append(FormulaScope scope, boolean isIncludeDepend) {
		if (scope != null) {
			try {
				MetaFormProfile profile = (MetaFormProfile) MetaFactory.getGlobalInstance().getMetaFormList().get(this.metaForm.getKey());
				if (this.metaForm != scope.metaForm) {
					if (profile.getRunType() != 2) {
						throw new AssertionError("不能将两个不同的表单的范围进行合并。");
					} else {
						// For different forms with run type 2, the scopes are first overwritten by
						// mergeScope and then appended as well.
						this.depend.mergeScope(scope.depend, isIncludeDepend);
						this.effect.mergeScope(scope.effect);
					}
				}
				this.depend.append(scope.depend, isIncludeDepend);
				this.effect.append(scope.effect);
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}
		return this;
	}

	/**
	 * Shorthand for append with isIncludeDepend set to true.
	 */
	public FormulaScope append(FormulaScope scope) {
		FormulaScope retScope = this;
		retScope = retScope.append(scope, true);
		return retScope;
	}

	/**
	 * Works on a copy so the effect keys added for output do not change this depend scope.
	 */
	public JSONObject toDependJSON() throws Throwable {
		DependScopeInDoc sc = DependScopeInDoc.clone(this.depend);
		sc.append(this.effect);
		return sc.toJSON();
	}

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder(1024);
		stringBuilder.append("Depend: ").append(this.depend).append("; ").append("effect:").append(this.effect);
		return stringBuilder.toString();
	}
}
