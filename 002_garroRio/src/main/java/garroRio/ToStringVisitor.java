/*
 * Writes a readable text form of script trees into the buffer inherited from XmlWriter. Each visit
 * method appends a label and renders child nodes by calling accept with this same visitor. indent
 * and dedentOnly bracket each nested child, and node kinds without their own rendering append a
 * fixed label string. XmlNode.toString creates a new instance for every call, so renderings never
 * share a buffer.
 */
package garroRio;

/**
 * Renders pipe trees as text, used by {@link XmlNode#toString()}.
 */
public final class ToStringVisitor extends XmlWriter implements Visitor {
    @Override
    public final void visitExpressionRef(ExpressionRef initializer) {
        // The child is rendered one indent level deeper than its label, and the level is restored
        // afterwards.
        this.buffer.append("CREATE_PIPE");
        this.indent();
        initializer.target.accept(this);
        this.dedentOnly();
    }

    @Override
    public final void visitExpressionHolder(ExpressionHolder initializer) {
        this.buffer.append("DESTROY_PIPE");
        this.indent();
        initializer.target.accept(this);
        this.dedentOnly();
    }

    @Override
    public final void visitHolderStep(HolderStep initializer) {
        // Writes only a fixed label; the step's own fields are not rendered.
        this.buffer.append("XAntToStringGenerator.visitFinalTask()");
    }
    
    /**
     * Produces "[parent]/value", so both parent and value must be non-null.
     */
    private void writePipeEnds(Expression initializer) {
        this.buffer.append('[');
        initializer.parent.accept(this);
        this.buffer.append(']').append('/');
        initializer.value.accept(this);
    }
    
    @Override
    public final void visitTemp(TempExpression pipeTemp) {
        // Output takes the form "PIPE_TEMP[parent]/value" followed by an indented "property=" line
        // for the referenced property.
        this.buffer.append("PIPE_TEMP");
        this.writePipeEnds(pipeTemp);
        this.indent();
        this.buffer.append("property=");
        pipeTemp.tempRef.ref.accept(this);
        this.dedent();
    }
    
    /**
     * Separates children with newlines, with none after the last child, so an empty sequence
     * writes nothing.
     */
    @Override
    public final void visitSequence(Sequence sequence) {
        final Step[] pipeOps = sequence.children;
        final int length = pipeOps.length;
        for (int i = -1, n = length; ++i < n;) {
            pipeOps[i].accept(this);
            if (i < length - 1) {
                this.newline();
            }
        }
    }

    @Override
    public final void emitCall(Target target) {
        // The body sequence follows the header directly, without a newline or indent.
        this.buffer.append("XTARGET [").append(target.name).append(']');
        this.visitSequence(target.body);
    }

    @Override
    public final void visitAttribute(AntAttribute attribute) {
        this.buffer.append("XAntToStringGenerator.visitAttribute()");
    }
    
    /**
     * Parts are written back to back with no separator, so a concatenation of "a" and "b" renders
     * as "ab".
     */
    @Override
    public final void visitSequence(ConcatValue block) {
        final Value[] items = block.parts;
        for (int i = -1, length = items.length; ++i < length;) {
            items[i].accept(this);
        }
    }

    @Override
    public final void visitTaskStatement(TaskStatement customTask) {
        this.buffer.append("XAntToStringGenerator.visitCustomTask()");
    }

    @Override
    public final void visitTask(PlainElement element) {
        this.buffer.append("XAntToStringGenerator.visitElement()");
    }

    @Override
    public final void visitExpression(Fileset fileset) {
        this.buffer.append("XAntToStringGenerator.visitFileset()");
    }

    @Override
    public final void visitText(LiteralValue text) {
        // Literal text is copied exactly as stored, with no quoting or escaping.
        this.buffer.append(text.text);
    }
    
    @Override
    public final void appendPropertyRef(PropertyRef reference) {
        // Renders a reference in property syntax, so a reference to x becomes "${x}".
        this.buffer.append("${");
        reference.ref.accept(this);
        this.buffer.append("}");
    }
    
    @Override
    public final void visitScope(Scope pathDecl) {
        this.buffer.append("XAntToStringGenerator.visitPathDeclaration()");
    }

    /**
     * Writes nothing, so a project node contributes no text.
     */
    @Override
    public final void writeProject(Project project) {
    }

    @Override
    public final void visitPair(Pair assignment) {
        this.buffer.append("XAntToStringGenerator.visitTarget()");
    }

    @Override
    public final void visitLiteral(LiteralExpression initializer) {
        this.buffer.append("PIPE_REF");
        // With no parent only the value is shown, as in "PIPE_REFvalue"; otherwise both ends are
        // shown, as in "PIPE_REF[parent]/value".
        if(initializer.parent==null) {
            initializer.getValue().accept(this);
        } else {
            this.writePipeEnds(initializer);
        }
    }

    @Override
    public final void visitMove(Move move) {
        // Writes "MOVE" followed by an indented "from -> to".
        this.buffer.append("MOVE");
        this.indent();
        move.from.accept(this);
        buffer.append(" -> ");
        move.to.accept(this);
        this.dedentOnly();
    }

    @Override
    public final void visitTaskElement(final TaskElement initializer) {
        // The remaining visit methods each write a fixed label and ignore their node's contents.
        buffer.append("TODO XAntToStringGenerator.visitCustomElement()");
    }

    @Override
    public final void visitValueNode(final ValueNode initializer) {
        buffer.append("TODO XAntToStringGenerator.visitCustomAttribute()");
    }

    @Override
    public final void visitTargetAttribute(final TargetAttribute initializer) {
        buffer.append("TODO XAntToStringGenerator.visitPipeAttribute()");
    }

    @Override
    public final void visitFileset(final FilesetNode initializer) {
        buffer.append("TODO XAntToStringGenerator.visitCustomAntTask()");
    }

    @Override
    public final void visitCharsNode(final CharsNode initializer) {
        buffer.append("TODO XAntToStringGenerator.visitCharDataElement()");
    }
}
