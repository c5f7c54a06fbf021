package core;

/**
 * The specification sources a node may come from: the TR standards, then Broadcom and Custom.
 */
public class AllSpecSources
{
	private static final String[] TR_SPECS = { "TR98", "TR181", "TR135", "TR140", "TR143", "G.984.4" };


	/**
	 * @return every source, "Custom" last.
	 */
	public static String[] getSpecSources()
	{
		// There are two slots after the six TR sources, for Broadcom and then Custom;
		// getSpecSources relies on Custom staying last.
		String[] specSources = new String[TR_SPECS.length + 2];
		System.arraycopy(TR_SPECS, 0, specSources, 0, TR_SPECS.length);
		specSources[TR_SPECS.length] = "Broadcom";
		specSources[TR_SPECS.length + 1] = "Custom";
		return specSources;
	}


	/**
	 * @return true when the source is one of the TR standards.
	 */
	public static boolean isTrSpec(String specSource)
	{
		for (String trSpec : TR_SPECS) {
			// Calling equalsIgnoreCase on the constant makes a null source simply not a TR spec.
			if (trSpec.equalsIgnoreCase(specSource)) {
				return true;
			}
		}
		return false;
	}

}
