/*
 * Pairs with PlaceholderEvent without reading any data. parse ignores its input and returns a new
 * event, and format ignores the event and returns the same fixed text every time.
 */
package welrenex;

public class PlaceholderConverter implements JsonConverter {
	/* (non-Javadoc)
	 * @see welrenex.JsonConverter#serialize(java.lang.Object)
	 */
	@Override
	public Object serialize(final Object ser) {
		return this.format((PlaceholderEvent)ser);
	}

	/* (non-Javadoc)
	 * @see welrenex.JsonConverter#deserialize(java.lang.Object)
	 */
	@Override
	public Object deserialize(final Object deser) {
		return this.parse((String)deser);
	}

	public PlaceholderEvent parse(final String input) {
		return new PlaceholderEvent();
	}

	public String format(final PlaceholderEvent input) {
		return "hello";
	}

}
