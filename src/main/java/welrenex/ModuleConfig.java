package welrenex;

/**
 * the module factory's config.
 */
public interface ModuleConfig {
}
