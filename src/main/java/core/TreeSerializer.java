package core;

import gui.AddEditDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.swing.tree.DefaultMutableTreeNode;

import main.CmsLog;
import main.MainClass;

/**
 * Writes the data model back to the file it was read from, in the format SaxCallbackBuilder
 * reads: objects depth first, each with its descriptions, its parameters and then its child
 * objects; then the valid string arrays and the profiles.
 */
public class TreeSerializer
{

	/**
	 * @return true when the file was written; false, with the reason logged, when it could not be.
	 */
	public static boolean serialize()
	{
		String path = MainClass.buildRoot + "/data-model/" + MainClass.DATA_MODEL_FILENAME;
		// The whole document is built in memory first, so the file is opened only once nothing
		// more can fail before the write.
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\"?>\n");

		out.append("<").append(SaxCallbackBuilder.rootElementName);
		appendAttributes(out, SaxCallbackBuilder.rootElementAttributes, null);
		out.append(">\n");

		// Objects come before vsaInfo and profileInfo, in the same order as the sample file the
		// round-trip test compares with.
		appendObject(out, (DefaultMutableTreeNode) MainClass.primaryJTree.getModel().getRoot(), "");

		out.append("<vsaInfo>\n");
		for (String vsaName : MainClass.allValidStringArrays.getAllArrayNames()) {
			// The array element is written empty with its strings after it, because on reading
			// each element joins the array before it.
			out.append("<validstringarray name=\"").append(escape(vsaName)).append("\" />\n");
			for (String s : MainClass.allValidStringArrays.find(vsaName).getStringValues()) {
				out.append("<element>").append(escape(s)).append("</element>\n");
			}
		}
		out.append("</vsaInfo>\n");

		out.append("<profileInfo>\n");
		for (String profile : MainClass.allProfiles.getProfilesArray()) {
			out.append("<profile name=\"").append(escape(profile)).append("\" />\n");
		}
		out.append("</profileInfo>\n");
		out.append("</").append(SaxCallbackBuilder.rootElementName).append(">\n");

		// FileOutputStream truncates the file on open. The declaration names no encoding, so XML
		// readers take it as UTF-8, which matches this writer.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
			writer.write(out.toString());
		}
		catch (IOException e) {
			CmsLog.error("TreeSerializer: could not write " + path + ": " + e);
			return false;
		}
		CmsLog.debug("TreeSerializer: wrote " + path);
		return true;
	}


	/**
	 * An object's name is written as its parent's written full name plus its own name, so a
	 * renamed object takes its sub-objects with it.
	 */
	private static void appendObject(StringBuilder out, DefaultMutableTreeNode treeNode, String namePrefix)
	{
		NodeData objectNodeData = (NodeData) treeNode.getUserObject();
		// The name is built from getName, not the stored full name, so renaming an ancestor
		// carries down. E.g. "InternetGatewayDevice." + "LANDevice.{i}.".
		String fullName = namePrefix + objectNodeData.getName();
		appendNode(out, "object", objectNodeData, fullName);

		// Parameters must come before sub-objects: on reading, a parameter joins the last object
		// before it, so writing a sub-object first would move them there.
		for (int i = 0; i < treeNode.getChildCount(); i++) {
			NodeData child = (NodeData) ((DefaultMutableTreeNode) treeNode.getChildAt(i)).getUserObject();
			if (child.isParameterNode()) {
				appendNode(out, "parameter", child, child.getName());
			}
		}
		for (int i = 0; i < treeNode.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeNode.getChildAt(i);
			if (((NodeData) child.getUserObject()).isObjectNode()) {
				appendObject(out, child, fullName);
			}
		}
	}


	private static void appendNode(StringBuilder out, String elementName, NodeData nodeData, String name)
	{
		out.append("<").append(elementName);
		appendAttributes(out, nodeData, name);
		out.append(" />\n");
		// The descriptions are written in a fixed order, in the spellings setDescription accepts.
		appendDescription(out, "TRx", nodeData.trxDescription);
		appendDescription(out, "BROADCOM", nodeData.brcmDescription);
		appendDescription(out, "custom", nodeData.customDescription);
	}


	/**
	 * @param name the value written for the "name" attribute, or null to write the stored one.
	 */
	private static void appendAttributes(StringBuilder out, NodeData nodeData, String name)
	{
		for (String attribute : nodeData.getAttributeNames()) {
			// Only the value of "name" is replaced; it keeps its place among the attributes.
			String value = (name != null && attribute.equals("name")) ? name : nodeData.getValueOf(attribute);
			out.append(" ").append(attribute).append("=\"").append(escape(value)).append("\"");
		}
	}


	private static void appendDescription(StringBuilder out, String source, String text)
	{
		// An empty description is left out; on reading, a missing one stays "", so a round trip
		// keeps it.
		if (text != null && !text.isEmpty()) {
			out.append("<description source=\"").append(source).append("\">");
			out.append(escape(text)).append("</description>\n");
		}
	}


	/**
	 * javaToXmlString escapes &, line breaks, <, > and ".
	 */
	private static String escape(String s)
	{
		return AddEditDialog.javaToXmlString(s);
	}

}
