package welrenex;

/**
 * name and version of the highlander module.
 */
public final class ModuleInfo {

	public static String getName() {
		return "highlander";
	}

	public static int getVersion() {
		return 1;
	}

}
