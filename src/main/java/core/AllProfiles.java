package core;

import java.util.ArrayList;

import main.CmsLog;

/**
 * The profiles listed in the data model file, in their order.
 */
public class AllProfiles
{
	private ArrayList<String> profiles = new ArrayList<String>();


	public void add(String profile)
	{
		profiles.add(profile);
	}


	public String[] getProfilesArray()
	{
		return profiles.toArray(new String[0]);
	}


	/**
	 * @return the index of the profile, or 0 (the first profile) when it is not listed.
	 */
	public int getIndexOf(String profile)
	{
		int index = profiles.indexOf(profile);
		// A null or unknown profile falls back to 0. With duplicate profiles, the index of the
		// first listing is returned.
		if (index < 0) {
			CmsLog.error("Profile " + profile + " is not listed in the data model, default to index 0");
			index = 0;
		}
		return index;
	}

}
