/*
 * Produces an indented plain-text dump of a parsed System MicroUI description, read back with
 * toString. Each visit method writes a heading at the current indent, raises the indent for its
 * fields and nested nodes, and lowers it again. Every increaseIndent is paired with a
 * decreaseIndent in the same method. Nested nodes are reached through the superclass visit
 * methods, and the append helpers format each name = value line.
 */
package garroRio;

/**
 * From a System MicroUI file, displays its content.
 */
public final class garroRioSystemFilePrinter extends garroRioTraversingVisitor {
	/**
	 * Accumulates across all visits; a reused printer keeps its earlier output.
	 */
	private StringBuffer buffer;
	/**
	 * One tab per nesting level.
	 */
	private String indent;

	/**
	 * Builds a print visitor.
	 */
	public garroRioSystemFilePrinter() {
		super();

		/*
		 * Initialize the indentation
		 */
		this.buffer = new StringBuffer();
		this.indent = "";
	}

	@Override
	public final void visitText(Text file) {
		appendIndent();
		this.buffer.append("System MicroUI file: ");
		this.buffer.append(file.file);
		this.buffer.append("\n");
		increaseIndent();
		// Children of the file are printed one tab deeper than the file line.
		super.visitText(file);
		decreaseIndent();
	}

	@Override
	public final void visitHandler(Handler handler) {
		appendIndent();
		this.buffer.append("Display\n");

		increaseIndent();
		appendNamed("name", handler.name);
		appendInt("id", handler.index);
		appendInt("priority", handler.priority);
		// isDefault is printed as true or false.
		appendPair("default", Boolean.toString(handler.isDefault));
		decreaseIndent();
	}

	@Override
	public final void visitExtended(Extended extended) {
		appendIndent();
		this.buffer.append("Commands\n");
		increaseIndent();
		appendCommon(extended);
		decreaseIndent();
	}

	@Override
	public final void visitDisplay(Display display) {
		appendIndent();
		this.buffer.append("Buttons\n");
		increaseIndent();
		appendCommon(display);
		appendInt("extended", display.extended);
		decreaseIndent();
	}

	@Override
	public final void visitPanel(Panel panel) {
		appendIndent();
		this.buffer.append("Pointer\n");
		increaseIndent();
		appendCommon(panel);
		appendInt("width", panel.width);
		appendInt("height", panel.height);
		appendInt("extended", panel.extended);
		decreaseIndent();
	}

	@Override
	public final void visitView(View view) {
		appendIndent();
		this.buffer.append("Touch\n");
		increaseIndent();
		appendCommon(view);
		appendDisplay(view.display);
		decreaseIndent();
	}

	@Override
	public final void visitOption(Option option) {
		appendIndent();
		this.buffer.append("MultiTouch\n");
		increaseIndent();
		appendCommon(option);
		appendDisplay(option.display);
		appendInt("max pointers", option.maxPointers);
		decreaseIndent();
	}

	@Override
	public final void visitScroll(Scroll scroll) {
		appendIndent();
		this.buffer.append("States\n");
		increaseIndent();
		appendCommon(scroll);
		appendArray("Numbers", scroll.numbers);
		appendArray("Values", scroll.values);
		decreaseIndent();
	}

	@Override
	public final void visitFont(Font font) {
		appendIndent();
		this.buffer.append("GenericEventGenerator\n");
		increaseIndent();
		appendCommon(font);
		appendNamed("Class", font.className);
		// The Properties heading and the traversal appear only when there is at least one
		// property; the properties then sit two levels below the GenericEventGenerator heading.
		if (font.properties.length > 0) {
			appendIndent();
			this.buffer.append("Properties:\n");
			increaseIndent();
			super.visitFont(font);
			decreaseIndent();
		}
		decreaseIndent();
	}

	@Override
	public final void visitLayout(Layout layout) {
		appendIndent();
		this.buffer.append("Event generators\n");
		increaseIndent();
		// priority is printed only for an enabled layout, but its children are visited either way.
		if (layout.isEnabled()) {
			appendInt("priority", layout.priority);
		}
		super.visitLayout(layout);
		decreaseIndent();
	}

	@Override
	public final void visitKey(KeyBindings fonts) {
		// With zero font units nothing is printed, not even the Fonts heading.
		if (fonts.units.length > 0) {
			appendIndent();
			this.buffer.append("Fonts\n");
			increaseIndent();
			super.visitKey(fonts);
			decreaseIndent();
		}
	}

	@Override
	public final void visitJump(Jump file) {
		appendIndent();
		this.buffer.append("File: ");
		this.buffer.append(file.file);
		this.buffer.append("\n");
		increaseIndent();
		// A file with no types gets an (all characters) line instead of a visit to its ranges.
		if (file.types.length > 0) {
			super.visitJump(file);
		} else {
			appendIndent();
			this.buffer.append("(all characters)\n");
		}
		decreaseIndent();
	}

	@Override
	public final void visitMenu(Menu menu) {
		appendIndent();
		this.buffer.append("Known range: \"");
		this.buffer.append(menu.rangeName);
		this.buffer.append("\" ");
		// Example: range LATIN with sections 0-1 prints Known range: "LATIN" (sections 0-1); with
		// null sections it ends in (all characters).
		if (menu.sections != null) {
			this.buffer.append("(sections ");
			this.buffer.append(menu.sections);
			this.buffer.append(")");
		} else {
			this.buffer.append("(all characters)");
		}
		this.buffer.append("\n");
	}

	@Override
	public final void visitGroup(Group group) {
		appendIndent();
		this.buffer.append("Custom range: from ");
		this.buffer.append(group.from);
		this.buffer.append(" to ");
		this.buffer.append(group.to);
		this.buffer.append("\n");
	}

	@Override
	public final void visitQueue(Queue queue) {
		appendIndent();
		this.buffer.append(new String(queue.key));
		this.buffer.append(" = ");
		this.buffer.append(new String(queue.value));
		this.buffer.append("\n");
	}

	private void appendCommon(Definition node) {
		appendNamed("name", node.name);
		appendInt("id", node.id);
		// The listener line is omitted when the node has no group.
		if (node.group != null) {
			appendNamed("listener", node.group.getName());
		}
	}

	private void appendDisplay(Handler handler) {
		appendNamed("display", handler.name);
	}

	private void appendNamed(String key, char[] value) {
		appendPair(key, new String(value));
	}

	private void appendPair(String name, String value) {
		appendIndent();
		this.buffer.append(name);
		this.buffer.append(" = ");
		this.buffer.append(value);
		this.buffer.append("\n");
	}

	private void appendInt(String name, int value) {
		appendPair(name, Integer.toString(value));
	}

	private void appendArray(String name, int[] array) {
		int l, i;
		String next;

		appendIndent();
		this.buffer.append(name);

		// A null array prints Name: null; otherwise the length and elements, e.g. {4, 7} under
		// Numbers prints Numbers[2] = {4, 7}.
		if (array == null) {
			this.buffer.append(": null\n");
		} else {
			this.buffer.append("[");
			this.buffer.append(Integer.toString(l = array.length));
			this.buffer.append("] = {");

			// next is null only before the first element, so the comma separator goes between
			// elements and never before the first or after the last.
			for (i = -1, next = null; ++i < l;) {
				if (next != null) {
					this.buffer.append(next);
				}
				next = ", ";
				this.buffer.append(Integer.toString(array[i]));
			}
			this.buffer.append("}\n");
		}
	}

	private void appendIndent() {
		this.buffer.append(this.indent);
	}

	private void increaseIndent() {
		this.indent += "\t";
	}

	private void decreaseIndent() {
		// The guard leaves an empty indent empty, so an extra decrease cannot fail.
		if (this.indent.length() >= 1) {
			this.indent = this.indent.substring(0, this.indent.length()-1);
		}
	}

	@Override
	public final String toString() {
		return this.buffer.toString();
	}
}
