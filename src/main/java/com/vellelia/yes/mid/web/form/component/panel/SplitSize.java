package com.vellelia.yes.mid.web.form.component.panel;

/**
 * Size and lock flag of one part of a SplitPanel: the mobile tree's split size.
 */
public class SplitSize extends com.vellelia.yes.mid.mobile.web.form.component.panel.SplitSize {
}
