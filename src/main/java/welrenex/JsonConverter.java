package welrenex;

/**
 * converts objects of type T to and from their json form S.
 */
public interface JsonConverter<S, T> {

	S serialize(T ser) throws ConversionException;

	T deserialize(S deser) throws ConversionException;

}
