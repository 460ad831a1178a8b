/*
 * Parses small documents against a hand-built two-element schema and checks the resulting tree,
 * entity decoding, and the codes and positions of errors. All names go through one CharArrayPool,
 * so element names can be compared by identity.
 */
package garroRio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sollalix.tools.CharArrayPool;

public class XmlParserTest {
	private final CharArrayPool pool = new CharArrayPool();

	/**
	 * Interning returns the pooled array, so equal text yields the same array and assertSame can
	 * match parsed names.
	 */
	private char[] name(String s) {
		return pool.intern(s.toCharArray());
	}

	/** root(a!, b?, c?) holding item(name!) elements. */
	private XmlParser parser(String xml) {
		XmlParser parser = new XmlParser(pool, xml.getBytes(StandardCharsets.UTF_8));
		// Each SymbolData gives an element's name, its allowed child elements, its attribute names
		// and whether each one is optional: root needs a, while b and c are optional; item needs
		// name.
		parser.validator.schemas = new SymbolData[] {
				new SymbolData(name("root"), new char[][] { name("item") },
						new char[][] { name("a"), name("b"), name("c") }, new boolean[] { false, true, true }),
				new SymbolData(name("item"), new char[][] {}, new char[][] { name("name") }, new boolean[] { false }) };
		return parser;
	}

	@Test
	public void parsesAValidDocumentWithEntitiesCommentsAndAttributes() {
		String xml = "<?xml version=\"1.0\"?>\n<!-- head -->\n<root b='&#x41;&#66;' a=\"x &amp; y\">"
				+ "<!-- inner --><item name=\"n&lt;1&gt;\"/>text &quot;here&apos;&shy;</root>\n";
		Document document = parser(xml).parseDocument();

		ElementNode root = (ElementNode) document.root;
		assertSame(name("root"), root.name);
		// attributes in schema order, null for the absent optional one
		assertArrayEquals("x & y".toCharArray(), root.children[0].value.text);
		// &#x41; is a hex and &#66; a decimal character reference, together giving AB.
		assertArrayEquals("AB".toCharArray(), root.children[1].value.text);
		assertNull(root.children[2]);
		assertEquals(3, root.content.length);
		assertArrayEquals(" inner ".toCharArray(), ((Comment) root.content[0]).text);
		EmptyElement item = (EmptyElement) root.content[1];
		assertSame(name("item"), item.name);
		assertArrayEquals("n<1>".toCharArray(), item.children[0].value.text);
		// &quot;, &apos; and &shy; are all decoded, the last to U+00AD.
		assertArrayEquals("text \"here'\u00ad".toCharArray(), ((CharData) root.content[2]).text);
		// Here line and column hold character offsets: line at the start of <root, column at the >
		// that closes that tag.
		assertEquals(xml.indexOf("<root"), root.line);
		assertEquals(xml.indexOf('>', root.line), root.column);
	}

	@Test
	public void malformedDocumentsGiveTheirErrorCodeAndPosition() {
		String wrongEnd = "<root a=\"1\">\n<item name=\"x\"/>\n</rot>";
		XmlAnalyserError end = (XmlAnalyserError) error(wrongEnd);
		assertEquals(3, end.code);
		assertEquals("[M3] - Expected end of element root", end.getFormattedMessage());
		// For a mismatched end tag, the reported position is the offset of the wrong </rot tag.
		assertEquals(wrongEnd.indexOf("</rot"), end.getLine());

		String badEntity = "<root a=\"&nope;\"/>";
		XmlScannerError entity = (XmlScannerError) error(badEntity);
		assertEquals(1, entity.code);
		assertEquals(badEntity.indexOf('&'), entity.getLine());
		assertEquals(badEntity.indexOf(';'), entity.getColumn());

		String noEquals = "<root a \"1\"/>";
		XmlParser parser = parser(noEquals);
		try {
			parser.parseDocument();
			fail();
		} catch (XmlParseException e) {
			// A missing = surfaces as XmlParseException rather than through the error helper, and
			// the scanner stops on the quote where = was expected.
			assertEquals("Expecting :\t=", e.getMessage());
			assertEquals(noEquals.indexOf('"'), parser.scanner.getLine());
		}

		assertEquals(9, ((XmlAnalyserError) error("<root><item/></root>")).code);
		assertEquals(6, ((XmlAnalyserError) error("<item name=\"x\"/>")).code);
	}

	private ErrorBase error(String xml) {
		try {
			parser(xml).parseDocument();
		} catch (ErrorBase e) {
			return e;
		}
		throw new AssertionError("no error for " + xml);
	}
}
