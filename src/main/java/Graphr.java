/*
 * Runs a Graphr program: the first argument is either "-e" followed by the program text, or a
 * source file path. The source is lexed and parsed once. In file mode it is parsed again, with
 * every file the first parse listed in filesToInclude placed ahead of the main file. The final
 * tree goes to GraphrWalker along with the functions the parser collected, and walking that tree
 * executes the program.
 */
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;

public class Graphr {
	public static void main(String[] args) throws Exception {
		GraphrParser parser = null;
		ANTLRInputStream antlrInputStream = null;
		boolean exprMode = false;

		if (args[0].equals("-e")) {
			// expression mode
			antlrInputStream = new ANTLRInputStream(new ByteArrayInputStream(args[1].getBytes()));
			exprMode = true;
		} else
			// file mode
			antlrInputStream = new ANTLRInputStream(new FileInputStream(args[0]));

		// AST
		GraphrLexer lex = new GraphrLexer(antlrInputStream);
		CommonTokenStream tokens = new CommonTokenStream(lex);

		parser = new GraphrParser(tokens);
		GraphrParser.program_return r = parser.program();

		// parse twice
		// needed to run preprocessor commands
		if (!exprMode) {
			// put the include files and the main file in order
			ArrayList<FileInputStream> inputStreams = new ArrayList<FileInputStream>();
			for (String filename : parser.filesToInclude)
				inputStreams.add(new FileInputStream(filename));
			inputStreams.add(new FileInputStream(args[0]));
			InputStream input = getStream(inputStreams);

			lex = new GraphrLexer(new ANTLRInputStream(input));
			tokens = new CommonTokenStream(lex);
			parser = new GraphrParser(tokens);
			// The second parse replaces the first, so the tree, tokens and functions used below
			// all come from the combined source.
			r = parser.program();
		}

		CommonTree t = r.getTree();
		CommonTreeNodeStream nodes = new CommonTreeNodeStream(t);
		nodes.setTokenStream(tokens);

		GraphrWalker walker = new GraphrWalker(nodes);
		walker.functions = parser.functions;
		walker.program();
	}

	/**
	 * Chains the streams head-first by recursion and removes each head from the list it is given:
	 * [a, b, c] becomes Sequence(a, Sequence(b, c)). An empty list fails at get(0).
	 */
	public static InputStream getStream(ArrayList<FileInputStream> inputStreams) {
		if (inputStreams.size() == 1)
			return inputStreams.get(0);
		else if (inputStreams.size() == 2)
			return new SequenceInputStream(inputStreams.get(0), inputStreams.get(1));

		FileInputStream s = inputStreams.get(0);
		inputStreams.remove(0);
		return new SequenceInputStream(s, getStream(inputStreams));
	}
}
