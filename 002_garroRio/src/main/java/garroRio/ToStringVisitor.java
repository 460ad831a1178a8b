package garroRio;

/**
 * Renders pipe trees as text, used by {@link XmlNode#toString()}.
 */
public final class ToStringVisitor extends XmlWriter implements PipeVisitor {
    @Override
    public final void visitCreatePipe(CreatePipe initializer) {
        this.buffer.append("CREATE_PIPE");
        this.indent();
        initializer.target.accept(this);
        this.dedentOnly();
    }

    @Override
    public final void visitDestroyPipe(DestroyPipe initializer) {
        this.buffer.append("DESTROY_PIPE");
        this.indent();
        initializer.target.accept(this);
        this.dedentOnly();
    }

    @Override
    public final void visitFinalTask(FinalTask initializer) {
        this.buffer.append("XAntToStringGenerator.visitFinalTask()");
    }
    
    private void writePipeEnds(PipeEnds initializer) {
        this.buffer.append('[');
        initializer.parent.accept(this);
        this.buffer.append(']').append('/');
        initializer.value.accept(this);
    }
    
    @Override
    public final void visitPipeTemp(PipeTemp pipeTemp) {
        this.buffer.append("PIPE_TEMP");
        this.writePipeEnds(pipeTemp);
        this.indent();
        this.buffer.append("property=");
        pipeTemp.tempRef.ref.accept(this);
        this.dedent();
    }
    
    @Override
    public final void visitSequence(Sequence sequence) {
        final PipeOp[] pipeOps = sequence.steps;
        final int length = pipeOps.length;
        for (int i = -1, n = length; ++i < n;) {
            pipeOps[i].accept(this);
            if (i < length - 1) {
                this.newline();
            }
        }
    }

    @Override
    public final void visitTarget(Target target) {
        this.buffer.append("XTARGET [").append(target.name).append(']');
        this.visitSequence(target.body);
    }

    @Override
    public final void visitAttribute(AttributeNode attribute) {
        this.buffer.append("XAntToStringGenerator.visitAttribute()");
    }
    
    @Override
    public final void visitBlock(Block block) {
        final BlockItem[] items = block.items;
        for (int i = -1, length = items.length; ++i < length;) {
            items[i].accept(this);
        }
    }

    @Override
    public final void visitCustomTask(CustomTask customTask) {
        this.buffer.append("XAntToStringGenerator.visitCustomTask()");
    }

    @Override
    public final void visitElement(PlainElement element) {
        this.buffer.append("XAntToStringGenerator.visitElement()");
    }

    @Override
    public final void visitFileset(Fileset fileset) {
        this.buffer.append("XAntToStringGenerator.visitFileset()");
    }

    @Override
    public final void visitText(RawText text) {
        this.buffer.append(text.text);
    }
    
    @Override
    public final void visitPropertyRef(PropertyRef reference) {
        this.buffer.append("${");
        reference.name.accept(this);
        this.buffer.append("}");
    }
    
    @Override
    public final void visitPathDeclaration(PathDecl pathDecl) {
        this.buffer.append("XAntToStringGenerator.visitPathDeclaration()");
    }

    @Override
    public final void visitProject(Project project) {
    }

    @Override
    public final void visitAssignment(Assignment assignment) {
        this.buffer.append("XAntToStringGenerator.visitTarget()");
    }

    @Override
    public final void visitPipeRef(PipeRef initializer) {
        this.buffer.append("PIPE_REF");
        if(initializer.ref==null) {
            initializer.getValue().accept(this);
        } else {
            this.writePipeEnds(initializer);
        }
    }

    @Override
    public final void visitMove(Move move) {
        this.buffer.append("MOVE");
        this.indent();
        move.from.accept(this);
        buffer.append(" -> ");
        move.to.accept(this);
        this.dedentOnly();
    }

    @Override
    public final void visitCustomElement(final CustomElement initializer) {
        buffer.append("TODO XAntToStringGenerator.visitCustomElement()");
    }

    @Override
    public final void visitCustomAttribute(final CustomAttribute initializer) {
        buffer.append("TODO XAntToStringGenerator.visitCustomAttribute()");
    }

    @Override
    public final void visitPipeAttribute(final PipeAttribute initializer) {
        buffer.append("TODO XAntToStringGenerator.visitPipeAttribute()");
    }

    @Override
    public final void visitCustomAntTask(final CustomAntTask initializer) {
        buffer.append("TODO XAntToStringGenerator.visitCustomAntTask()");
    }

    @Override
    public final void visitCharDataElement(final CharDataElement initializer) {
        buffer.append("TODO XAntToStringGenerator.visitCharDataElement()");
    }
}
