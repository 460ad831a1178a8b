/*
 * Assembles the syntax tree of a class SystemMicroUIImpl in package ej.microui that extends
 * SystemMicroUI, with a public no-argument constructor, an init() method, a systemStart() method
 * and one field per created component or pump. visitText prepares the class reference, lets the
 * traversal run, then turns the collected statements into method bodies. The visit methods append
 * statements to initCalls for init() and to startCalls for systemStart(), and record created
 * fields in pumps. Handler visits record display fields in displays, which later component visits
 * look up. Side results go into properties: the required class, event generator classes, and font
 * and resource paths.
 */
package garroRio;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

/**
 * SystemImpl Generator
 */
public final class SystemImplGenerator extends garroRioAbstractConverter {

	private static final char[] SYSTEM_IMPL = "SystemMicroUIImpl".toCharArray(); //$NON-NLS-1$

	private static final char[] SYSTEM_NAME = "SystemMicroUI".toCharArray(); //$NON-NLS-1$
	private static final char[] INIT = "init".toCharArray(); //$NON-NLS-1$
	private static final char[] SYSTEM_START = "systemStart".toCharArray(); //$NON-NLS-1$

	public Properties initialProperties = new Properties();
	public Properties properties = new Properties();

	private TypeName systemImpl;
	private Table systemRef;

	/**
	 * The generic event generator whose nested Queue entries are being visited; visitQueue emits
	 * setProperty calls on it, so it must be set when a Queue is reached.
	 */
	private Variable currentGenerator;

	private ArrayList sysInitializers;
	private ArrayList initCalls;
	private ArrayList startCalls;

	private Hashtable classCache;

	/**
	 * Maps each definition or layout node to its field; the values become the generated class's
	 * fields, in Hashtable iteration order rather than visit order.
	 */
	private Hashtable pumps = new Hashtable();

	/**
	 * Maps each Handler node to its display field; View, Option and grouped components look their
	 * handler up here, so that handler must be visited first.
	 */
	private Hashtable displays = new Hashtable();

	/**
	 * Set by visitText before its traversal and not reset here; until then visitNode visits the
	 * owner node instead and makes callers skip their work.
	 */
	private boolean ready;

	/**
	 * Both path lists start as null and are set to empty by visitKey, so Jump nodes must be
	 * visited inside a KeyBindings visit.
	 */
	private String fontPaths;

	private String resourcePaths;

	public SystemImplGenerator(com.sollalix.tools.CharArrayPool config) {
		super(config);
		this.sysInitializers = new ArrayList();
		this.initCalls = new ArrayList();
		this.startCalls = new ArrayList();
		this.classCache = new Hashtable();
	}

	@Override
	public final void visitText(Text node) {
		ArrayList<Method> staticStatements = new ArrayList<>();

		// SystemMicroUIImpl
		char[][] name = toNameChars("ej.microui", "SystemMicroUIImpl"); //$NON-NLS-1$ //$NON-NLS-2$
		this.systemImpl = new TypeName(name);
		this.systemRef   = new Table(this.systemImpl);
		// systemImpl, systemRef and ready must be set before the traversal, since component visits
		// build fields and calls against systemRef.
		this.ready = true;
		super.visitText(node);
		int sz = this.sysInitializers.size();
		Member[] sysInit = new Member[sz];
		this.sysInitializers.toArray(sysInit);
		Constructor _new = new Constructor(
				this.systemImpl,
				Modifiers.publicOnly(),
				SYSTEM_IMPL,
				new Parameter[0],
				sysInit);
		Constructor[] constructors = new Constructor[] {_new};
		// init()
		Member[] init = new Member[this.initCalls.size()];
		this.initCalls.toArray(init);
		staticStatements.add(new Method(
				this.systemImpl,
				Modifiers.publicOnly(),
				INIT,
				new Parameter[0],
				Table.createWide(),
				init));
		// systemStart()
		Member[] start = new Member[this.startCalls.size()];
		this.startCalls.toArray(start);
		Method systemStart = new Method(
				this.systemImpl,
				Modifiers.publicOnly(),
				SYSTEM_START,
				new Parameter[0],
				Table.createWide(),
				start);
		staticStatements.add(systemStart);
		int methodCount = staticStatements.size();
		Method[] methodDecls = new Method[methodCount];
		staticStatements.toArray(methodDecls);
		// Every field recorded in pumps, by createComponent or visitLayout, is declared on the
		// generated class.
		Variable[] methodRefs = new Variable[this.pumps.size()];
		this.pumps.values().toArray(methodRefs);
		// SystemMicroUIImpl extends SystemMicroUI
		Table clazz = new Table(new TypeName(toNameChars("ej.microui", SYSTEM_NAME))); //$NON-NLS-1$
		this.systemImpl.initialize(Modifiers.publicOnly(), new Table[0], methodDecls, methodRefs);
		this.systemImpl.superclass = clazz;
		this.systemImpl.constructors = constructors;
		this.owner = new CompilationUnit(toNameChars("ej.microui"), SYSTEM_IMPL, new TypeDeclaration[] {this.systemImpl}); //$NON-NLS-1$
		name = this.systemImpl.qualifiedName;
		char[] chars = ScriptNode.joinChars(name, '.');
		String value = new String(chars);
		// The dotted qualified name of the generated class is published as microui.require.
		this.properties.setProperty("microui.require", value); //$NON-NLS-1$
	}

	@Override
	public final void visitHandler(Handler node) {
		// private Display displayN;
		char[] fieldName = this.context.intern(("display" + node.index).toCharArray()); //$NON-NLS-1$
		TypeDeclaration display = loadClass("ej.microui.display", "Display"); //$NON-NLS-1$ //$NON-NLS-2$
		Table type = new Table(display);
		Parameter field = new Parameter(
				type,
				fieldName,
				Modifiers.noModifiers());
		// Handler index 2 gives field display2, recorded here so later component visits can
		// reference it.
		this.displays.put(node,  field);

		// displayN = DisplayFactory.newDisplay()
		char[][] name = toNameChars("ej.microui.display", "DisplayFactory"); //$NON-NLS-1$ //$NON-NLS-2$
		TypeName factory = new TypeName(name);
		Method newDisplay = new Method(
				factory,
				Modifiers.publicStatic(),
				"newDisplay".toCharArray(), //$NON-NLS-1$
				new Parameter[0],
				type,
				new Member[0]);
		TaskNode newDisplayCall = new TaskNode(
				newDisplay,
				null,
				new AstNode[0]);
		// The field itself goes into the init() body before its assignment, followed by the
		// setPriority call.
		this.initCalls.add(field);
		this.initCalls.add(new AssignNode(new RefNode(field), newDisplayCall));

		// displayN.setPriority(priority)
		char[] setPriority = this.context.intern("setPriority".toCharArray()); //$NON-NLS-1$
		RefNode displayRef = new RefNode(field);
		AstNode[] args = new AstNode[] {
			new IntLiteral(node.priority)
		};
		TaskNode invoke = new TaskNode(
				setPriority,
				type,
				displayRef,
				args);
		this.initCalls.add(invoke);

		// Display.getDisplay().getGraphicsContext().resetContext();
		name = toNameChars("ej.microui.display", "Display"); //$NON-NLS-1$ //$NON-NLS-2$
		TypeName displayClass = new TypeName(name);
		// The chained call is emitted by putting the whole chain in the method name on Display;
		// each handler adds one such call to systemStart().
		char[] resetContext = "getDisplay().getGraphicsContext().resetContext".toCharArray(); //$NON-NLS-1$
		Method getDisplay = new Method(
				displayClass,
				Modifiers.publicStatic(),
				resetContext,
				new Parameter[0],
				type,
				new Member[0]);
		TaskNode getDisplayCall = new TaskNode(
				getDisplay,
				null,
				new AstNode[0]);
		this.startCalls.add(getDisplayCall);
	}

	@Override
	public final void visitExtended(Extended node) {
		// Passing null args makes createComponent emit a constructor call with no arguments.
		this.addComponent(
				node,
				null,
				"commands", //$NON-NLS-1$
				"com.fenreren.microbsp.microui.geg", //$NON-NLS-1$
				"SystemCommand" //$NON-NLS-1$
				);
	}

	@Override
	public final void visitDisplay(Display node) {
		AstNode[] args = new AstNode[] {
				new IntLiteral(node.extended)
		};
		this.addComponent(
				node,
				args,
				"buttons", //$NON-NLS-1$
				"com.fenreren.microbsp.microui.geg", //$NON-NLS-1$
				"SystemButtons"); //$NON-NLS-1$
	}

	// /////////////////////////////////
	// Panel
	// ///////////////////////////////

	@Override
	public final void visitPanel(Panel node) {
		AstNode[] args = new AstNode[] {
				new IntLiteral(node.width),
				new IntLiteral(node.height),
				new IntLiteral(node.extended)
		};
		this.addComponent(
				node,
				args,
				"pointer", //$NON-NLS-1$
				"com.fenreren.microbsp.microui.geg", //$NON-NLS-1$
				"SystemPointer"); //$NON-NLS-1$
	}

	// /////////////////////////////////
	// View
	// ///////////////////////////////

	@Override
	public final void visitView(View node) {
		// Before the class exists this visits the owner and skips the view; the view's display
		// handler must already be in displays for the argument to name its field.
		if (!this.visitNode((Located) node.owner)) {
			return;
		}
		AstNode[] args = new AstNode[] {
				new RefNode((Parameter) this.displays.get(node.display))
		};
		this.addComponent(
				node,
				args,
				"touch",
				"com.fenreren.microbsp.microui.geg",
				"TouchScreenPointer");

	}

	// /////////////////////////////////
	// Option
	// ///////////////////////////////
	@Override
	public final void visitOption(Option node) {
		if (!this.visitNode((Located) node.owner)) {
			return;
		}
		AstNode[] args = new AstNode[] {
				new RefNode((Parameter) this.displays.get(node.display)),
				new IntLiteral(node.maxPointers)
		};
		this.addComponent(
				node,
				args,
				"multitouch", //$NON-NLS-1$
				"com.fenreren.microbsp.microui.geg.multitouch", //$NON-NLS-1$
				"Multitouch"); //$NON-NLS-1$

	}

	// /////////////////////////////////
	// Scroll
	// ///////////////////////////////
	//			scrollStates = new SystemStates(states, initialStates);
	//			scrollStates = new SystemStates(states);
	@Override
	public final void visitScroll(Scroll scroll) {
		// A null values array makes secondary null, so only the primary states array is passed;
		// for numbers {2, 3} and values {0, 1} both arrays are passed.
		BlockNode primary = newIntArray(scroll.numbers);
		BlockNode secondary = newIntArray(scroll.values);
		AstNode[] args;
		if (secondary==null) {
			args = new AstNode[] { primary };
		} else {
			args = new AstNode[] { primary, secondary };
		}
		this.addComponent(
				scroll,
				args,
				"states", //$NON-NLS-1$
				"com.fenreren.microbsp.microui.geg", //$NON-NLS-1$
				"SystemStates" //$NON-NLS-1$
				);
	}

	// /////////////////////////////////
	// Font
	// ///////////////////////////////
	//			genericN = newGenericEventGenerator("className");
	@Override
	public final void visitFont(Font node) {
		AstNode[] args = new AstNode[] {
				new CharLiteral(node.className)
		};
		// The previous generator is saved so that it is back in place once this font's children
		// have been visited, even when no generator was created.
		Variable previous = this.currentGenerator;
		String packageName = "ej.microui.event.generator";
		String className = "GenericEventGenerator";
		this.currentGenerator = createComponent(
				node,
				args,
				"generic",
				packageName,
				className,
				true);
		// A null result means the font is disabled or was skipped; its children are then not
		// visited.
		if (this.currentGenerator == null) {
			this.currentGenerator = previous;
			return;
		}
		String eventgenProp = this.properties.getProperty("microui.eventgen"); //$NON-NLS-1$
		String generator = new String(node.className);
		// Class names accumulate joined by ${path.separator}, so a.B then c.D gives
		// a.B${path.separator}c.D.
		if (eventgenProp == null) {
			eventgenProp = generator;
		} else {
			eventgenProp += "${path.separator}" + generator; //$NON-NLS-1$
		}
		this.properties.setProperty("microui.eventgen", eventgenProp); //$NON-NLS-1$
		// Children, including Queue entries, are visited while currentGenerator points at this
		// generator.
		super.visitFont(node);
		this.currentGenerator = previous;
	}

	// /////////////////////////////////
	// Layout
	// ///////////////////////////////
	@Override
	public final void visitLayout(Layout node) {
		// Disabled layouts create nothing, but their children are still visited.
		if (node.isEnabled()) {
			char[] name = this.context.intern("inputPump".toCharArray()); //$NON-NLS-1$
			TypeDeclaration clazz = loadClass("ej.microui", "MicroUIPump"); //$NON-NLS-1$ //$NON-NLS-2$
			Table type = new Table(clazz);
			Variable pump = newMethodRef(type, name);
			this.pumps.put(node, pump);

			// pump = MicroUIFactory.getInstance().createPump();
			char[][] compName = toNameChars("ej.microui", "MicroUIFactory"); //$NON-NLS-1$ //$NON-NLS-2$
			TypeName factory = new TypeName(compName);
			// As in visitHandler, the chain getInstance().createPump is carried in the method
			// name.
			char[] getInstance = "getInstance().createPump".toCharArray(); //$NON-NLS-1$
			Method newPump = new Method(
					factory,
					Modifiers.publicStatic(),
					getInstance,
					new Parameter[0],
					type,
					new Member[0]);
			TaskNode createCall = new TaskNode(newPump, null, new AstNode[0]);
			AssignNode assignment = new AssignNode(newMethodRefArg(pump), createCall);
			this.initCalls.add(assignment);

			// pump.setPriority(priority);
			char[] setPriority = this.context.intern("setPriority".toCharArray()); //$NON-NLS-1$
			AstNode[] arguments = new AstNode[] {
					new IntLiteral(node.priority)
			};

			TaskNode invoke = new TaskNode(
					setPriority,
					type,
					newMethodRefArg(pump),
					arguments);
			this.initCalls.add(invoke);
		}
		super.visitLayout(node);
	}

	@Override
	public final void visitKey(KeyBindings node) {
		// Resetting here gives each KeyBindings node its own path lists, built by its Jump
		// children.
		this.fontPaths = "";
		this.resourcePaths = "";
		super.visitKey(node);
		// Backslashes become slashes so the stored paths read the same on every platform.
		this.properties.setProperty("ej.microui.system.fonts", this.fontPaths.replace('\\', '/')); //$NON-NLS-1$
		this.properties.setProperty("microui.resources", this.resourcePaths.replace('\\', '/')); //$NON-NLS-1$
	}

	@Override
	public final void visitJump(Jump node) {
		super.visitJump(node);
		String fontFolder = "resources.fonts".replace('.', File.separatorChar); //$NON-NLS-1$
		// With / as separator, a file a.ttf adds /resources/fonts/a.ttf_raw: to fontPaths and
		// resources/fonts/a.ttf_raw${path.separator} to resourcePaths; both keep their trailing
		// separators.
		File font = new File(fontFolder, node.file.getName());
		String fontRaw = font.getPath()+"_raw";
		this.fontPaths += File.separatorChar+fontRaw+":";
		this.resourcePaths += fontRaw+"${path.separator}"; //$NON-NLS-1$
	}

	@Override
	public final void visitMenu(Menu node) {
		// Nothing
	}

	@Override
	public final void visitGroup(Group node) {
		// Nothing
	}

	@Override
	public final void visitQueue(Queue node) {
		// generator.setProperty(key, value);
		char[] setProperty = toChars("setProperty"); //$NON-NLS-1$
		AstNode[] args = new AstNode[] {
				new CharLiteral(node.key),
				new CharLiteral(node.value)
		};

		// Emits generator.setProperty(key, value) in init() on the font generator currently being
		// visited.
		TaskNode invoke = new TaskNode(
				setProperty,
				this.currentGenerator.type,
				this.newMethodRefArg(this.currentGenerator),
				args);
		this.initCalls.add(invoke);
	}

	//////////////////
	// TOOLS
	//////////////////
	private TypeDeclaration loadClass(String packageName, String className) {
		char[][] name = toNameChars(packageName, className);
		TypeDeclaration clazz = (TypeDeclaration) this.classCache.get(name);
		// A name not yet cached gets a new TypeName, stored for later lookups.
		if (clazz == null) {
			clazz = new TypeName(name);
			this.classCache.put(name, clazz);
		}
		return clazz;
	}

	/**
	 * Before the system class exists, visits the given node instead and
	 * returns false; afterwards returns true.
	 */
	private boolean visitNode(Located next) {
		// Calling this before ready is set visits next and reports false; afterwards it visits
		// nothing and reports true.
		boolean ok = this.ready;
		if (!ok) {
			next.accept(this);
		}
		return ok;
	}

	private Variable addComponent(
			Definition node,
			AstNode[] args,
			String componentName,
			String packageName,
			String className) {
		return createComponent(
				node,
				args,
				componentName,
				packageName,
				className,
				false);
	}

	private Variable createComponent(
			Definition node,
			AstNode[] args,
			String componentName,
			String packageName,
			String className,
			boolean isEventGenerator) {
		TypeDeclaration clazz;
		boolean add=true;
		{
			// Grouped components go through visitNode first; a false result, like a disabled node,
			// creates nothing and returns null.
			if(node.group!=null){
				add=visitNode((Located) node.owner);
			}
			if(!add){
				return null;
			}
			if(!node.isEnabled()){
				return null;
			}
		}
		// Component buttons with id 3 gives field buttons3.
		String fieldName = componentName+node.id;
		char[] fieldNameChar = this.context.intern(fieldName.toCharArray());
		clazz = loadClass(packageName, className);
		Table type = new Table(clazz);
		AstNode init;
		Variable ref = newMethodRef(type, fieldNameChar);
		// Registering the field in pumps makes it a field of the generated class.
		this.pumps.put(node,  ref);
		// Event generators are obtained from newGenericEventGenerator on the system class; other
		// components are constructed with args, or with no arguments when args is null.
		if(isEventGenerator){
			char[] genericNameChar = toChars("newGenericEventGenerator");
			init = new TaskNode(
					genericNameChar,
					this.systemRef,
					new LeafNode(),
					args);
		} else {
			if (args!=null) {
				init = new ListNode(type, args);
			} else {
				init = new ListNode(type, new AstNode[0]);
			}
		}
		// The statements land in init() as assignment, then addToSystemPool, then, for a grouped
		// node, setEventHandler, so the field is set before it is used.
		AssignNode assignment = new AssignNode(newMethodRefArg(ref),
				init);
		this.initCalls.add(assignment);

		char[] addToSystemPool = toChars("addToSystemPool"); //$NON-NLS-1$
		TaskNode addToSP = new TaskNode(addToSystemPool, type, newMethodRefArg(ref), new AstNode[0]);
		this.initCalls.add(addToSP);

		Named eventHandler;
		eventHandler = node.group;

		if (eventHandler != null) {
			// fieldN.setEventHandler(displayN.getEventHandler())
			char[] getEventHandler = toChars("getEventHandler"); //$NON-NLS-1$
			// The group must be a Handler already visited, since its display field is read from
			// displays.
			Table displayType = ((Parameter) this.displays.get(eventHandler)).type;
			AstNode displayField = new RefNode((Parameter)this.displays.get(eventHandler));
			TaskNode geh = new TaskNode(getEventHandler, displayType, displayField, new AstNode[0]);
			char[] setEventHandler = toChars("setEventHandler"); //$NON-NLS-1$
			TaskNode setHandlerCall = new TaskNode(setEventHandler, type, newMethodRefArg(ref),
					new AstNode[] {
					geh
			});
			this.initCalls.add(setHandlerCall);
		}
		return ref;
	}

	private NameNode newMethodRefArg(Variable field) {
		return new NameNode(field, null);
	}

	private char[] toChars(String value) {
		return this.context.intern(value.toCharArray());
	}

	private Variable newMethodRef(
			Table type,
			char[] name) {
		Modifiers kind = new Modifiers(2);
		// Fields are owned by the generated class through systemRef.
		return new Variable(kind, type, this.systemRef, name);
	}

	private static BlockNode newIntArray(int[] values) {
		if (values == null) {
			return null;
		}
		int length = values.length;
		AstNode[] elements = new AstNode[length];
		int i = length;
		// Filling from the end keeps the input order: {4, 7} gives literals 4 then 7; a null array
		// gives null and an empty one an empty block.
		while (--i >= 0) {
			elements[i] = new IntLiteral(values[i]);
		}
		return new BlockNode(elements, Table.createMarked(1));
	}
}
