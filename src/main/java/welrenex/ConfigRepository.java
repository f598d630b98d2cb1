package welrenex;

/**
 * holds the current configs. Handed in by AdModuleLoader's caller.
 */
public interface ConfigRepository {

	Configs getConfigs();

}
