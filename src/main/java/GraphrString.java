/**
 * Wraps text as a Graphr value whose arithmetic and comparison operators first try to treat both
 * operands as doubles. Each operator parses this text and the operand (the text of another
 * GraphrString, or the number inside a GraphrNumber), and when both succeed it returns a
 * GraphrNumber or GraphrBoolean. When parsing fails or the operand is some other type, arithmetic
 * falls back to concatenation, mod returns this unchanged, and comparisons use lexicographic order
 * between two strings or give false otherwise. Equality never parses and compares text only.
 */
public class GraphrString extends GraphrDataType {
    /**
     * Kept as given; every operator parses it again on each call rather than caching a number.
     */
    private String string;

    public GraphrString(String s) {
	string = s;
    }

    public String getString() {
	return string;
    }

    public String toString() {
	return string;
    }

    /**
     * Example: "2" add GraphrNumber 3 gives GraphrNumber 5.0, while "2" add "x" fails parsing "x"
     * and gives GraphrString "2x".
     */
    public GraphrDataType add(GraphrDataType t) {
	try {
	    // Double.parseDouble ignores surrounding whitespace and accepts forms such as "1e3" or
	    // "NaN", so such text takes the numeric path.
	    Double v1 = Double.parseDouble(string);
	    Double v2 = null;

	    // The class must match exactly, so only a GraphrString or GraphrNumber operand reaches the
	    // numeric path; any other type is concatenated through its toString.
	    if(getClass() == t.getClass())
		v2 = Double.parseDouble(((GraphrString) t).getString());
	    else if(t.getClass() == GraphrNumber.class)
		v2 = new Double(((GraphrNumber) t).getNumber().doubleValue());
	    else
		return new GraphrString(this.toString() + t.toString());

	    return new GraphrNumber(v1 + v2);
	} catch (NumberFormatException e) {
	    // Reached when either text fails to parse, including when this text is numeric but the
	    // operand's text is not.
	    return new GraphrString(this.toString() + t.toString());
	}
    }

    public GraphrDataType subtract(GraphrDataType t) {
	try {
	    Double v1 = Double.parseDouble(string);
	    Double v2 = null;

	    if(getClass() == t.getClass())
		v2 = Double.parseDouble(((GraphrString) t).getString());
	    else if(t.getClass() == GraphrNumber.class)
		v2 = new Double(((GraphrNumber) t).getNumber().doubleValue());
	    else
		return new GraphrString(this.toString() + t.toString());

	    return new GraphrNumber(v1 - v2);
	} catch (NumberFormatException e) {
	    return new GraphrString(this.toString() + t.toString());
	}
    }

    public GraphrDataType multiply(GraphrDataType t) {
	try {
	    Double v1 = Double.parseDouble(string);
	    Double v2 = null;

	    if(getClass() == t.getClass())
		v2 = Double.parseDouble(((GraphrString) t).getString());
	    else if(t.getClass() == GraphrNumber.class)
		v2 = new Double(((GraphrNumber) t).getNumber().doubleValue());
	    else
		return new GraphrString(this.toString() + t.toString());

	    return new GraphrNumber(v1 * v2);
	} catch (NumberFormatException e) {
	    return new GraphrString(this.toString() + t.toString());
	}
    }

    /**
     * Division follows double rules, so "6" divided by "0" gives a GraphrNumber holding Infinity
     * rather than throwing.
     */
    public GraphrDataType divide(GraphrDataType t) {
	try {
	    Double v1 = Double.parseDouble(string);
	    Double v2 = null;

	    if(getClass() == t.getClass())
		v2 = Double.parseDouble(((GraphrString) t).getString());
	    else if(t.getClass() == GraphrNumber.class)
		v2 = new Double(((GraphrNumber) t).getNumber().doubleValue());
	    else
		return new GraphrString(this.toString() + t.toString());

	    return new GraphrNumber(v1 / v2);
	} catch (NumberFormatException e) {
	    return new GraphrString(this.toString() + t.toString());
	}
    }

    /**
     * Unlike the other arithmetic methods, the non-numeric cases return this same object instead
     * of concatenating; "5" mod "0" gives NaN.
     */
    public GraphrDataType mod(GraphrDataType t) {
	try {
	    Double v1 = Double.parseDouble(string);
	    Double v2 = null;

	    if(getClass() == t.getClass())
		v2 = Double.parseDouble(((GraphrString) t).getString());
	    else if(t.getClass() == GraphrNumber.class)
		v2 = new Double(((GraphrNumber) t).getNumber().doubleValue());
	    else
		return this;

	    return new GraphrNumber(v1 % v2);
	} catch (NumberFormatException e) {
	    return this;
	}
    }

    /**
     * Chosen at compile time when the argument's static type is GraphrString; it compares text
     * exactly, so "2" and "2.0" are unequal even though both orderings allow equality.
     */
    public GraphrBoolean equals(GraphrString d) {
	return new GraphrBoolean(string.equals(d.getString()));
    }

    /**
     * Only another GraphrString can be equal, so a GraphrNumber holding the same value gives
     * false.
     */
    public GraphrBoolean equals(GraphrDataType d) {
	if(d.getClass() == this.getClass())
	    return new GraphrBoolean(string.equals(((GraphrString) d).getString()));
	else
	    return new GraphrBoolean(false);
    }

    /**
     * When both sides parse, order is numeric: "10" is not less than "9", although it is
     * lexicographically.
     */
    public GraphrBoolean lessThan(GraphrDataType t) {
	try {
	    Double v1 = Double.parseDouble(string);
	    Double v2 = null;

	    if(getClass() == t.getClass())
		v2 = Double.parseDouble(((GraphrString) t).getString());
	    else if(t.getClass() == GraphrNumber.class)
		v2 = new Double(((GraphrNumber) t).getNumber().doubleValue());
	    else
		return new GraphrBoolean(false);

	    return new GraphrBoolean(v1 < v2);
	} catch (NumberFormatException e) {
	    // The lexicographic fallback applies only between two strings, so "abc" is less than
	    // "abd"; a non-string operand gives false.
	    if(t.getClass() == GraphrString.class) {
		if(string.compareTo(((GraphrString)t).getString()) >= 0)
		    return new GraphrBoolean(false);
		else
		    return new GraphrBoolean(true);
	    } else
		return new GraphrBoolean(false);
	}
    }

    public GraphrBoolean greaterThan(GraphrDataType t) {
	try {
	    Double v1 = Double.parseDouble(string);
	    Double v2 = null;

	    if(getClass() == t.getClass())
		v2 = Double.parseDouble(((GraphrString) t).getString());
	    else if(t.getClass() == GraphrNumber.class)
		v2 = new Double(((GraphrNumber) t).getNumber().doubleValue());
	    else
		return new GraphrBoolean(false);

	    return new GraphrBoolean(v1 > v2);
	} catch (NumberFormatException e) {
	    if(t.getClass() == GraphrString.class) {
		if(string.compareTo(((GraphrString)t).getString()) <= 0)
		    return new GraphrBoolean(false);
		else
		    return new GraphrBoolean(true);
	    } else
		return new GraphrBoolean(false);
	}
    }

    public GraphrBoolean lessThanEqualTo(GraphrDataType t) {
	try {
	    Double v1 = Double.parseDouble(string);
	    Double v2 = null;

	    if(getClass() == t.getClass())
		v2 = Double.parseDouble(((GraphrString) t).getString());
	    else if(t.getClass() == GraphrNumber.class)
		v2 = new Double(((GraphrNumber) t).getNumber().doubleValue());
	    else
		return new GraphrBoolean(false);

	    return new GraphrBoolean(v1 <= v2);
	} catch (NumberFormatException e) {
	    if(t.getClass() == GraphrString.class) {
		if(string.compareTo(((GraphrString)t).getString()) > 0)
		    return new GraphrBoolean(false);
		else
		    return new GraphrBoolean(true);
	    } else
		return new GraphrBoolean(false);
	}
    }

    /**
     * An operand that is neither GraphrString nor GraphrNumber makes all four comparisons false,
     * so this is not simply the negation of lessThan.
     */
    public GraphrBoolean greaterThanEqualTo(GraphrDataType t) {
	try {
	    Double v1 = Double.parseDouble(string);
	    Double v2 = null;

	    if(getClass() == t.getClass())
		v2 = Double.parseDouble(((GraphrString) t).getString());
	    else if(t.getClass() == GraphrNumber.class)
		v2 = new Double(((GraphrNumber) t).getNumber().doubleValue());
	    else
		return new GraphrBoolean(false);

	    return new GraphrBoolean(v1 >= v2);
	} catch (NumberFormatException e) {
	    if(t.getClass() == GraphrString.class) {
		if(string.compareTo(((GraphrString)t).getString()) < 0)
		    return new GraphrBoolean(false);
		else
		    return new GraphrBoolean(true);
	    } else
		return new GraphrBoolean(false);
	}
    }
}
