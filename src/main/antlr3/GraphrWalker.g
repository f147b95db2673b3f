tree grammar GraphrWalker;

options {
	tokenVocab=Graphr;
	ASTLabelType=CommonTree;
}

@header {
import java.util.ArrayList;
import java.util.HashMap;
}

@members {
	/** Function name to its definition's tree, handed over from the parser. */
	public HashMap<String, CommonTree> functions;

	/** The variables of the top level, or of the call this walker runs. */
	private HashMap<String, GraphrDataType> variables = new HashMap<String, GraphrDataType>();

	/** Carries a return value out of any depth of blocks to the call. */
	private static class Return extends RuntimeException {
		private final GraphrDataType value;

		Return(GraphrDataType value) {
			this.value = value;
		}
	}

	/** A walker over a subtree, with the given variables and this walker's functions. */
	private GraphrWalker walker(CommonTree tree, HashMap<String, GraphrDataType> variables) {
		GraphrWalker walker = new GraphrWalker(new CommonTreeNodeStream(tree));
		walker.functions = functions;
		walker.variables = variables;
		return walker;
	}

	private GraphrDataType invoke(String name, ArrayList<GraphrDataType> args) throws RecognitionException {
		if (name.equals("print")) {
			System.out.println(args.get(0).toString());
			return null;
		} else if (name.equals("contains")) {
			if (args.get(0) instanceof GraphrArray)
				return new GraphrBoolean(((GraphrArray) args.get(0)).contains(args.get(1)));
			return new GraphrBoolean(((GraphrAssociativeArray) args.get(0)).contains(args.get(1).toString()));
		} else if (name.equals("createGraph")) {
			try {
				if (args.size() == 9)
					return GraphrGraphics.createGraph((GraphrString) args.get(0), (GraphrString) args.get(1),
							(GraphrString) args.get(2), (GraphrString) args.get(3),
							(GraphrAssociativeArray) args.get(4), (GraphrBoolean) args.get(5),
							(GraphrString) args.get(6), (GraphrNumber) args.get(7), (GraphrNumber) args.get(8));
				return GraphrGraphics.createGraph((GraphrString) args.get(0), (GraphrString) args.get(1),
						(GraphrString) args.get(2), (GraphrString) args.get(3), (GraphrString) args.get(4),
						(GraphrArray) args.get(5), (GraphrBoolean) args.get(6), (GraphrString) args.get(7),
						(GraphrNumber) args.get(8), (GraphrNumber) args.get(9));
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}

		// ^('function' NAME ^(PARAMS ...) ^(BLOCK ...)): each call gets fresh variables holding its parameters
		CommonTree function = functions.get(name);
		HashMap<String, GraphrDataType> locals = new HashMap<String, GraphrDataType>();
		for (int i = 0; i < function.getChild(1).getChildCount(); i++)
			locals.put(function.getChild(1).getChild(i).getText(), args.get(i));
		try {
			walker((CommonTree) function.getChild(2), locals).block();
		} catch (Return r) {
			return r.value;
		}
		return null;
	}
}

program
	:	^(PROGRAM statement*)
	;

block
	:	^(BLOCK statement*)
	;

statement
	:	^('if' c=expression t=. (e=.)?)
		{
			if (c.toBoolean())
				walker(t, variables).block();
			else if (e != null)
				walker(e, variables).block();
		}
	|	^('while' c2=. b=.)
		{
			while (walker(c2, variables).expression().toBoolean())
				walker(b, variables).block();
		}
	|	^('for' ID c=expression b=.)
		{
			for (GraphrDataType item : ((GraphrCollection) c).getArray()) {
				variables.put($ID.text, item);
				walker(b, variables).block();
			}
		}
	|	^('return' v=expression) { if (true) throw new Return(v); } // a bare throw would leave the generated break unreachable
	|	^('=' ID v=expression) { variables.put($ID.text, v); }
	|	^('=' ^(INDEX c=expression i=expression) v=expression) { ((GraphrCollection) c).setValueAt(i, v); }
	|	^('function' ID . .)
	|	expression
	;

expression returns [GraphrDataType value]
	:	^('==' a=expression b=expression) { $value = a.equals(b); }
	|	^('!=' a=expression b=expression) { $value = a.equals(b).not(); }
	|	^('<' a=expression b=expression) { $value = a.lessThan(b); }
	|	^('>' a=expression b=expression) { $value = a.greaterThan(b); }
	|	^('<=' a=expression b=expression) { $value = a.lessThanEqualTo(b); }
	|	^('>=' a=expression b=expression) { $value = a.greaterThanEqualTo(b); }
	|	^('+' a=expression b=expression) { $value = a.add(b); }
	|	^('-' a=expression b=expression) { $value = a.subtract(b); }
	|	^('*' a=expression b=expression) { $value = a.multiply(b); }
	|	^('/' a=expression b=expression) { $value = a.divide(b); }
	|	^('%' a=expression b=expression) { $value = a.mod(b); }
	|	^('!' a=expression) { $value = ((GraphrBoolean) a).not(); }
	|	^(INDEX a=expression b=expression) { $value = ((GraphrCollection) a).getValueAt(b); }
	|	NUMBER { $value = new GraphrNumber(Double.valueOf($NUMBER.text)); }
	|	STRING { $value = new GraphrString($STRING.text.substring(1, $STRING.text.length() - 1)); }
	|	'true' { $value = new GraphrBoolean(true); }
	|	'false' { $value = new GraphrBoolean(false); }
	|	ID { $value = variables.get($ID.text); }
	|	array { $value = $array.value; }
	|	associativeArray { $value = $associativeArray.value; }
	|	call { $value = $call.value; }
	;

array returns [GraphrArray value]
@init { $value = new GraphrArray(); }
	:	^(ARRAY (e=expression { $value.push(e); })*)
	;

associativeArray returns [GraphrAssociativeArray value]
@init { $value = new GraphrAssociativeArray(); }
	:	^(ASSOC (^('=>' k=expression v=expression) { $value.put(k.toString(), v); })+)
	;

call returns [GraphrDataType value]
@init { ArrayList<GraphrDataType> args = new ArrayList<GraphrDataType>(); }
	:	^(CALL ID (e=expression { args.add(e); })*) { $value = invoke($ID.text, args); }
	;
