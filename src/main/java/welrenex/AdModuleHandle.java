package welrenex;

/**
 * the handle that an ad module hands out to request ads with.
 */
public interface AdModuleHandle {
}
