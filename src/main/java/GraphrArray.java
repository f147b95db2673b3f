/*
 * Holds an ordered list of Graphr values addressed by numeric index; add appends in place and
 * returns the same array, and equality compares elements by content.
 */
import java.util.ArrayList;

public class GraphrArray extends GraphrDataType implements GraphrCollection {
	private ArrayList<GraphrDataType> array = new ArrayList<GraphrDataType>();

	public GraphrDataType add(GraphrDataType other) {
		push(other);
		return this;
	}

	public ArrayList<GraphrDataType> getArray() {
		return array;
	}

	public String toString() {
		if (array.isEmpty())
			return "[ ]";

		StringBuilder outputString = new StringBuilder();
		outputString.append("[ ");
		// Every element but the last gets a trailing ", ", so a list holding 1 and 2 prints as "[
		// 1, 2 ]".
		for (int i = 0; i < array.size() - 1; i++)
			outputString.append(array.get(i).toString() + ", ");
		outputString.append(array.get(array.size() - 1).toString() + " ]");
		return outputString.toString();
	}

	public void push(GraphrDataType item) {
		array.add(item);
	}

	public GraphrDataType getValueAt(GraphrDataType key) {
		// The key must be a GraphrNumber; toInt truncates, so 1.9 reads index 1, and an index
		// outside 0..size-1 throws.
		return array.get(((GraphrNumber) key).toInt());
	}

	public void setValueAt(GraphrDataType key, GraphrDataType value) {
		array.set(((GraphrNumber) key).toInt(), value);
	}

	public boolean contains(GraphrDataType item) {
		// ArrayList uses equals(Object), which GraphrDataType answers through equals(GraphrDataType).
		return array.contains(item);
	}

	public GraphrBoolean equals(GraphrDataType other) {
		if (getClass() == other.getClass())
			return new GraphrBoolean(array.equals(((GraphrArray) other).getArray()));
		else
			return new GraphrBoolean(false);
	}
}
