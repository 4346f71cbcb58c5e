/*
 * Builds a tree of named on/off settings from an XML document and keeps leaves tied to their XML
 * elements, so toggling a leaf rewrites its element's visible attribute. parse2 walks the DOM with
 * an explicit stack, creating a node per item, subject or category element. It can also index
 * every leaf in fileSections under its title, prefixed by the nearest ancestor discriminator.
 * computeEnabled folds leaf flags upward into a three-state result, and setEnabled pushes one flag
 * down to every leaf.
 */
package app.testcase.ui;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class ConfigNode implements Comparable {
	public final String name;
	public final ConfigNode parent;
	public final ArrayList<ConfigNode> children = new ArrayList<>();
	/**
	 * Set only for the root and for leaves built from childless item or subject elements;
	 * setEnabled writes through it.
	 */
	public Node node;
	public boolean enabled;
	/**
	 * Read from a category's descriminator attribute, and copied onto each leaf from its nearest
	 * ancestor that has one.
	 */
	public String discriminator;
	
	public ConfigNode(String name, boolean enabled, ConfigNode parent) {
		this.name = name;
		this.enabled = enabled;
		this.parent = parent;
		this.discriminator = null;
	}
	
	
	public final  ConfigNode getChild(int i) {
		return children.get(i);
	}
	
	/**
	 * Returns true when every leaf below is enabled, false when every one is disabled, and null
	 * when they differ: children true, true, false give i 2, 2, then null. A node with no children
	 * reports its own flag.
	 */
	public final Boolean computeEnabled() {
		if (children.isEmpty()) {
			return enabled;
		}
		
		int i = -1; // initial
		for (ConfigNode child : children) {
			Boolean d = child.computeEnabled();
			if (d == null)
				return null;

			if (d) {
				if (i == 0)
					return null;
				
				i = 2;
			} else {
				if (i == 2)
					return null;
				
				i = 0;
			}
		}
		return i == 2;
	}

	@Override
	public final int compareTo(Object o) {
		ConfigNode node1 = (ConfigNode)o;
		return name.compareTo(node1.name);
	}

	/**
	 * Only leaves change, and a leaf without a DOM element updates just its flag. A leaf's element
	 * must carry a visible attribute, or the getNamedItem result is null.
	 */
	public final void setEnabled(boolean value) {
		if (children.isEmpty()) {
			enabled = value;
			if (node != null) {
				NamedNodeMap attributeMap = node.getAttributes();
				Node visibleAttr = attributeMap.getNamedItem("visible");
				visibleAttr.setNodeValue(value ? "true" : "false");
			}
		} else {
			for (ConfigNode child : children) {
				child.setEnabled(value);
			}
		}
	}

	public static ConfigNode parse2(InputStream input, HashMap<String, ConfigNode> fileSections) throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = dbf.newDocumentBuilder();
		Document data = builder.parse(input);
		Node root = data.getDocumentElement();

		Node versionAttr = root.getAttributes().getNamedItem("version");
		int version = 0;
		if (versionAttr != null) {
			try {
				version = Integer.valueOf(versionAttr.getNodeValue());
			} catch (Exception ignored) {
			}
		}

		Stack<Pair<Node, ConfigNode>> s = new Stack<>();
		ConfigNode rt = new ConfigNode("config", true, null);
		rt.node = root;
		s.push(new Pair<Node, ConfigNode>(root, rt));
		
		while (!s.empty()) {
			Pair<Node, ConfigNode> data1 = s.pop();
			Node node = data1.first;
			ConfigNode cfg = data1.second;
			
			Node child;
			for (child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() != Node.ELEMENT_NODE)
					continue;
				
				// Any child node, including whitespace text, sends an element past the leaf case,
				// so an item with inner whitespace becomes an empty non-leaf.
				if (child.getChildNodes().getLength() == 0 && (child.getNodeName().equals("item") || child.getNodeName().equals("subject"))) {
					NamedNodeMap attributeMap = child.getAttributes();
					// Leaves need color and visible attributes, or getNodeValue is called on null;
					// only the exact value "true" enables.
					String color = attributeMap.getNamedItem("color").getNodeValue();
					String visible = attributeMap.getNamedItem("visible").getNodeValue();
					String titleAttribute = null;
					
					if (attributeMap.getNamedItem("title") != null) {
						titleAttribute = attributeMap.getNamedItem("title").getNodeValue();
					}
					
					// Prefixes the titles of consecutive item or subject ancestors, outermost
					// first: subject "B" inside item "A" becomes "A : B". The walk stops at the
					// first element of another kind.
					if (child.getNodeName().equals("subject")) {
						Node grandPa = child;
						while (true) {
							grandPa = grandPa.getParentNode();
							if (grandPa == null)
								break;
							
							if (grandPa.getNodeName().equals("item") || grandPa.getNodeName().equals("subject")) {
								attributeMap = grandPa.getAttributes();
								if (titleAttribute == null || titleAttribute.isEmpty()) {
									titleAttribute = attributeMap.getNamedItem("title").getNodeValue();
								} else {
									titleAttribute = attributeMap.getNamedItem("title").getNodeValue() + " : " + titleAttribute;
								}
								continue;
							}
							break;
						}
					}

					ConfigNode child1 = new ConfigNode(titleAttribute, visible.equals("true"), cfg);
					cfg.children.add(child1);
					
					if (fileSections != null) {
						ConfigNode p;
						String discriminator = null;
						for (p = child1; p != null; p = p.parent) {
							discriminator = p.discriminator;
							if (discriminator != null) {
								child1.discriminator = discriminator;
								break;
							}
						}
						if (discriminator != null) {
							// With discriminator "X" the key is "X => A : B"; a later leaf with
							// the same key replaces the earlier entry.
							fileSections.put(discriminator + " => " + titleAttribute, child1);
						} else {
							fileSections.put(titleAttribute, child1);
						}
					}

					child1.node = child;
				} else if (child.getNodeName().equals("item")) {
					NamedNodeMap attributeMap = child.getAttributes();
					String titleAttr = attributeMap.getNamedItem("title").getNodeValue();
					ConfigNode child1 = new ConfigNode(titleAttr, true, cfg);
					cfg.children.add(child1);
					s.push(new Pair<Node, ConfigNode>(child, child1));
				} else if (child.getNodeName().equals("category")) {
					NamedNodeMap attributeMap = child.getAttributes();
					String nameAttr = attributeMap.getNamedItem("name").getNodeValue();
					ConfigNode child1 = new ConfigNode(nameAttr, true, cfg);
					cfg.children.add(child1);
					Node discriminatorAttr = child.getAttributes().getNamedItem("descriminator");
					if (discriminatorAttr != null) {
						String discriminator = discriminatorAttr.getNodeValue();
						child1.discriminator = discriminator;
					}
					s.push(new Pair<Node, ConfigNode>(child, child1));
				}
			}
			
			// Sorts children by name only for nodes two levels below the root, such as the items
			// of a top-level category; other levels keep document order.
			if (cfg.parent != null && cfg.parent != rt) {
				if (cfg.parent.parent == rt) {
					Collections.sort(cfg.children);
				}
			}
		}
		return rt;
	}
}
