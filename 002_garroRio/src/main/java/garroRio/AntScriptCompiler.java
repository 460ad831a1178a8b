/*
 * Builds an XML Document for an Ant-style build file by visiting a Project and its nested nodes.
 * Two shared lists carry work between visits. pendingAttributes gathers attributes for the next
 * element and is emptied by takeAttributes. nodes gathers the content of the element being built;
 * takeNodes swaps it out and restoreNodes puts it back, so it acts as a stack for nesting. Values
 * are rendered to text through buffer. Call compile or writeProject first, since nodes starts as
 * null and only takeNodes installs a list.
 */
package garroRio;

import java.io.File;
import java.util.ArrayList;

public class AntScriptCompiler implements AntTokens, ScriptVisitor {
	
	private Document result;
	private ArrayList pendingAttributes = new ArrayList();
	private ArrayList nodes;
	private StringBuffer buffer;
	
	public final Document compile(Project project) {
		writeProject(project);
		return result;
	}
	
	/**
	 * Saves the current content list and starts an empty one for a nested element; the caller must
	 * hand the saved list back to restoreNodes.
	 */
	protected final ArrayList takeNodes() {
		ArrayList r = nodes;
		nodes = new ArrayList();
		return r;
	}
	
	/**
	 * Copies what was collected since the matching takeNodes into an array, then reinstates the
	 * outer list so later addNode calls go to the parent.
	 */
	protected final Content[] restoreNodes(ArrayList restore) {
		Content[] r = new Content[nodes.size()];
		nodes.toArray(r);
		nodes = restore;
		return r;
	}
	
	protected final void addNode(Content node) {
		nodes.add(node);
	}
	
	protected final void addAttribute(Attribute attribute) {
		pendingAttributes.add(attribute);
	}
	
	/**
	 * Returns the pending attributes in the order they were added and clears them, so each element
	 * gets only the attributes added since the last call.
	 */
	protected final Attribute[] takeAttributes() {
		Attribute[] r = new Attribute[pendingAttributes.size()];
		pendingAttributes.toArray(r);
		pendingAttributes.clear();
		return r;
	}
	
	public final void visitAttribute(AntAttribute child) {
		addAttribute(XmlFactory.newAttribute(child.name.toCharArray(), render(child.value)));
	}

	/**
	 * Attributes are taken before any child is visited, so each child starts with an empty pending
	 * list. A null children array gives an empty element, while an empty array still gives a node
	 * with no content.
	 */
	public final void visitTask(final PlainElement child) {
		final PlainElement [] childs = child.children;
		AntAttribute[] attributes;
		if ((attributes = child.attributes) != null)
			for(int i = 0, length = attributes.length; i < length; i++)
				visitAttribute(attributes[i]);
		final Attribute[] r = takeAttributes();
		Element e;
		if (childs == null) e = XmlFactory.newEmptyElement(child.name.toCharArray(), r);
		else {
			final ArrayList restore = takeNodes();
			for(int i=0, length = childs.length; i < length; i++)
				visitTask(childs[i]);
			ElementNode eNode = XmlFactory.newElementNode(child.name.toCharArray(), r);
			eNode.content = restoreNodes(restore);
			e=eNode;
		}
		addNode(e);
	}
	
	public final void visitTaskStatement(final TaskStatement child) {
		visitTask(child.task);
	}
	
	/**
	 * Each call starts a fresh buffer; the value's accept calls back into visitSequence, visitText
	 * or appendPropertyRef, which append to it.
	 */
	protected final String render(final Value r) {
		buffer = new StringBuffer();
		r.accept(this);
		return buffer.toString();
	}
	
	public final void visitSequence(final ConcatValue r) {
		for(int i=0, length = r.parts.length; i < length; i++)
			r.parts[i].accept(this);
	}
	
	public final void visitText(LiteralValue r) {
		buffer.append(r.text);
	}
	
	/**
	 * Wraps the rendered reference in ${ }, so a reference that renders as src.dir yields
	 * ${src.dir}.
	 */
	public final void appendPropertyRef(PropertyRef r) {
		final StringBuffer buffer = this.buffer;
		buffer.append('$').append('{');
		r.ref.accept(this);
		buffer.append('}');
	}
	
	/**
	 * dir and file are both optional; the fileset element carries only those present, plus any
	 * attributes already pending.
	 */
	public final void visitExpression(final Fileset e) {
		if (e.dir != null) {
			addAttribute(XmlFactory.newAttribute(dirAttr, render(e.dir)));
		}
		if (e.file != null) {
			addAttribute(XmlFactory.newAttribute(fileAttr, render(e.file)));
		}
		Attribute[] r = takeAttributes();
		addNode(XmlFactory.newElement(filesetElem, r, null));
	}
	
	/**
	 * Children are collected before the id attribute is added; r stays null when there are no
	 * elements.
	 */
	public final void visitScope(Scope e) {
		Content[] r = null;
		if (e.elements != null) {
			int length = e.elements.length;
			ArrayList restore = takeNodes();
			for(int i = 0; i < length; i++)
				e.elements[i].accept(this);
			r = restoreNodes(restore);
		}
		addAttribute(XmlFactory.newAttribute(idAttr, render(e.name)));
		Attribute[] a = takeAttributes();
		addNode(XmlFactory.newElement(pathAttr, a, r));
	}

	/**
	 * Wraps the string as a literal value, so it renders unchanged.
	 */
	public static AntAttribute attribute(final String key, final String value) {
		return new AntAttribute(key, new LiteralValue(value));
	}
	
	/**
	 * failOnError is written as the text true or false by Boolean.toString.
	 */
	public static TaskStatement deleteTask(final String path, boolean failOnError) {
		PlainElement delete = new PlainElement("delete");
		delete.attributes = new AntAttribute[]{
				attribute("file", path),
				attribute("failonerror", Boolean.toString(failOnError))
		};
		return new TaskStatement(delete);
	}
	
	public static TaskStatement taskdefTask(final String name, final String className, final String classpathref, boolean strictmode) {
		PlainElement delete = new PlainElement("taskdef");
		delete.attributes = new AntAttribute[]{
				attribute("name", name),
				attribute("classname", className),
				attribute("classpathref", classpathref)
		};
		return new TaskStatement(delete);
	}
	
	public static TaskStatement antcallTask(final String target) {
		PlainElement delete = new PlainElement("antcall");
		delete.attributes = new AntAttribute[]{
				attribute("target", target)
		};
		return new TaskStatement(delete);
	}

	public static TaskStatement antTask(final String antfile, final String dir) {
		PlainElement delete = new PlainElement("ant");
		delete.attributes = new AntAttribute[]{
				attribute("antfile", antfile),
				attribute("dir", dir)
		};
		return new TaskStatement(delete);
	}
	
	
	/**
	 * One import element per file comes first, each holding the file's absolute path; the output
	 * of the pairs follows, and all of it ends up inside the project element.
	 */
	public final void writeProject(final Project project) {
		ArrayList restore = takeNodes();
		File[] files = project.files;
		for(int i=0, length = files.length; i < length; i++) {
			File file = files[i];
			addAttribute(XmlFactory.newAttribute(fileAttr, file.getAbsolutePath()));
			addNode(XmlFactory.newElementNode(importAttr, takeAttributes()));
		}
		for(int i=0, length = project.elements.length; i < length; i++)
			project.elements[i].accept(this);
		Content[] r = restoreNodes(restore);
		// The prolog attributes must be taken before the project attributes are added, or both
		// sets would land on one element.
		addAttribute(XmlFactory.newAttribute(versionAttr, "1.0"));
		addAttribute(XmlFactory.newAttribute(encodingAttr, "UTF-8"));
		final DocType prolog = XmlFactory.newProlog(takeAttributes());
		if (project.name != null)
			addAttribute(XmlFactory.newAttribute(nameAttr, project.name));
		if (project.baseDir != null)
			addAttribute(XmlFactory.newAttribute(basedirAttr, project.baseDir));
		if (project.description != null) {
			// The description pair contributes only its name.
			addAttribute(XmlFactory.newAttribute(defaultTag, project.description.name));
		}
		final ElementNode element = XmlFactory.newElementNode(projectElem, takeAttributes());
		element.content = r;
		result = new Document(-1, -1, prolog, element);
	}

	public final void visitPair(final Pair pair) {
		ArrayList restore = takeNodes();
		// a pair holds no statements: its target is written empty
		final Declaration[] statements = new Declaration[0];
		for(int i=0, length = statements.length; i < length; i++)
			statements[i].accept(this);
		writePair(pair, restoreNodes(restore));
	}
	
	/**
	 * name is always written, value only when non-null; the new element's content is r, which
	 * visitPair passes in empty.
	 */
	public final void writePair(Pair e, Content[] r) {
		addAttribute(XmlFactory.newAttribute(nameAttr, e.name));
		if (e.value != null) {
			addAttribute(XmlFactory.newAttribute(descriptionAttr, e.value));
		}
		ElementNode child = XmlFactory.newElementNode(targetAttr, takeAttributes());
		child.content = r;
		addNode(child);
	}

}
