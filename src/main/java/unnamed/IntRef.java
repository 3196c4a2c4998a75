/*
 * Mutable int cell that starts at 0. toString shows the value followed by the identity hash in
 * base 16, for example IntRef(element = 5)@ followed by hex digits.
 */
package unnamed;

/**
 * Integer reference holder
 *
 */
public final class IntRef {

	/**
	 * Integer value
	 */
	public int element = 0;

	@Override
	public String toString() {
		int value = this.element;
		int hash = hashCode();
		EmptyValue.checkRadix(16);
		String hex = Integer.toString(hash, 16);
		hex.getClass();
		return "IntRef(element = " + value + ")@" + hex;
	}

}
