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
import garroRio.FileUtils;
import garroRio.Node;
import garroRio.SymbolData;
import garroRio.XmlAnalyserError;
import garroRio.XmlParseException;
import garroRio.XmlParser;
import garroRio.XmlScannerError;
import garroRio.XmlVisitor;
import garroRio.ErrorBuilder;
import garroRio.SystemModel;
import garroRio.ParseContext;
import garroRio.Widget;
import garroRio.ElementGroup;
import garroRio.Command;
import garroRio.Buttons;
import garroRio.Pointer;
import garroRio.Touch;
import garroRio.MultiTouch;
import garroRio.States;
import garroRio.Range;
import garroRio.CustomRange;
import garroRio.Property;
import garroRio.EventGenerator;
import garroRio.FontFile;
import garroRio.Fonts;
import garroRio.EventGenerators;
import garroRio.Section;
import garroRio.Group;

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
	private MicroUIContext config;
	
	/**
		The object model resulting from the parsing.
	 */
	private SystemModel result;
	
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
	private ElementGroup defaultElement;
	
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
	
	public SystemMicroUIParser(MicroUIContext config)
	{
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
	
	public final SystemModel parse()
	{
		File fontFile = this.config.inputFile;
		byte[] data = FileUtils.readAllBytes(fontFile.getAbsolutePath());
		
		if (data == null || data.length == 0)
		{
			ErrorLog errorLog = this.config.errors;
			String absolutePath = fontFile.getAbsolutePath();
			
			ErrorBuilder error = new ErrorBuilder();
			error.code = 4;
			
			errorLog.addError(null, absolutePath, error);
			
			return null;
		}
		
		// Parse XML.
		
		XmlParser parser = (new XmlParser(this.config.tools, data));
		parser.validator.schemas = makeSchemas();
		this.result = new SystemModel(null, fontFile, parser.scanner.source);
		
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
		
		this.result.root = createContext(document);
		
		// Generate model.
		
		visitDocument(document);
		
		return this.result;
	}
	
	/**
		Create the schema used to validate the XML.
	 */
	private SymbolData[] makeSchemas()
	{
		SystemMicroUINames names = this.config.reporter; 
		
		SymbolData microUI = new SymbolData(names.microUIName, new char[][] {
				names.displayName,
				names.eventGeneratorsName,
				names.fontsName,
				names.arrayName
			}, new char[][] {},  new boolean[] {} );
		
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
	private ParseContext createContext(Node xmlNode)
	{
		return new ParseContext(this.result, xmlNode);
	}
	
	/**
		Report an error for the parsed file.
	 */
	private void reportError(ErrorBase error)
	{
		this.config.errors.addError(this.result.parent, this.result.file.getAbsolutePath(), error);
	}
	
	/**
		Build the model for the given element. An element without children is
		handled by {@link #visitEmptyElement(EmptyElement) visitEmptyElement()}.
	 */
	@Override
	public final void visitElement(ElementNode element)
	{
		// Init context.
		
		SystemMicroUINames names = this.config.reporter;
		
		// Extract element properties for convenience.
		char[] symbol = this.config.tools.getSymbol(element.name);
		Attribute[] attributes = element.attributes;
		
		ParseContext context = createContext(element);
		
		if (symbol == names.microUIName)
		{
			super.visitElement(element);
			
			if (this.config.errors.hasRecoverable()) { return; }
			
			finish();
		}
		else if (symbol == names.eventGeneratorsName)
		{
			char[][] values = toNames(attributes);
			parseRoot(values, context);
			
			super.visitElement(element);
			
			Widget[] tmp = new Widget[this.widgets.size()];
			this.widgets.toArray(tmp);
			this.result.eventGenerators.importTypes = tmp;
		}
		else if (symbol == names.fontsName)
		{
			char[][] values = toNames(attributes);
			parseDefaults(context);
			
			super.visitElement(element);
			
			this.result.fonts.units = (FontFile[])this.files.toArray(new FontFile[0]);
		}
		else if (symbol == names.fontName)
		{
			char[][] values = toNames(attributes);
			
			FontFile file = parseFile(values, context);
			
			if (file != null)
			{
				this.rules = new ArrayList();
				
				super.visitElement(element);
				
				file.types = (Section[])this.rules.toArray(new Section[0]);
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
			EventGenerator generator = parseDefinition(values, context);
			
			this.links = new ArrayList();
			
			super.visitElement(element);
			
			if (generator != null)
			{
				generator.properties = (Property[])this.links.toArray(new Property[0]);
			}
		}
		else if (element.children == null  ||  element.children.length == 0)
		{
			EmptyElement reduced = new EmptyElement(element.start, element.end, element.name, element.parent);
			reduced.attributes = attributes;
			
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
		char[][] values = new char[attributes.length][];
		
		for (int index = attributes.length; --index >= 0; )
		{
			Attribute attr = attributes[index];
			values[index] = (attr == null
				? null
				: this.config.tools.getSymbol(attr.value.text));
		}
		
		return values;
	}
	
	/**
		Print XML attribute.
	 */
	@Override
	public final void visitAttribute(Attribute attribute)
	{
		if (this.config.options.verbosity == 9)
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
		
		if (this.config.options.verbosity == 9)
		{
			System.out.println("SystemMicroUIParser.generateXmlEmptyElement() " + element);
		}
		
		char[] symbol = this.config.tools.getSymbol(element.name);
		
		ParseContext context = createContext(element);
		char[][] values = toNames(element.attributes);
		
		// Parse values according to their type.
		
		if (symbol == this.config.reporter.microUIName)
		{
			finish();
		}
		else if (symbol == this.config.reporter.displayName)
		{
			char[] name = values[0];
			if (! checkName(name, context, this.config.reporter.displayName)) { return; }
			ElementGroup element2 = new ElementGroup(this.result, context, name, this.elements.size());
			
			if (values[1] != null)
			{
				int group = parseInt(new String(values[1]), context, this.config.reporter.priorityName);
				checkRange(this.config.reporter.priorityName, group, 1, 10, context);
				
				element2.priority = group;
			}
			
			if (values[2] != null)
			{
				String defName = new String(values[2]);
				char[] keyName = this.config.reporter.defaultName;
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
					reportError( (new ErrorBuilder(context)).withSymbol(keyName, defName) );
				}
				
				if (value)
				{
					if (this.defaultElement != null)
					{
						ErrorBuilder error = new ErrorBuilder(context);
						error.code = 11;
						
						reportError(error);
					}
					else
					{
						this.defaultElement = element2;
						element2.isDefault = true;
					}
				}
			}
			
			// Store data.
			
			if (! this.config.errors.hasRecoverable())
			{
				this.elements.add(element2);
				this.groups.add(element2);
			}
		}
		else if (symbol == this.config.reporter.commandName)
		{
			char[] name = values[0];
			
			Command command = new Command(this.result, context, name);
			if (! addWidget(command, values[1], this.config.reporter.commandName)) { return; }
		}
		else if (symbol == this.config.reporter.buttonsName)
		{
			char[] name = values[0];
			
			Buttons buttons = new Buttons(this.result, context, name);
			if (! addWidget(buttons, values[2], this.config.reporter.buttonsName)) { return; }
			
			if (values[1] != null)
			{
				int mask = parseInt(new String(values[1]), context, this.config.reporter.extendedName);
				checkMinimum(this.config.reporter.extendedName, mask, 0, true, context);
				buttons.extended = mask;
			}
		}
		else if (symbol == this.config.reporter.pointerName)
		{
			char[] name = values[0];
			
			Pointer pointer = new Pointer(this.result, context, name);
			if (! addWidget(pointer, values[4], this.config.reporter.pointerName)) { return; }
			
			pointer.width = parseInt(new String(values[1]), context, this.config.reporter.widthName);
			pointer.height = parseInt(new String(values[2]), context, this.config.reporter.heightName);
			
			checkRange(this.config.reporter.widthName, pointer.width, 1, 65535, context);
			checkRange(this.config.reporter.heightName, pointer.height, 1, 65535, context);
			
			if (values[3] != null)
			{
				int mask = parseInt(new String(values[3]), context, this.config.reporter.extendedName);
				checkMinimum(this.config.reporter.extendedName, mask, 0, true, context);
				pointer.extended = mask;
			}
		}
		else if (symbol == this.config.reporter.touchName)
		{
			char[] displayName = values[1];
			
			if (displayName.length == 0)
			{
				ErrorBuilder error = new ErrorBuilder(context);
				error.code = 12;
				
				reportError(error);
				
				return;
			}
			else
			{
				char[] name = values[0];
				
				Touch touch = new Touch(this.result, context, name);
				if (! addWidget(touch, values[2], this.config.reporter.touchName)) { return; }
				
				this.pendingBindings.put(touch, displayName);
			}
		}
		else if (symbol == this.config.reporter.multiTouchName)
		{
			char[] displayName = values[1];
			
			if (displayName.length == 0)
			{
				ErrorBuilder error = new ErrorBuilder(context);
				error.code = 25;
				
				reportError(error);
				
				return;
			}
			else
			{
				char[] name = values[0];
				
				MultiTouch touch = new MultiTouch(this.result, context, name);
				touch.maxPointers = touch.pointerCount = parseInt(new String(values[3]), context, this.config.reporter.maxPointersName);
				
				checkRange(this.config.reporter.maxPointersName, touch.maxPointers, 0, 65535, context);
				
				if (! addWidget(touch, values[2], this.config.reporter.multiTouchName)) { return; }
				
				this.pendingBindings.put(touch, displayName);
			}
		}
		else if (symbol == this.config.reporter.statesName)
		{
			char[] name = values[0];
			
			States states = new States(this.result, context, name);
			if (! addWidget(states, values[3], this.config.reporter.statesName)) { return; }
			
			char[] stateSet = values[1];
			char[][] def = new char[2][];
			def[0] = values[1];
			
			if (stateSet.length == 0)
			{
				reportError( (new ErrorBuilder(context)).withPath(stateSet) );
				return;
			}
			else
			{
				def[1] = ((stateSet = values[2]) == null  ||  stateSet.length == 0)
					? null
					: stateSet;
			}
			
			this.pendingRefs.put(states, def);
		}
		else if (symbol == this.config.reporter.eventGeneratorName)
		{
			EventGenerator generator = parseDefinition(values, context);
			if (generator == null) { return; }
		}
		else if (symbol == this.config.reporter.arrayName)
		{
			if (! parseEntry(values, context)) { return; }
		}
		else if (symbol == this.config.reporter.elemName)
		{
			int value = parseInt(new String(values[0]), context, this.config.reporter.elemName);
			checkRange(this.config.reporter.elemName, value, 0, 255, context);
			
			if (! this.config.errors.hasRecoverable())
			{
				// Append the value to the array currently parsed.
				int[] previous = (int[])this.valueLists.get(this.currentKey);
				int length = previous.length;
				int[] next = new int[length + 1];
				System.arraycopy(previous, 0, next, 0, length);
				next[length] = value;
				this.valueLists.put(this.currentKey, next);
			}
		}
		else if (symbol == this.config.reporter.eventGeneratorsName)
		{
			if (! parseRoot(values, context)) { return; }
		}
		else if (symbol == this.config.reporter.fontsName)
		{
			if (! parseDefaults(context)) { return; }
		}
		else if (symbol == this.config.reporter.fontName)
		{
			FontFile file = parseFile(values, context);
			if (file == null) { return; }
		}
		else if (symbol == this.config.reporter.rangeName)
		{
			Range range = new Range(this.result, context, values[0], values[1]);
			
			this.rules.add(range);
		}
		else if (symbol == this.config.reporter.customRangeName)
		{
			CustomRange range = new CustomRange(this.result, context, values[0], values[1]);
			
			this.rules.add(range);
		}
		else if (symbol == this.config.reporter.propertyName)
		{
			Property property = new Property(this.result, context, values[0], values[1]);
			
			this.links.add(property);
			
		}
		else
		{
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
		System.out.println("generateXmlProlog() " + prolog);
	}
	
	/**
		Create an event generator from the given XML attributes.
	 */
	private EventGenerator parseDefinition(char[][] values, ParseContext context)
	{
		char[] name = values[0];
		
		EventGenerator generator = new EventGenerator(this.result, context, name);
		if (! addWidget(generator, values[2], this.config.reporter.eventGeneratorName)) { return null; }
		
		char[] path = values[1];
		String classPath = new String(path);
		
		if (! SystemMicroUIParser.IDENTIFIER_PATTERN.matcher(classPath).matches())
		{
			ErrorBuilder error = new ErrorBuilder(context);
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
	private boolean parseEntry(char[][] values, ParseContext context)
	{
		char[] name = values[0];
		
		if (! checkName(name, context, this.config.reporter.arrayName)) { return false; }
		
		this.currentKey = name;
		
		this.valueLists.put(name, new int[0]);
		
		return true;
	}
	
	/**
		Parse the given element as the root of the event generators tree.
	 */
	private boolean parseRoot(char[][] values, ParseContext context)
	{
		if (this.result.eventGenerators != null)
		{
			reportError( (new ErrorBuilder(context)).withGroup(this.config.reporter.eventGeneratorsName) );
			
			return false;
		}
		
		EventGenerators group = new EventGenerators(this.result, context);
		
		if (values[0] != null)
		{
			int priority = parseInt(new String(values[0]), context, this.config.reporter.priorityName);
			checkRange(this.config.reporter.priorityName, priority, 1, 10, context);
			group.priority = priority;
		}
		
		this.result.eventGenerators = group;
		
		return true;
	}
	
	/**
		Parse the given element as the fonts group.
	 */
	private boolean parseDefaults(ParseContext context)
	{
		if (this.result.fonts != null)
		{
			reportError( (new ErrorBuilder(context)).withGroup(this.config.reporter.fontsName) );
			
			return false;
		}
		else
		{
			this.result.fonts = new Fonts(this.result, context);
			
			return true;
		}
	}
	
	/**
		Register the given file.
	 */
	private FontFile parseFile(char[][] values, ParseContext context)
	{
		char[] path = values[0];
		File fontFile = null;
		
		// Find the font file in search directories
		if (path == null  ||  path.length == 0)
		{
			// NULL filename
			reportError( (new ErrorBuilder(context)).withWarning(true) );
			return null;
		}
		else
		{
			String pathString = new String(path);
			fontFile = new File(pathString);
			
			if (fontFile.isAbsolute())
			{
				if (! fontFile.exists()  ||  ! fontFile.isFile())
				{
					// Realpath not found.
					reportError( (new ErrorBuilder(context)).withWarning(true) );
					return null;
				}
			}
			else
			{
				boolean found = false;
				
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
					reportError( (new ErrorBuilder(context)).withWarning(true) );
					return null;
				}
			}
		}
		
		// Add the file.
		
		if (fontFile == null)  { return null; }
		
		FontFile file = new FontFile(this.result, context, fontFile);
		this.files.add(file);
		
		return file;
	}
	
	/**
		Register the given widget.
	 */
	private boolean addWidget(Widget widget, char[] elementName, char[] name)
	{
		if (! checkName(widget.name, widget.context, name)) { return false; }
		
		if (elementName != null  &&  elementName.length > 0)
		{
			this.referenceNames.put(widget, elementName);
		}
		
		widget.id = this.counter++;
		
		this.widgets.add(widget);
		
		return true;
	}
	
	/**
		Detect the given name is valid and not duplicated.
	 */
	private boolean checkName(char[] name, ParseContext context, char[] key)
	{
		if (name == null  ||  name.length == 0)
		{
			// Anonymous object!
			reportError( (new ErrorBuilder(context)).withName(key) );
			return false;
		}
		else
		{
			Pattern pattern = Pattern.compile("[a-zA-Z_][a-zA-Z_0-9]*(\\.[a-zA-Z_][a-zA-Z_0-9]*)*");
			String text = new String(name);
			
			if ( ! text.matches(pattern.pattern()) )
			{
				// Invalid ID
				
				reportError( (new ErrorBuilder(context)).withName(key) );
				return false;
			}
			
			for (int index = this.declaredNames.size(); --index >= 0; )
			{
				char[] knownName = (char[])this.declaredNames.get(index);
				
				if (knownName == name)
				{
					ErrorBuilder error = new ErrorBuilder(context);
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
			this.defaultElement = (ElementGroup)this.elements.get(0);
			this.defaultElement.isDefault = true;
		}
		
		// Resolve references.
		
		for (Enumeration iterator = this.pendingBindings.keys(); iterator.hasMoreElements(); )
		{
			Touch touch = (Touch)iterator.nextElement();
			char[] elementName = (char[])this.pendingBindings.get(touch);
			
			for (int index = this.elements.size(); --index >= 0; )
			{
				ElementGroup other = (ElementGroup)this.elements.get(index);
				
				if (other.name.equals(elementName))
				{
					touch.display = (ElementGroup)this.elements.get(index);
					touch.group = touch.display;
					elementName = null;
					
					break;
				}
			}
			
			if (elementName != null)
			{
				ErrorBuilder error = new ErrorBuilder(touch.context);
				error.code = 12;
				
				reportError(error);
			}
		}
		
		for (Enumeration iterator = this.pendingRefs.keys(); iterator.hasMoreElements(); )
		{
			States states = (States)iterator.nextElement();
			
			char[][] def = (char[][])this.pendingRefs.get(states);
			char[] stateSet = def[0];
			char[] valueSet = def[1];
			
			int[] stateSets = (int[])this.valueLists.get(stateSet);
			
			if (stateSets == null)
			{
				reportError( (new ErrorBuilder(states.context)).withPath(stateSet) );
				break;
			}
			
			int fileCount = stateSets.length;
			boolean exception = true;
			
			check:
			{
				for (int index = fileCount, state; --index >= 0; )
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
						reportError( (new ErrorBuilder(states.context)).withPath(valueSet) );
						break;
					}
					
					if (fileCount != valueSets.length)
					{
						break check;
					}
					
					for (int index = fileCount, stateCount, valueCount; --index >= 0; )
					{
						valueCount = valueSets[index];
						stateCount = stateSets[index];
						
						if (valueCount < 0  ||  valueCount >= stateCount)
						{
							break check;
						}
					}
				}
				
				states.numbers = stateSets;
				states.values = valueSets;
				
				exception = false;
			}
			
			if (exception)
			{
				ErrorBuilder error = new ErrorBuilder(states.context);
				error.code = 27;
				error.args = new char[][] { stateSet, valueSet };
				
				reportError(error);
				break;
			}
		}
		
		for (Enumeration iterator = this.referenceNames.keys(); iterator.hasMoreElements(); )
		{
			Widget widget = (Widget) iterator.nextElement();
			char[] groupName = (char[])this.referenceNames.get(widget);
			
			for (int index = this.groups.size(); --index >= 0; )
			{
				Group group = (Group)this.groups.get(index);
				
				if (group.getName().equals(groupName))
				{
					widget.group = (Group)this.groups.get(index);
					groupName = null;
					
					break;
				}
			}
			
			if (groupName != null)
			{
				ErrorBuilder error = new ErrorBuilder(widget.context);
				error.code = 10;
				
				reportError(error);
			}
		}
		
		// Default HMI element.
		
		if (this.defaultElement != null)
		{
			for (int i = this.widgets.size(); --i >= 0; )
			{
				if (((Widget)this.widgets.get(i)).group == null)
				{
					((Widget)this.widgets.get(i)).group = this.defaultElement;
				}
			}
		}
		
		// Close.
		
		ElementGroup[] list = new ElementGroup[this.elements.size()];
		this.elements.toArray(list);
		this.result.elements = list;
		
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
	private int parseInt(String data, ParseContext context, char[] key)
	{
		try
		{
			return Integer.parseInt(data);
		}
		catch (Exception argh)
		{
			reportError( (new ErrorBuilder(context)).withSymbol(key, data) );
			
			return 0;
		}
	}
	
	/**
		 Check whether the given 'value' is included in the given range.
	 */
	private void checkRange(char[] symbol, int value, int minimum, int maximum, ParseContext context)
	{
		checkRangeFull(symbol, value, minimum, maximum, true, true, context);
	}
	
	/**
		Check whether the given 'value' is not negative.
	 */
	private void checkMinimum(char[] symbol, int value, int minimum, boolean exclusive, ParseContext context)
	{
		checkRangeFull(symbol, value, 0, 0, true, false, context);
	}
	
	/**
		Report specialized errors for the given 'symbol' when 'value' is not
		included in the given range.
	 */
	private void checkRangeFull(char[] symbol, int value, int minimum, int maximum, boolean minCheck, boolean maxCheck, ParseContext context)
	{
		if (this.config.errors.hasRecoverable())  { return; }
		
		if (minCheck  &&  value < minimum)
		{
			if (maxCheck)
			{
				reportError( (new ErrorBuilder(context)).withRange(symbol, minimum, maximum) );
			}
			else
			{
				ErrorBuilder error = new ErrorBuilder(context);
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
			if (minCheck)
			{
				reportError( (new ErrorBuilder(context)).withRange(symbol, minimum, maximum) );
			}
			else
			{
				ErrorBuilder error = new ErrorBuilder(context);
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
