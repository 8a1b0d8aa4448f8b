/*
 * Maps VPos and HPos constants to case numbers through each array indexed by ordinal. TOP and LEFT
 * give 1, CENTER gives 2, BOTTOM and RIGHT give 3, and anything else gives 0. Each store has its
 * own NoSuchFieldError catch, so a missing constant is skipped.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.geometry.HPos;
import javafx.geometry.VPos;

/**
 * Ordinal lookup tables for switches on HPos and VPos.
 */
final class PosSwitchMap {
	static final int[] HPOS_MAP;
	static final int[] VPOS_MAP = new int[VPos.values().length];

	static {
		try {
			VPOS_MAP[VPos.TOP.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			VPOS_MAP[VPos.CENTER.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			VPOS_MAP[VPos.BOTTOM.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		HPOS_MAP = new int[HPos.values().length];
		try {
			HPOS_MAP[HPos.LEFT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			HPOS_MAP[HPos.CENTER.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			HPOS_MAP[HPos.RIGHT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
