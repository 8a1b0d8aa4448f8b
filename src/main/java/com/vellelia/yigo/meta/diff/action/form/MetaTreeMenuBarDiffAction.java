/*
 * Tree menu bars are diffed and merged only by the inherited MetaComponentDiffAction logic, with
 * nothing added here.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuBar;

public class MetaTreeMenuBarDiffAction extends MetaComponentDiffAction<MetaTreeMenuBar> {

}
