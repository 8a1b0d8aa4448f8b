package com.vellelia.yes.dev.editor.xmleditor;

import java.util.Optional;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.geometry.Bounds;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.StackPane;

import org.fxmisc.flowless.VirtualizedScrollPane;
import org.fxmisc.richtext.CodeArea;
import org.fxmisc.richtext.LineNumberFactory;

/**
 * XML source editor: a code area with line numbers. While typing, a '<' offers the element names
 * used in the text, and a blank inside a start tag offers the attribute names that the same
 * element has elsewhere in the text and not yet in this tag.
 */
public class XmlEditor extends StackPane {

	/**
	 * A name right after '<'. A closing tag "</a" never matches, since '/' cannot start a name.
	 */
	private static final Pattern ELEMENT = Pattern.compile("<([A-Za-z_][\\w.\\-]*)");
	/**
	 * A name counts only with a blank before it and an '=' after it, so a name still being typed
	 * is not counted.
	 */
	private static final Pattern ATTRIBUTE = Pattern.compile("\\s([A-Za-z_][\\w.\\-]*)\\s*=");

	private final CodeArea xmlArea = new CodeArea();

	private final ContextMenu choiceMenu = new ContextMenu();

	public XmlEditor() {
		this.xmlArea.setParagraphGraphicFactory(LineNumberFactory.get(this.xmlArea));
		this.xmlArea.setStyle("-fx-font-family: monospace;");
		this.getChildren().add(new VirtualizedScrollPane<CodeArea>(this.xmlArea));
	}

	public CodeArea getXmlArea() {
		return this.xmlArea;
	}

	public String getText() {
		return this.xmlArea.getText();
	}

	public void setText(String text) {
		this.xmlArea.replaceText(text == null ? "" : text);
	}

	public void selectRange(int start, int end) {
		this.xmlArea.selectRange(start, end);
		this.xmlArea.requestFollowCaret();
	}

	public boolean isUndoAvailable() {
		return this.xmlArea.isUndoAvailable();
	}

	/**
	 * After a typed '<', offers the element names of the text.
	 */
	protected void showPopupChoice() {
		int caret = this.xmlArea.getCaretPosition();
		String text = this.xmlArea.getText();
		// Works only right after a typed '<'. At caret 0 there is nothing before the caret.
		if (caret == 0 || text.charAt(caret - 1) != '<') {
			return;
		}
		TreeSet<String> names = new TreeSet<String>();
		Matcher m = ELEMENT.matcher(text);
		while (m.find()) {
			names.add(m.group(1));
		}
		showChoices(names, caret);
	}

	/**
	 * After a blank typed inside a start tag, offers the attributes the element has elsewhere.
	 */
	protected void showAttrChoice() {
		int caret = this.xmlArea.getCaretPosition();
		String text = this.xmlArea.getText();
		if (caret == 0 || !Character.isWhitespace(text.charAt(caret - 1))) {
			return;
		}
		int open = text.lastIndexOf('<', caret - 1);
		// The caret is inside a start tag when the last '<' before it comes after the last '>'.
		// For example, in "<a x='1'>text " the '>' is later, so nothing is offered.
		if (open < 0 || text.lastIndexOf('>', caret - 1) > open) {
			return;
		}
		// The tag must start with a name, which rules out "</", "<!" and "<?".
		Matcher em = ELEMENT.matcher(text).region(open, caret);
		if (!em.lookingAt()) {
			return;
		}
		String element = em.group(1);
		TreeSet<String> present = attributes(text.substring(open, caret));
		TreeSet<String> names = new TreeSet<String>();
		// Pattern.quote keeps a dot in a name such as a.b literal. The blank required before the
		// attributes keeps "<ab>" from matching element a, and the optional group lets a bare
		// "<a>" match.
		Matcher m = Pattern.compile("<" + Pattern.quote(element) + "(\\s[^<>]*)?>").matcher(text);
		while (m.find()) {
			if (m.group(1) != null) {
				names.addAll(attributes(m.group(1)));
			}
		}
		// Attributes already in this tag are not offered again.
		names.removeAll(present);
		showChoices(names, caret);
	}

	private static TreeSet<String> attributes(String tag) {
		TreeSet<String> names = new TreeSet<String>();
		Matcher m = ATTRIBUTE.matcher(tag);
		while (m.find()) {
			names.add(m.group(1));
		}
		return names;
	}

	private void showChoices(TreeSet<String> names, int caret) {
		// Every call starts from an empty, hidden menu, so earlier choices never linger.
		this.choiceMenu.hide();
		this.choiceMenu.getItems().clear();
		if (names.isEmpty()) {
			return;
		}
		for (String name : names) {
			MenuItem item = new MenuItem(name);
			// Inserts at the caret position the menu was built for, not wherever the caret is when
			// the item is picked.
			item.setOnAction(e -> this.xmlArea.insertText(caret, name));
			this.choiceMenu.getItems().add(item);
		}
		Optional<Bounds> bounds = this.xmlArea.getCaretBounds();
		// Shown only when the caret has bounds and the area is in a scene. Otherwise the filled
		// menu stays hidden.
		if (bounds.isPresent() && this.xmlArea.getScene() != null) {
			this.choiceMenu.show(this.xmlArea, bounds.get().getMaxX(), bounds.get().getMaxY());
		}
	}
}
