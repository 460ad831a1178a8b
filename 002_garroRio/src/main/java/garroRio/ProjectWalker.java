package garroRio;

import java.util.Hashtable;

/**
 * Abstract syntax tree walker
 */
public final class ProjectWalker extends TreeWalker {

/** Environment */
private Scope[] scopes;

/** Scope index */
private int scopeIndex;

/** Additional nodes to visit for each group */
private Hashtable extras;

/**
 * Visits the specified <code>Project</code>.
 * @param project the object to visit
 */
@Override
public final void visitProject (Project project) {
	super.visitProject(project);
	
	this.extras=new Hashtable();
	this.visitAll(ProjectNodes.nodesOf(project));
}

/**
 * Visits the specified node array.
 * @param nodes nodes to visit
 */
private void visitAll (ProjectNode[] nodes) {
	ProjectNode node;
	int t, i;

	t=top;
	for (i=nodes.length; --i>=0;) {
		node=nodes[i];
		top=t;
		node.accept(this);
	}
}

/**
 * Enters a node.
 * @param node the node to enter
 */
@Override
protected final void enter (Reference node) {
	Scope parent;
	ScopeList scope;

	parent=scopes[scopeIndex];
	
	(scope=new ScopeList()).scopes
	  =new Scope[] {new ReferenceScope(node), parent};
	scopes[scopeIndex]=scope;
}

/**
 * Pushes the specified node.
 * @param node node to push
 */
@Override
protected final void push (Reference node) {
	super.push(node);
	node.target.accept(this);
}

/**
 * Visits the specified <code>ScopeList</code>.
 * @param scopeList the object to visit
 */
@Override
public final void visit (ScopeList scopeList) {
	Scope[] savedStack, stack;
	int savedIndex, index, length;

	savedStack=scopes;
	savedIndex=scopeIndex;
	stack=scopeList.scopes;
	scopes=stack;
	length=stack.length;
	index=-1;
	while (++index<length) {
		scopeIndex=index;
		stack[index].accept(this);
	}
	scopes=savedStack;
	scopeIndex=savedIndex;
}

/**
 * Visits the specified <code>NodeGroup</code>
 * @param group the object to visit
 */
@Override
public final void visitGroup (NodeGroup group) {
	ProjectNode[] array;

	if (this.isVisited(group)) {
		return;
	}
	visitAll(group.nodes);
	if ((array=(ProjectNode[])extras.get(group))!=null) {
		visitAll(array);
	}
	this.markVisited(group);
}


@Override
public final void visit (ProjectNode node) {
}
}
