package norman.nplg;

/**
 * NPluginErr contains result codes for plugin operations.
 */

public class NPluginErr {

	/** Plugin error type OK. */
	public static int OK = 0;
	/** Plugin error type ERROR. */
	public static int ERROR = 1;
}
