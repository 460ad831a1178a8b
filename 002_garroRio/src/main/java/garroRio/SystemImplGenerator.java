package garroRio;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

/**
 * SystemImpl Generator
 */
public final class SystemImplGenerator extends JavaGeneratorVisitor {

	private static final char[] SYSTEM_IMPL = "SystemMicroUIImpl".toCharArray(); //$NON-NLS-1$

	private static final char[] SYSTEM_NAME = "SystemMicroUI".toCharArray(); //$NON-NLS-1$
	private static final char[] INIT = "init".toCharArray(); //$NON-NLS-1$
	private static final char[] SYSTEM_START = "systemStart".toCharArray(); //$NON-NLS-1$

	public Properties initialProperties = new Properties();
	public Properties properties = new Properties();

	private ClassDeclaration systemImpl;
	private TypeReference systemRef;

	private FieldDeclaration currentGenerator;

	private ArrayList sysInitializers;
	private ArrayList initCalls;
	private ArrayList startCalls;

	private Hashtable classCache;

	private Hashtable pumps = new Hashtable();

	private Hashtable displays = new Hashtable();

	private boolean ready;

	private String fontPaths;

	private String resourcePaths;

	public SystemImplGenerator(com.sollalix.tools.GeneratorContext config) {
		super(config);
		this.sysInitializers = new ArrayList();
		this.initCalls = new ArrayList();
		this.startCalls = new ArrayList();
		this.classCache = new Hashtable();
	}

	@Override
	public final void visitText(RootNode node) {
		ArrayList<MethodDeclaration> staticStatements = new ArrayList<>();

		// SystemMicroUIImpl
		char[][] name = toCompoundName("ej.microui", "SystemMicroUIImpl"); //$NON-NLS-1$ //$NON-NLS-2$
		this.systemImpl = new ClassDeclaration(name);
		this.systemRef   = new TypeReference(this.systemImpl);
		this.ready = true;
		super.visitText(node);
		int sz = this.sysInitializers.size();
		Statement[] sysInit = new Statement[sz];
		this.sysInitializers.toArray(sysInit);
		ConstructorDeclaration _new = new ConstructorDeclaration(
				this.systemImpl,
				Modifiers.publicAccess(),
				SYSTEM_IMPL,
				new VariableDeclaration[0],
				sysInit);
		ConstructorDeclaration[] constructors = new ConstructorDeclaration[] {_new};
		// init()
		Statement[] init = new Statement[this.initCalls.size()];
		this.initCalls.toArray(init);
		staticStatements.add(new MethodDeclaration(
				this.systemImpl,
				Modifiers.publicAccess(),
				INIT,
				new VariableDeclaration[0],
				TypeReference.voidType(),
				init));
		// systemStart()
		Statement[] start = new Statement[this.startCalls.size()];
		this.startCalls.toArray(start);
		MethodDeclaration systemStart = new MethodDeclaration(
				this.systemImpl,
				Modifiers.publicAccess(),
				SYSTEM_START,
				new VariableDeclaration[0],
				TypeReference.voidType(),
				start);
		staticStatements.add(systemStart);
		int sz2 = staticStatements.size();
		MethodDeclaration[] methodDecls = new MethodDeclaration[sz2];
		staticStatements.toArray(methodDecls);
		FieldDeclaration[] methodRefs = new FieldDeclaration[this.pumps.size()];
		this.pumps.values().toArray(methodRefs);
		// SystemMicroUIImpl extends SystemMicroUI
		TypeReference clazz = new TypeReference(new ClassDeclaration(toCompoundNameFromChars("ej.microui", SYSTEM_NAME))); //$NON-NLS-1$
		this.systemImpl.setMembers(Modifiers.publicAccess(), new TypeReference[0], methodDecls, methodRefs);
		this.systemImpl.superclass = clazz;
		this.systemImpl.constructors = constructors;
		this.owner = new CompilationUnit(toPackageName("ej.microui"), SYSTEM_IMPL, new TypeDefinition[] {this.systemImpl}); //$NON-NLS-1$
		name = this.systemImpl.compoundName;
		char[] chars = CharArrays.join(name, '.');
		String value = new String(chars);
		this.properties.setProperty("microui.require", value); //$NON-NLS-1$
	}

	@Override
	public final void visitHandler(DisplayNode node) {
		// private Display displayN;
		char[] fieldName = this.context.intern(("display" + node.index).toCharArray()); //$NON-NLS-1$
		TypeDefinition display = loadClass("ej.microui.display", "Display"); //$NON-NLS-1$ //$NON-NLS-2$
		TypeReference type = new TypeReference(display);
		VariableDeclaration field = new VariableDeclaration(
				type,
				fieldName,
				Modifiers.defaultAccess());
		this.displays.put(node,  field);

		// displayN = DisplayFactory.newDisplay()
		char[][] name = toCompoundName("ej.microui.display", "DisplayFactory"); //$NON-NLS-1$ //$NON-NLS-2$
		ClassDeclaration factory = new ClassDeclaration(name);
		MethodDeclaration newDisplay = new MethodDeclaration(
				factory,
				Modifiers.staticAccess(),
				"newDisplay".toCharArray(), //$NON-NLS-1$
				new VariableDeclaration[0],
				type,
				new Statement[0]);
		MethodCall newDisplayCall = new MethodCall(
				newDisplay,
				null,
				new Expression[0]);
		this.initCalls.add(field);
		this.initCalls.add(new Assignment(new VariableReference(field), newDisplayCall));

		// displayN.setPriority(priority)
		char[] setPriority = this.context.intern("setPriority".toCharArray()); //$NON-NLS-1$
		VariableReference display1 = new VariableReference(field);
		Expression[] args = new Expression[] {
			new IntLiteral(node.priority)
		};
		MethodCall invoke = new MethodCall(
				setPriority,
				type,
				display1,
				args);
		this.initCalls.add(invoke);

		// Display.getDisplay().getGraphicsContext().resetContext();
		name = toCompoundName("ej.microui.display", "Display"); //$NON-NLS-1$ //$NON-NLS-2$
		ClassDeclaration displayClass = new ClassDeclaration(name);
		char[] resetContext = "getDisplay().getGraphicsContext().resetContext".toCharArray(); //$NON-NLS-1$
		MethodDeclaration getDisplay = new MethodDeclaration(
				displayClass,
				Modifiers.staticAccess(),
				resetContext,
				new VariableDeclaration[0],
				type,
				new Statement[0]);
		MethodCall getDisplayCall = new MethodCall(
				getDisplay,
				null,
				new Expression[0]);
		this.startCalls.add(getDisplayCall);
	}

	@Override
	public final void visitExtended(CommandsNode node) {
		this.addComponent(
				node,
				null,
				"commands", //$NON-NLS-1$
				"com.fenreren.microbsp.microui.geg", //$NON-NLS-1$
				"SystemCommand" //$NON-NLS-1$
				);
	}

	@Override
	public final void visitDisplay(ButtonsNode node) {
		Expression[] args = new Expression[] {
				new IntLiteral(node.count)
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
	public final void visitPanel(PointerNode node) {
		Expression[] args = new Expression[] {
				new IntLiteral(node.width),
				new IntLiteral(node.height),
				new IntLiteral(node.visibility)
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
	public final void visitView(TouchNode node) {
		if (!this.visitNode((Node) node.owner)) {
			return;
		}
		Expression[] args = new Expression[] {
				new VariableReference((VariableDeclaration) this.displays.get(node.target))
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
	public final void visitOption(MultitouchNode node) {
		if (!this.visitNode((Node) node.owner)) {
			return;
		}
		Expression[] args = new Expression[] {
				newMethodRefArg(((FieldDeclaration) this.pumps.get(node.target))),
				new IntLiteral(node.touchCount)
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
	public final void visitScroll(StatesNode scroll) {
		ArrayInitializer primary = newIntArray(scroll.states);
		ArrayInitializer secondary = newIntArray(scroll.initialStates);
		Expression[] args;
		if (secondary==null) {
			args = new Expression[] { primary };
		} else {
			args = new Expression[] { primary, secondary };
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
	public final void visitFont(GenericNode node) {
		Expression[] args = new Expression[] {
				new StringLiteral(node.className)
		};
		FieldDeclaration previous = this.currentGenerator;
		String packageName = "ej.microui.event.generator";
		String className = "GenericEventGenerator";
		this.currentGenerator = createComponent(
				node,
				args,
				"generic",
				packageName,
				className,
				true);
		String eventgenProp = this.properties.getProperty("microui.eventgen"); //$NON-NLS-1$
		String generator = new String(node.className);
		if (eventgenProp == null) {
			eventgenProp = generator;
		} else {
			eventgenProp += "${path.separator}" + generator; //$NON-NLS-1$
		}
		this.properties.setProperty("microui.eventgen", eventgenProp); //$NON-NLS-1$
		super.visitFont(node);
		this.currentGenerator = previous;
	}

	// /////////////////////////////////
	// Layout
	// ///////////////////////////////
	@Override
	public final void visitLayout(PumpNode node) {
		if (node.isEnabled()) {
			char[] name = this.context.intern("inputPump".toCharArray()); //$NON-NLS-1$
			TypeDefinition clazz = loadClass("ej.microui", "MicroUIPump"); //$NON-NLS-1$ //$NON-NLS-2$
			TypeReference type = new TypeReference(clazz);
			FieldDeclaration pump = newMethodRef(type, name);
			this.pumps.put(node, pump);

			// pump = MicroUIFactory.getInstance().createPump();
			char[][] compName = toCompoundName("ej.microui", "MicroUIFactory"); //$NON-NLS-1$ //$NON-NLS-2$
			ClassDeclaration factory = new ClassDeclaration(compName);
			char[] getInstance = "getInstance().createPump".toCharArray(); //$NON-NLS-1$
			MethodDeclaration newPump = new MethodDeclaration(
					factory,
					Modifiers.staticAccess(),
					getInstance,
					new VariableDeclaration[0],
					type,
					new Statement[0]);
			MethodCall createCall = new MethodCall(newPump, null, new Expression[0]);
			Assignment movZ2R = new Assignment(newMethodRefArg(pump), createCall);
			this.initCalls.add(movZ2R);

			// pump.setPriority(priority);
			char[] setPriority = this.context.intern("setPriority".toCharArray()); //$NON-NLS-1$
			Expression[] arguments = new Expression[] {
					new IntLiteral(node.pumpPriority)
			};

			MethodCall invoke = new MethodCall(
					setPriority,
					type,
					newMethodRefArg(pump),
					arguments);
			this.initCalls.add(invoke);
		}
		super.visitLayout(node);
	}

	@Override
	public final void visitKey(FontListNode node) {
		this.fontPaths = "";
		this.resourcePaths = "";
		super.visitKey(node);
		this.properties.setProperty("ej.microui.system.fonts", this.fontPaths.replace('\\', '/')); //$NON-NLS-1$
		this.properties.setProperty("microui.resources", this.resourcePaths.replace('\\', '/')); //$NON-NLS-1$
	}

	@Override
	public final void visitJump(FontNode node) {
		super.visitJump(node);
		String fontFolder = "resources.fonts".replace('.', File.separatorChar); //$NON-NLS-1$
		File font = new File(fontFolder, node.file.getName());
		String fontRaw = font.getPath()+"_raw";
		this.fontPaths += File.separatorChar+fontRaw+":";
		this.resourcePaths += fontRaw+"${path.separator}"; //$NON-NLS-1$
	}

	@Override
	public final void visitMenu(MenuNode node) {
		// Nothing
	}

	@Override
	public final void visitGroup(GroupNode node) {
		// Nothing
	}

	@Override
	public final void visitQueue(PropertyNode node) {
		// generator.setProperty(key, value);
		char[] setProperty = toChars("setProperty"); //$NON-NLS-1$
		Expression[] args = new Expression[] {
				new StringLiteral(node.key),
				new StringLiteral(node.value)
		};

		MethodCall invoke = new MethodCall(
				setProperty,
				this.systemRef,
				this.newMethodRefArg(this.currentGenerator),
				args);
		this.initCalls.add(invoke);
	}

	//////////////////
	// TOOLS
	//////////////////
	private TypeDefinition loadClass(String packageName, String className) {
		char[][] name = toCompoundName(packageName, className);
		TypeDefinition clazz = (TypeDefinition) this.classCache.get(name);
		if (clazz == null) {
			clazz = new ClassDeclaration(name);
			this.classCache.put(name, clazz);
		}
		return clazz;
	}

	/**
	 * Before the system class exists, visits the given node instead and
	 * returns false; afterwards returns true.
	 */
	private boolean visitNode(Node next) {
		boolean ok = this.ready;
		if (!ok) {
			next.accept(this);
		}
		return ok;
	}

	private FieldDeclaration addComponent(
			EventGeneratorNode node,
			Expression[] args,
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

	private FieldDeclaration createComponent(
			EventGeneratorNode node,
			Expression[] args,
			String componentName,
			String packageName,
			String className,
			boolean isEventGenerator) {
		TypeDefinition clazz;
		boolean add=true;
		{
			if(node.handler!=null){
				add=visitNode((Node) node.owner);
			}
			if(!add){
				return null;
			}
			if(!node.isActive()){
				return null;
			}
		}
		String fieldName = componentName+node.id;
		char[] fieldNameChar = this.context.intern(fieldName.toCharArray());
		clazz = loadClass(packageName, className);
		TypeReference type = new TypeReference(clazz);
		Expression init;
		FieldDeclaration ref = newMethodRef(type, fieldNameChar);
		this.pumps.put(node,  ref);
		if(isEventGenerator){
			char[] genericNameChar = toChars("newGenericEventGenerator");
			init = new MethodCall(
					genericNameChar,
					this.systemRef,
					new ThisReference(),
					args);
		} else {
			if (args!=null) {
				init = new NewInstance(type, args);
			} else {
				init = new NewInstance(type, new Expression[0]);
			}
		}
		Assignment movZ2R = new Assignment(newMethodRefArg(ref),
				init);
		this.initCalls.add(movZ2R);

		char[] addToSystemPool = toChars("addToSystemPool"); //$NON-NLS-1$
		MethodCall addToSP = new MethodCall(addToSystemPool, type, newMethodRefArg(ref), new Expression[0]);
		this.initCalls.add(addToSP);

		HandlerNode eventHandler;
		eventHandler = node.handler;

		if (eventHandler != null) {
			// fieldN.setEventHandler(displayN.getEventHandler())
			char[] getEventHandler = toChars("getEventHandler"); //$NON-NLS-1$
			TypeReference displayType = ((VariableDeclaration) this.displays.get(eventHandler)).type;
			Expression displayField = new VariableReference((VariableDeclaration)this.displays.get(eventHandler));
			MethodCall geh = new MethodCall(getEventHandler, displayType, displayField, new Expression[0]);
			char[] setEventHandler = toChars("setEventHandler"); //$NON-NLS-1$
			MethodCall undo = new MethodCall(setEventHandler, type, newMethodRefArg(ref),
					new Expression[] {
					geh
			});
			this.initCalls.add(undo);
		}
		return ref;
	}

	private char[] toChars(String value) {
		char[] name = this.context.intern(value.toCharArray());
		return name;
	}

	private FieldDeclaration newMethodRef(
			TypeReference type,
			char[] name) {
		Modifiers kind = new Modifiers(2);
		return new FieldDeclaration(kind, type, this.systemRef, name);
	}

	private static ArrayInitializer newIntArray(int[] values) {
		if (values == null) {
			return null;
		}
		int length = values.length;
		Expression[] elements = new Expression[length];
		int i = length;
		while (--i >= 0) {
			elements[i] = new IntLiteral(values[i]);
		}
		return new ArrayInitializer(elements, TypeReference.baseType(1));
	}
}
