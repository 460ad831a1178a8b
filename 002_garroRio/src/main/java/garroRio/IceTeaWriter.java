/*
 * Source writer for .iceTea output. It maps table types to dimension suffixes and allocation
 * states to keywords. It rewrites kind 3 task calls before handing all other calls to
 * SourceWriter.
 */
package garroRio;

public final class IceTeaWriter extends SourceWriter {

	/**
	 * Name of the call built by the kind 3 rewrite.
	 */
	private char newInline[] = new char[] {
			'n',
			'e',
			'w',
			'I',
			'n',
			'l',
			'i',
			'n',
			'e'
	};
	
	/**
	 * Qualified-name parts passed with newInline in that wrapping call.
	 */
	private char qualifiedName[][] = new char[][] {
		new char[] {'i', 'c', 'e', 'T', 'e', 'a'}, 
		new char[] {'l', 'a', 'n', 'g'}, 
	    new char[] {'I', 'c', 'e', 'T', 'e', 'a', '1', '_', '0', 'S', 'u', 'p', 'p', 'o', 'r', 't'}
	};

	@Override
	protected final String getExtension() {
		return ".iceTea";
	}

	@Override
	public final String dimensionSuffix(int type) {
		if (type == Table.TYPE_TWO) {
			return "upper";
		} else if (type == Table.TYPE_ONE) {
			return "ro";
		} else {
			throw new AssertionError();
		}
	}

	@Override
	protected final String getAllocationKeyword(StateNode allocation) {
		// States 0, 1 and 2 give new, alloca and map; any other state throws AssertionError.
		switch (allocation.getState()) {
			case 0: {
				return "new";
			}
			case 1: {
				return "alloca";
			}
			case 2: {
				return "map";
			}
			default: {
				throw new AssertionError();
			}
		}
	}

	@Override
	public final void visit(TaskNode call) {
		// Calls of kind 3 are written as a statement creating an
		// iceTea.lang.IceTea1_0Support instance around a kind 2 call.
		if (call.getKind() == 3) {
			// The copy keeps name, parts and initializer, but its only argument is IntLiteral 0.
			TaskNode c = new TaskNode(call.name, call.parts, call.initializer, new AstNode[] {
					new IntLiteral(0)
			});
			c.setKind(2);
			
			// The assignment target is the original call's initializer, and this writer's
			// visit(AssignNode) writes it.
			visit(new AssignNode(call.initializer, new TaskNode(newInline, qualifiedName ,null, new AstNode[] {
					c})));
			
		} else {
			super.visit(call);
		}
	}

}
