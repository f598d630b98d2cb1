package welrenex;

/**
 * loads a module for an argument it accepts.
 */
public abstract class AbstractModuleLoader {

	/**
	 * @param arg what the module is loaded for
	 * @return the loaded module
	 * @throws ConversionException if the module couldn't be loaded
	 */
	public abstract Object load(Object arg) throws ConversionException;

	/**
	 * @param arg what the module would be loaded for
	 * @return true if load can load a module for arg
	 */
	public abstract boolean canLoad(Object arg);

}
