package core;

import java.util.LinkedHashMap;

import org.xml.sax.Attributes;

import main.CmsLog;

/**
 * The user object of every node of the primary tree: the XML attributes of an object or
 * parameter, by name and in their file order, and its three descriptions. Every attribute is
 * kept and written back, also those that no screen shows.
 */
public class NodeData
{
	public boolean isObjectNode;

	public String trxDescription = "";
	public String brcmDescription = "";
	public String customDescription = "";

	/**
	 * The LinkedHashMap keeps insertion order, so a save writes the attributes in the order they
	 * were read.
	 */
	private LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();


	/**
	 * @param attrs the attributes of the element read from the file, or null for a new node.
	 */
	public NodeData(Attributes attrs)
	{
		if (attrs != null) {
			for (int i = 0; i < attrs.getLength(); i++) {
				// Attributes are keyed by qName, the name as written in the file, which is also
				// what TreeSerializer writes back.
				attributes.put(attrs.getQName(i), attrs.getValue(i));
			}
		}
	}


	/**
	 * @return the attribute's value, or null when the node does not have it.
	 */
	public String getValueOf(String name)
	{
		return attributes.get(name);
	}


	/**
	 * An attribute the node has keeps its place; a new one goes at the end.
	 */
	public void setValueOf(String name, String value)
	{
		attributes.put(name, value);
	}


	public void deleteAttribute(String name)
	{
		attributes.remove(name);
	}


	/**
	 * @return the names of the attributes, in their order.
	 */
	public String[] getAttributeNames()
	{
		// This returns a new array, so callers may add or delete attributes while looping over it.
		return attributes.keySet().toArray(new String[0]);
	}


	public boolean isObjectNode()
	{
		return isObjectNode;
	}


	public boolean isParameterNode()
	{
		return !isObjectNode;
	}


	/**
	 * @param source "TRx", "BROADCOM" or "custom", as in the file's description elements.
	 */
	public void setDescription(String source, String text)
	{
		// The match ignores case, but TreeSerializer always writes the spellings "TRx", "BROADCOM"
		// and "custom".
		if ("TRx".equalsIgnoreCase(source)) {
			trxDescription = text;
		}
		else if ("BROADCOM".equalsIgnoreCase(source)) {
			brcmDescription = text;
		}
		else if ("custom".equalsIgnoreCase(source)) {
			customDescription = text;
		}
		else {
			// An unknown source is only logged: its text is dropped and is missing after the next
			// save.
			CmsLog.error("NodeData.setDescription: unknown description source " + source + " on " + getName());
		}
	}


	public String getName()
	{
		return getValueOf("name");
	}


	/**
	 * This is what the JTree shows.
	 */
	public String toString()
	{
		// ObjectNodeData overrides getName, so an object shows the last part of its full name, not
		// the whole of it.
		return getName();
	}

}
