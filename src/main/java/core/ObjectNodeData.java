package core;

import org.xml.sax.Attributes;

/**
 * The NodeData of an object. Its "name" attribute holds the full name, e.g.
 * "InternetGatewayDevice.LANDevice.{i}.", of which getName() is the last part.
 */
public class ObjectNodeData extends NodeData
{

	public ObjectNodeData(Attributes attrs)
	{
		super(attrs);
		isObjectNode = true;
	}


	public String getFullName()
	{
		return getValueOf("name");
	}


	/**
	 * @return the last part of the full name, with its ".{i}." if it has one:
	 * "LANDevice.{i}." of "InternetGatewayDevice.LANDevice.{i}.".
	 */
	public String getName()
	{
		String fullName = getFullName();
		if (fullName == null) {
			return null;
		}
		int end = fullName.length() - 1;			// the final dot
		if (fullName.endsWith(".{i}.")) {
			end -= 4;								// the dot before {i}
		}
		// Searching from end - 1 skips the dot at end; with no earlier dot, lastIndexOf gives -1
		// and the whole name is kept. E.g. length 36: end 35, then 31, previous dot at 21, result
		// from 22.
		return fullName.substring(fullName.lastIndexOf('.', end - 1) + 1);
	}


	/**
	 * @return the full name of the parent object: "InternetGatewayDevice." of
	 * "InternetGatewayDevice.LANDevice.{i}.", and "" for the top object.
	 */
	public String getNamePrefix()
	{
		String fullName = getFullName();
		// This needs a name attribute. The prefix keeps its trailing dot, the same form as the
		// full names SaxCallbackBuilder looks parents up by.
		return fullName.substring(0, fullName.length() - getName().length());
	}


	/**
	 * A name without dots or spaces, ending in "." or ".{i}.".
	 */
	public static boolean isObjectNameValid(String name)
	{
		// matches() must cover the whole string, so "A.B." fails.
		return name.matches("[^.\\s]+\\.(\\{i\\}\\.)?");
	}


	/**
	 * By convention: a capital letter first, "Object" at the end, letters only.
	 */
	public static boolean isShortObjectNameValid(String shortObjectName)
	{
		// Digits are rejected, and a bare "Object" is accepted.
		return shortObjectName.matches("[A-Z][A-Za-z]*Object|Object");
	}

}
