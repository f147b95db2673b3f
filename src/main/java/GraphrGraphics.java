/*
 * Draws charts with JFreeChart and saves them as JPEG files, returning true when the file is
 * written and false when saving fails. Each createGraph builds a dataset from Graphr values. It
 * then sorts the ChartFactory methods so those with the expected parameter lists come first, and
 * takes the first one whose signature contains the requested graph type as text. Arguments are
 * filled by position to fit the chosen method, which is invoked reflectively. A type that matches
 * nothing, or that cannot be invoked with those arguments, raises an Exception naming it.
 */
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class GraphrGraphics {
	/**
	 * Category and pie charts: data maps category names to numeric values, and seriesName labels
	 * the one series. A graphType containing PieChart or RingChart gets a pie dataset; anything
	 * else gets a category dataset.
	 */
	@SuppressWarnings("deprecation")
	public static GraphrBoolean createGraph(GraphrString graphType, GraphrString title,
			GraphrString domainLabel, GraphrString seriesName,
			GraphrAssociativeArray data, GraphrBoolean legend, GraphrString outputFilePath,
			GraphrNumber width, GraphrNumber height) throws Exception {

		DefaultCategoryDataset dataset = null;
		DefaultPieDataset pieDataset = null;
		Class factoryClass = null;
		
		if (graphType.toString().contains("PieChart") || graphType.toString().contains("RingChart")) {
			// make pie dataset
			pieDataset = new DefaultPieDataset();
			for(Map.Entry<String, GraphrDataType> entry : data.getHashMap().entrySet())
				pieDataset.setValue(entry.getKey(), NumberFormat.getInstance().parse(entry.getValue().toString()).doubleValue());
		} else {
			// make bar chart or line chart dataset
			dataset = new DefaultCategoryDataset();
			for(Map.Entry<String, GraphrDataType> entry : data.getHashMap().entrySet())
				dataset.setValue(NumberFormat.getInstance().parse(entry.getValue().toString()).doubleValue(), seriesName.getString(), entry.getKey());

		}

		// find the correct method
		try {
			factoryClass = Class.forName("org.jfree.chart.ChartFactory");
		} catch (ClassNotFoundException e) {
		}
		Method[] allMethods = factoryClass.getDeclaredMethods();
		// The preferred list follows the dataset built above, so a pie graphType looks first among
		// methods taking a PieDataset.
		Arrays.sort(allMethods, fitFirst(pieDataset != null
				? new Class[] { String.class, PieDataset.class, boolean.class, boolean.class, Locale.class }
				: new Class[] { String.class, String.class, String.class, CategoryDataset.class, PlotOrientation.class, boolean.class, boolean.class, boolean.class }));

		// Looks for the first method, in the order above, whose signature contains graphType.
		int i = -1;
		boolean methodNotFound = true;
		while (methodNotFound && i < allMethods.length - 1) {
			i++;
			// Method.toString holds modifiers, return type, declaring class, name and parameter
			// types, so the match can also hit a type name rather than the method name.
			if (allMethods[i].toString().contains(graphType.toString()))
				methodNotFound = false;
		}
		
		if (i == -1 || i == allMethods.length || methodNotFound)
			throw new Exception(graphType.toString() + " not found.");

		// call the method with the correct # of parameters
		Class[] parameterTypes = allMethods[i].getParameterTypes();
		Object[] parameters = new Object[parameterTypes.length];
		// Decided from the chosen method's text; if it disagrees with the dataset built above,
		// invoke rejects the argument types and a not-valid error follows.
		boolean pieChart = allMethods[i].toString().contains("PieChart") || allMethods[i].toString().contains("RingChart");		

		if (!pieChart) {
			// bar chart and line chart
			parameters[0] = title.toString();
			parameters[1] = domainLabel.toString();
			parameters[2] = seriesName.toString();
			parameters[3] = dataset;

			// A boolean in fifth place means the method takes no PlotOrientation; otherwise the
			// orientation is fixed to vertical and the legend flag moves to sixth place.
			if (parameterTypes[4].toString().equals("boolean")) {
				parameters[4] = legend.getBoolean();
			} else {
				parameters[4] = PlotOrientation.VERTICAL;
				parameters[5] = legend.getBoolean(); // legend
			}
			// Tooltips and urls are the last two parameters, filled only when the method has more
			// than six.
			if (parameterTypes.length > 6) {
				parameters[parameterTypes.length - 2] = false; // tooltips
				parameters[parameterTypes.length - 1] = false; // urls
			}
		} else {
			// pie chart
			parameters[0] = title.toString();
			parameters[1] = pieDataset;
			parameters[2] = legend.getBoolean();
			parameters[3] = false; // tooltips
			parameters[4] = new Locale("en");
		}

		// call the graph making method
		JFreeChart chart;
		try {
			// The factory method is static, so the target is null; a mismatch in argument count or
			// type surfaces as IllegalArgumentException.
			chart = (JFreeChart) allMethods[i].invoke(null, parameters);
		}
		catch (InvocationTargetException e) {
			throw new Exception(graphType.toString() + " not a valid graph type.");
		} catch (java.lang.IllegalAccessException e) {
			throw new Exception(graphType.toString() + " not a valid graph type.");
		} catch (java.lang.IllegalArgumentException e) {
			throw new Exception(graphType.toString() + " not a valid graph type.");
		}
		
		try {
			// width and height are truncated to int; any save failure becomes a false result
			// instead of an exception.
			ChartUtilities.saveChartAsJPEG(new File(outputFilePath.toString()), chart, width.toInt(), height.toInt());		
		} catch (Exception e) {
			return new GraphrBoolean(false);
		}
		return new GraphrBoolean(true);	
	}

	/**
	 * XY charts: data is an array of [x, y] arrays, each parsed as two numbers into one series
	 * named seriesName.
	 */
	public static GraphrBoolean createGraph(GraphrString graphTypeString, GraphrString graphTitle,
			GraphrString xAxisLabel, GraphrString yAxisLabel, GraphrString seriesName,
			GraphrArray data, GraphrBoolean showLegend, GraphrString outputFilePath,
			GraphrNumber width, GraphrNumber height) throws Exception {

		Class factoryClass = null;

		XYSeries series = new XYSeries(seriesName.toString());
		ArrayList<GraphrDataType> array = data.getArray();
		
		for (int i = 0; i < array.size(); i++) {
			ArrayList<GraphrDataType> point = ((GraphrArray) array.get(i)).getArray();
			
			try {
				// A point with fewer than two items, or with a non-numeric item, ends in the same
				// format error; a point that is not an array fails its cast above instead.
				series.add(NumberFormat.getInstance().parse(point.get(0).toString()).doubleValue(), NumberFormat.getInstance().parse(point.get(1).toString()).doubleValue());
			} catch (Exception e) { throw new Exception("Data is not in the correct format."); }
		}

		XYSeriesCollection dataCollection = new XYSeriesCollection();
		dataCollection.addSeries(series);

		// find the correct method
		try {
			factoryClass = Class.forName("org.jfree.chart.ChartFactory");
		} catch (ClassNotFoundException e) {
		}
		Method[] allMethods = factoryClass.getDeclaredMethods();
		// Two preferred lists are given, one with a PlotOrientation before the flags and one
		// without.
		Arrays.sort(allMethods, fitFirst(new Class[] { String.class, String.class, String.class, XYDataset.class, PlotOrientation.class, boolean.class, boolean.class, boolean.class },
				new Class[] { String.class, String.class, String.class, XYDataset.class, boolean.class, boolean.class, boolean.class }));

		int i = -1;
		boolean methodNotFound = true;
		while (methodNotFound && i < allMethods.length - 1) {
			i++;
			if (allMethods[i].toString().contains(graphTypeString.toString()))
				methodNotFound = false;
		}
		
		if (i == -1 || i == allMethods.length || methodNotFound)
			throw new Exception(graphTypeString.toString() + " not found.");

		// call the method with the correct # of parameters
		Object[] parameters = new Object[allMethods[i].getParameterTypes().length];
		
		try {
			parameters[0] = graphTitle.toString();
			parameters[1] = xAxisLabel.toString();
			parameters[2] = yAxisLabel.toString();
			parameters[3] = dataCollection;
		
			// A TimeSeries method takes no orientation, so legend, tooltips and urls shift one
			// place left.
			if (allMethods[i].toString().contains("TimeSeries")) {
				// time series chart
				parameters[4] = showLegend.getBoolean();
				parameters[5] = false; // tooltips
				parameters[6] = false; // urls
			} else {
				parameters[4] = PlotOrientation.VERTICAL;
				parameters[5] = showLegend.getBoolean();
				parameters[6] = false; // tooltips
				parameters[7] = false; // urls
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new Exception("Data is not in the correct format.");
		}

		// call the graph making method
		JFreeChart chart;
		try {
			chart = (JFreeChart) allMethods[i].invoke(null, parameters);
		} catch (InvocationTargetException e) {
			throw new Exception(graphTypeString.toString() + " not a valid graph type.");
		} catch (java.lang.IllegalAccessException e) {
			throw new Exception(graphTypeString.toString() + " not a valid graph type.");
		} catch (java.lang.IllegalArgumentException e) {
			throw new Exception(graphTypeString.toString() + " not a valid graph type.");
		}
		
		try {
			ChartUtilities.saveChartAsJPEG(new File(outputFilePath.toString()), chart, width.toInt(), height.toInt());		
		} catch (Exception e) {
			return new GraphrBoolean(false);
		}
		return new GraphrBoolean(true);
	}

	/**
	 * Orders methods that take one of these parameter lists first, then shorter names first, so a
	 * type that several overloads or longer names contain finds the plain method that fits.
	 */
	private static Comparator<Method> fitFirst(final Class[]... parameterLists) {
		// false sorts before true, so methods whose parameter types equal a preferred list come
		// first. Within each group, shorter names come first. Arrays.sort is stable, so equal keys
		// keep getDeclaredMethods order, which is unspecified.
		return Comparator.comparing((Method method) -> {
			for (Class[] parameterList : parameterLists)
				if (Arrays.equals(method.getParameterTypes(), parameterList))
					return false;
			return true;
		}).thenComparing(method -> method.getName().length());
	}
}
