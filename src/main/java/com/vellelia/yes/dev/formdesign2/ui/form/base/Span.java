package com.vellelia.yes.dev.formdesign2.ui.form.base;

/**
 * One row or column track of a grid layout: it starts at first, its content ends at second and
 * the track with its trailing gap ends at bottom. An outside track is the extra one past the
 * last real row or column.
 */
public class Span {

	private double first = 0;

	private double second = 0;

	private double bottom = 0;

	private boolean outside = false;

	public Span(double first, double second, double bottom, boolean outside) {
		this.first = first;
		this.second = second;
		this.bottom = bottom;
		this.outside = outside;
	}

	public double getFirst() {
		return this.first;
	}

	public double getSecond() {
		return this.second;
	}

	public double getBottom() {
		return this.bottom;
	}

	public boolean isOutside() {
		return this.outside;
	}

	/**
	 * The size of the track without its gap.
	 */
	public double getSize() {
		// The gap up to bottom is left out: first 10, second 40 and bottom 45 give 30. An outside
		// track is measured the same way.
		return this.second - this.first;
	}
}
