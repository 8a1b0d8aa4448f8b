/*
 * Holds a parsed XML tree and the raw text it came from, and answers key and line queries over
 * them. updateMap walks the tree from the root, attaching comment nodes to nearby nodes and
 * filling the key map read by getTagNode and containKey. The line methods lazily index newlines in
 * orgXml, so setOrgXml must come first, and getNodeEndLine scans those lines with a tag stack.
 * getDetailNodeByLine instead walks the tree, comparing element bgIndex and endIndex with the
 * range.
 */
package com.vellelia.yes.xml.node;

import com.vellelia.yes.xml.parse.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * DOM解析树
 */
public class XmlTree {

	final private TagNode root;

	public XmlTree(TagNode node) {
		this.root = node;
	}

	public TagNode getRoot() {
		return root;
	}

	/**
	 * 若Xml头部存在注释
	 * 
	 * @param comments
	 *            注释内容
	 */
	public void addPreComment(List<AbstractNode> comments) {
		root.addPreComment(comments);
	}

	/**
	 * 若Xml尾部存在注释
	 * 
	 * @param comments
	 *            注释内容
	 */
	public void addLastComment(List<AbstractNode> comments) {
		root.addLastComment(comments);
	}

	// 存在注释的node
	private List<AbstractNode> commentedNodes = new Vector<AbstractNode>();

	/** 根据@Primary Key建立cache */
	private HashMap<String, AbstractNode> nodeMap = new HashMap<String, AbstractNode>();

	/**
	 * 标记当前DOM树对应的原始XML文件内容
	 */
	private String orgXml;

	/**
	 * 更新Key与node的映射
	 */
	public void updateMap() throws Throwable {
		// Pending comments travel through the whole walk in this one list. A second call on the
		// same tree throws at the first keyed tag outside the exempt list, since nodeMap is never
		// cleared.
		List<AbstractNode> comments = new ArrayList<AbstractNode>();
		indexSubtree(root, comments);
	}

	/**
	 * 索引子树
	 */
	private void indexSubtree(TagNode node, List<AbstractNode> comments) throws Throwable {
		if (node == null)
			return;

		// 记录node注释
		node.addPreComment(comments);
		this.recordCommentedNode(comments, node);
		comments.clear();

		// 建立映射
		if (nodeMap.containsKey(node.getPrimaryKey())
				&& node.getPrimaryKey() != null
				&& !node.getTagName().equalsIgnoreCase("Item")
				&& !node.getTagName().equalsIgnoreCase("Var")
				&& !node.getTagName().equalsIgnoreCase("GridRow")
				&& !node.getTagName().equalsIgnoreCase("Column")
				&& !node.getTagName().equalsIgnoreCase("SourceField")
				&& !node.getTagName().equalsIgnoreCase("Entry")
				&& !node.getTagName().equalsIgnoreCase("EntryItem")
				&& !node.getTagName().equalsIgnoreCase("OptPermItem")) {
			throw new Throwable("存在重复Key:" + node.getPrimaryKey());
		}
		nodeMap.put(node.getPrimaryKey(), node);

		// 遍历子结点
		AbstractNode last = null;
		List<AbstractNode> children = node.getChildren();
		// TagNode children recurse, CommentNode children pile up, and CDataNode children take the
		// pile as pre-comments, while other node types are passed over. For children [comment A,
		// tag X, comment B], A becomes X's pre-comment and B its last comment.
		for (int i = 0, l = children.size(); i < l; i++) {
			AbstractNode c = children.get(i);
			if (c instanceof TagNode) {
				// The child shares the list. Comments inside a tag with no tag or CDATA child stay
				// pending and go to the next sibling, or to this child as a last comment.
				this.indexSubtree((TagNode) c, comments);
				last = c;
			}
			else if (c instanceof CommentNode) {
				comments.add(c);
			}
			else if (c instanceof CDataNode) {
				c.addPreComment(comments);
				this.recordCommentedNode(comments, c);
				comments.clear();
				last = c;
			}
		}

		// 最后一个非注释结点上, 有可能增加lastComment, 这个注释可能是最后一个节点的, 也可能是Tag结点的
		if (last != null) {
			last.addLastComment(comments);
			this.recordCommentedNode(comments, last);
			comments.clear();
		}
	}

	/**
	 * 记录存在注释信息的node
	 * @param comments
	 * @param node
	 */
	private void recordCommentedNode(List<AbstractNode> comments, AbstractNode node) {
		// The contains check keeps a node that has both pre-comments and last comments from being
		// listed twice.
		if (comments.size() > 0 && !commentedNodes.contains(node)) {
			commentedNodes.add(node);
		}
	}

	/**
	 * 获取存在注释的Node
	 * @return
	 */
	public List<AbstractNode> getNodesWithComment() {
		return commentedNodes;
	}

	/**
	 * 通过Key找标签节点
	 */
	public TagNode getTagNode(String key) {
		// Only TagNodes are put into nodeMap, so the cast holds. Returns null for an unknown key
		// or before updateMap runs.
		return (TagNode) nodeMap.get(key);
	}

	/**
	 * nodeMap是否包含整个key
	 */
	public boolean containKey(String key) {
		return nodeMap.containsKey(key);
	}

	public void setOrgXml(String orgXml) {
		this.orgXml = orgXml;
	}

	public String getOrgXml() {
		return orgXml;
	}

	// ----------------------- 关于行 ---------------------------

	private List<Integer> lineOffsets = null;

	/**
	 * Entry 0 is -1 and each later entry is the index of a newline, so line n begins at entry n +
	 * 1. For "a\nb" the offsets are [-1, 1]. The index is built
	 * once, so setOrgXml after the first use leaves it stale.
	 */
	private void ensureLineIndex() {
		if (lineOffsets == null) {
			lineOffsets = new ArrayList<Integer>();
			lineOffsets.add(-1);
			int idx = -1;
			while ((idx = orgXml.indexOf("\n", idx + 1)) >= 0) {
				lineOffsets.add(idx);
			}
		}
	}

	/*
	 * 总行数
	 */
	public int getLineCount() {
		ensureLineIndex();
		// One more than the number of newlines: a\nb gives 2, and a trailing newline adds an empty
		// last line.
		return lineOffsets.size();
	}

	/*
	 * 获取pos所在的行
	 */
	public int getLineByIndex(int pos) {
		ensureLineIndex();
		int s = 0;
		int e = lineOffsets.size() - 1;
		int mid;
		while (s <= e) {
			mid = (s + e) >> 1;
			if (lineOffsets.get(mid) < pos) {
				if (mid + 1 < lineOffsets.size() && lineOffsets.get(mid + 1) > pos) {
					return mid;
				}
				else {
					s = mid + 1;
					continue;
				}
			}
			else if (lineOffsets.get(mid) > pos) {
				if (mid > 0 && lineOffsets.get(mid - 1) <= pos) {
					return mid - 1;
				}
				else {
					e = mid - 1;
					continue;
				}
			}
			else {
				return mid;
			}
		}
		return lineOffsets.size();
	}

	/**
	 * @param lineIndex
	 *            下标从0开始
	 */
	public String getLineString(int lineIndex) {
		ensureLineIndex();
		//注意，此处lineIndex+1:下一行的\n前面
		if(lineIndex + 1 <= lineOffsets.size()-1){
			return orgXml.substring(lineOffsets.get(lineIndex) + 1, lineOffsets.get(lineIndex + 1) + 1);			
		}
		return null;
	}

	/**
	 * @param lineIndex
	 *            下标从0开始
	 */
	public int getLineStartPos(int lineIndex) {
		ensureLineIndex();
		// Indices past the end clamp to the last line, so getNodeString can ask for the line after
		// a node that ends on the last line.
		if (lineIndex > lineOffsets.size() - 1) {
			lineIndex = lineOffsets.size() - 1;
		}
		return lineOffsets.get(lineIndex) + 1;
	}

	/**
	 * @param lineIndex
	 *            下标从0开始
	 */
	public String getNodeString(int lineIndex) {
		int startPos = getLineStartPos(lineIndex);
		// Ends at the start of the line after the node's last line, so whole lines are taken, and
		// trim drops the indent and the final newline.
		int endPos = this.getLineStartPos(getNodeEndLine(lineIndex) + 1);
		return orgXml.substring(startPos, endPos).trim();
	}

	/**
	 * @param lineIndex
	 *            下标从0开始
	 */
	public int getNodeEndLine(int lineIndex) {
		String line = getLineString(lineIndex).trim();
		// The given line must open the element. If that line self-closes, the node ends there.
		if (line.endsWith("/>"))
			return lineIndex;

		String topNodeName = extractTagName(line, "<([A-Za-z_]\\w*)[\\s>]");
		Stack<String> stack = new Stack<String>();
		stack.push(topNodeName);
		boolean insideCDATA = false;
		boolean insideComment = false;
		boolean insideDataBinding = false;

		int l;
		for (l = lineIndex + 1; l < getLineCount(); l++) {
			String ln = getLineString(l);
			if (ln == null){
				return l;
			}
			ln = ln.trim();
			if (StringUtils.isEmpty(ln)){
				continue;
			}
			if (insideCDATA) {
				if (ln.endsWith("]]>")){
					insideCDATA = false;
				}
			}
			else if (ln.startsWith("<![CDATA[")) {
				if(!ln.endsWith("]]>")){
					insideCDATA = true;
				}
			}
			else {
			if (insideComment) {
				if (ln.endsWith("-->")){
					insideComment = false;
				}
			}
			else if (ln.startsWith("<!--")) {
				if(!ln.endsWith("-->")){
					insideComment = true;
				}
			}
			else {
			if (insideDataBinding) {
				if (ln.endsWith("/>") || ln.endsWith("</DataBinding>")){
					insideDataBinding = false;
				}
			}
			else if (ln.startsWith("<DataBinding")) {
				if(!ln.endsWith("/>") && !ln.endsWith("</DataBinding>")){
					insideDataBinding = true;
				}
			}
			else if (ln.startsWith("</")) {
				// A closing tag must match the innermost open tag, otherwise a RuntimeException is
				// thrown.
				String topTag = extractTagName(ln, "</([A-Za-z_]\\w*)>");
				if (topTag.equals(stack.peek()))
					stack.pop();
				else
					throw new RuntimeException("XML结点关系不对。");
				if (stack.isEmpty()) {
					return l;
				}
			}
			else {
				if (!ln.endsWith("/>"))
					stack.push(extractTagName(ln, "<([A-Za-z_]\\w*)[\\s>]"));
			}
			}
			}
		}
		return l;
	}

	public List<AbstractNode> getDetailNodeByLine(int startLine, int endLine) {
		List<AbstractNode> nods = new ArrayList<AbstractNode>();
		collectNodesInRange(startLine, endLine, root, nods);
		return nods;
	}

	/**
	 * 输入起始位置, 扫所有点是否在范围内.
	 */
	private void collectNodesInRange(int startPos, int endPos, AbstractNode node, List<AbstractNode> nodeCollection) {
		Element ele = node.getElement();
		int bgIndex = ele.bgIndex;
		List<AbstractNode> children = null;
		if (node instanceof TagNode) {
			children = ((TagNode) node).getChildren();
		}
		int size = children == null ? 0 : children.size();
		// A tag with children takes its end from its last child's element rather than from its
		// own.
		int endIndex = size == 0 ? node.getElement().endIndex : children.get(size - 1).getElement().endIndex;
		// A node matches if it spans the whole range or if its begin or end falls inside it, and
		// only matching nodes are descended. For range [10, 20], a parent running from 0 to 100
		// with children is not added but is searched, and a child starting at 12 is added.
		if ((bgIndex < startPos && endIndex > endPos) || (bgIndex >= startPos && bgIndex <= endPos) || (endIndex >= startPos && endIndex <= endPos)) {
			if ((bgIndex < startPos && endIndex > endPos) && size == 0) {
				nodeCollection.add(node);
			}
			else if ((bgIndex >= startPos && bgIndex <= endPos) || (endIndex >= startPos && endIndex <= endPos)) {
				nodeCollection.add(node);
			}
			for (int i = 0; i < size; i++) {
				collectNodesInRange(startPos, endPos, children.get(i), nodeCollection);
			}
		}
	}

	private static String extractTagName(String nodeLine, String pat) {
		Matcher m = Pattern.compile(pat).matcher(nodeLine);
		if (m.find()) {
			return m.group(1);
		}
		else {
			throw new RuntimeException("字符串" + nodeLine + "中没有找到" + pat);
		}
	}
}
