package de.pellevio.loglib.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * This class provides some useful methods concerning Arrays and their
 * interactions with Collections.
 */
public class ArrayUtil {

	/**
	 * Predicate interface to evaluate whether an element matches
	 * a certain condition or not.
	 *
	 * @param <T> The type of elements to be checked
	 */
	public interface INonNullFilter<T> {
		boolean accept(T t);
	}

	public interface IVisitor<T> {
		void run(T object);
	}

	/**
	 * @param <T>   The type of the check array's elements
	 * @param array The array to check.
	 * @return true if the given array is null, empty or all the elements it
	 * contains are null.
	 */
	public static <T> boolean isNullOrEmpty(T[] array) {
		// An array holding only nulls also counts as empty.
		if (array == null || array.length < 1) {
			return true;
		}

		for (T t : array) {
			if (t != null) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNullOrEmpty(int[] array) {
		return array == null || array.length < 1;
	}

	/**
	 * @return The number of elements within an array. 0 if the given array is
	 * null.
	 */
	public static <T> int count(T[] array) {
		return array == null ? 0 : array.length;
	}

	/**
	 * @param <T>   Generic array support
	 * @param array The array from which to take a value.
	 * @param index The index at which a value is requested.
	 * @return The value at a certain index within an array. If the array is
	 * sized lesser or equal the index value, null is returned.
	 */
	public static <T> T getFrom(T[] array, int index) {
		if (array == null || index < 0) {
			return null;
		}

		if (index < array.length) {
			return array[index];
		}

		return null;
	}

	/**
	 * @return The first element of this array or null if the array is empty.
	 */
	public static <T> T first(T[] array) {
		if (array == null || array.length < 1) {
			return null;
		}

		return array[0];
	}

	/**
	 * @return The last element of this array or null if the array is empty.
	 */
	public static <T> T last(T[] array) {
		if (array == null || array.length < 1) {
			return null;
		}

		return array[array.length - 1];
	}

	/**
	 * @param array    The array to filter
	 * @param callback The callback used.
	 * @return Filters the given array with the given filter-impl. Can easily
	 * be used with lambda expressions.
	 */
	public static <T> T[] filter(final T[] array, INonNullFilter<T> callback) {
		ArrayList<T> matches = new ArrayList<>();
		// Throws NullPointerException on a null array or callback, unlike most methods here.
		for (T t : array) {
			if (callback.accept(t)) {
				matches.add(t);
			}
		}

		// Copying the input only borrows its runtime component type, so the result keeps the real
		// element type instead of Object[].
		T[] result = Arrays.copyOf(array, matches.size());
		result = matches.toArray(result);

		matches.clear();
		return result;
	}

	/**
	 * @return true if the given array contains the given element.
	 */
	public static <T> boolean contains(T[] array, final T element) {
		if (array == null) {
			return false;
		}

		if (element == null) {
			for (T elementOfArray : array) {
				if (elementOfArray == null) {
					return true;
				}
			}
			return false;
		} else {
			// Equality uses Objects.equals, so the element's own equals method decides matches.
			T[] equals = filter(array, new INonNullFilter<T>() {
				@Override
				public boolean accept(T t) {
					return Objects.equals(t, element);
				}
			});

			return equals.length > 0;
		}
	}

	@SafeVarargs
	public static <T> boolean containedIn(T element, T... listToTest) {
		// Arguments are reversed so the element can be tested against a varargs list.
		return contains(listToTest, element);
	}


	@SafeVarargs
	public static <T> boolean containsOne(T[] array, T... potentialArray) {
		if (array == null) {
			return false;
		}

		if (potentialArray == null) {
			return false;
		}

		boolean found = false;
		for (T t : potentialArray) {
			// Keeps scanning after the first hit; the result is true if any candidate is present.
			found |= contains(array, t);
		}
		return found;
	}

	/**
	 * @return true if the given array contains at least one element matching
	 * the filter.
	 */
	public static <T> boolean containsMatching(T[] ts, INonNullFilter<T> callback) {
		if (callback == null) {
			return false;
		}

		if (ts == null) {
			return false;
		}

		T[] filtered = filter(ts, callback);
		return filtered.length > 0;
	}

	/**
	 * @return A new array that represents the original array to which the given
	 * element is appended. Returns the input array without any change if the
	 * toAppend object is null.
	 */
	public static <T> T[] append(T[] originalArray, T toAppend) {
		if (toAppend == null) {
			return originalArray;
		}

		int count = count(originalArray);
		T[] newArray;
		if (count > 0) {
			// The new array keeps the runtime component type of the original array.
			newArray = (T[]) Array.newInstance(originalArray.getClass().getComponentType(), count + 1);
		} else {
			// For a null or empty input the type comes from toAppend, e.g. appending "a" to null
			// gives a String[1].
			newArray = (T[]) Array.newInstance(toAppend.getClass(), count + 1);
		}

		if (count > 0) {
			System.arraycopy(originalArray, 0, newArray, 0, count);
		}

		newArray[newArray.length - 1] = toAppend;
		return newArray;
	}

	/**
	 * Just like "filter", but only goes until finding the first match and
	 * then returns immediately.
	 */
	public static <T> T first(T[] array, INonNullFilter<T> filter) {
		if (array == null) {
			return null;
		}

		// Unlike the filter-less first(), null elements are passed to the filter.
		for (T t : array) {
			if (filter.accept(t)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Calls the visitor for every non-null element of the array.
	 */
	public static <T> void forEach(T[] array, IVisitor<T> visitor) {
		if (array == null || visitor == null) {
			return;
		}

		for (T t : array) {
			// Null entries are skipped, so the visitor never receives null.
			if (t == null) {
				continue;
			}

			visitor.run(t);
		}
	}

	/**
	 * Builds a readable form for log lines that tells a null array, an empty one and null entries
	 * apart.
	 */
	public static String logJoin(Object[] array) {
		if (array == null) {
			return "<null>";
		}

		if (count(array) == 0) {
			return "<empty>";
		}

		String result = "[";
		result += (array[0] == null ? "null" : array[0].toString());
		for (int i = 1; i < array.length; i++) {
			result += ("," + (array[i] == null ? "null" : array[i].toString()));
		}
		return result + "]";
	}

}
