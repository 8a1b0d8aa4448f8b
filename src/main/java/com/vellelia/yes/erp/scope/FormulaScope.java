/*
 * Pairs the read scope and the write scope of one formula on one form. addMethodScope folds in the
 * scope recorded for a called method, resolving its table, column and field keys through IDLookup
 * and binding its parameter positions to the call's actual arguments. Scopes from several calls
 * are combined with append, and toDependJSON serializes the read scope with the write scope merged
 * in.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.yes.mid.cmd.richdocument.delay.FireValueChangedType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class FormulaScope {
	public final MetaForm metaForm;
	public final DependScopeInDoc depend;
	public final EffectScopeInDoc effect;
	public FormulaScope(MetaForm metaForm) {
		this.metaForm = metaForm;
		this.depend = new DependScopeInDoc(metaForm);
		this.effect = new EffectScopeInDoc(metaForm);
	}
	
	/**
	 * The parent-document flag is set on the read side only. When the method has no part for the
	 * current document, nothing else changes. effectMustSetValueToFalse weakens every write flag
	 * taken from this call.
	 */
	public void addMethodScope(MethodScope mScope, Object[] args, boolean effectMustSetValueToFalse) {
		if (mScope.hasParentDocument()) {
			depend.setIncludeParentDocument();
		}
		MethodScopeOneDoc curMethodScopeOneDoc = mScope.getCurMethodScopeOneDoc();
		if (curMethodScopeOneDoc != null) {
			addDependMethodScope(this.depend, curMethodScopeOneDoc.dependScope, args);
			addEffectMethodScope(this.effect, curMethodScopeOneDoc.effectScope, args, effectMustSetValueToFalse);
		}
	}

	/**
	 * Table names from the method are matched to the form's table keys ignoring case; unknown
	 * tables, fields without both a table and a column, and unknown string arguments are skipped.
	 * Fields named by the method are recorded as table columns, not as field keys.
	 */
	private static void addDependMethodScope(DependScopeInDoc dependScope, DependMethodScopeStruct methodScope, Object[] args) {
		AbstractScopeInDoc.addMethodScope(dependScope, methodScope, args);

		IDLookup idLookup = IDLookup.getIDLookup(dependScope.form);

		Map<String, TableAndColumnKeys> tableAndColumnKeys = methodScope.getTableAndColumnKeys();
		if (tableAndColumnKeys != null) {
			for (Entry<String, TableAndColumnKeys> entry : tableAndColumnKeys.entrySet()) {
				String tableKey = idLookup.getTableKeyByTableKeyIgnoreCase(entry.getKey());
				if (idLookup.containTableKey(tableKey)) {
					TableAndColumnKeys columns = entry.getValue();
					for (KeyWithDebugInfo k : columns.keys) {
						dependScope.addTableColumnKey(tableKey, k.getKey(), k.debugInfos);
					}
				}
			}
		}
		
		List<KeyWithDebugInfo> fields = methodScope.getFieldKeys();
		if (fields != null) {
			for (KeyWithDebugInfo field : fields) {
				String fieldKey = field.getKey();
				if (idLookup.containFieldKey(fieldKey)) {
					String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
					String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
					if (tableKey != null && columnKey != null) {
						dependScope.addTableColumnKey(tableKey, columnKey, field.debugInfos);
					}
				}
			}
		}

		List<FunctionParameterWithDebugInfo> parameters = methodScope.getFunctionParameters();
		if (parameters != null) {
			String key;
			for (FunctionParameterWithDebugInfo iFunctionParameter : parameters) {
				// The argument at the parameter's position decides the scope: null means the whole
				// document, a String is a field key, a MacroArgument is kept for later binding,
				// and other types are ignored. The position must lie within args.
				Object obj = args[iFunctionParameter.getFunctionParameterIndex()];
				if (obj == null) {
					dependScope.setIncludeDocument(iFunctionParameter.debugInfos);
				} else if (obj instanceof String) {
					key = (String) obj;
					if (idLookup.containFieldKey(key)) {
						dependScope.addFieldKey(key, iFunctionParameter.debugInfos);
					}
				} else if (obj instanceof MacroArgument) {
					dependScope.addMacroFieldDependArgument((MacroArgument) obj, iFunctionParameter.debugInfos);
				}
			}
		}
	}

	/**
	 * Resolves keys as the read side does, but each key carries write flags. With
	 * mustSetValueToFalse the must-set flag becomes false and a fire mode becomes unKnown, while
	 * other modes pass through; for example, true with fire is added as false with unKnown.
	 */
	private static void addEffectMethodScope(EffectScopeInDoc effectScope, EffectMethodScopeStruct methodScope, Object[] args, boolean mustSetValueToFalse) {
		AbstractScopeInDoc.addMethodScope(effectScope, methodScope, args);

		IDLookup idLookup = IDLookup.getIDLookup(effectScope.form);

		Map<String, EffectTableAndColumns> tableAndColumnKeys = methodScope.getEffectTableColumns();
		if (tableAndColumnKeys != null) {
			for (Entry<String, EffectTableAndColumns> entry : tableAndColumnKeys.entrySet()) {
				String tableKey = idLookup.getTableKeyByTableKeyIgnoreCase(entry.getKey());
				if (idLookup.containTableKey(tableKey)) {
					EffectTableAndColumns columns = entry.getValue();
					for (EffectKey k : columns.keys) {
						effectScope.addTableColumnKey(tableKey, k.getKey(), mustSetValueToFalse ? false : k.mustSetValue, 
								mustSetValueToFalse && k.fireValueChanged == FireValueChangedType.fire ? FireValueChangedType.unKnown : k.fireValueChanged, k.debugInfos);
					}
				}
			}
		}
		
		List<EffectKey> fields = methodScope.getEffectFieldKeys();
		if (fields != null) {
			for (EffectKey field : fields) {
				String fieldKey = field.getKey();
				if (idLookup.containFieldKey(fieldKey)) {
					String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
					// A field with no table goes in under a null table with its own key;
					// addTableColumnKey may then record it as a field key as well.
					String key = tableKey == null ? fieldKey : idLookup.getColumnKeyByFieldKey(fieldKey);
					effectScope.addTableColumnKey(tableKey, key, mustSetValueToFalse ? false : field.mustSetValue, 
							mustSetValueToFalse && field.fireValueChanged == FireValueChangedType.fire ? FireValueChangedType.unKnown : field.fireValueChanged, field.debugInfos);
				}
			}
		}
		
		List<EffectFunctionParameter> parameters = methodScope.getEffectParameters();
		if (parameters != null) {
			String fieldKey;
			for (EffectFunctionParameter iFunctionParameter : parameters) {
				Object obj = args[iFunctionParameter.getFunctionParameterIndex()];
				boolean nextMustSetValue = mustSetValueToFalse ? false : iFunctionParameter.mustSetValue;
				FireValueChangedType nextFireValueChanged = mustSetValueToFalse && iFunctionParameter.fireValueChanged == FireValueChangedType.fire ? FireValueChangedType.unKnown : iFunctionParameter.fireValueChanged;
				if (obj == null) {
					effectScope.setIncludeDocument(iFunctionParameter.debugInfos);
				} else if (obj instanceof String) {
					fieldKey = (String) obj;
					if (idLookup.containFieldKey(fieldKey)) {
						effectScope.addFieldKey(fieldKey, nextMustSetValue, nextFireValueChanged, iFunctionParameter.debugInfos);
					}
				} else if (obj instanceof MacroArgument) {
					effectScope.addMacroFieldDependArgument((MacroArgument) obj, nextMustSetValue, nextFireValueChanged, iFunctionParameter.debugInfos);
				}
			}
		}
	}
	
	/**
	 * True when either the read or the write scope has the column.
	 */
	public boolean hasTableColumnKey(String tableKey, String columnKey) {
		return this.depend.hasTableColumnKey(tableKey, columnKey) || (this.effect != null && this.effect.hasTableColumnKey(tableKey, columnKey));
	}
	
	public boolean hasTableKey(String tableKey) {
		return this.depend.hasTableKey(tableKey) || (this.effect != null && this.effect.hasTableKey(tableKey));
	}
	
	/**
	 * Builds a fresh scope on the same form and appends both parts into it; on the write side the
	 * EffectKey entries are shared with this scope.
	 */
	@Override
	public FormulaScope clone() {
		FormulaScope re = new FormulaScope(this.metaForm);
		re.depend.append(this.depend);
		re.effect.append(this.effect);
		return re;
	}

	/**
	 * Both scopes must use the same MetaForm instance, otherwise an AssertionError is thrown.
	 * isExpr is passed to the read side's append only.
	 */
	public FormulaScope append(FormulaScope b, boolean isExpr) {
		if (b != null) {
			if (this.metaForm != b.metaForm) {
				throw new AssertionError("不能将两个不同的表单的范围进行合并。");
			}
			this.depend.append(b.depend, isExpr);
			this.effect.append(b.effect);
		}
		return this;
	}

	/**
	 * isExpr defaults to true.
	 */
	public FormulaScope append(FormulaScope b) {
		return this.append(b, true);
	}
	
	/**
	 * The write scope is merged into the result of DependScopeInDoc.clone rather than into depend
	 * itself, and that result is serialized.
	 */
	public JSONObject toDependJSON() throws Throwable {
		DependScopeInDoc clone = DependScopeInDoc.clone(this.depend);
		
		clone.append(this.effect);
		
		return clone.toJSON();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(1024);
		sb.append("Depend: ").append(this.depend);
		sb.append("; effect:").append(this.effect);
		return sb.toString();
	}
}
