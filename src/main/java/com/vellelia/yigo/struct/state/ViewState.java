package com.vellelia.yigo.struct.state;

/**
 * The state of the form view a UI extension service is called for.
 */
public class ViewState {
}
