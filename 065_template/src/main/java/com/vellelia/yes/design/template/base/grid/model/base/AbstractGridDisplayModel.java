/*
 * Holds a cell's display settings: alignment, colors and wrapping in the observable attribute map,
 * plus optional font, border and format sub-models created on demand through abstract factory
 * methods. Observers and the notify flag are recorded here and passed to whichever sub-models
 * exist, and the ensure methods hand them to sub-models created later. isChanged and isUsed
 * combine this model's own state with the answers of the sub-models that exist.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javafx.scene.paint.Color;

public abstract class AbstractGridDisplayModel<T> extends BaseObservableModel<T> {
	protected AbstractGridFontModel<?> font = null;
	protected AbstractGridBorderModel<?> border = null;
	protected AbstractGridFormatModel<?> format = null;

	private int hAlign = 1;
	private int vAlign = 1;

	/**
	 * Observers kept so that the ensure methods can attach them to sub-models created after the
	 * observer was added.
	 */
	private List<Observer> listObservers = new ArrayList<Observer>();

	public AbstractGridDisplayModel() {
		init();
	}

	/**
	 * These defaults are what isUsed compares against, so a change here must be matched there.
	 */
	private void init() {
		this.setBackColor(Color.WHITE);
		this.setForeColor(Color.BLACK);
		this.setHAlign(1);
		this.setVAlign(1);
		this.setWrapText(false);
	}

	/**
	 * The sub-models are dropped rather than cleared, and the defaults are then written back
	 * through the observable setters.
	 */
	public void clear() {
		this.font = null;
		this.border = null;
		this.format = null;

		this.init();
	}

	public AbstractGridFontModel<?> getFont() {
		return this.font;
	}

	public void setFont(AbstractGridFontModel<?> font) {
		this.font = font;
	}

	public AbstractGridBorderModel<?> getBorder() {
		return this.border;
	}

	public void setBorder(AbstractGridBorderModel<?> border) {
		this.border = border;
	}

	public AbstractGridFormatModel<?> getFormat() {
		return this.format;
	}

	public void setFormat(AbstractGridFormatModel<?> format) {
		this.format = format;
	}

	public int getHAlign() {
		// Read back from the attribute map and converted with TypeConvertor.
		return TypeConvertor.toInteger(this.get("HAlign"));
	}

	public void setHAlign(int hAlign) {
		this.set("HAlign", hAlign);
	}

	public int getVAlign() {
		return TypeConvertor.toInteger(this.get("VAlign"));
	}

	public void setVAlign(int vAlign) {
		this.set("VAlign", vAlign);
	}

	public void setForeColor(Color foreColor) {
		this.set("ForeColor", foreColor);
	}

	public Color getForeColor() {
		return (Color) this.get("ForeColor");
	}

	public void setBackColor(Color backColor) {
		this.set("BackColor", backColor);
	}

	public Color getBackColor() {
		return (Color) this.get("BackColor");
	}

	public boolean isWrapText() {
		return TypeConvertor.toBoolean(this.get("WrapText"));
	}

	public void setWrapText(boolean wrapText) {
		this.set("WrapText", wrapText);
	}

	@Override
	public boolean isChanged() {
		if (super.isChanged() || (this.font != null && this.font.isChanged())
				|| (this.border != null && this.border.isChanged())
				|| (this.format != null && this.format.isChanged()))
			return true;
		else
			return false;
	}

	@Override
	public boolean isUsed() {
		// Any attribute that differs from the init defaults, or any existing sub-model in use,
		// marks the display as used; absent sub-models count as unused.
		if (this.getHAlign() != 1 ||
				this.getVAlign() != 1 ||
				!Color.WHITE.equals(this.getBackColor()) ||
				!Color.BLACK.equals(this.getForeColor()) ||
				this.isWrapText() ||
				(this.font != null && this.font.isUsed()) ||
				(this.border != null && this.border.isUsed()) ||
				(this.format != null && this.format.isUsed())
				)
			return true;
		else
			return false;
	}

	@Override
	public void addAttrObserver(Observer o) {
		super.addAttrObserver(o);

		// Recorded even when no sub-model exists yet, so that later ensure calls can attach it.
		if (!this.listObservers.contains(o))
			this.listObservers.add(o);

		// Existing sub-models get the observer now, along with this model's current notify flag.
		if (this.getBorder() != null) {
			this.getBorder().addAttrObserver(o);
			this.getBorder().setAttrChangeNeedNotify(isAttrChangeNeedNotify(), false);
		}
		if (this.getFont() != null) {
			this.getFont().addAttrObserver(o);
			this.getFont().setAttrChangeNeedNotify(isAttrChangeNeedNotify(), false);
		}
		if (this.getFormat() != null) {
			this.getFormat().addAttrObserver(o);
			this.getFormat().setAttrChangeNeedNotify(isAttrChangeNeedNotify(), false);
		}
	}

	@Override
	public void removeAttrObserver(Observer o) {
		super.deleteObserver(o);

		this.listObservers.remove(o);
		if (this.getBorder() != null) {
			this.getBorder().deleteObserver(o);
		}
		if (this.getFont() != null) {
			this.getFont().deleteObserver(o);
		}
		if (this.getFormat() != null) {
			this.getFormat().deleteObserver(o);
		}
	}

	@Override
	public void clearAttrObserver() {
		super.deleteObservers();

		this.listObservers.clear();
		if (this.getBorder() != null) {
			this.getBorder().deleteObservers();
		}
		if (this.getFont() != null) {
			this.getFont().deleteObservers();
		}
		if (this.getFormat() != null) {
			this.getFormat().deleteObservers();
		}
	}

	@Override
	public void setAttrChangeNeedNotify(boolean value, boolean onlyFirst) {
		super.setAttrChangeNeedNotify(value, onlyFirst);
		// Only sub-models that already exist are updated; ones created later copy the flag in
		// their ensure method.
		if (this.getBorder() != null)
			this.getBorder().setAttrChangeNeedNotify(value, onlyFirst);
		if (this.getFont() != null)
			this.getFont().setAttrChangeNeedNotify(value, onlyFirst);
		if (this.getFormat() != null)
			this.getFormat().setAttrChangeNeedNotify(value, onlyFirst);
	}

	public abstract AbstractGridBorderModel<?> createBorderModel();

	public abstract AbstractGridFontModel<?> createFontModel();

	public abstract AbstractGridFormatModel<?> createFormatModel();

	/**
	 * Creates the border once through the subclass factory, copies the current notify flag and
	 * attaches every recorded observer; ensureFont and ensureFormat follow the same steps.
	 */
	public AbstractGridBorderModel<?> ensureBorder() {
		if (this.border == null) {
			this.border = createBorderModel();
			this.border.setAttrChangeNeedNotify(isAttrChangeNeedNotify(), false);
			for (Observer o : this.listObservers) {
				this.border.addAttrObserver(o);
			}
		}

		return this.border;
	}

	public AbstractGridFontModel<?> ensureFont() {
		if (this.font == null) {
			this.font = createFontModel();
			this.font.setAttrChangeNeedNotify(isAttrChangeNeedNotify(), false);
			for (Observer o : this.listObservers) {
				this.font.addAttrObserver(o);
			}

		}
		return this.font;
	}

	public AbstractGridFormatModel<?> ensureFormat() {
		if (this.format == null) {
			this.format = this.createFormatModel();
			this.format.setAttrChangeNeedNotify(isAttrChangeNeedNotify(), false);
			for (Observer o : this.listObservers) {
				this.format.addAttrObserver(o);
			}

		}

		return this.format;
	}

}
