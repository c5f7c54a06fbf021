package core;

import org.xml.sax.Attributes;

/**
 * The NodeData of a parameter. Its "name" attribute is its own name; its full name is its
 * object's full name followed by that.
 */
public class ParameterNodeData extends NodeData
{

	public ParameterNodeData(Attributes attrs)
	{
		super(attrs);
		isObjectNode = false;
	}


	public boolean isDenyActiveNotificationSet()
	{
		// Only the text "true", in any case, counts; a missing attribute reads as false.
		return "true".equalsIgnoreCase(getValueOf("denyActiveNotification"));
	}


	public boolean isMayDenyActiveNotificationSet()
	{
		return "true".equalsIgnoreCase(getValueOf("mayDenyActiveNotification"));
	}


	/**
	 * Not empty, no dot, no white space. There is no length limit.
	 */
	public static boolean isParameterNameValid(String name)
	{
		return name.matches("[^.\\s]+");
	}


	/**
	 * @return the nine parameter types, in the order of the dialog's type choices.
	 */
	public static String[] getAllParamTypes()
	{
		// This builds a new array on every call, so callers may change it.
		return new String[] { "string", "unsignedInt", "int", "boolean", "dateTime",
				"base64", "hexBinary", "long", "unsignedLong" };
	}

}
