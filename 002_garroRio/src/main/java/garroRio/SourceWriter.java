/*
 * Turns a Java syntax tree back into source text by visiting it. toSource resets a shared
 * StringBuilder and indent level, then the tree's accept calls back into the visit methods here,
 * and each one appends its piece. writeFile wraps toSource and puts the text in a UTF-8 file under
 * folders named after the package. Indentation is kept in one counter that newline reads, so a
 * nested body raises it before its lines and lowers it before its closing brace. The file
 * extension and the allocation keyword are protected hooks that a subclass can change.
 */
package garroRio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes a Java abstract syntax tree as source code.
 */
public class SourceWriter extends NodeVisitor {

/** Modifier keywords, by flag bit */
private static final String[] MODIFIERS = {"public", "private", "protected", "static", "final"};

/** Output */
protected StringBuilder buffer = new StringBuilder();

/** Indentation */
private int indent;

/**
 * Writes the compilation unit in its package folder under the given directory.
 * @param unit the unit to write
 * @param dir the root directory
 * @throws RuntimeException if the file cannot be written
 */
public final void writeFile (CompilationUnit unit, String dir) {
	// The package parts are joined with the platform separator, so package a.b under dir d gives
	// the folder d/a/b.
	File folder=new File(dir, new String(ScriptNode.joinChars(unit.packageName, File.separatorChar)));
	// The result of mkdirs is ignored; if the folder cannot be made, opening the stream below
	// fails, and that failure becomes the RuntimeException.
	folder.mkdirs();
	File file=new File(folder, new String(unit.name)+getExtension());
	// The whole source is built in memory first, then written once as UTF-8; try-with-resources
	// closes the stream even when writing fails.
	try (Writer out=new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
		out.write(toSource(unit));
	} catch (IOException e) {
		throw new RuntimeException(e);
	}
}

/**
 * Gets the source code of a tree.
 * @param tree the tree to write
 * @return its source
 */
public final String toSource (Tree tree) {
	// Each call starts with a fresh buffer and zero indent, so one writer can render several trees
	// without text or indentation carrying over between them.
	buffer=new StringBuilder();
	indent=0;
	// accept dispatches to the matching visit method below, and those methods append to buffer
	// recursively.
	tree.accept(this);
	return buffer.toString();
}

/**
 * @return the extension of the written files
 */
protected String getExtension () {
	return ".java";
}

/**
 * @param variant number of dimensions, not {@link Table#TYPE_NONE}
 * @return the suffix of an array type
 */
public String dimensionSuffix (int variant) {
	// Appends one pair of brackets per dimension: variant 2 gives "[][]", and zero or a negative
	// count gives an empty string.
	StringBuilder suffix=new StringBuilder();
	for (int i=variant; --i>=0;) {
		suffix.append("[]");
	}
	return suffix.toString();
}

/**
 * @param allocation the allocation
 * @return the keyword that allocates an object or an array
 */
protected String getAllocationKeyword (StateNode allocation) {
	// Both array and instance allocations ask this hook, so a subclass changes the keyword for
	// both in one place.
	return "new";
}

/**
 * Tabs are written after the line break, so the indent in force when newline is called sets the
 * depth of the next line; callers change indent before calling it.
 */
private void newline () {
	buffer.append('\n');
	for (int i=indent; --i>=0;) {
		buffer.append('\t');
	}
}

private void writeName (char[][] parts) {
	buffer.append(ScriptNode.joinChars(parts, '.'));
}

/**
 * A null array writes nothing. The separator goes only between items, so an empty separator puts
 * members back to back, and each member supplies its own line breaks.
 */
private void writeAll (Tree[] trees, String separator) {
	if (trees!=null) {
		for (int i=0; i<trees.length; i++) {
			if (i>0) {
				buffer.append(separator);
			}
			trees[i].accept(this);
		}
	}
}

private void writeArguments (AstNode[] arguments) {
	buffer.append('(');
	writeAll(arguments, ", ");
	buffer.append(')');
}

/**
 * A present comment ends with a line break at the current indent, so the declaration starts
 * aligned under it.
 */
private void writeDocumentation (Tree tree) {
	if (tree.documentation!=null) {
		tree.documentation.accept(this);
		newline();
	}
}

/**
 * Statements go one per line, each ended by ';', one level deeper than the braces, and the closing
 * brace returns to the outer level; with a null or empty list the two braces sit on separate
 * lines.
 */
private void writeBody (Member[] statements) {
	buffer.append(" {");
	indent++;
	if (statements!=null) {
		for (Member statement : statements) {
			newline();
			statement.accept(this);
			buffer.append(';');
		}
	}
	indent--;
	newline();
	buffer.append('}');
}

/**
 * The raw line break plus newline leaves a blank line before each method. A null return type marks
 * a constructor, which writes only the selector and no type.
 */
private void writeMethod (AbstractMethod method, Table returnType) {
	buffer.append('\n');
	newline();
	writeDocumentation(method);
	method.modifiers.accept(this);
	if (returnType!=null) {
		returnType.accept(this);
		buffer.append(' ');
	}
	buffer.append(method.selector);
	buffer.append('(');
	writeAll(method.parameters, ", ");
	buffer.append(')');
	writeBody(method.statements);
}

@Override
public void visit (CompilationUnit unit) {
	// The package line, and the blank line after it, are written only for a non-empty package
	// name.
	if (unit.packageName!=null && unit.packageName.length!=0) {
		buffer.append("package ");
		writeName(unit.packageName);
		buffer.append(';');
		newline();
		newline();
	}
	for (TypeDeclaration type : unit.types) {
		type.accept(this);
		newline();
	}
}

@Override
public void visit (Modifiers modifiers) {
	// Bit i of flags selects MODIFIERS[i]: flags 25 (bits 0, 3 and 4) writes "public static final
	// ". Each keyword keeps its trailing space so the type can follow directly.
	for (int i=0; i<MODIFIERS.length; i++) {
		if ((modifiers.flags&(1<<i))!=0) {
			buffer.append(MODIFIERS[i]).append(' ');
		}
	}
}

@Override
public void visit (Method method) {
	writeMethod(method, method.returnType);
}

@Override
public void visit (Constructor constructor) {
	writeMethod(constructor, null);
}

@Override
public void visit (Variable field) {
	// Fields use the same blank-line layout as methods; a present initializer follows " = ", and
	// the ';' closes the field in every case.
	buffer.append('\n');
	newline();
	writeDocumentation(field);
	field.modifiers.accept(this);
	field.type.accept(this);
	buffer.append(' ').append(field.name);
	if (field.initializer!=null) {
		buffer.append(" = ");
		field.initializer.accept(this);
	}
	buffer.append(';');
}

@Override
public void visit (TypeName type) {
	if (type.documentations!=null) {
		writeAll(type.documentations, "\n");
		newline();
	}
	type.modifiers.accept(this);
	// A null constructors array writes an interface; any array, even an empty one, writes a class.
	buffer.append(type.constructors==null ? "interface " : "class ");
	buffer.append(type.getSimpleName());
	if (type.superclass!=null) {
		buffer.append(" extends ");
		type.superclass.accept(this);
	}
	buffer.append(" {");
	indent++;
	// Fields come first, then constructors, then methods, whatever order they were added in.
	writeAll(type.members, "");
	writeAll(type.constructors, "");
	writeAll(type.methods, "");
	indent--;
	// The raw line break and the newline at the outer indent leave a blank line before the closing
	// brace.
	buffer.append('\n');
	newline();
	buffer.append('}');
}

@Override
public void visitTable (Table table) {
	// Two kinds are written as keywords; every other kind writes its rows as a dotted qualified
	// name.
	if (table.kind==9) {
		buffer.append("void");
	} else if (table.kind==5) {
		buffer.append("int");
	} else {
		writeName(table.rows);
	}
	if (table.variant!=Table.TYPE_NONE) {
		buffer.append(dimensionSuffix(table.variant));
	}
}

@Override
public void visit (Parameter parameter) {
	parameter.modifiers.accept(this);
	parameter.type.accept(this);
	buffer.append(' ').append(parameter.name);
}

@Override
public void visit (Javadoc javadoc) {
	buffer.append("/**");
	// Each stored line becomes its own " * " line at the current indent, so a Javadoc inside a
	// class body is indented along with it.
	for (char[] line : javadoc.lines) {
		newline();
		buffer.append(" * ").append(line);
	}
	newline();
	buffer.append(" */");
}

@Override
public void visit (BlockNode array) {
	// Written as keyword, element type, then the braced values: an int[] owner with values 3 and 2
	// gives "new int[] {3, 2}".
	buffer.append(getAllocationKeyword(array)).append(' ');
	array.owner.accept(this);
	buffer.append(" {");
	writeAll(array.children, ", ");
	buffer.append('}');
}

@Override
public void visit (TypedValue value) {
	// Written as a cast: the type in parentheses, a space, then the value.
	buffer.append('(');
	value.kind.accept(this);
	buffer.append(") ");
	value.value.accept(this);
}

@Override
public void visit (AssignNode assign) {
	assign.target.accept(this);
	buffer.append(" = ");
	assign.value.accept(this);
}

@Override
public void visit (ListNode newInstance) {
	buffer.append(getAllocationKeyword(newInstance)).append(' ');
	newInstance.owner.accept(this);
	writeArguments(newInstance.children);
}

@Override
public void visit (Statement statement) {
	// Delegates to the statement's process method; for expression nodes that calls accept again
	// and so reaches their own visit method.
	statement.process(this);
}

@Override
public void visit (TaskNode call) {
	// The receiver is the initializer expression when there is one, otherwise the dotted parts;
	// the method name and the parenthesised arguments follow after a dot.
	if (call.initializer!=null) {
		call.initializer.accept(this);
	} else {
		writeName(call.parts);
	}
	buffer.append('.').append(call.name);
	writeArguments(call.body);
}

@Override
public void visit (NameNode name) {
	buffer.append(name.name);
}

@Override
public void visit (RefNode reference) {
	buffer.append(reference.ref.name);
}

@Override
public void visit (LeafNode thisReference) {
	buffer.append("this");
}

@Override
public void visit (EmptyNode empty) {
}

@Override
public void visit (Literal literal) {
	// Integer literals are written as their number; any other literal is handled as a character
	// literal.
	if (literal instanceof IntLiteral) {
		buffer.append(((IntLiteral) literal).value);
		return;
	}
	buffer.append('"');
	for (char c : ((CharLiteral) literal).chars) {
		// Line feeds and carriage returns become \n and \r escapes, and quotes and backslashes get
		// a backslash in front; all other characters are copied unchanged.
		if (c=='\n' || c=='\r') {
			buffer.append(c=='\n' ? "\\n" : "\\r");
			continue;
		}
		if (c=='"' || c=='\\') {
			buffer.append('\\');
		}
		buffer.append(c);
	}
	buffer.append('"');
}
}
