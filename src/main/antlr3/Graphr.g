grammar Graphr;

options {
	output=AST;
	ASTLabelType=CommonTree;
}

tokens {
	PROGRAM;
	BLOCK;
	PARAMS;
	CALL;
	INDEX;
	ARRAY;
	ASSOC;
}

@header {
import java.util.ArrayList;
import java.util.HashMap;
}

@members {
	/** The files named by #include lines, in the order listed. */
	public ArrayList<String> filesToInclude = new ArrayList<String>();

	/** Function name to its definition's tree, ^('function' NAME ^(PARAMS ...) ^(BLOCK ...)). */
	public HashMap<String, CommonTree> functions = new HashMap<String, CommonTree>();
}

program
	:	topLevel* EOF -> ^(PROGRAM topLevel*)
	;

topLevel
	:	include!
	|	function
	|	statement
	;

include
	:	'#include' STRING { filesToInclude.add($STRING.text.substring(1, $STRING.text.length() - 1)); }
	;

function
@after { functions.put($name.text, $function.tree); }
	:	'function' name=ID '(' (p+=ID (',' p+=ID)*)? ')' block -> ^('function' $name ^(PARAMS $p*) block)
	;

block
	:	'{' statement* '}' -> ^(BLOCK statement*)
	;

statement
	:	'if' '(' expression ')' block ('else' block)? -> ^('if' expression block+)
	|	'while' '(' expression ')' block -> ^('while' expression block)
	|	'for' '(' ID 'in' expression ')' block -> ^('for' ID expression block)
	|	'return' expression ';' -> ^('return' expression)
	|	(target '=')=> target '='^ expression ';'!
	|	expression ';'!
	;

// x, x[i] or x[i][j]: the indexes before the last read the collection to assign into
target
	:	(ID -> ID) ('[' index=expression ']' -> ^(INDEX $target $index))*
	;

expression
	:	comparison (('=='^ | '!='^) comparison)*
	;

comparison
	:	additive (('<'^ | '>'^ | '<='^ | '>='^) additive)*
	;

additive
	:	multiplicative (('+'^ | '-'^) multiplicative)*
	;

multiplicative
	:	unary (('*'^ | '/'^ | '%'^) unary)*
	;

unary
	:	'!'^ unary
	|	postfix
	;

postfix
	:	(primary -> primary) ('[' index=expression ']' -> ^(INDEX $postfix $index))*
	;

primary
	:	NUMBER
	|	STRING
	|	'true'
	|	'false'
	|	ID ('(' (expression (',' expression)*)? ')' -> ^(CALL ID expression*) | -> ID)
	|	'(' expression ')' -> expression
	|	('[' expression '=>')=> '[' pair (',' pair)* ']' -> ^(ASSOC pair+)
	|	'[' (expression (',' expression)*)? ']' -> ^(ARRAY expression*)
	;

pair
	:	expression '=>'^ expression
	;

NUMBER
	:	DIGIT+ ('.' DIGIT+)?
	;

STRING
	:	'"' ~'"'* '"'
	;

ID
	:	LETTER (LETTER | DIGIT | '_')*
	;

WS
	:	(' ' | '\t' | '\r' | '\n')+ { $channel = HIDDEN; }
	;

fragment LETTER
	:	'a'..'z' | 'A'..'Z'
	;

fragment DIGIT
	:	'0'..'9'
	;
