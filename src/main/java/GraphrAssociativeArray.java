/*
 * Maps string keys to Graphr values. GraphrString keys are unwrapped to their text, lookups of
 * absent keys return null, and getArray lists the keys, not the values, as new GraphrStrings.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keys are plain strings, kept in the order they were first put, which toString and getArray
 * follow.
 */
public class GraphrAssociativeArray extends GraphrDataType implements GraphrCollection {
	private HashMap<String, GraphrDataType> hashMap = new LinkedHashMap<String, GraphrDataType>();

	public HashMap<String, GraphrDataType> getHashMap() {
		return hashMap;
	}

	public void put(String key, GraphrDataType value) {
		hashMap.put(key, value);
	}

	public String toString() {
		if (hashMap.isEmpty())
			return "[ ]";

		StringBuilder outputString = new StringBuilder();
		outputString.append("[ ");
		for (Map.Entry<String, GraphrDataType> entry : hashMap.entrySet())
			outputString.append(entry.getKey() + " => " + entry.getValue() + ", ");

		// Cuts the last ", " and closes with "]", so a => 1 and b => 2 print as "[ a => 1, b =>
		// 2]".
		return outputString.toString().substring(0, outputString.length() - 2) + "]";
	}

	public GraphrDataType getValueAt(GraphrDataType key) {
		return hashMap.get(((GraphrString) key).getString());
	}

	public GraphrDataType getValueAt(String key) {
		return hashMap.get(key);
	}

	public void setValueAt(GraphrDataType key, GraphrDataType value) {
		// Putting an existing key replaces its value but keeps its first position.
		hashMap.put(((GraphrString) key).getString(), value);
	}

	public boolean contains(String key) {
		return hashMap.containsKey(key);
	}

	public GraphrBoolean equals(GraphrDataType other) {
		if (other.getClass() == this.getClass())
			return new GraphrBoolean(hashMap.equals(((GraphrAssociativeArray) other).getHashMap()));
		else
			return new GraphrBoolean(false);
	}

	public ArrayList<GraphrDataType> getArray() {
		ArrayList<GraphrDataType> array = new ArrayList<GraphrDataType>();
		for (String key : hashMap.keySet())
			array.add(new GraphrString(key));

		return array;
	}
}
