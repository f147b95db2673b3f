/*
 * Wraps a Java Number as a Graphr value. Arithmetic works in double: another GraphrNumber, or a
 * GraphrString that Double.parseDouble accepts, gives a new Double-backed GraphrNumber. Any other
 * operand makes add, subtract, multiply and divide return the concatenation of both toString
 * forms, and makes mod return this. Comparisons require a GraphrNumber operand.
 */
import java.text.NumberFormat;

public class GraphrNumber extends GraphrDataType {

	private Number number;

	public GraphrNumber(Number number) {
		this.number = number;
	}

	public String toString() {
		// Formats in the default locale, with grouping and at most three fraction digits, so
		// 1234.56789 prints as "1,234.568" in an English locale.
		return NumberFormat.getInstance().format(number);
	}

	public Number getNumber() {
		return number;
	}

	public int toInt() {
		// Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
		return number.intValue();
	}

	public GraphrDataType add(GraphrDataType other) {
		if (other.getClass() == getClass())
			return new GraphrNumber(new Double(this.getNumber().doubleValue() + ((GraphrNumber) other).getNumber().doubleValue()));
		else if (other.getClass() == GraphrString.class) {
			try {
				// parseDouble accepts forms such as "2.5" or "1e3" but not grouped text like
				// "1,000", which falls through to concatenation.
				Double o = Double.parseDouble(((GraphrString) other).getString());
				return new GraphrNumber(new Double(this.getNumber().doubleValue() + o));
			} catch (NumberFormatException e) {
				return new GraphrString(this.toString() + other.toString());
			}
		} else
			return new GraphrString(this.toString() + other.toString());
	}

	public GraphrDataType subtract(GraphrDataType other) {
		if (other.getClass() == getClass())
			return new GraphrNumber(new Double(this.getNumber().doubleValue() - ((GraphrNumber) other).getNumber().doubleValue()));
		else if (other.getClass() == GraphrString.class) {
			try {
				Double o = Double.parseDouble(((GraphrString) other).getString());
				return new GraphrNumber(new Double(this.getNumber().doubleValue() - o));
			} catch (NumberFormatException e) {
				// Even in subtract, a non-numeric string concatenates: 5 - "x" yields "5x".
				return new GraphrString(this.toString() + other.toString());
			}
		} else
			return new GraphrString(this.toString() + other.toString());
	}

	public GraphrDataType multiply(GraphrDataType other) {
		if (other.getClass() == getClass())
			return new GraphrNumber(new Double(this.getNumber().doubleValue() * ((GraphrNumber) other).getNumber().doubleValue()));
		else if (other.getClass() == GraphrString.class) {
			try {
				Double o = Double.parseDouble(((GraphrString) other).getString());
				return new GraphrNumber(new Double(this.getNumber().doubleValue() * o));
			} catch (NumberFormatException e) {
				return new GraphrString(this.toString() + other.toString());
			}
		} else
			return new GraphrString(this.toString() + other.toString());
	}

	public GraphrDataType divide(GraphrDataType other) {
		if (other.getClass() == getClass())
			return new GraphrNumber(new Double(this.getNumber().doubleValue() / ((GraphrNumber) other).getNumber().doubleValue()));
		else if (other.getClass() == GraphrString.class) {
			try {
				Double o = Double.parseDouble(((GraphrString) other).getString());
				return new GraphrNumber(new Double(this.getNumber().doubleValue() / o));
			} catch (NumberFormatException e) {
				return new GraphrString(this.toString() + other.toString());
			}
		} else
			return new GraphrString(this.toString() + other.toString());
	}

	public GraphrBoolean equals(GraphrDataType other) {
		if (other.getClass() == getClass())
			return new GraphrBoolean(number.equals(((GraphrNumber) other).getNumber()));
		else if (other.getClass() == GraphrString.class) {
			try {
				Double o = Double.parseDouble(((GraphrString) other).getString());
				// The parsed string is a Double, so "2" matches only a number held as a Double.
				return new GraphrBoolean(this.getNumber().equals(o));
			} catch (NumberFormatException e) {
				return new GraphrBoolean(false);
			}
		} else
			return new GraphrBoolean(false);
	}

	public GraphrBoolean lessThan(GraphrDataType other) {
		// other must be a GraphrNumber; anything else throws ClassCastException, as in the three
		// comparisons below.
		return new GraphrBoolean(number.doubleValue() < ((GraphrNumber) other).getNumber().doubleValue());
	}

	public GraphrBoolean greaterThan(GraphrDataType other) {
		return new GraphrBoolean(number.doubleValue() > ((GraphrNumber) other).getNumber().doubleValue());
	}

	public GraphrBoolean lessThanEqualTo(GraphrDataType o) {
		return new GraphrBoolean(number.doubleValue() <= ((GraphrNumber) o).getNumber().doubleValue());
	}

	public GraphrBoolean greaterThanEqualTo(GraphrDataType o) {
		return new GraphrBoolean(number.doubleValue() >= ((GraphrNumber) o).getNumber().doubleValue());
	}
	
	public GraphrDataType mod(GraphrDataType o) {
		if (o.getClass() == getClass())
			return new GraphrNumber(number.doubleValue() % ((GraphrNumber) o).getNumber().doubleValue());	
		else if (o.getClass() == GraphrString.class) {
			try {
				Double o2 = Double.parseDouble(((GraphrString) o).getString());
				return new GraphrNumber(new Double(this.getNumber().doubleValue() % o2));
			} catch (NumberFormatException e) {
				return this;
			}
		} else
			return this;
	}
}
