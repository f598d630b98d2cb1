package welrenex;

/**
 * hands a module its current config.
 */
public interface ConfigProvider<T> {

	T getConfig();

}
