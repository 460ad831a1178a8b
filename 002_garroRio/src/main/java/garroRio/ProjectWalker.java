package garroRio;

/**
 * Walks every target of an Ant project model; a temporary location already created
 * or deleted in the model stops the walk.
 */
public class ProjectWalker extends TreeWalker {

/**
 * Walks the targets of the given project.
 * @param project the project to walk
 */
@Override
public void walkRoot (Project project) {
	Pair[] elements;
	int n;

	super.walkRoot(project);
	elements=Utils.reverseArray(project);
	n=elements.length;
	while (--n>=0) {
		elements[n].accept(this);
	}
}

@Override
protected void addPending (Expression node) {
}

/**
 * Walks a target once.
 * @param target the target to walk
 */
@Override
public void emitCall (Target target) {
	int saved;

	if (alreadyVisited(target)) {
		return;
	}
	saved=depth;
	visit(target.body);
	walkTarget(target);
	depth=saved;
}

/**
 * Walks the steps of a sequence.
 * @param sequence the sequence to walk
 */
@Override
public void visitSequence (Sequence sequence) {
	Step[] children;
	int i;

	children=sequence.children;
	for (i=children.length; --i>=0;) {
		children[i].accept(this);
	}
}
}
