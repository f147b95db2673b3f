/*
 * Tests the Graphr interpreter end to end. Each program is written to a temp file or passed as
 * text, run through Graphr.main or TestGraphr.main, and the captured standard output is compared
 * with the expected text. output swaps System.out, and System.in for TestGraphr, and restores both
 * in finally, so a redirect never outlives a run, even one that throws. The cases cover includes,
 * the -e and -dot options, control flow, function scope, coercion, arrays, ordered associative
 * arrays and deep equality.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Runs Graphr programs through the starts, Graphr and TestGraphr, and checks what they print.
 */
public class GraphrTest {
	/** Writes text to a temp file and gives its path. */
	static String file(String text) throws Exception {
		// createTempFile gives each call a unique name, so a library and the program that includes
		// it never overwrite each other.
		File file = File.createTempFile("graphr", ".gr");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/** Runs Graphr.main with args, or TestGraphr.main when stdin is given, and gives what it printed. */
	static String output(String stdin, String... args) throws Exception {
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			// A null stdin selects Graphr. Any other string, even an empty one, selects
			// TestGraphr, which reads the program from that input.
			if (stdin == null)
				Graphr.main(args);
			else {
				System.setIn(new ByteArrayInputStream(stdin.getBytes(StandardCharsets.UTF_8)));
				TestGraphr.main(args);
			}
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
		// Windows line endings are folded to \n so the expected strings hold on any platform.
		return buffer.toString("UTF-8").replace("\r\n", "\n");
	}

	static String run(String program) throws Exception {
		return output(null, file(program));
	}

	@Test
	public void fileStartRunsIncludedFilesFirst() throws Exception {
		// The library prints lib before any program output, which shows that the included file
		// runs first. square(3) prints 9 even though it is called before its definition.
		String lib = file("function twice(x) { return x * 2; }\nprint(\"lib\");\n");
		assertEquals("lib\n8\n9\n25\n", run("#include \"" + lib + "\"\n"
				+ "print(twice(4));\nprint(square(3));\nfunction square(n) { return n * n; }\nprint(square(5));"));
	}

	@Test
	public void expressionStartRunsTheGivenText() throws Exception {
		// 1 + 2 * 3 gives 7, so * binds tighter than +.
		assertEquals("7\n", output(null, "-e", "print(1 + 2 * 3);"));
	}

	@Test
	public void testGraphrPrintsTheTreeThenRuns() throws Exception {
		// The parenthesised prefix tree is printed first, then the program's output, 3.
		assertEquals("(PROGRAM (CALL print (+ 1 2)))\n3\n", output("print(1 + 2);", new String[0]));
	}

	@Test
	public void testGraphrDotPrintsADigraphThenRuns() throws Exception {
		String printed = output("print(1 + 2);", "-dot");
		// The output must start with the digraph, end with its closing brace and a blank line, and
		// then show 3.
		assertTrue(printed, printed.startsWith("digraph {") && printed.endsWith("}\n\n3\n"));
	}

	@Test
	public void falseConditionsSkipTheirBranchAndLoopsEnd() throws Exception {
		// a loop whose false condition were taken returns at once rather than running on
		assertEquals("else\nskipped\nfalse\ntrue\n3\n", run("if (false) { print(\"then\"); } else { print(\"else\"); }\n"
				+ "if (1 > 2) { print(\"then\"); }\nfunction once() { while (1 > 2) { return \"loop\"; } return \"skipped\"; }\n"
				+ "print(once());\nprint(true == false);\nprint(!false != false);\ni = 0;\nwhile (i < 3) { i = i + 1; }\nprint(i);"));
	}

	@Test
	public void functionsRecurseReturnFromLoopsAndKeepTheirOwnVariables() throws Exception {
		// firstOver(3) counts i through 1, 2, 3 and 4, and returns 4 from inside while(true). The
		// final print still shows outer, so the i assigned in the function is its own.
		assertEquals("120\n4\nouter\n", run("function fact(n) { if (n <= 1) { return 1; } return n * fact(n - 1); }\n"
				+ "function firstOver(limit) { i = 0; while (true) { i = i + 1; if (i > limit) { return i; } } }\n"
				+ "i = \"outer\";\nprint(fact(5));\nprint(firstOver(3));\nprint(i);"));
	}

	@Test
	public void numericStringsCoerceAndOthersJoin() throws Exception {
		// "2" + 3 is 5 because the numeric string is coerced, while "a" + 3 joins to a3. 10 / 4
		// gives 2.5, not an integer result.
		assertEquals("5\na3\n2.5\n1\n", run("print(\"2\" + 3);\nprint(\"a\" + 3);\nprint(10 / 4);\nprint(7 % 3);"));
	}

	@Test
	public void arraysAndAssociativeArrays() throws Exception {
		// a + 4 appends an element. Printed arrays end with " ]" but associative arrays end with
		// "]" and no space. Equality compares contents, so m equals the literal and a != its copy
		// is false.
		assertEquals("[ 10, 2, 3, 4 ]\n[ ]\n10\n2\n3\n4\nx\ny\n[ x => 1, y => 5]\n2\ntrue\ntrue\nfalse\ntrue\nfalse\n",
				run("a = [1, 2, 3];\na = a + 4;\na[0] = 10;\nprint(a);\nprint([]);\n"
						+ "for (v in a) { print(v); }\nm = [\"x\" => 1];\nm[\"y\"] = 5;\nfor (k in m) { print(k); }\n"
						+ "print(m);\nprint(a[1]);\nprint(contains(a, 4));\nprint(contains(m, \"y\"));\n"
						+ "print(contains(m, \"z\"));\nprint(m == [\"x\" => 1, \"y\" => 5]);\nprint(a != [10, 2, 3, 4]);"));
	}

	@Test
	public void associativeArraysKeepTheOrderWritten() throws Exception {
		// Both printing and for-in follow insertion order, and Jun, added later, comes last.
		assertEquals("[ Jan => 1, Feb => 2, Mar => 3, Apr => 4, May => 5]\nJanFebMarAprMayJun\n",
				run("m = [\"Jan\" => 1, \"Feb\" => 2, \"Mar\" => 3, \"Apr\" => 4, \"May\" => 5];\nprint(m);\n"
						+ "m[\"Jun\"] = 6;\ns = \"\";\nfor (k in m) { s = s + k; }\nprint(s);"));
	}

	@Test
	public void equalContentsCompareEqual() throws Exception {
		// Comparison is recursive and by content. For arrays, order counts, so [1, 2] does not
		// equal [2, 1].
		assertEquals("true\ntrue\ntrue\nfalse\n", run("print([1, [2]] == [1, [2]]);\nprint(contains([[1], 2], [1]));\n"
				+ "print([\"a\" => [1]] == [\"a\" => [1]]);\nprint([1, 2] == [2, 1]);"));
	}

	@Test
	public void nestedAssignmentSetsTheInnerCollection() throws Exception {
		// Assigning through two indexes changes the inner element in place, and the outer
		// collection shows it.
		assertEquals("[ [ 1, 2 ], [ 30, 4 ] ]\n[ a => [ 9 ]]\n",
				run("m = [[1, 2], [3, 4]];\nm[1][0] = 30;\nprint(m);\nn = [\"a\" => [0]];\nn[\"a\"][0] = 9;\nprint(n);"));
	}
}
