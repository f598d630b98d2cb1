package welrenex;

import java.util.List;
import java.util.stream.Collectors;

public final class ListUtils {

	/**
	 * joins the list's items into one string.
	 * @param list the items to be joined
	 * @param separator put between two items
	 * @return the joined string, "" for an empty list
	 */
	public static String join(final List<?> list, final String separator) {
		return list.stream().map(String::valueOf).collect(Collectors.joining(separator));
	}

}
