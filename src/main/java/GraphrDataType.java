/**
 * Base Graphr value supplying fallbacks that subclasses override: add concatenates the two
 * toString forms, subtract, multiply, divide and mod return this unchanged, comparisons return
 * false, and every value counts as true.
 */
public class GraphrDataType {
	public GraphrDataType add(GraphrDataType other) {
		return new GraphrString(this.toString() + other.toString());
	}

	public GraphrDataType subtract(GraphrDataType other) {
		// nothing - return this
		return this;
	}

	public GraphrDataType multiply(GraphrDataType other) {
		// nothing - return this
		return this;
	}

	public GraphrDataType divide(GraphrDataType other) {
		// nothing - return this
		return this;
	}

	public Boolean toBoolean() {
		return new Boolean(true);
	}

	public GraphrBoolean equals(GraphrDataType other) {
		// Casts this to its own class to reach that class's equals; any class not listed is cast
		// to GraphrAssociativeArray.
		if (getClass() == GraphrNumber.class)
			return ((GraphrNumber) this).equals(other);
		else if (getClass() == GraphrString.class)
			return ((GraphrString) this).equals(other);
		else if (getClass() == GraphrArray.class)
			return ((GraphrArray) this).equals(other);
		else
			return ((GraphrAssociativeArray) this).equals(other);
	}

	/**
	 * Lets ArrayList and HashMap compare Graphr values by content through equals(GraphrDataType).
	 */
	public boolean equals(Object other) {
		// A null or non-Graphr argument gives false, since instanceof fails first.
		return other instanceof GraphrDataType && equals((GraphrDataType) other).getBoolean();
	}

	public GraphrBoolean lessThan(GraphrDataType other) {
		return new GraphrBoolean(false);
	}

	public GraphrBoolean greaterThan(GraphrDataType other) {
		return new GraphrBoolean(false);
	}

	public GraphrBoolean lessThanEqualTo(GraphrDataType other) {
		return new GraphrBoolean(false);
	}

	public GraphrBoolean greaterThanEqualTo(GraphrDataType other) {
		return new GraphrBoolean(false);
	}

	public GraphrDataType mod(GraphrDataType o) {
		return this;
	}
}
