package welrenex;

/**
 * a loaded ad module.
 */
public interface AdModule {

	/**
	 * @return the handle used to request ads from the module
	 */
	AdModuleHandle getModule();

}
