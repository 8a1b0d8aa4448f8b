/*
 * Turns SVG from a URL or a string into an SVGContent tree using a StAX reader. Each build call
 * first makes a fresh root, then read walks the events with three stacks: the enclosing groups,
 * the resolved styles and the element kinds. Each supported start element becomes a node that is
 * painted, given opacity and transforms, registered by id on the root, and added to the innermost
 * group. The root field is shared, so one builder handles one build at a time.
 */
package com.vellelia.yes.dev.flatcanvas.draw.svg;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.Line;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Polyline;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.SVGPath;
import javafx.scene.shape.Shape;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.transform.Affine;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Scale;
import javafx.scene.transform.Translate;

/**
 * Reads an SVG document into JavaFX shapes: groups, rectangles, circles, ellipses, lines, polylines,
 * polygons, paths and texts, with their fill, stroke, opacity and transform (attributes or the
 * style attribute, inherited from the enclosing groups). Other elements (definitions, styles,
 * titles) are skipped with their content.
 */
public class SVGContentBuilder {

	/**
	 * Matches one transform function such as "translate(10, 20)": group 1 is the name and group 2
	 * is the raw argument list.
	 */
	private static final Pattern TRANSFORM = Pattern.compile("(\\w+)\\s*\\(([^)]*)\\)");

	private URL url;

	/**
	 * Replaced at the start of each build, so a content returned earlier is not changed by a later
	 * build.
	 */
	private SVGContent root;

	public SVGContentBuilder(URL url) {
		this.url = url;
	}

	public SVGContent build() throws IOException, XMLStreamException {
		root = new SVGContent();
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// With DTDs and external entities switched off, a DOCTYPE or an entity reference in the
		// document loads nothing from outside.
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try (InputStream in = url.openStream()) {
			XMLStreamReader reader = factory.createXMLStreamReader(in);
			try {
				read(reader);
			} finally {
				reader.close();
			}
		}
		return root;
	}

	/**
	 * Reads an SVG document given as text.
	 */
	public SVGContent buildByContent(String content) throws IOException, XMLStreamException {
		root = new SVGContent();
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		XMLStreamReader reader = factory.createXMLStreamReader(new java.io.StringReader(content));
		try {
			read(reader);
		} finally {
			reader.close();
		}
		return root;
	}

	private void read(XMLStreamReader reader) throws XMLStreamException {
		// The top of parents is the group that receives new nodes; the top of styles is the
		// resolved style of the innermost open element.
		Deque<Group> parents = new ArrayDeque<Group>();
		Deque<Map<String, String>> styles = new ArrayDeque<Map<String, String>>();
		// Elements opened under one that is skipped, or closed by a group or a text.
		Deque<String> kinds = new ArrayDeque<String>();
		parents.push(root);
		styles.push(new HashMap<String, String>());
		// Counts open elements inside an unsupported one. For <defs><linearGradient/></defs> it
		// goes 1, 2, 1, 0.
		int skipDepth = 0;
		// The Text that receives character data; it is null outside a text element.
		Text text = null;
		while (reader.hasNext()) {
			int event = reader.next();
			if (event == XMLStreamConstants.START_ELEMENT) {
				String name = reader.getLocalName();
				if (skipDepth > 0) {
					skipDepth++;
					continue;
				}
				// Resolved even for svg and tspan, which make no node, so that their attributes
				// reach their children.
				Map<String, String> style = style(reader, styles.peek());
				Node node = null;
				// A "group" kind pops a parent and a "text" kind clears the text on the end tag;
				// "style" only carries inherited style.
				String kind = "leaf";
				switch (name) {
				case "svg":
					kind = "style";
					break;
				case "g":
					Group group = new Group();
					node = group;
					kind = "group";
					break;
				case "rect":
					Rectangle rect = new Rectangle(number(reader, "x"), number(reader, "y"), number(reader, "width"),
							number(reader, "height"));
					rect.setArcWidth(number(reader, "rx") * 2);
					// When ry is absent, rx is used; arcs are diameters, so the radii are doubled
					// (rx=5 gives arcs of 10 and 10).
					rect.setArcHeight((reader.getAttributeValue(null, "ry") != null ? number(reader, "ry") : number(reader, "rx")) * 2);
					node = rect;
					break;
				case "circle":
					node = new Circle(number(reader, "cx"), number(reader, "cy"), number(reader, "r"));
					break;
				case "ellipse":
					node = new Ellipse(number(reader, "cx"), number(reader, "cy"), number(reader, "rx"), number(reader, "ry"));
					break;
				case "line":
					node = new Line(number(reader, "x1"), number(reader, "y1"), number(reader, "x2"), number(reader, "y2"));
					break;
				case "polyline":
					node = new Polyline(points(reader.getAttributeValue(null, "points")));
					break;
				case "polygon":
					node = new Polygon(points(reader.getAttributeValue(null, "points")));
					break;
				case "path":
					SVGPath path = new SVGPath();
					String d = reader.getAttributeValue(null, "d");
					path.setContent(d == null ? "" : d);
					node = path;
					break;
				case "text":
					text = new Text(number(reader, "x"), number(reader, "y"), "");
					String size = style.get("font-size");
					if (size != null) {
						text.setFont(Font.font(style.get("font-family"), length(size)));
					}
					node = text;
					kind = "text";
					break;
				case "tspan":
					kind = "style";
					break;
				default:
					// The continue comes before kinds and styles are pushed, so the skip counter
					// consumes the matching end tag and the stacks stay balanced.
					skipDepth = 1;
					continue;
				}
				if (node != null) {
					if (node instanceof Shape) {
						// Lines and polylines count as open shapes: unset, they get a black stroke
						// and no fill.
						paint((Shape) node, style, !(node instanceof Line || node instanceof Polyline));
					}
					String opacity = style.get("opacity");
					if (opacity != null && !"style".equals(kind)) {
						node.setOpacity(length(opacity));
					}
					transform(node, reader.getAttributeValue(null, "transform"));
					String id = reader.getAttributeValue(null, "id");
					if (id != null) {
						node.setId(id);
						// A later element with the same id replaces the earlier one in the lookup,
						// though both stay drawn.
						root.putNode(id, node);
					}
					parents.peek().getChildren().add(node);
					// The group is pushed after it is added, so its children nest inside it.
					if (node instanceof Group) {
						parents.push((Group) node);
					}
				}
				// This is pushed for every start element that is not skipped, so each end tag pops
				// exactly one entry.
				kinds.push(kind);
				styles.push(style);
			} else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) {
				if (skipDepth == 0 && text != null) {
					// Each piece is trimmed and joined without a space, so "Hello
					// <tspan>World</tspan>" gives "HelloWorld".
					text.setText(text.getText() + reader.getText().trim());
				}
			} else if (event == XMLStreamConstants.END_ELEMENT) {
				if (skipDepth > 0) {
					skipDepth--;
					continue;
				}
				String kind = kinds.pop();
				styles.pop();
				if ("group".equals(kind)) {
					parents.pop();
				} else if ("text".equals(kind)) {
					text = null;
				}
			}
		}
	}

	/**
	 * The style of an element: what it inherits, then its presentation attributes, then its style
	 * attribute.
	 */
	private static Map<String, String> style(XMLStreamReader reader, Map<String, String> inherited) {
		// This copies the inherited map so the parent's map stays unchanged. Opacity is dropped
		// because it is not inherited. Later entries override earlier ones: inherited values
		// first, then attributes, then style declarations.
		Map<String, String> style = new HashMap<String, String>(inherited);
		style.remove("opacity");
		for (String attr : new String[] { "fill", "stroke", "stroke-width", "fill-opacity", "stroke-opacity",
				"opacity", "font-size", "font-family" }) {
			String value = reader.getAttributeValue(null, attr);
			if (value != null) {
				style.put(attr, value.trim());
			}
		}
		String css = reader.getAttributeValue(null, "style");
		if (css != null) {
			for (String decl : css.split(";")) {
				int colon = decl.indexOf(':');
				// Skips pieces with no property name, such as the empty piece left after a
				// trailing ';'.
				if (colon > 0) {
					style.put(decl.substring(0, colon).trim(), decl.substring(colon + 1).trim());
				}
			}
		}
		return style;
	}

	/**
	 * Fill (black when unset, for closed shapes) and stroke (none when unset).
	 */
	private static void paint(Shape shape, Map<String, String> style, boolean closed) {
		String fill = style.get("fill");
		shape.setFill(fill == null ? (closed ? Color.BLACK : null) : color(fill, style.get("fill-opacity")));
		String stroke = style.get("stroke");
		shape.setStroke(stroke == null ? (closed ? null : Color.BLACK) : color(stroke, style.get("stroke-opacity")));
		String width = style.get("stroke-width");
		if (width != null) {
			shape.setStrokeWidth(length(width));
		}
	}

	private static Paint color(String value, String opacity) {
		// Empty, "none" and url(...) paints (gradients, patterns) give no paint; a colour that
		// cannot be parsed falls back to black.
		if (value.isEmpty() || "none".equals(value) || value.startsWith("url(")) {
			return null;
		}
		try {
			Color color = Color.web(value);
			if (opacity != null) {
				// Multiplies the colour's own alpha: "red" with an opacity of 0.5 gives an alpha
				// of 1 × 0.5 = 0.5.
				color = Color.color(color.getRed(), color.getGreen(), color.getBlue(), color.getOpacity() * length(opacity));
			}
			return color;
		} catch (IllegalArgumentException e) {
			return Color.BLACK;
		}
	}

	private static void transform(Node node, String value) {
		if (value == null) {
			return;
		}
		Matcher m = TRANSFORM.matcher(value);
		// Functions are appended in written order, which JavaFX composes the same way as SVG's
		// left-to-right list.
		while (m.find()) {
			double[] a = numbers(m.group(2));
			switch (m.group(1)) {
			case "translate":
				node.getTransforms().add(new Translate(arg(a, 0, 0), arg(a, 1, 0)));
				break;
			case "scale":
				// A single argument scales both axes, so "scale(2)" gives Scale(2, 2) about the
				// origin.
				node.getTransforms().add(new Scale(arg(a, 0, 1), arg(a, 1, arg(a, 0, 1)), 0, 0));
				break;
			case "rotate":
				// rotate(angle, cx, cy) pivots about (cx, cy); a missing centre means (0, 0).
				node.getTransforms().add(new Rotate(arg(a, 0, 0), arg(a, 1, 0), arg(a, 2, 0)));
				break;
			case "matrix":
				if (a.length == 6) {
					// SVG matrix(a b c d e f) maps x' = a·x + c·y + e and y' = b·x + d·y + f.
					// Affine takes its arguments row by row, hence the reordering. Any other
					// argument count is ignored.
					node.getTransforms().add(new Affine(a[0], a[2], a[4], a[1], a[3], a[5]));
				}
				break;
			default:
				break;
			}
		}
	}

	private static double arg(double[] a, int index, double dflt) {
		return index < a.length ? a[index] : dflt;
	}

	private static double[] points(String value) {
		return value == null ? new double[0] : numbers(value);
	}

	private static double[] numbers(String value) {
		String[] parts = value.trim().split("[,\\s]+");
		// Splitting a blank string leaves one empty part, which means no numbers.
		if (parts.length == 1 && parts[0].isEmpty()) {
			return new double[0];
		}
		double[] result = new double[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// "10,20 30,40" gives [10, 20, 30, 40].
			result[i] = length(parts[i]);
		}
		return result;
	}

	private static double number(XMLStreamReader reader, String attr) {
		String value = reader.getAttributeValue(null, attr);
		return value == null ? 0 : length(value);
	}

	/**
	 * A number with its unit (px, pt, ...) dropped; 0 for text that is no number.
	 */
	private static double length(String value) {
		// Only a leading number is read: "12px" gives 12, ".5" gives 0.5, "1.5e2" gives 150, and
		// "abc" gives 0.
		Matcher m = Pattern.compile("^\\s*([-+]?[0-9]*\\.?[0-9]+(?:[eE][-+]?[0-9]+)?)").matcher(value);
		return m.find() ? Double.parseDouble(m.group(1)) : 0;
	}
}
