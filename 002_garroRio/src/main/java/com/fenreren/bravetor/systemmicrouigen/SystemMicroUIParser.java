/*
 * Builds the MicroUI object model for one XML input file: it reads the bytes, validates the XML
 * against a fixed schema and then walks the tree as an XmlVisitor. Elements that have content are
 * dispatched in visitElement, and elements without content are dispatched in visitEmptyElement.
 * Each handler registers displays, widgets, arrays, fonts and properties in the parser's lists and
 * maps, and records cross references by name without resolving them. Once the root element has
 * been fully visited, finish resolves those names, assigns default displays and publishes the
 * displays array on the result. Every problem is recorded in the configured error log rather than
 * thrown, except for an unknown element name.
 */
package com.fenreren.bravetor.systemmicrouigen;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Pattern;

import garroRio.Attribute;
import garroRio.CharData;
import garroRio.Comment;
import garroRio.DocType;
import garroRio.Document;
import garroRio.ElementNode;
import garroRio.EmptyElement;
import garroRio.ErrorBase;
import garroRio.ErrorLog;
import garroRio.Utils;
import garroRio.Node;
import garroRio.SymbolData;
import garroRio.XmlAnalyserError;
import garroRio.XmlParseException;
import garroRio.XmlParser;
import garroRio.XmlScannerError;
import garroRio.XmlVisitor;
import garroRio.CompilerError;
import garroRio.Text;
import garroRio.Location;
import garroRio.Definition;
import garroRio.Handler;
import garroRio.Extended;
import garroRio.Display;
import garroRio.Panel;
import garroRio.View;
import garroRio.Option;
import garroRio.Scroll;
import garroRio.Menu;
import garroRio.Group;
import garroRio.Queue;
import garroRio.Font;
import garroRio.Jump;
import garroRio.KeyBindings;
import garroRio.Layout;
import garroRio.Located;

/**
	Build the MicroUI objects model from the XML.
 */
public final class SystemMicroUIParser extends XmlVisitor
{
	//===========================
	//
	//  Members
	//
	//===========================
	
	/**
		Expression used to detects whether a string is a valid identifier.
	 */
	private static Pattern IDENTIFIER_PATTERN = Pattern.compile("[a-zA-Z_][a-zA-Z_0-9]*(\\.[a-zA-Z_][a-zA-Z_0-9]*)*");
	
	/**
		The proxy that stores configuration options.
	 */
	private SystemMicroUIGenerator config;
	
	/**
		The object model resulting from the parsing.
	 */
	private Text result;
	
	/**
		Set of names declared, to detect duplicates.
	 */
	private ArrayList declaredNames;
	
	/**
		Set of the display elements parsed.
	 */
	private ArrayList elements;
	
	/**
		Set of the widgets (event generators) parsed.
	 */
	private ArrayList widgets;
	
	/**
		Set of the groups (displays) parsed.
	 */
	private ArrayList groups;
	
	/**
		The set of font files parsed.
	 */
	private ArrayList files;
	
	/**
		The ranges of the font currently parsed.
	 */
	private ArrayList rules;
	
	/**
		Set of the properties parsed.
	 */
	private ArrayList links;
	
	/**
		The default display. Widgets without explicit listener use this one.
	 */
	private Handler defaultElement;
	
	/**
		Map of the widgets and the name of their listener.
	 */
	private Hashtable referenceNames;
	
	/**
		Map of the touch widgets and the name of their display.
	 */
	private Hashtable pendingBindings;
	
	/**
		Map of the states widgets and the names of their numbers and values arrays.
	 */
	private Hashtable pendingRefs;
	
	/**
		Map of the array names and their values.
	 */
	private Hashtable valueLists;
	
	/**
		Name of the array currently parsed.
	 */
	private char[] currentKey;
	
	/**
		The identifier number currently available for widgets.
	 */
	private int counter;
	
	//===========================
	//
	//  Construction & init
	//
	//===========================
	
	public SystemMicroUIParser(SystemMicroUIGenerator config)
	{
		// Every collection starts empty and the widget counter starts at 0, so the first
		// registered widget gets id 0. The rules and links lists are not created here:
		// visitElement creates them just before the children of a font or eventGenerator element
		// are visited.
		this.config = config;
		this.declaredNames = new ArrayList();
		this.elements = new ArrayList();
		this.widgets = new ArrayList();
		this.groups = new ArrayList();
		this.files = new ArrayList();
		new ArrayList();
		this.referenceNames = new Hashtable();
		this.pendingBindings = new Hashtable();
		this.pendingRefs = new Hashtable();
		this.valueLists = new Hashtable();
		this.counter = 0;
	}
	
	//===========================
	//
	//  Public services
	//
	//===========================
	
	public final Text parse()
	{
		File inputFile = this.config.inputFile;
		// The whole file is read into memory before parsing starts, and the scanner works over
		// these bytes.
		byte[] data = Utils.readAllBytes(inputFile.getAbsolutePath());
		
		// A missing or empty file is reported with code 4 under the absolute path and a null name,
		// because no result object exists yet to supply one.
		if (data == null || data.length == 0)
		{
			ErrorLog errorLog = this.config.errors;
			String absolutePath = inputFile.getAbsolutePath();
			
			CompilerError error = new CompilerError();
			error.code = 4;
			
			errorLog.addError(null, absolutePath, error);
			
			return null;
		}
		
		// Parse XML.
		
		XmlParser parser = (new XmlParser(this.config.tools, data));
		// The schemas must be installed before parseDocument runs, so that the element and
		// attribute rules from makeSchemas are enforced while the document is parsed.
		parser.validator.schemas = makeSchemas();
		// The result is created before parsing so that reportError, which reads result.name and
		// result.file, can be used by every catch block below.
		this.result = new Text(null, inputFile, parser.scanner.source);
		
		Document document = null;
		
		try
		{
			document = parser.parseDocument();
		}
		catch (XmlAnalyserError error)
		{
			reportError(error);
			
			return null;
		}
		catch (XmlParseException error)
		{
			// The parse exception is stamped with the scanner's current line and column, which is
			// the position where parsing stopped.
			error.line = parser.scanner.getLine();
			error.column = parser.scanner.getColumn();
			
			reportError(error);
			
			return null;
		}
		catch (XmlScannerError error)
		{
			reportError(error);
			
			return null;
		}
		
		// Visiting the document dispatches the root to visitElement or visitEmptyElement, and that
		// fills the result as a side effect.
		this.result.context = createContext(document);
		
		// Generate model.
		
		visitDocument(document);
		
		// The result is returned even when errors were logged during the visit, so callers must
		// check the error log as well as the return value.
		return this.result;
	}
	
	/**
		Create the schema used to validate the XML.
	 */
	private SymbolData[] makeSchemas()
	{
		// Each SymbolData below takes an element name, the names of its allowed child elements,
		// its own attribute names and a flag array that marks each attribute as optional, index by
		// index. The handlers read attribute values by the same positions.
		MicroUINames names = this.config.names; 
		
		// The root accepts display, eventGenerators, fonts and array children and has no
		// attributes of its own.
		SymbolData microUI = new SymbolData(names.microUIName, new char[][] {
				names.displayName,
				names.eventGeneratorsName,
				names.fontsName,
				names.arrayName
			}, new char[][] {},  new boolean[] {} );
		
		// For a display, the name is required, while priority and default may be left out; these
		// become values[0..2] in visitEmptyElement.
		SymbolData display = new SymbolData(names.displayName, new char[][] {}, new char[][] {
			names.nameName,
			names.priorityName,
			names.defaultName
		}, new boolean[] { /* optional */
				false,
				true,
				true
		} );
		
		SymbolData eventGenerators = new SymbolData(names.eventGeneratorsName, new char[][] {
			names.commandName,
			names.buttonsName,
			names.pointerName,
			names.touchName,
			names.multiTouchName,
			names.statesName,
			names.eventGeneratorName
		}, new char[][] {
			names.priorityName
		}, new boolean[] { /* optional */
				true
		} );
		
		SymbolData fonts = new SymbolData(names.fontsName, new char[][] {
			names.fontName
		}, new char[][] {}, new boolean[] {} );
		
		SymbolData font = new SymbolData(names.fontName, new char[][] {
			names.rangeName,
			names.customRangeName
		}, new char[][] {
			names.fileName
		}, new boolean[] { /* optional */
				false
		} );
		
		SymbolData range = new SymbolData(names.rangeName, new char[][] {}, new char[][] {
			names.nameName,
			names.sectionsName
		}, new boolean[] { /* optional */
				false,
				true,
		} );
		
		SymbolData customRange = new SymbolData(names.customRangeName, new char[][] {}, new char[][] {
			names.startName,
			names.endName
		}, new boolean[] { /* optional */
				false,
				false,
		} );
		
		SymbolData array = new SymbolData(names.arrayName, new char[][] {
			names.elemName
		}, new char[][] {
			names.nameName
		}, new boolean[] { /* optional */
				false
		} );
		
		SymbolData element = new SymbolData(names.elemName, new char[][] {}, new char[][] {
				names.valueName
		}, new boolean[] { /* optional */
				false
		} );
		
		SymbolData command = new SymbolData(names.commandName, new char[][] {}, new char[][] { /* own attributes */
			names.nameName,
			names.listenerName
		}, new boolean[] { /* optional */
				false,
				true,
		} );
		
		SymbolData buttons = new SymbolData(names.buttonsName, new char[][] {}, new char[][] { /* own attributes */
			names.nameName,
			names.extendedName,
			names.listenerName,
		}, new boolean[] { /* optional */
				false,
				true,
				true
		} );
		
		SymbolData pointer = new SymbolData(names.pointerName, new char[][] {}, new char[][] { /* own attributes */
			names.nameName,
			names.widthName,
			names.heightName,
			names.extendedName,
			names.listenerName
		}, new boolean[] { /* optional */
				false,
				false,
				false,
				true,
				true
		} );
		
		SymbolData touch = new SymbolData(names.touchName, new char[][] {}, new char[][] { /* own attributes */
			names.nameName,
			names.displayName,
			names.listenerName
		}, new boolean[] { /* optional */
				false,
				false,
				true
		} );
		
		SymbolData multiTouch = new SymbolData(names.multiTouchName, new char[][] {}, new char[][] { /* own attributes */
			names.nameName,
			names.displayName,
			names.listenerName,
			names.maxPointersName
		}, new boolean[] { /* optional */
				false,
				false,
				true,
				false
		} );
		
		SymbolData states = new SymbolData(names.statesName, new char[][] {}, new char[][] { /* own attributes */
			names.nameName,
			names.numbersName,
			names.valuesName,
			names.listenerName
		}, new boolean[] { /* optional */
				false,
				false,
				true,
				true
		} );
		
		// An eventGenerator is the only widget kind that can have children, namely property
		// elements, and it requires both a name and a class name.
		SymbolData eventGenerator = new SymbolData(names.eventGeneratorName, new char[][] {
			names.propertyName
		}, new char[][] { /* own attributes */
			names.nameName,
			names.classNameKey,
			names.listenerName
		}, new boolean[] { /* optional */
				false,
				false,
				true,
		} );
		
		SymbolData property = new SymbolData(names.propertyName, new char[][] {}, new char[][] { /* own attributes */
			names.nameName,
			names.valueName
		}, new boolean[] { /* optional */
				false,
				false,
		} );
		
		// Every symbol the visitor dispatches on appears in this array, so a valid document cannot
		// reach the fallback branch of visitEmptyElement.
		return new SymbolData[] {
			microUI,
			display,
			eventGenerators,
			fonts,
			font,
			range,
			customRange,
			array,
			element,
			command,
			buttons,
			pointer,
			touch,
			multiTouch,
			states,
			eventGenerator,
			property
		};
	}
	
	//===========================
	//
	//  Support methods
	//
	//===========================
	
	/**
		Create a context from the given XML node.
	 */
	private Location createContext(Node xmlNode)
	{
		// The location ties a node to the result, and errors later use it to point at the
		// element's position.
		return new Location(this.result, xmlNode);
	}
	
	/**
		Report an error for the parsed file.
	 */
	private void reportError(ErrorBase error)
	{
		// Every error is filed under the result's name and the absolute path of the input file.
		this.config.errors.addError(this.result.name, this.result.file.getAbsolutePath(), error);
	}
	
	/**
		Build the model for the given element. An element without children is
		handled by {@link #visitEmptyElement(EmptyElement) visitEmptyElement()}.
	 */
	@Override
	public final void visitElement(ElementNode element)
	{
		// Init context.
		
		MicroUINames names = this.config.names;
		
		// Extract element properties for convenience.
		char[] symbol = this.config.tools.intern(element.name);
		// The element's attributes are held in its children array, in schema order, and toNames
		// turns them into interned values.
		Attribute[] attributes = element.children;
		
		Location context = createContext(element);
		
		// Matching uses ==, so a branch is taken only when intern returns the very array held in
		// names for that symbol.
		if (symbol == names.microUIName)
		{
			super.visitElement(element);
			
			// Resolution is skipped when the log already holds a recoverable error, so no displays
			// array is published in that case.
			if (this.config.errors.hasRecoverable()) { return; }
			
			finish();
		}
		else if (symbol == names.eventGeneratorsName)
		{
			char[][] values = toNames(attributes);
			// The root is registered before its children are visited, because the widget handlers
			// rely on result.eventGenerators being set.
			parseRoot(values, context);
			
			super.visitElement(element);
			
			// After the children are visited, the widgets list holds every widget registered so
			// far in document order, including those from earlier groups, and it becomes
			// importTypes.
			Definition[] tmp = new Definition[this.widgets.size()];
			this.widgets.toArray(tmp);
			this.result.eventGenerators.importTypes = tmp;
		}
		else if (symbol == names.fontsName)
		{
			char[][] values = toNames(attributes);
			parseDefaults(context);
			
			super.visitElement(element);
			
			// Each font element adds its file to this list during the visit, so the array is taken
			// only after all children have been processed.
			this.result.fonts.units = (Jump[])this.files.toArray(new Jump[0]);
		}
		else if (symbol == names.fontName)
		{
			char[][] values = toNames(attributes);
			
			Jump file = parseFile(values, context);
			
			if (file != null)
			{
				// A fresh rules list is created for each font, so range and customRange children
				// attach only to their own file. When the file is rejected, the children are not
				// visited at all.
				this.rules = new ArrayList();
				
				super.visitElement(element);
				
				file.types = (Located[])this.rules.toArray(new Located[0]);
			}
		}
		else if (symbol == names.arrayName)
		{
			char[][] values = toNames(attributes);
			parseEntry(values, context);
			
			super.visitElement(element);
		}
		else if (symbol == names.eventGeneratorName)
		{
			char[][] values = toNames(attributes);
			Font generator = parseDefinition(values, context);
			
			// The links list is created even when parseDefinition failed, so property children
			// still have a list to append to. Their values are simply dropped in that case.
			this.links = new ArrayList();
			
			super.visitElement(element);
			
			if (generator != null)
			{
				generator.properties = (Queue[])this.links.toArray(new Queue[0]);
			}
		}
		else if (element.content == null  ||  element.content.length == 0)
		{
			EmptyElement reduced = new EmptyElement(element.line, element.column, element.name, element.attributes);
			reduced.children = attributes;
			
			this.visitEmptyElement(reduced);
		}
		else
		{
			super.visitElement(element);
		}
	}
	
	/**
		Get the symbol of each attribute value.
	 */
	private char[][] toNames(Attribute[] attributes)
	{
		// The values array lines up one for one with the attributes, and a null attribute slot
		// gives a null value. Handlers use this to tell whether an optional attribute was present.
		char[][] values = new char[attributes.length][];
		
		for (int index = attributes.length; --index >= 0; )
		{
			Attribute attr = attributes[index];
			// Interning the values lets names be compared and used as Hashtable keys by identity.
			// A char[] keeps Object's equals and hashCode, so a lookup succeeds only with the same
			// interned array.
			values[index] = (attr == null
				? null
				: this.config.tools.intern(attr.value.text));
		}
		
		return values;
	}
	
	/**
		Print XML attribute.
	 */
	@Override
	public final void visitAttribute(Attribute attribute)
	{
		// Printing is enabled only at verbose level 9. Otherwise attributes are ignored, because
		// the handlers read them directly.
		if (this.config.options.verbose == 9)
		{
			System.out.println("SystemMicroUIParser.generateXmlAttribute() " + attribute);
		}
	}
	
	/**
		Ignore character data.
	 */
	@Override
	public final void visitCharData(CharData data) {}
	
	/**
		Ignore comment boxes.
	 */
	@Override
	public final void visitComment(Comment data) {}
	
	/**
		Build the model object for the given element without children.
	 */
	@Override
	public final void visitEmptyElement(EmptyElement element)
	{
		// Init context.
		
		if (this.config.options.verbose == 9)
		{
			System.out.println("SystemMicroUIParser.generateXmlEmptyElement() " + element);
		}
		
		// The symbol is interned again here because elements coming straight from the visitor skip
		// visitElement.
		char[] symbol = this.config.tools.intern(element.name);
		
		Location context = createContext(element);
		char[][] values = toNames(element.children);
		
		// Parse values according to their type.
		
		if (symbol == this.config.names.microUIName)
		{
			finish();
		}
		else if (symbol == this.config.names.displayName)
		{
			// The display name is values[0] and must be a new, valid identifier before anything
			// else is checked.
			char[] name = values[0];
			if (! checkName(name, context, this.config.names.displayName)) { return; }
			// The fourth argument is the display's index, taken as the current size of the
			// elements list, so displays are numbered 0, 1, 2 in the order they are stored.
			Handler display = new Handler(this.result, context, name, this.elements.size());
			
			if (values[1] != null)
			{
				// The priority must lie between 1 and 10 inclusive. For example, "0" or "11" logs
				// a range error, while "abc" logs a symbol error and leaves 0.
				int priority = parseInt(new String(values[1]), context, this.config.names.priorityName);
				checkRange(this.config.names.priorityName, priority, 1, 10, context);
				
				display.priority = priority;
			}
			
			if (values[2] != null)
			{
				String defName = new String(values[2]);
				char[] keyName = this.config.names.defaultName;
				// Boolean.parseBoolean accepts "true" in any letter case, and "FALSE" in any case
				// is accepted explicitly. Any other text, such as "yes", logs a symbol error and
				// leaves value false.
				boolean value = Boolean.parseBoolean(defName);
				
				if (value)
				{
					// default
				}
				else if (defName.equalsIgnoreCase(Boolean.FALSE.toString()))
				{
					value = false;
				}
				else
				{
					reportError( (new CompilerError(context)).withSymbol(keyName, defName) );
				}
				
				if (value)
				{
					// Only one display may be marked as default: a second one logs code 11 and the
					// first display keeps the role.
					if (this.defaultElement != null)
					{
						CompilerError error = new CompilerError(context);
						error.code = 11;
						
						reportError(error);
					}
					else
					{
						this.defaultElement = display;
						display.isDefault = true;
					}
				}
			}
			
			// Store data.
			
			if (! this.config.errors.hasRecoverable())
			{
				// A display is stored only if the log holds no recoverable error, so a display is
				// dropped whenever any earlier error has already been recorded.
				this.elements.add(display);
				this.groups.add(display);
			}
		}
		else if (symbol == this.config.names.commandName)
		{
			char[] name = values[0];
			
			Extended command = new Extended(this.result, context, name);
			// For a command, values[1] is the optional listener display. When it is present,
			// addWidget records it for finish to resolve.
			if (! addWidget(command, values[1], this.config.names.commandName)) { return; }
		}
		else if (symbol == this.config.names.buttonsName)
		{
			char[] name = values[0];
			
			Display buttons = new Display(this.result, context, name);
			if (! addWidget(buttons, values[2], this.config.names.buttonsName)) { return; }
			
			if (values[1] != null)
			{
				// The extended mask is optional, and checkMinimum logs code 20 when the mask is
				// negative.
				int mask = parseInt(new String(values[1]), context, this.config.names.extendedName);
				checkMinimum(this.config.names.extendedName, mask, 0, true, context);
				buttons.extended = mask;
			}
		}
		else if (symbol == this.config.names.pointerName)
		{
			char[] name = values[0];
			
			Panel pointer = new Panel(this.result, context, name);
			// The pointer is registered as a widget before its width and height are parsed, so it
			// keeps its id even if those values are invalid.
			if (! addWidget(pointer, values[4], this.config.names.pointerName)) { return; }
			
			pointer.width = parseInt(new String(values[1]), context, this.config.names.widthName);
			pointer.height = parseInt(new String(values[2]), context, this.config.names.heightName);
			
			// Both dimensions must lie between 1 and 65535 inclusive.
			checkRange(this.config.names.widthName, pointer.width, 1, 65535, context);
			checkRange(this.config.names.heightName, pointer.height, 1, 65535, context);
			
			if (values[3] != null)
			{
				int mask = parseInt(new String(values[3]), context, this.config.names.extendedName);
				checkMinimum(this.config.names.extendedName, mask, 0, true, context);
				pointer.extended = mask;
			}
		}
		else if (symbol == this.config.names.touchName)
		{
			char[] displayName = values[1];
			
			// An empty display attribute gives code 12 here. A display name that is present but
			// unknown gives the same code later in finish.
			if (displayName.length == 0)
			{
				CompilerError error = new CompilerError(context);
				error.code = 12;
				
				reportError(error);
				
				return;
			}
			else
			{
				char[] name = values[0];
				
				View touch = new View(this.result, context, name);
				if (! addWidget(touch, values[2], this.config.names.touchName)) { return; }
				
				// Only the display name is stored at this point. finish looks it up among the
				// displays once all of them have been declared.
				this.pendingBindings.put(touch, displayName);
			}
		}
		else if (symbol == this.config.names.multiTouchName)
		{
			char[] displayName = values[1];
			
			if (displayName.length == 0)
			{
				CompilerError error = new CompilerError(context);
				error.code = 25;
				
				reportError(error);
				
				return;
			}
			else
			{
				char[] name = values[0];
				
				Option touch = new Option(this.result, context, name);
				// Unlike the other widgets, maxPointers is parsed and range checked (0 to 65535)
				// before addWidget, so the widget receives an id only after the value has been
				// read.
				touch.maxPointers = parseInt(new String(values[3]), context, this.config.names.maxPointersName);
				
				checkRange(this.config.names.maxPointersName, touch.maxPointers, 0, 65535, context);
				
				if (! addWidget(touch, values[2], this.config.names.multiTouchName)) { return; }
				
				this.pendingBindings.put(touch, displayName);
			}
		}
		else if (symbol == this.config.names.statesName)
		{
			char[] name = values[0];
			
			Scroll states = new Scroll(this.result, context, name);
			// For states, the listener is values[3], while values[1] and values[2] name the arrays
			// of state counts and current values.
			if (! addWidget(states, values[3], this.config.names.statesName)) { return; }
			
			char[] stateSet = values[1];
			char[][] def = new char[2][];
			def[0] = values[1];
			
			// An empty numbers reference is logged and the widget gets no pending reference,
			// although it stays registered.
			if (stateSet.length == 0)
			{
				reportError( (new CompilerError(context)).withPath(stateSet) );
				return;
			}
			else
			{
				// The values array is optional, and an absent or empty attribute is stored as null
				// so that finish skips the values check.
				def[1] = ((stateSet = values[2]) == null  ||  stateSet.length == 0)
					? null
					: stateSet;
			}
			
			// Both array names are kept as a pair under the widget, because the arrays they name
			// may be declared after this element.
			this.pendingRefs.put(states, def);
		}
		else if (symbol == this.config.names.eventGeneratorName)
		{
			Font generator = parseDefinition(values, context);
			if (generator == null) { return; }
		}
		else if (symbol == this.config.names.arrayName)
		{
			if (! parseEntry(values, context)) { return; }
		}
		else if (symbol == this.config.names.elemName)
		{
			// Each elem value must lie between 0 and 255 inclusive.
			int value = parseInt(new String(values[0]), context, this.config.names.elemName);
			checkRange(this.config.names.elemName, value, 0, 255, context);
			
			if (! this.config.errors.hasRecoverable())
			{
				// Append the value to the array currently parsed.
				int[] previous = (int[])this.valueLists.get(this.currentKey);
				// The current array is grown by copying it, so appending 5 and then 7 to an empty
				// array gives [5] and then [5, 7]. The array named by currentKey must have been
				// registered by parseEntry beforehand.
				int length = previous.length;
				int[] next = new int[length + 1];
				System.arraycopy(previous, 0, next, 0, length);
				next[length] = value;
				this.valueLists.put(this.currentKey, next);
			}
		}
		else if (symbol == this.config.names.eventGeneratorsName)
		{
			// These branches handle container elements that turned out empty, so they register the
			// group but have nothing further to visit.
			if (! parseRoot(values, context)) { return; }
		}
		else if (symbol == this.config.names.fontsName)
		{
			if (! parseDefaults(context)) { return; }
		}
		else if (symbol == this.config.names.fontName)
		{
			Jump file = parseFile(values, context);
			if (file == null) { return; }
		}
		else if (symbol == this.config.names.rangeName)
		{
			// The range and customRange handlers rely on rules having been created by the
			// enclosing font element in visitElement.
			Menu range = new Menu(this.result, context, values[0], values[1]);
			
			this.rules.add(range);
		}
		else if (symbol == this.config.names.customRangeName)
		{
			Group range = new Group(this.result, context, values[0], values[1]);
			
			this.rules.add(range);
		}
		else if (symbol == this.config.names.propertyName)
		{
			// Each property keeps its raw name and value symbols, without checking them further.
			Queue property = new Queue(this.result, context, values[0], values[1]);
			
			this.links.add(property);
			
		}
		else
		{
			// An element symbol that no branch matches stops the visit with an unchecked exception
			// instead of a logged error.
			System.out.println("SystemMicroUIParser.addSystemMicroUIAttribute() " + new String(symbol));
			
			throw new RuntimeException();
		}
	}
	
	/**
		Print the prolog.
	 */
	@Override
	public final void visitProlog(DocType prolog)
	{
		// The prolog is printed unconditionally, unlike attributes and empty elements, which are
		// printed only at verbose level 9.
		System.out.println("generateXmlProlog() " + prolog);
	}
	
	/**
		Create an event generator from the given XML attributes.
	 */
	private Font parseDefinition(char[][] values, Location context)
	{
		char[] name = values[0];
		
		Font generator = new Font(this.result, context, name);
		// The listener is values[2]. A rejected name returns null, and the caller then discards
		// any properties.
		if (! addWidget(generator, values[2], this.config.names.eventGeneratorName)) { return null; }
		
		char[] path = values[1];
		String classPath = new String(path);
		
		// The class name must consist of dot separated identifiers: "a.b_c" is accepted, while
		// "1a" or "a..b" log code 28.
		if (! SystemMicroUIParser.IDENTIFIER_PATTERN.matcher(classPath).matches())
		{
			CompilerError error = new CompilerError(context);
			error.code = 28;
			error.args = new char[][] { path };
			
			reportError(error);
			
			return null;
		}
		
		generator.className = path;
		
		return generator;
	}
	
	/**
		Register the given array.
	 */
	private boolean parseEntry(char[][] values, Location context)
	{
		char[] name = values[0];
		
		// A repeated array name is rejected by checkName before currentKey changes, so the elem
		// children that follow it are appended to the array declared before it.
		if (! checkName(name, context, this.config.names.arrayName)) { return false; }
		
		this.currentKey = name;
		
		// The array starts empty, and each elem child appends one value to it.
		this.valueLists.put(name, new int[0]);
		
		return true;
	}
	
	/**
		Parse the given element as the root of the event generators tree.
	 */
	private boolean parseRoot(char[][] values, Location context)
	{
		// A second eventGenerators group is logged and ignored, and the first group stays the root
		// of the widgets.
		if (this.result.eventGenerators != null)
		{
			reportError( (new CompilerError(context)).withGroup(this.config.names.eventGeneratorsName) );
			
			return false;
		}
		
		Layout group = new Layout(this.result, context);
		
		if (values[0] != null)
		{
			int priority = parseInt(new String(values[0]), context, this.config.names.priorityName);
			checkRange(this.config.names.priorityName, priority, 1, 10, context);
			group.priority = priority;
		}
		
		this.result.eventGenerators = group;
		
		return true;
	}
	
	/**
		Parse the given element as the fonts group.
	 */
	private boolean parseDefaults(Location context)
	{
		// Only one fonts group is accepted, and a second one is logged without replacing the
		// first.
		if (this.result.fonts != null)
		{
			reportError( (new CompilerError(context)).withGroup(this.config.names.fontsName) );
			
			return false;
		}
		else
		{
			this.result.fonts = new KeyBindings(this.result, context);
			
			return true;
		}
	}
	
	/**
		Register the given file.
	 */
	private Jump parseFile(char[][] values, Location context)
	{
		char[] path = values[0];
		File fontFile = null;
		
		// Find the font file in search directories
		if (path == null  ||  path.length == 0)
		{
			// NULL filename
			reportError( (new CompilerError(context)).withWarning(true) );
			return null;
		}
		else
		{
			String pathString = new String(path);
			fontFile = new File(pathString);
			
			// An absolute path is used as it stands, but only if it names an existing regular
			// file.
			if (fontFile.isAbsolute())
			{
				if (! fontFile.exists()  ||  ! fontFile.isFile())
				{
					// Realpath not found.
					reportError( (new CompilerError(context)).withWarning(true) );
					return null;
				}
			}
			else
			{
				boolean found = false;
				
				// A relative path is tried against each search directory in order, and the first
				// existing file wins. For example, with directories d1 and d2 both holding
				// "fonts/x", d1/fonts/x is chosen.
				for (File dir : this.config.searchDirs)
				{
					File file = new File(dir, pathString);
					
					if (file.exists()  &&  file.isFile())
					{
						found = true;
						fontFile = file;
						
						break;
					}
				}
				
				if (! found)
				{
					// Realpath not found.
					reportError( (new CompilerError(context)).withWarning(true) );
					return null;
				}
			}
		}
		
		// Add the file.
		
		if (fontFile == null)  { return null; }
		
		Jump file = new Jump(this.result, context, fontFile);
		// A file is added to the font list only after it has been located.
		this.files.add(file);
		
		return file;
	}
	
	/**
		Register the given widget.
	 */
	private boolean addWidget(Definition widget, char[] elementName, char[] name)
	{
		// The name must be a valid identifier that no display, array or widget has used before,
		// since all of these share declaredNames.
		if (! checkName(widget.name, widget.context, name)) { return false; }
		
		if (elementName != null  &&  elementName.length > 0)
		{
			this.referenceNames.put(widget, elementName);
		}
		
		// Ids are assigned in the order widgets are registered, across all widget kinds. A
		// rejected name consumes no id.
		widget.id = this.counter++;
		
		this.widgets.add(widget);
		
		return true;
	}
	
	/**
		Detect the given name is valid and not duplicated.
	 */
	private boolean checkName(char[] name, Location context, char[] key)
	{
		// A missing or empty name logs an error carrying the element kind that needed it.
		if (name == null  ||  name.length == 0)
		{
			// Anonymous object!
			reportError( (new CompilerError(context)).withName(key) );
			return false;
		}
		else
		{
			String text = new String(name);
			
			if ( ! IDENTIFIER_PATTERN.matcher(text).matches() )
			{
				// Invalid ID
				
				reportError( (new CompilerError(context)).withName(key) );
				return false;
			}
			
			// Duplicates are found by reference equality, which works because every name comes
			// interned from toNames.
			for (int index = this.declaredNames.size(); --index >= 0; )
			{
				char[] knownName = (char[])this.declaredNames.get(index);
				
				if (knownName == name)
				{
					CompilerError error = new CompilerError(context);
					error.code = 5;
					error.args = new char[][] { name };
					
					reportError(error);
					
					return false;
				}
			}
			
			this.declaredNames.add(name);
			
			return true;
		}
	}
	
	/**
		Called at the end of the parsing. Normally, all the objects of the model
		are defined, but some references (in particular between HMI elements and
		data) must be resolved. 
	 */
	private void finish()
	{
		// Register default HMI element.
		
		if (this.defaultElement == null  &&  this.elements.size() > 0)
		{
			// When no display was marked as default, the first stored display becomes the default.
			this.defaultElement = (Handler)this.elements.get(0);
			this.defaultElement.isDefault = true;
		}
		
		// Resolve references.
		
		for (Enumeration iterator = this.pendingBindings.keys(); iterator.hasMoreElements(); )
		{
			// Touch entries are resolved against the stored displays. A match sets both the
			// display and the group, and a missing match logs code 12.
			View touch = (View)iterator.nextElement();
			char[] elementName = (char[])this.pendingBindings.get(touch);
			
			for (int index = this.elements.size(); --index >= 0; )
			{
				Handler other = (Handler)this.elements.get(index);
				
				if (other.name.equals(elementName))
				{
					touch.display = (Handler)this.elements.get(index);
					touch.group = touch.display;
					elementName = null;
					
					break;
				}
			}
			
			if (elementName != null)
			{
				CompilerError error = new CompilerError(touch.context);
				error.code = 12;
				
				reportError(error);
			}
		}
		
		// A states entry is accepted when every count lies between 0 and 255 and, when a values
		// array is named, it has the same length as the counts and each value v satisfies 0 <= v <
		// its count. For example, counts [2, 3] with values [1, 2] pass, but values [2, 0] fail.
		for (Enumeration iterator = this.pendingRefs.keys(); iterator.hasMoreElements(); )
		{
			Scroll states = (Scroll)iterator.nextElement();
			
			char[][] def = (char[][])this.pendingRefs.get(states);
			char[] stateSet = def[0];
			char[] valueSet = def[1];
			
			int[] stateSets = (int[])this.valueLists.get(stateSet);
			
			// An unknown array name is logged, and the break leaves the rest of the states entries
			// unresolved. Hashtable order is unspecified, so which entries remain does not follow
			// document order.
			if (stateSets == null)
			{
				reportError( (new CompilerError(states.context)).withPath(stateSet) );
				break;
			}
			
			int length = stateSets.length;
			boolean exception = true;
			
			check:
			{
				// Leaving the labeled block early keeps exception set to true, which leads to code
				// 27 below.
				for (int index = length, state; --index >= 0; )
				{
					state = stateSets[index];
					
					if (state < 0  ||  state > 255) {
						break check;
					}
				}
				
				
				int[] valueSets = null;
				
				if (valueSet != null)
				{
					valueSets = (int[])this.valueLists.get(valueSet);
					
					if (valueSets == null)
					{
						reportError( (new CompilerError(states.context)).withPath(valueSet) );
						break;
					}
					
					if (length != valueSets.length)
					{
						break check;
					}
					
					for (int index = length, stateCount, valueCount; --index >= 0; )
					{
						valueCount = valueSets[index];
						stateCount = stateSets[index];
						
						if (valueCount < 0  ||  valueCount >= stateCount)
						{
							break check;
						}
					}
				}
				
				// The references are assigned only after every check has passed. Without a values
				// array, values stays null.
				states.numbers = stateSets;
				states.values = valueSets;
				
				exception = false;
			}
			
			if (exception)
			{
				CompilerError error = new CompilerError(states.context);
				error.code = 27;
				error.args = new char[][] { stateSet, valueSet };
				
				reportError(error);
				break;
			}
		}
		
		// Listener names are resolved after the touch bindings, so an explicit listener replaces
		// the display that a touch widget was bound to. An unknown listener logs code 10.
		for (Enumeration iterator = this.referenceNames.keys(); iterator.hasMoreElements(); )
		{
			Definition widget = (Definition) iterator.nextElement();
			char[] groupName = (char[])this.referenceNames.get(widget);
			
			for (int index = this.groups.size(); --index >= 0; )
			{
				Handler group = (Handler)this.groups.get(index);
				
				if (group.getName().equals(groupName))
				{
					widget.group = (Handler)this.groups.get(index);
					groupName = null;
					
					break;
				}
			}
			
			if (groupName != null)
			{
				CompilerError error = new CompilerError(widget.context);
				error.code = 10;
				
				reportError(error);
			}
		}
		
		// Default HMI element.
		
		if (this.defaultElement != null)
		{
			// The default display fills only the groups left null by the earlier loops. When no
			// display exists at all, those widgets keep a null group.
			for (int i = this.widgets.size(); --i >= 0; )
			{
				if (((Definition)this.widgets.get(i)).group == null)
				{
					((Definition)this.widgets.get(i)).group = this.defaultElement;
				}
			}
		}
		
		// Close.
		
		Handler[] list = new Handler[this.elements.size()];
		// The displays are published in the order they were stored, which matches the index each
		// one received on creation.
		this.elements.toArray(list);
		this.result.elements = list;
		
		// The resolution lists and maps are emptied and the default display is forgotten. The font
		// files and the widget counter are left as they are.
		this.elements.clear();
		this.declaredNames.clear();
		this.groups.clear();
		this.referenceNames.clear();
		this.pendingBindings.clear();
		this.pendingRefs.clear();
		this.valueLists.clear();
		this.widgets.clear();
		this.defaultElement = null;
	}
	
	/**
		Parse the given 'data' string as an integer value.
	 */
	private int parseInt(String data, Location context, char[] key)
	{
		try
		{
			// Integer.parseInt accepts an optional sign and decimal digits only, so "+5" parses,
			// while "5 " or "0x5" are logged as symbol errors.
			return Integer.parseInt(data);
		}
		catch (Exception e)
		{
			reportError( (new CompilerError(context)).withSymbol(key, data) );
			
			// The 0 returned after a failure then reaches the range checks, where checkRangeFull
			// returns at once if the log now reports a recoverable error.
			return 0;
		}
	}
	
	/**
		 Check whether the given 'value' is included in the given range.
	 */
	private void checkRange(char[] symbol, int value, int minimum, int maximum, Location context)
	{
		// Both bounds are inclusive, and either violation is logged as a single range error.
		checkRangeFull(symbol, value, minimum, maximum, true, true, context);
	}
	
	/**
		Check whether the given 'value' is not negative.
	 */
	private void checkMinimum(char[] symbol, int value, int minimum, boolean exclusive, Location context)
	{
		// Only the lower bound is checked, against 0, so a negative value logs code 20 with "0" as
		// its second argument.
		checkRangeFull(symbol, value, 0, 0, true, false, context);
	}
	
	/**
		Report specialized errors for the given 'symbol' when 'value' is not
		included in the given range.
	 */
	private void checkRangeFull(char[] symbol, int value, int minimum, int maximum, boolean minCheck, boolean maxCheck, Location context)
	{
		// No range error is added once the log already reports a recoverable error.
		if (this.config.errors.hasRecoverable())  { return; }
		
		if (minCheck  &&  value < minimum)
		{
			// When both bounds are checked, an out of range value gives the combined range
			// message. When only the lower bound is checked, it gives code 20.
			if (maxCheck)
			{
				reportError( (new CompilerError(context)).withRange(symbol, minimum, maximum) );
			}
			else
			{
				CompilerError error = new CompilerError(context);
				error.code = 20;
				error.args = new char[][] {
						symbol,
						Integer.toString(minimum).toCharArray()
				};
				
				reportError(error);
			}
		}
		
		if (maxCheck  &&  value > maximum)
		{
			// Likewise, a value above the maximum gives the combined message when both bounds are
			// checked, and code 19 naming the maximum when only the upper bound is checked.
			if (minCheck)
			{
				reportError( (new CompilerError(context)).withRange(symbol, minimum, maximum) );
			}
			else
			{
				CompilerError error = new CompilerError(context);
				error.code = 19;
				error.args = new char[][] {
						symbol,
						Integer.toString(maximum).toCharArray()
				};
				
				reportError(error);
			}
		}
	}
}
