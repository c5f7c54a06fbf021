package core;

import java.io.File;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import main.CmsLog;

/**
 * Reads the data model file with SAX and builds the primary tree of objects and parameters, the
 * valid string arrays and the profiles from it.
 *
 * The file is flat: objects carry their full name and hang under the object whose full name is
 * their prefix; a parameter belongs to the object before it; a description to the object or
 * parameter before it; an element to the validstringarray before it.
 */
public class SaxCallbackBuilder extends DefaultHandler
{
	/**
	 * The document element of the last file read, kept so that it is written back as it was.
	 */
	public static String rootElementName = "dataModel";
	/**
	 * These are static, so each builder that reads a file replaces what every later save writes as
	 * the document element.
	 */
	public static NodeData rootElementAttributes = new NodeData(null);

	public DefaultTreeModel primaryTreeModel = new DefaultTreeModel(null);
	public AllValidStringArrays allValidStringArrays = new AllValidStringArrays();
	public AllProfiles allProfiles = new AllProfiles();

	private HashMap<String, DefaultMutableTreeNode> objectsByFullName = new HashMap<String, DefaultMutableTreeNode>();
	private DefaultMutableTreeNode currentObjectTreeNode;
	private NodeData lastNodeData;				// what a description belongs to
	private ValidStringArray currentVsa;		// what an element belongs to
	private String descriptionSource;
	private StringBuilder text = new StringBuilder();
	private boolean isRootElement = true;


	/**
	 * @return true when the file was read; false, with the reason logged, when it is missing or
	 * is not a valid data model.
	 */
	public boolean parse(String path)
	{
		try {
			// This handler both receives the callbacks and holds the results.
			SAXParserFactory.newInstance().newSAXParser().parse(new File(path), this);
			return true;
		}
		catch (Exception e) {
			// A missing file, malformed XML and any SAXException thrown below all end here, so a
			// broken file never throws to the caller.
			CmsLog.error("SaxCallbackBuilder: " + path + ": " + e);
			return false;
		}
	}


	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
	{
		// The text is reset at each start tag, so a description or element collects only its own
		// text.
		text.setLength(0);

		if (isRootElement) {
			isRootElement = false;
			rootElementName = qName;
			rootElementAttributes = new NodeData(attrs);
		}
		else if (qName.equals("object")) {
			ObjectNodeData objectNodeData = new ObjectNodeData(attrs);
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(objectNodeData);
			// The first object becomes the root. Every later object must find its parent already
			// read, so parents must come before children in the file.
			if (primaryTreeModel.getRoot() == null) {
				primaryTreeModel.setRoot(treeNode);
			}
			else {
				// The prefix keeps its trailing dot, e.g. "InternetGatewayDevice.", matching the
				// keys put below.
				DefaultMutableTreeNode parent = objectsByFullName.get(objectNodeData.getNamePrefix());
				if (parent == null) {
					throw new SAXException("object " + objectNodeData.getFullName() + " has no parent object");
				}
				parent.add(treeNode);
			}
			CmsLog.debug("SaxCallbackBuilder: object " + objectNodeData.getFullName());
			// A repeated full name replaces the earlier entry, so later children hang under the
			// later node.
			objectsByFullName.put(objectNodeData.getFullName(), treeNode);
			currentObjectTreeNode = treeNode;
			// Descriptions after this belong to the object until a parameter comes.
			lastNodeData = objectNodeData;
		}
		else if (qName.equals("parameter")) {
			if (currentObjectTreeNode == null) {
				throw new SAXException("parameter " + attrs.getValue("name") + " comes before any object");
			}
			lastNodeData = new ParameterNodeData(attrs);
			// A parameter joins the last object read, so one listed after a sub-object belongs to
			// that sub-object.
			currentObjectTreeNode.add(new DefaultMutableTreeNode(lastNodeData));
		}
		else if (qName.equals("description")) {
			if (lastNodeData == null) {
				throw new SAXException("description comes before any object or parameter");
			}
			descriptionSource = attrs.getValue("source");
		}
		else if (qName.equals("validstringarray")) {
			currentVsa = new ValidStringArray(attrs.getValue("name"));
			allValidStringArrays.add(currentVsa);
		}
		else if (qName.equals("element")) {
			if (currentVsa == null) {
				throw new SAXException("element comes before any validstringarray");
			}
		}
		else if (qName.equals("profile")) {
			allProfiles.add(attrs.getValue("name"));
		}
	}


	public void characters(char[] ch, int start, int length)
	{
		// SAX may split one text into several calls, so the pieces are appended.
		text.append(ch, start, length);
	}


	public void endElement(String uri, String localName, String qName)
	{
		if (qName.equals("description")) {
			// lastNodeData cannot be null here: startElement has already refused a description
			// with no node before it.
			lastNodeData.setDescription(descriptionSource, text.toString());
		}
		else if (qName.equals("element")) {
			// currentVsa cannot be null here: startElement has already refused an element with no
			// array before it.
			currentVsa.addString(text.toString());
		}
	}

}
