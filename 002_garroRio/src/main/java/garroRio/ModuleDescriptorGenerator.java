/*
 * Builds a module descriptor XML document in one visitText call, from the generator configuration
 * plus whether the node has fonts. The root holds an extension element naming the systemmicroui
 * module with a library reference, and a java library element wrapping a source path, the
 * libraries it compiles against, and resource include groups. Attributes are queued with addItem
 * and taken out with drainItems, which empties the queue, so each element must drain exactly the
 * attributes queued for it before the next element queues its own.
 */
package garroRio;

import java.io.File;
import java.util.ArrayList;

/**
 * MicroUI Module Descriptor
 */
public final class ModuleDescriptorGenerator
		extends garroRioTextOnlyVisitor implements com.fenreren.bravetor.systemmicrouigen.Keywords {

	public Document document;

	private com.fenreren.bravetor.systemmicrouigen.SystemMicroUIGenerator config;

	private ArrayList attributes;


	public ModuleDescriptorGenerator(
			com.fenreren.bravetor.systemmicrouigen.SystemMicroUIGenerator config) {
		super();
		this.config = config;
		this.attributes = new ArrayList();
	}

	@Override
	public final void visitText(Text node) {
		char[] moduleName = "systemmicroui".toCharArray();
		// Create SystemMicroUI Module
		ArrayList<Content> children = new ArrayList<Content>();
		{
			// name
			char[] name = moduleName;
			Attribute attr = XmlFactory.newAttribute(nameKey, name);
			addItem(attr);
			// artifact
			String version = this.config.microuiVersion;
			boolean api = false;
			// Draining here, before addFileEntry runs in the argument list, keeps the name
			// attribute on the extension element; addFileEntry then queues and drains its own
			// three attributes.
			Attribute[] attributes = drainItems();
			Element e = XmlFactory.newElement(extensionKey, attributes, new Content[] {
					addFileEntry(name, version, api)
			});
			children.add(e);
		}
		{
			// path
			String value = this.config.srcDir.getName();
			Attribute attr = XmlFactory.newAttribute(nameKey, value);
			addItem(attr);
			EmptyElement child = XmlFactory.newEmptyElement(pathKey, drainItems());
			// The inner path is named after srcDir and the outer one after its parent, so srcDir
			// /work/proj/src yields path proj containing path src; srcDir needs a parent directory
			// here.
			value = this.config.srcDir.getParentFile().getName();
			attr = XmlFactory.newAttribute(nameKey, value);
			addItem(attr);
			Element path = XmlFactory.newElement(pathKey, drainItems(), new Content[] { child });
			ArrayList<Content> includes = new ArrayList<Content>();

			// source
			Element source = XmlFactory.newElement(sourceKey, (Attribute[]) null, new Content[] { path });
			includes.add(source);

			// against
			Element against = XmlFactory.newElement(againstKey, (Attribute[]) null, new Content[] {
					addFileEntry(this.config.libraryKind.toCharArray(), this.config.libraryVersion, true),
					addFileEntry("microui".toCharArray(), this.config.microuiVersion, false),
			});
			// The against element references the configured library kind with api true and microui
			// with api false.
			includes.add(against);
			{
				String localPropertiesPath = File.separator + "**" + File.separator + "*.system.properties";
				addPropertyGroup(Utils.toPath("properties")+localPropertiesPath,includes,path);
			}
			// The fonts resource group is added only when the node has fonts.
			if (node.fonts != null) {
				String localFontsPath = File.separator + "*";
				addPropertyGroup(Utils.toPath("resources.fonts")+localFontsPath,includes,path);
			}
			attr = XmlFactory.newAttribute(nameKey, moduleName);
			addItem(attr);
			value = this.config.microuiVersion;
			attr = XmlFactory.newAttribute(versionKey, value);
			addItem(attr);
			value = "1.0";
			attr = XmlFactory.newAttribute(internalKey, value);
			addItem(attr);
			{
				Element element = XmlFactory.newElement(javaLibraryKey, drainItems(), toArray(includes));
				children.add(element);
			}
		}

		Element element = XmlFactory.newElement(bravetorKey, (Attribute[]) null, toArray(children));
		this.document = XmlFactory.newDocument(null, element);
	}

	/**
	 * Every resources element wraps the same path element object that the source element also
	 * holds.
	 */
	private void addPropertyGroup(String localPropertiesPath, ArrayList<Content> includes,Element child) {
		String value = localPropertiesPath;
		Attribute attr = XmlFactory.newAttribute(includesKey, value);
		addItem(attr);
		Element resource = XmlFactory.newElement(resourcesKey, drainItems(), new Content[] { child });
		includes.add(resource);
	}

	private static Content[] toArray(ArrayList<Content> includes) {
		Content source[] = new Content[includes.size()];
		includes.toArray(source);
		return source;
	}

	private EmptyElement addFileEntry(char[] name, String version, boolean api) {
		String value = api ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		Attribute attr = XmlFactory.newAttribute(apiKey, value);
		addItem(attr);
		addItem(XmlFactory.newAttribute(nameKey, name));
		value = version;
		attr = XmlFactory.newAttribute(versionKey, value);
		addItem(attr);
		return XmlFactory.newEmptyElement(javaLibraryRefKey, drainItems());
	}

	private void addItem(Attribute attribute) {
		this.attributes.add(attribute);
	}

	/**
	 * Returns the queued attributes in insertion order and empties the queue; an empty queue gives
	 * a zero-length array.
	 */
	private Attribute[] drainItems() {
		Attribute[] result = new Attribute[this.attributes.size()];
		this.attributes.toArray(result);
		this.attributes.clear();
		return result;
	}
}
