/*
 * Holds a grid cell's display settings: alignment, colours and text wrapping as keyed attributes,
 * plus optional font, border and format sub-models that subclass factories create on demand.
 * Observers added here are remembered and forwarded to each existing sub-model. The ensure methods
 * give sub-models created later the same observers and notify flag. isChanged and isUsed combine
 * this model's state with that of every present sub-model.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javafx.scene.paint.Color;

public abstract class AbstractGridDisplayModel<T> extends BaseObservableModel<T> {

	/**
	 * Stay null until an ensure method or a setter fills them.
	 */
	protected AbstractGridFontModel<?> font = null;
	protected AbstractGridBorderModel<?> border = null;
	protected AbstractGridFormatModel<?> format = null;

	private int hAlign = 1;
	private int vAlign = 1;

	public AbstractGridDisplayModel() {
		init();
	}

	/**
	 * These exact defaults are what isUsed treats as unused: both alignments 1, white background,
	 * black foreground and no wrapping.
	 */
	private void init() {
		this.setBackColor(Color.WHITE);
		this.setForeColor(Color.BLACK);
		this.setHAlign(1);
		this.setVAlign(1);
		this.setWrapText(false);
	}

	/**
	 * Drops the sub-models and reapplies the defaults. listObservers is kept, so sub-models
	 * created afterwards by the ensure methods are wired to the same observers again.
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

	/**
	 * Unlike ensureFont, stores the model as given without passing on observers or the notify
	 * flag.
	 */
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
		// Checks are skipped for null sub-models, so a model without sub-models reports only its
		// own changes.
		return super.isChanged() || (null != this.font && this.font.isChanged()) || (null != this.border && this.border.isChanged()) || (null != this.format && this.format.isChanged());
	}
	
	@Override
	public boolean isUsed() {
		// For example, HAlign 2 makes this true. All defaults plus a font model still at its own
		// defaults gives false.
		return this.getHAlign() != 1 || this.getVAlign() != 1 || !Color.WHITE.equals(this.getBackColor()) || !Color.BLACK.equals(this.getForeColor())
				|| this.isWrapText() || (null != this.font && this.font.isUsed()) || (null != this.border && this.border.isUsed()) || (null != this.format && this.format.isUsed());
	}

	/**
	 * Remembers observers so the ensure methods can attach them to sub-models created later. The
	 * contains check keeps each observer listed once.
	 */
	private List<Observer> listObservers = new ArrayList<Observer>();

	@Override
	public void addAttrObserver(Observer observer) {
		super.addAttrObserver(observer);
		if (!this.listObservers.contains(observer)) {
			this.listObservers.add(observer);
		}

		if (this.getBorder() != null) {
			this.getBorder().addAttrObserver(observer);
			// The sub-model takes this model's notify flag, with fireImmediately false.
			this.getBorder().setAttrChangeNeedNotify(
					this.isAttrChangeNeedNotify(), false);
		}

		if (this.getFont() != null) {
			this.getFont().addAttrObserver(observer);
			this.getFont().setAttrChangeNeedNotify(
					this.isAttrChangeNeedNotify(), false);
		}

		if (this.getFormat() != null) {
			this.getFormat().addAttrObserver(observer);
			this.getFormat().setAttrChangeNeedNotify(
					this.isAttrChangeNeedNotify(), false);
		}
	}

	@Override
	public void removeAttrObserver(Observer observer) {
		// Removes the observer from this model, from the remembered list and from each present
		// sub-model.
		super.deleteObserver(observer);

		this.listObservers.remove(observer);

		if (this.getBorder() != null) {
			this.getBorder().deleteObserver(observer);
		}

		if (this.getFont() != null) {
			this.getFont().deleteObserver(observer);
		}

		if (this.getFormat() != null) {
			this.getFormat().deleteObserver(observer);
		}
	}

	@Override
	public void clearAttrObserver() {
		// Empties listObservers as well, so sub-models created later get no observers.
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
	public void setAttrChangeNeedNotify(boolean b, boolean fireImmediately) {
		// Passes the same flag and fireImmediately value on to each present sub-model.
		super.setAttrChangeNeedNotify(b, fireImmediately);

		if (this.getBorder() != null) {
			this.getBorder().setAttrChangeNeedNotify(b, fireImmediately);
		}

		if (this.getFont() != null) {
			this.getFont().setAttrChangeNeedNotify(b, fireImmediately);
		}

		if (this.getFormat() != null) {
			this.getFormat().setAttrChangeNeedNotify(b, fireImmediately);
		}
	}

	/**
	 * Creates the border through the factory only while none exists. The new model gets the notify
	 * flag first, without firing, then every remembered observer. Later calls return the same
	 * instance.
	 */
	public AbstractGridBorderModel<?> ensureBorder() {
		if (this.border == null) {
			this.border = this.createBorderModel();
			this.border.setAttrChangeNeedNotify(this.isAttrChangeNeedNotify(), false);
			for (Observer obsrv : this.listObservers) {
				this.border.addAttrObserver(obsrv);
			}
		}
		return this.border;
	}

	/**
	 * Same creation and wiring sequence as ensureBorder, for the font.
	 */
	public AbstractGridFontModel<?> ensureFont() {
		if (this.font == null) {
			this.font = this.createFontModel();
			this.font.setAttrChangeNeedNotify(this.isAttrChangeNeedNotify(), false);
			for (Observer obsrv : this.listObservers) {
				this.font.addAttrObserver(obsrv);
			}
		}
		return this.font;
	}

	/**
	 * Same creation and wiring sequence as ensureBorder, for the format.
	 */
	public AbstractGridFormatModel<?> ensureFormat() {
		if (this.format == null) {
			this.format = this.createFormatModel();
			this.format.setAttrChangeNeedNotify(this.isAttrChangeNeedNotify(), false);
			for (Observer obsrv : this.listObservers) {
				this.format.addAttrObserver(obsrv);
			}
		}
		return this.format;
	}

	/**
	 * In the code here these factories are called only from the ensure methods, once for each time
	 * the matching field is null.
	 */
	protected abstract AbstractGridBorderModel<?> createBorderModel();

	protected abstract AbstractGridFontModel<?> createFontModel();

	protected abstract AbstractGridFormatModel<?> createFormatModel();
}
