/*
 * Passes an EmptyCmd to DoCmd.doCmd with the aspect's editor and the aspect after a property-pane
 * edit, but only while the query grid has a selected row.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

/**
 * 查询属性面板改变监听器
 * 
 */
final class QueryPaneValueChange implements IPaneValueChange {
		private QueryDesignAspect aspect;

		QueryPaneValueChange(QueryDesignAspect aspect) {
			this.aspect = aspect;
		}

		@Override
		public final void callBack(String attrCode, Object value) {
			EnGridRow row = null;
			row = this.aspect.queryGrid.getSelectionModel().getSelectionRow();
			// With no selected row the edit cannot belong to any query, so no command is run;
			// attrCode and value are not read in either case.
			if (row == null) {
				return;
			}
			DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
		}
	}
