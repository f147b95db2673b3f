/**
 * Wraps a boolean as a Graphr value; equals is true only for another GraphrBoolean with the same
 * value, and not returns a new, inverted instance.
 */
public class GraphrBoolean extends GraphrDataType {
	private Boolean bool;

	public GraphrBoolean(boolean bool) {
		this.bool = bool;
	}

	public Boolean getBoolean() {
		return bool;
	}

	public String toString() {
		return bool.toString();
	}

	public Boolean toBoolean() {
		return bool;
	}

	public GraphrBoolean equals(GraphrDataType other) {
		return new GraphrBoolean(other.getClass() == getClass() && bool.equals(((GraphrBoolean) other).getBoolean()));
	}

	public GraphrBoolean not() {
		if (this.bool)
			return new GraphrBoolean(false);
		else
			return new GraphrBoolean(true);
	}
}
