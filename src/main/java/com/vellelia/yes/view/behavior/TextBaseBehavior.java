/*
 * Stores what is set in a text cell as a UnitDataString, reworking strings through applyRules,
 * which chains the TextHelper steps in one fixed order. Values of other types are stored
 * unchanged, and the caption is the stored value's text or empty for null. The settings are plain
 * fields copied by cloneBehavior; promptText is only stored and cloned here.
 */
package com.vellelia.yes.view.behavior;

import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.unit.BehaviorBase;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;

/**
 * Text cells: a value set is trimmed, case-converted, cleared of invalid characters and cut to the
 * maximum length before it is stored. The desktop cells give their in-place editors.
 */
public class TextBaseBehavior extends BehaviorBase {

	/**
	 * Compared with the CaseType upper and lower codes; any other value leaves the text's case as
	 * it was typed.
	 */
	protected int caseType = 0;

	protected String invalidChars = "";

	protected int maxLength = 0;

	protected boolean isTrim = false;

	protected String promptText = "";

	public TextBaseBehavior(VE ve) {
		super(ve);
	}

	@Override
	public boolean checkAndSet(String key, int row, int col, IUnitData data, Object value) throws Throwable {
		Object newValue = value;
		if (value instanceof String) {
			// Only strings are reworked; a null or a number goes in as it is.
			newValue = applyRules((String) value);
		}
		boolean changed = data.setValue(newValue);
		data.setCaption(newValue == null ? "" : newValue.toString());
		return changed;
	}

	public String applyRules(String text) {
		// The order matters. Trimming before the cut keeps spaces from taking up length: with
		// isTrim on and maxLength 3, "  abcd " becomes "abc". Case changes before invalid
		// characters are dropped: with lower case and invalidChars "a", an "A" is removed too.
		String s = TextHelper.ResetTrimChar(text, isTrim);
		s = TextHelper.ResetTextCase(s, caseType);
		s = TextHelper.ResetLawlessChar(s, invalidChars);
		s = TextHelper.ResetMaxlength(s, maxLength);
		return s;
	}

	@Override
	public IUnitData newUnitData() {
		return new UnitDataString();
	}

	/**
	 * No editor of its own: the desktop subclasses give theirs.
	 */
	@Override
	public Object newEditor(String key, int row, int col, IUnitData data) {
		return null;
	}

	@Override
	public IUnitBehavior cloneBehavior() {
		// Copies every setting field, typeDefKey included.
		TextBaseBehavior behavior = new TextBaseBehavior(ve);
		behavior.caseType = caseType;
		behavior.invalidChars = invalidChars;
		behavior.maxLength = maxLength;
		behavior.isTrim = isTrim;
		behavior.promptText = promptText;
		behavior.typeDefKey = typeDefKey;
		return behavior;
	}

	public int getCaseType() {
		return caseType;
	}

	public void setCaseType(int caseType) {
		this.caseType = caseType;
	}

	public String getInvalidChars() {
		return invalidChars;
	}

	public void setInvalidChars(String invalidChars) {
		this.invalidChars = invalidChars;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public boolean isTrim() {
		return isTrim;
	}

	public void setTrim(boolean trim) {
		this.isTrim = trim;
	}

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}
}
