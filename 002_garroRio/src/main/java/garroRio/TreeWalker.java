package garroRio;

import java.util.Hashtable;

/**
 * Abstract syntax tree walker
 */
public abstract class TreeWalker implements ProjectVisitor {

/** Stack */
private Reference[] stack;

/** Current position on the stack */
protected int top;

/** Map of visited groups */
private Hashtable visited;

/**
 * Pushes a node unless it is already on the stack.
 * @param node the node to push
 */
protected void push (Reference node) {
	int i;

	i=top+1;
	while (--i>=0) {
		if (stack[i]==node) {
			return;
		}
	}
	this.enter(node);
	try {
		stack[++top]=node;
	} catch (ArrayIndexOutOfBoundsException e) {
		// the stack is full: double its capacity
		System.arraycopy (stack, 0, this.stack=new Reference[top<<1], 0, top);
		stack[top]=node;
	}
}

/**
 * Enters a node.
 * @param node the node to enter
 */
protected abstract void enter (Reference node);

/**
 * Visits the specified <code>Project</code>.
 * @param project the object to visit
 */
@Override
public void visitProject (Project project) {
	stack=new Reference[10];
	top=-1;
	visited=new Hashtable();
}

/**
 * Visits the specified <code>RequiredReference</code>.
 * @param node the object to visit
 */
@Override
public final void visit (RequiredReference node) {
	this.push(node);
}

/**
 * Visits the specified <code>OptionalReference</code>.
 * @param node the object to visit
 */
@Override
public final void visit (OptionalReference node) {
	if (node.target!=null) {
		this.push(node);
	}
}

/**
 * Visits the specified <code>ReferenceScope</code>.
 * @param node the object to visit
 */
@Override
public final void visit (ReferenceScope node) {
}


/**
 * Visits the specified <code>LeafNode</code>.
 * @param node the object to visit
 */
@Override
public final void visit (LeafNode node) {
}

/**
 * Visits the specified <code>FilesetNode</code>.
 * @param node the object to visit
 */
@Override
public final void visit (FilesetNode node) {
	this.push(node.fileset);
}

/**
 * Visits the specified <code>ForeignNode</code>.
 * @param node the object to visit
 */
@Override
public final void visit (ForeignNode node) {
	throw new RuntimeException();
}

/**
 * Visits the specified <code>SimpleNode</code>.
 * @param node the object to visit
 */
@Override
public final void visit (SimpleNode node) {
}
/**
 * Visits the specified <code>ExternalNode</code>.
 * @param node the object to visit
 */
@Override
public final void visit (ExternalNode node) {
	throw new RuntimeException();
}
/**
 * Visits the specified <code>RawNode</code>.
 * @param node the object to visit
 */
@Override
public final void visit (RawNode node) {
	throw new RuntimeException();
}

/**
 * Visits the specified <code>Mapping</code>.
 * @param node the object to visit
 */
@Override
public final void visit (Mapping node) {
	node.from.accept(this);
	node.to.accept(this);
}

/**
 * Visits the specified <code>ValueNode</code>.
 * @param node the object to visit
 */
@Override
public final void visit (ValueNode node) {
}


@Override
public final void visit (DataNode node) {
}

/**
 * Visits the specified <code>TextNode</code>.
 * @param node the object to visit
 */
@Override
public final void visit (TextNode node) {
}
/**
 * Visits the specified <code>InfoNode</code>.
 * @param node the object to visit
 */
@Override
public final void visit (InfoNode node) {
}
/**
 * Visits the specified <code>Container</code>.
 * @param node the object to visit
 */
@Override
public final void visit (Container node) {
	if (node.children!=null) {
		ChildNodes.acceptAll(node.children, this);
	}
	if (node.nested!=null) {
		NestedNodes.acceptAll(node.nested, this);
	}
}
/**
 * Visits the specified <code>NoteNode</code>.
 * @param node the object to visit
 */
@Override
public final void visit (NoteNode node) {
}

/**
 * Visits the specified <code>Delegate</code>.
 * @param node the object to visit
 */
@Override
public final void visit (Delegate node) {		
	node.target.accept(this);
}

/**
 * Checks if this node has already been visited.
 * @param node node to check
 * @return <code>true</code> if it has been visited, <code>false</code> otherwise.
 */
public final boolean isVisited (ProjectNode node) {
	if (visited.get(node)!=null) {
		return true;
	}
	return false;
}

/**
 * Marks node as visited.
 * @param node node to mark
 */
public final void markVisited (NodeGroup node) {
	visited.put(node, node);
}

/**
 * Visits the specified <code>ProjectNode</code>.
 * @param node the object to visit
 */
@Override
public void visit (ProjectNode node) {		
}


@Override
public final void visit (EmptyNode node) { 
}


@Override
public final void visit (PlainNode node) {
}
}
