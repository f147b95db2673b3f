/*
 * Tests that the Graphr createGraph built-in writes chart images and reports how it went, by
 * running small programs through GraphrTest.run and reading the images back from a per-test
 * temporary folder. path places every output file inside that folder, and assertSize reopens a
 * written file to check its pixel size. A call that writes its file prints true, and an unwritable
 * target prints false. An unknown type name or data in the wrong shape ends the run with a
 * RuntimeException whose message is checked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saves charts through createGraph in Graphr programs.
 */
public class GraphrGraphicsTest {
	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards, so charts from one
	 * test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String path(String name) {
		return new File(folder.getRoot(), name).getPath();
	}

	private void assertSize(String name, int width, int height) throws Exception {
		BufferedImage image = ImageIO.read(new File(path(name)));
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
	}

	@Test
	public void savesCategoryAndXYChartsWithLargeValues() throws Exception {
		// Both calls must print true, and each saved image must then have exactly the width and
		// height passed as the last two arguments.
		assertEquals("true\ntrue\n", GraphrTest.run("sales = [\"Jan\" => 120, \"Feb\" => 1500];\n"
				+ "print(createGraph(\"createBarChart(\", \"Sales\", \"Month\", \"Units\", sales, true, \"" + path("bar.jpg") + "\", 640, 480));\n"
				+ "print(createGraph(\"createXYLineChart(\", \"Squares\", \"x\", \"y\", \"x*x\", [[1, 1], [40, 1600]], false, \""
				+ path("xy.jpg") + "\", 320, 200));"));
		assertSize("bar.jpg", 640, 480);
		assertSize("xy.jpg", 320, 200);
	}

	@Test
	public void typeHeldByOverloadsAndLongerNamesFindsTheMethodThatFits() throws Exception {
		// Only the type name changes between the first two calls, so both write pie.jpg. A short
		// name such as PieChart or AreaChart must be accepted just as a full one is, and AreaChart
		// takes point pairs rather than a keyed array.
		String pie = "print(createGraph(\"PieChart\", \"t\", \"d\", \"s\", [\"a\" => 1, \"b\" => 2], true, \"" + path("pie.jpg") + "\", 100, 100));\n";
		assertEquals("true\ntrue\ntrue\n", GraphrTest.run(pie + pie.replace("PieChart", "createRingChart")
				+ "print(createGraph(\"AreaChart\", \"t\", \"x\", \"y\", \"s\", [[1, 1], [2, 4]], true, \"" + path("area.jpg") + "\", 100, 100));"));
	}

	@Test
	public void unknownOrUnfittingTypeEndsTheRun() throws Exception {
		RuntimeException e = assertThrows(RuntimeException.class, () -> GraphrTest.run(
				"createGraph(\"BogusChart\", \"t\", \"d\", \"s\", [\"a\" => 1], true, \"" + path("b.jpg") + "\", 10, 10);"));
		assertEquals("BogusChart not found.", e.getMessage());
		e = assertThrows(RuntimeException.class, () -> GraphrTest.run(
				"createGraph(\"createGanttChart\", \"t\", \"d\", \"s\", [\"a\" => 1], true, \"" + path("g.jpg") + "\", 10, 10);"));
		// This name gets its own message, not the not-found one, when the chart named cannot take
		// these arguments.
		assertEquals("createGanttChart not a valid graph type.", e.getMessage());
	}

	@Test
	public void pointsThatAreNotNumbersEndTheRun() throws Exception {
		RuntimeException e = assertThrows(RuntimeException.class, () -> GraphrTest.run(
				"createGraph(\"createScatterPlot(\", \"t\", \"x\", \"y\", \"s\", [[\"a\", 1]], true, \"" + path("p.jpg") + "\", 10, 10);"));
		// The x of the only point is a string, so the data is refused before any file is written.
		assertEquals("Data is not in the correct format.", e.getMessage());
	}

	@Test
	public void unwritableFileGivesFalse() throws Exception {
		// The subfolder missing is never created, so the write fails and createGraph prints false
		// rather than ending the run.
		assertEquals("false\n", GraphrTest.run("print(createGraph(\"createLineChart(\", \"t\", \"d\", \"s\", [\"a\" => 1], true, \""
				+ path("missing/c.jpg") + "\", 100, 100));"));
	}
}
