/*
 * Indexed read, write and list access that GraphrArray and GraphrAssociativeArray both provide.
 */
import java.util.ArrayList;

public interface GraphrCollection {

	public GraphrDataType getValueAt(GraphrDataType key);

	public void setValueAt(GraphrDataType key, GraphrDataType value);

	public ArrayList<GraphrDataType> getArray();
}
