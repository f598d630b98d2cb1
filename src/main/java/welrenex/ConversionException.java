package welrenex;

/**
 * thrown when an object can't be converted to or from json.
 */
public class ConversionException extends Exception {

	public ConversionException(final String message) {
		super(message);
	}

	public ConversionException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
