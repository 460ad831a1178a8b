package garroRio;

import java.util.Hashtable;

/**
 * Abstract syntax tree walker of the Ant project model: follows the pipes of the targets
 * and keeps the temporary locations they use on a stack.
 */
public abstract class TreeWalker implements Visitor {

/** Stack */
private Expression[] stack;

/** Current position on the stack */
protected int depth;

/** Map of visited targets */
private Hashtable visited;

/**
 * Starts a walk of the given project.
 * @param project the project to walk
 */
public void walkRoot (Project project) {
	stack=new Expression[10];
	// -1 marks an empty stack; depth is the index of the top entry.
	depth=-1;
	visited=new Hashtable();
}

/**
 * Pushes a temporary location unless it is already on the stack, then registers it.
 * @param node the location to push
 */
public void walkTask (Expression node) {
	int i;

	i=depth+1;
	// Identity scan from the top down: a location already on the stack is neither pushed again nor
	// registered again with addPending.
	while (--i>=0) {
		if (stack[i]==node) {
			return;
		}
	}
	try {
		stack[++depth]=node;
	} catch (ArrayIndexOutOfBoundsException e) {
		// the stack is full: double its capacity
		System.arraycopy (stack, 0, this.stack=new Expression[depth<<1], 0, depth);
		stack[depth]=node;
	}
	this.addPending(node);
}

/**
 * Registers a temporary location used by the walked targets.
 * @param node the location
 */
protected abstract void addPending (Expression node);

/**
 * Creates, at the start of the target, the temporary locations on the stack, parents first.
 * @param target the target
 */
public final void walkElement (Target target) {
	Step[] children, result;
	int i, count;

	children=target.body.children;
	count=depth+1;
	result=new Step[count+children.length];
	for (i=0; i<count; i++) {
		// The most recently pushed location comes first: with A, B, C pushed, the body starts C,
		// B, A, then the original steps.
		result[count-1-i]=new ExpressionRef(stack[i]);
	}
	System.arraycopy(children, 0, result, count, children.length);
	target.body.children=result;
}

/**
 * Marks the target as visited.
 * @param target target to mark
 */
public final void walkTarget (Target target) {
	visited.put(target, target);
}

/**
 * Checks if this target has already been visited.
 * @param target target to check
 * @return <code>true</code> if it has been visited, <code>false</code> otherwise.
 */
public final boolean alreadyVisited (Target target) {
	return visited.get(target)!=null;
}

/**
 * Visits the steps of a sequence.
 * @param sequence the sequence to visit
 */
public final void visit (Sequence sequence) {
	this.visitSequence(sequence);
}

@Override
public void visitTemp (TempExpression node) {
	this.walkTask(node);
}

@Override
public final void visitMove (Move node) {
	node.from.accept(this);
	node.to.accept(this);
}

@Override
public final void visitTaskElement (TaskElement node) {
	if (node.children!=null) {
		NamedNode.acceptAll(node.children, this);
	}
	if (node.nested!=null) {
		NamedElement.acceptAll(node.nested, this);
	}
}

@Override
public final void visitFileset (FilesetNode node) {
	node.fileset.accept(this);
}

@Override
public final void visitTargetAttribute (TargetAttribute node) {
	node.target.accept(this);
}

@Override
public final void visitExpressionRef (ExpressionRef node) {
	// These nodes are not expected inside a walked tree, so reaching one is treated as an error.
	throw new RuntimeException();
}

@Override
public final void visitExpressionHolder (ExpressionHolder node) {
	throw new RuntimeException();
}

@Override
public final void visitLiteral (LiteralExpression node) {
}

@Override
public final void visitValueNode (ValueNode node) {
}

@Override
public final void visitCharsNode (CharsNode node) {
}

@Override
public final void visitHolderStep (HolderStep node) {
}

@Override
public final void visitPair (Pair node) {
}

@Override
public final void visitAttribute (AntAttribute node) {
}

@Override
public final void visitTask (PlainElement node) {
}

@Override
public final void visitTaskStatement (TaskStatement node) {
}

@Override
public final void visitSequence (ConcatValue node) {
}

@Override
public final void visitText (LiteralValue node) {
}

@Override
public final void appendPropertyRef (PropertyRef node) {
}

@Override
public final void visitExpression (Fileset node) {
}

@Override
public final void visitScope (Scope node) {
}

@Override
public final void writeProject (Project node) {
}
}
