package core;

import java.util.ArrayList;

/**
 * All valid string arrays of the data model, in their order.
 */
public class AllValidStringArrays
{
	private ArrayList<ValidStringArray> arrays = new ArrayList<ValidStringArray>();


	public String[] getAllArrayNames()
	{
		String[] names = new String[arrays.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = arrays.get(i).getName();
		}
		return names;
	}


	/**
	 * @return the array of that name, or null when there is none.
	 */
	public ValidStringArray find(String name)
	{
		for (ValidStringArray vsa : arrays) {
			// Names are compared exactly and the first match wins, so with duplicate names only
			// the first array is found.
			if (vsa.getName().equals(name)) {
				return vsa;
			}
		}
		return null;
	}


	public void add(ValidStringArray vsa)
	{
		arrays.add(vsa);
	}


	public void delete(ValidStringArray vsa)
	{
		// ValidStringArray does not override equals, so this removes by identity. An array not in
		// the list leaves it unchanged.
		arrays.remove(vsa);
	}


	/**
	 * @return the array after this one, or the one before it when it is the last; the array itself
	 * when it is the only one.
	 */
	public ValidStringArray getNeighbor(ValidStringArray vsa)
	{
		int index = arrays.indexOf(vsa);
		// An array not in the list gives index -1, so the first array is returned. For an empty
		// list the array itself comes back.
		if (index + 1 < arrays.size()) {
			return arrays.get(index + 1);
		}
		return (index > 0) ? arrays.get(index - 1) : vsa;
	}


	public void clearAllReferences()
	{
		for (ValidStringArray vsa : arrays) {
			vsa.clearReferences();
		}
	}

}
