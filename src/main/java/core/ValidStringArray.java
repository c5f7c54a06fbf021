/*
 * Keeps a named, ordered list of strings and, apart from it, the full names of the parameters that
 * refer to the array. Strings can be put at the head, before or after an existing string, or
 * deleted; the relative edits find the first equal string through indexOf, and when there is none
 * they log an error and leave the list unchanged. References are only appended or cleared all at
 * once, and addReference does not check for duplicates, so running the cross-referencing twice
 * without clearReferences lists each parameter twice.
 */
package core;

import java.util.ArrayList;

import main.CmsLog;

/**
 * A named array of valid strings, and the full names of the parameters whose validValuesArray
 * names it (its references, filled by TreeCrossReferencer).
 */
public class ValidStringArray
{
	private String name;
	private ArrayList<String> stringValues = new ArrayList<String>();
	private ArrayList<String> references = new ArrayList<String>();


	public ValidStringArray(String name)
	{
		this.name = name;
	}


	public String getName()
	{
		return name;
	}


	public String[] getStringValues()
	{
		return stringValues.toArray(new String[0]);
	}


	public void addString(String newString)
	{
		stringValues.add(newString);
	}


	public void addStringAtHead(String newString)
	{
		stringValues.add(0, newString);
	}


	/**
	 * Inserting at the found index moves existingString one place down, so newString lands just
	 * before it.
	 */
	public void addStringBefore(String newString, String existingString)
	{
		int index = indexOf(existingString);
		if (index >= 0) {
			stringValues.add(index, newString);
		}
	}


	/**
	 * index + 1 is at most the list size, which add accepts, so a string after the last one is
	 * appended.
	 */
	public void addStringAfter(String newString, String existingString)
	{
		int index = indexOf(existingString);
		if (index >= 0) {
			stringValues.add(index + 1, newString);
		}
	}


	public void deleteString(String existingString)
	{
		int index = indexOf(existingString);
		if (index >= 0) {
			stringValues.remove(index);
		}
	}


	/**
	 * Returns -1 after logging when the string is absent; every caller checks for a negative index
	 * before editing.
	 */
	private int indexOf(String existingString)
	{
		int index = stringValues.indexOf(existingString);
		if (index < 0) {
			CmsLog.error("ValidStringArray " + name + " has no string " + existingString);
		}
		return index;
	}


	public void addReference(String parameterFullName)
	{
		references.add(parameterFullName);
	}


	public void clearReferences()
	{
		references.clear();
	}


	public String[] getReferences()
	{
		return references.toArray(new String[0]);
	}


	public int getNumReferences()
	{
		return references.size();
	}

}
