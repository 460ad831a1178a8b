/*
 * Builds declaration and expression nodes by hand and checks the exact Java text produced.
 * SourceWriter writes a class under the package folder of a temporary root, and a TypeName holding
 * a documented constant prints itself through toString.
 */
package garroRio;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SourceWriterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Splits a dotted name into its segments, so "a.b.Impl" gives {"a", "b", "Impl"}.
	 */
	private static char[][] name(String dotted) {
		String[] parts = dotted.split("\\.");
		char[][] result = new char[parts.length][];
		for (int i = 0; i < parts.length; i++) {
			result[i] = parts[i].toCharArray();
		}
		return result;
	}

	@Test
	public void writesACompilationUnitAsJavaSource() throws Exception {
		TypeName impl = new TypeName(name("a.b.Impl"));
		Table self = new Table(impl);
		Table buttonsType = new Table(new TypeName(name("a.geg.Buttons")));
		// Modifiers(2) shows up as private in the expected field line.
		Variable buttons = new Variable(new Modifiers(2), buttonsType, self, "buttons".toCharArray());
		Parameter local = new Parameter(new Table(name("a.Display"), 0), "display".toCharArray(), Modifiers.noModifiers());
		Method newDisplay = new Method(new TypeName(name("a.Factory")), Modifiers.publicStatic(), "newDisplay".toCharArray(),
				new Parameter[0], local.type, new Member[0]);
		// Each body node maps to one expected line: the local declaration, the assignment from a
		// static call, the ListNode as a constructor call whose BlockNode becomes new int[] {2,
		// 1}, a call on the buttons field with its quotes escaped, and a call on a LeafNode
		// receiver written as this.start().
		Member[] body = {
				local,
				new AssignNode(new RefNode(local), new TaskNode(newDisplay, null, new AstNode[0])),
				new AssignNode(new NameNode(buttons, null), new ListNode(buttonsType, new AstNode[] {
						new IntLiteral(3), new BlockNode(new AstNode[] { new IntLiteral(2), new IntLiteral(1) },
								Table.createMarked(1)) })),
				new TaskNode("setName".toCharArray(), buttonsType, new NameNode(buttons, null),
						new AstNode[] { new CharLiteral("say \"hi\"".toCharArray()) }),
				new TaskNode("start".toCharArray(), self, new LeafNode(), new AstNode[0]) };
		impl.initialize(Modifiers.publicOnly(), new Table[0], new Method[] {
				new Method(impl, Modifiers.publicOnly(), "init".toCharArray(), new Parameter[0], Table.createWide(), body) },
				new Member[] { buttons });
		// The superclass and constructor are set after initialize and still appear as extends
		// a.Base and the empty Impl() body.
		impl.superclass = new Table(name("a.Base"), 0);
		impl.constructors = new Constructor[] {
				new Constructor(impl, Modifiers.publicOnly(), "Impl".toCharArray(), new Parameter[0], new Member[0]) };
		CompilationUnit unit = new CompilationUnit(name("a.b"), "Impl".toCharArray(), new TypeDeclaration[] { impl });

		// The file lands at a/b/Impl.java under the root, following the unit's package segments.
		new SourceWriter().writeFile(unit, tmp.getRoot().getPath());

		assertEquals("package a.b;\n\n"
				+ "public class Impl extends a.Base {\n\n"
				+ "\tprivate a.geg.Buttons buttons;\n\n"
				+ "\tpublic Impl() {\n\t}\n\n"
				+ "\tpublic void init() {\n"
				+ "\t\ta.Display display;\n"
				+ "\t\tdisplay = a.Factory.newDisplay();\n"
				+ "\t\tbuttons = new a.geg.Buttons(3, new int[] {2, 1});\n"
				+ "\t\tbuttons.setName(\"say \\\"hi\\\"\");\n"
				+ "\t\tthis.start();\n"
				+ "\t}\n\n"
				+ "}\n",
				new String(Files.readAllBytes(new File(tmp.getRoot(), "a/b/Impl.java").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void writesAnInterfaceWithDocumentedConstants() {
		TypeName constants = new TypeName(name("p.Constants"));
		// Modifiers(25) appears as public static final in the expected text, and the IntLiteral(6)
		// initializer becomes = 6.
		Variable id = new Variable(new Modifiers(25), Table.createSimple(), null, "GEN".toCharArray(), new IntLiteral(6));
		id.documentation = new Javadoc("@deprecated");
		constants.initialize(Modifiers.publicOnly(), new Table[0], new Method[0], new Variable[] { id });

		// Unlike the written file, this toString output has no package line and no trailing
		// newline.
		assertEquals("public interface Constants {\n\n"
				+ "\t/**\n\t * @deprecated\n\t */\n"
				+ "\tpublic static final int GEN = 6;\n\n"
				+ "}", constants.toString());
	}
}
