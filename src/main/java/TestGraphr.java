/*
 * Command-line driver that reads a Graphr program from standard input, parses it into a syntax
 * tree, prints that tree, and then runs the tree walker over it.
 */
import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.antlr.runtime.tree.DOTTreeGenerator;
import org.antlr.stringtemplate.StringTemplate;

public class TestGraphr {
    public static void main(String[] args) throws Exception {
        ANTLRInputStream input = new ANTLRInputStream(System.in);
        GraphrLexer lexer = new GraphrLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        GraphrParser parser = new GraphrParser(tokens);
        // Builds the whole tree up front; the walker only runs after parsing completes.
        CommonTree tree = parser.program().getTree();

        // With -dot as the first argument, the tree is printed as Graphviz DOT; otherwise it is
        // printed as a nested string.
        if(args.length > 0 && args[0].equals("-dot")) {
            DOTTreeGenerator gen = new DOTTreeGenerator();
            StringTemplate st = gen.toDOT(tree);
            System.out.println(st);
        } else {
            System.out.println(tree.toStringTree());
        }

        CommonTreeNodeStream nodes = new CommonTreeNodeStream(tree);
        // The node stream gets the token stream so the walker can reach the original token text.
        nodes.setTokenStream(tokens);
        GraphrWalker walker = new GraphrWalker(nodes);
        // Hands the functions collected by the parser to the walker before the walk starts.
        walker.functions = parser.functions;
        walker.program();
    }
}
