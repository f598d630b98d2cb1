package welrenex;

/**
 * thrown by JsonObject for bad json, a missing key or a value of another kind.
 */
public class JsonException extends Exception {

	public JsonException(final Throwable cause) {
		super(cause);
	}

}
