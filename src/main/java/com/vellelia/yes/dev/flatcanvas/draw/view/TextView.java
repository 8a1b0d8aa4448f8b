/*
 * Wraps a JavaFX Text node for a text model and redraws its text, font, colour and position
 * whenever the model's attributes change. The constructor builds the node in createView and then
 * registers itself as an attribute observer, so each change calls update and then resetAttrs.
 * createView must run first, because resetAttrs writes to the text field.
 */
package com.vellelia.yes.dev.flatcanvas.draw.view;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCText;
import com.sun.javafx.tk.FontMetrics;
import com.sun.javafx.tk.Toolkit;

import java.util.Observable;
import java.util.Observer;

import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * 文字视图包装类
 */
public class TextView extends AbstractGraphView {
	/**
	 * Holds the drawn node; it is null until createView runs, and getNode, getId and getBounds all
	 * read it.
	 */
	private Text text = null;

	public TextView(int x, int y, IDrawBoard canvas) {
		this(new MetaFCText(x, y), canvas);
	}

	public TextView(MetaFCText metaTextView, IDrawBoard canvas) {
		super(metaTextView, canvas);
		this.createView(metaTextView);
		metaTextView.addAttrObserver(this);
	}

	@Override
	public void addAttrObserver(Observer o) {
		((MetaFCText) this.getNodeModel()).addAttrObserver(o);
	}

	private void createView(MetaFCText sec) {
		// A temporary key from the draw board becomes both the node id and the model key, so getId
		// returns it.
		String key = this.drawBoard.getTempKey(this.getType());
		// A blank text defaults to the type name "text", so the node never starts empty.
		if (StringUtil.isBlankOrNull(sec.getText())) {
			sec.setText(this.getType());
		}
		this.text = new Text(sec.getX(), sec.getY(), sec.getText());
		this.text.setId(key);
		sec.setKey(key);
		// The model is stored as user data so that code holding only the node can reach it.
		this.text.setUserData(sec);
		
		this.resetAttrs();
	}

	@Override
	public void update(Observable o, Object arg) {
		resetAttrs();
	}

	/**
	 * 设定属性 文本、字体、颜色等
	 */
	private void resetAttrs() {
		MetaFCText section = (MetaFCText) this.getNodeModel();
		text.setText(section.getText());
		Font font;
		// Without a font name the default font is used, and weight, style and size are ignored. A
		// numeric weight such as "700" is mapped by findByWeight; any other value is looked up by
		// name.
		if (!StringUtil.isBlankOrNull(section.getFontName())) {
			FontWeight fw;
			if (StringUtil.isNumeric(section.getFontWeight())) {
				fw = FontWeight.findByWeight(TypeConvertor.toInteger(
						section.getFontWeight()).intValue());
			} else {
				fw = FontWeight.findByName(section.getFontWeight());
			}
			FontPosture fp = FontPosture.findByName(section.getFontStyle());
			font = Font.font(section.getFontName(), fw, fp,
					section.getFontSize());
		} else {
			font = Font.getDefault();
		}
		text.setFont(font);
		text.setFill(Paint.valueOf(section.getFill()));
		FontMetrics metrics = Toolkit.getToolkit().getFontLoader()
				.getFontMetrics(font);
		
		// The node is shifted up by line height minus x-height, so the model's y lies that far
		// below the top of the text bounds.
		int hight = (int) (metrics.getLineHeight() - metrics.getXheight());
		text.relocate(section.getX(), section.getY() - hight);
	}

	@Override
	public Node getNode() {
		return this.text;
	}

	@Override
	public String getType() {
		return "text";
	}

	@Override
	public String getId() {
		return this.text.getId();
	}

	@Override
	public void resize(int Width, int height, Direction direction) {
	}

	@Override
	public void addChild(AbstractGraphView child) {
	}

	@Override
	public Bounds getBounds() {
		return text.getBoundsInParent();
	}

	/**
	 * Text views have no children: getChildNodes returns null, and addChild, removeChild and
	 * resize do nothing.
	 */
	@Override
	public Group getChildNodes() {
		return null;
	}

	@Override
	public void removeChild(AbstractGraphView child) {
	}
}
