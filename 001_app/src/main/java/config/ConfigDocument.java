package config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import app.config.access.PropertyStore;

/**
 * A configuration held in an XML document. A key is a dotted path below the root element: each
 * part names a child element, "name[i]" the i-th of that name (from 0), and "[@attr]" an attribute,
 * so "test.cases.case[1].[@enable]" is the enable attribute of the second case. A character an
 * element name can't hold where it stands is written "_xHHHH_" (its code in hex), as is the "_" of
 * a part's own "_xHHHH_", so a part such as "1xEVData" is kept as "_x0031_xEVData".
 */
public class ConfigDocument extends PropertyStore {
    private static final Pattern ESCAPE = Pattern.compile("_x(\\p{XDigit}{4})_");

    public Document document;
    public Node root;

    public ConfigDocument() {
    }

    public ConfigDocument(Node root) {
        this.document = root.getOwnerDocument();
        this.root = root;
    }

    public ConfigDocument(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        setDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
    }

    public ConfigDocument(String path) throws IOException, SAXException, ParserConfigurationException {
        try (InputStream in = new FileInputStream(path)) {
            setDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
        }
    }

    public void setDocument(Document document) {
        this.document = document;
        this.root = document.getDocumentElement();
    }

    public void createRoot(String name) throws ParserConfigurationException {
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        root = document.appendChild(document.createElement(name));
    }

    public Node findNode(String path) {
        return resolve(path, 0, path.length(), root, false);
    }

    /** The node at path[start, end) below node; with create, missing elements and attributes are added. */
    public Node resolve(String path, int start, int end, Node node, boolean create) {
        while (node != null && start < end) {
            int dot = path.indexOf('.', start);
            if (dot < 0 || dot > end) {
                dot = end;
            }
            String part = path.substring(start, dot);
            start = dot + 1;
            int bracket = part.indexOf('[');
            String name = bracket < 0 ? part : part.substring(0, bracket);
            String selector = bracket < 0 ? "" : part.substring(bracket + 1, part.length() - 1);
            boolean attribute = selector.startsWith("@");
            if (!name.isEmpty()) {
                node = child(node, encodeName(name), selector.isEmpty() || attribute ? 0 : Integer.parseInt(selector), create);
            }
            if (node != null && attribute) {
                Element element = (Element) node;
                if (!element.hasAttribute(selector.substring(1))) {
                    if (!create) {
                        return null;
                    }
                    element.setAttribute(selector.substring(1), "");
                }
                node = element.getAttributeNode(selector.substring(1));
            }
        }
        return node;
    }

    private static String encodeName(String part) {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < part.length(); i++) {
            char c = part.charAt(i);
            boolean valid = Character.isLetter(c) || c == '_' || i > 0 && (Character.isDigit(c) || c == '-');
            name.append(valid && !ESCAPE.matcher(part).region(i, part.length()).lookingAt() ? String.valueOf(c) : String.format("_x%04X_", (int) c));
        }
        return name.toString();
    }

    private static String decodeName(String name) {
        Matcher escape = ESCAPE.matcher(name);
        StringBuffer part = new StringBuffer();
        while (escape.find()) {
            escape.appendReplacement(part, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(escape.group(1), 16))));
        }
        return escape.appendTail(part).toString();
    }

    private Node child(Node parent, String name, int index, boolean create) {
        int count = 0;
        for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE && c.getNodeName().equals(name) && count++ == index) {
                return c;
            }
        }
        Node created = null;
        for (; create && count <= index; count++) {
            created = parent.appendChild(document.createElement(name));
        }
        return created;
    }

    public void save(OutputStream out) throws IOException {
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
        } catch (TransformerException e) {
            throw new IOException(e);
        }
    }

    @Override
    public String findValue(String key) {
        Node node = findNode(key);
        return node == null ? null : node.getTextContent();
    }

    @Override
    public void put2(String key, String value) {
        resolve(key, 0, key.length(), root, true).setTextContent(value);
    }

    @Override
    public void delete(String key) {
        Node node = findNode(key);
        if (node instanceof Attr) {
            ((Attr) node).getOwnerElement().removeAttributeNode((Attr) node);
        } else if (node != null && node != root) {
            node.getParentNode().removeChild(node);
        }
    }

    /** The keys of the elements below key: "name", then "name[1]", "name[2]" for repeats. */
    @Override
    public ArrayList getAllValues(String key) {
        ArrayList<String> keys = new ArrayList<>();
        Node node = findNode(key);
        HashMap<String, Integer> seen = new HashMap<>();
        for (Node c = node == null ? null : node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                int i = seen.merge(c.getNodeName(), 1, Integer::sum) - 1;
                keys.add(decodeName(c.getNodeName()) + (i == 0 ? "" : "[" + i + "]"));
            }
        }
        return keys;
    }
}
