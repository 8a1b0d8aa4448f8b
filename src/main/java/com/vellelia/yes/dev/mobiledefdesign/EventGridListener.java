/*
 * Keeps the event grid in step with the MetaEventDef objects behind its rows, each row holding its
 * definition as user data. Cell edits are copied into that definition by column key, and an added
 * row gets a new definition with a unique key. After either change an empty command is passed
 * through DoCmd with the editor and aspect. The vetoing hooks always allow the change.
 */
package com.vellelia.yes.dev.mobiledefdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.def.EventDefType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.mobiledef.MetaEventDef;

final class EventGridListener implements IEnGridListener {

	private EnGridModel model;
	
	private MobileDefDesignAspect aspect;
	
	EventGridListener(MobileDefDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}

	public final boolean fireValueChanging(int rowNo, int columnNo, Object oldValue,	Object newValue, RefObject<String> msg) {
		return true;
	}

	public final void fireValueChanged(int rowIndex, int columnIndex) {
		EnGridRow enGridRow = model.getRow(rowIndex);
		
		EnGridColumn column = model.getColumn(columnIndex);
		Object value = model.getCell(rowIndex, columnIndex).getValue();

		// The user data must be a MetaEventDef, which fireRowChanged attaches when the row is
		// added; otherwise this cast fails.
		MetaEventDef eventDef = (MetaEventDef)enGridRow.getUserData();
		String metaKey = column.getKey();
		
		// Only the columns keyed "key", "caption" and "type" are copied; edits to any other column
		// leave the definition alone, but the empty command still runs.
		if (metaKey.equals("key")) {
			eventDef.setKey(TypeConvertor.toString(value));
		} else if (metaKey.equals("caption")) {
			eventDef.setCaption(TypeConvertor.toString(value));
		} else if (metaKey.equals("type")) {
			eventDef.setType(EventDefType.parse(TypeConvertor.toString(value)));
		}
		
		// The empty command carries no change of its own; it only routes the edit through the
		// editor's command handling.
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}
	
	public final void fireButtonClicked(int rowNo, int columnNo) {

	}

	@Override
	public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {

	}
	
	@Override
	public final void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		if (add) {
			MetaEventDef eventDef = new MetaEventDef();
			EnGridRow row = model.getRow(rowIndex);
			row.setUserData(eventDef);
			// The key is built from the "event" prefix and the keys already held in
			// aspect.eventKeys; adding it to that set afterwards keeps the next new row from
			// getting the same key.
			String key = UniqueKeyUtil.getKey(aspect.eventKeys, "event");
			eventDef.setKey(key);
			eventDef.setCaption(key);
			model.setValue(rowIndex, "key", key, false);
			model.setValue(rowIndex, "caption", key, false);
			model.setValue(rowIndex, "Type", "Signal", false);
			aspect.eventKeys.add(key);
		} 
		
		// Every row change, not only an add, ends with the empty command.
		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}
	
	@Override
	public final boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean up, boolean down) {
		return true;
	}
}
