package com.vellelia.yes.dev.flatcanvas.draw.selection;

import java.util.ArrayList;

/**
 * The resize handles drawn around one selected view, kept together so they are removed together.
 */
public class Group<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

}
