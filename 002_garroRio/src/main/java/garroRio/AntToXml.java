/*
 * Turns a script tree into Ant XML by visiting it: each visit either queues attributes or adds
 * finished element and text nodes to the inherited output. An element takes the pending attributes
 * through takeAttributes. Its nested content is the nodes produced between takeNodes and
 * restoreNodes. The mode field tells visitTemp whether a temporary is being created (inside an
 * ExpressionRef) or removed (inside an ExpressionHolder). emitCall visits a target's body in order
 * and hands the resulting nodes, with the target, to writePair.
 */
package garroRio;

import java.util.ArrayList;

public final class AntToXml extends AntScriptCompiler
  implements Visitor
{
  /**
   * Holds 0 outside any reference, 1 while an ExpressionRef target is visited and 2 while an
   * ExpressionHolder target is visited; visitTemp throws in mode 0.
   */
  private int mode;

  @Override
  public final void visitExpressionRef(ExpressionRef n)
  {
    // Mode is set only for the length of the target's visit and is then reset to 0, not to its
    // earlier value.
    mode = 1;
    n.target.accept(this);
    mode = 0;
  }

  @Override
  public final void visitExpressionHolder(ExpressionHolder n)
  {
    mode = 2;
    n.target.accept(this);
    mode = 0;
  }

  /**
   * Literals add no attribute and no node.
   */
  @Override
  public final void visitLiteral(LiteralExpression n) {
  }

  @Override
  public final void visitMove(Move n) {
    Element el;
    // An inline source is copied with file=, to tofile= when the destination is inline and to
    // todir= otherwise; a non-inline source becomes a fileset nested in the copy.
    if (n.from.inline)
    {
      addAttribute(XmlFactory.newAttribute(fileAttr, expressionFor(n.from)));
      if (n.to.inline) {
        addAttribute(XmlFactory.newAttribute(toFileAttr, render(n.to.getValue())));
      }
      else {
        addAttribute(XmlFactory.newAttribute(toDirAttr, render(n.to.getValue())));
      }
      addAttribute(XmlFactory.newAttribute(overwriteAttr, "true"));
      el = XmlFactory.newEmptyElement(copyTask, takeAttributes());
    } else {
      if (n.from.inline) {
        throw new AssertionError();
      }

      // The fileset's nodes are collected apart from the current ones so they become the copy's
      // content rather than its siblings.
      ArrayList saved = takeNodes();
      visitExpression(new Fileset(n.from.getValue()));
      Content[] cc = restoreNodes(saved);
      // These attributes are added only after the fileset has been visited, so the fileset's own
      // element cannot claim them through takeAttributes.
      addAttribute(XmlFactory.newAttribute(toDirAttr, render(n.to.getValue())));
      addAttribute(XmlFactory.newAttribute(overwriteAttr, "true"));

      ElementNode ce = XmlFactory.newElementNode(copyTask, takeAttributes());
      ce.content = cc;
      el = ce;
    }
    addNode(el);
  }

  @Override
  public final void visitTaskElement(TaskElement n) {
    // Nested elements go first, each claiming its own attributes. Children come after
    // restoreNodes, so the attributes they add (ValueNode, TargetAttribute) stay pending for this
    // element.
    ArrayList saved = takeNodes();
    if (n.nested != null) {
      NamedElement.acceptAll(n.nested, this);
    }
    Content[] cc = restoreNodes(saved);
    if (n.children != null) {
      NamedNode.acceptAll(n.children, this);
    }
    ElementNode ce = XmlFactory.newElementNode(n.name.toCharArray(), takeAttributes());
    ce.content = cc;
    addNode(ce);
  }

  @Override
  public final void visitValueNode(ValueNode n) {
    addAttribute(XmlFactory.newAttribute(n.name.toCharArray(), render(n.value)));
  }

  @Override
  public final void visitTargetAttribute(TargetAttribute n) {
    addAttribute(XmlFactory.newAttribute(n.name.toCharArray(), expressionFor(n.target)));
  }

  @Override
  public final void visitHolderStep(HolderStep s) {
    s.holder.accept(this);
  }

  @Override
  public final void visitCharsNode(CharsNode n) {
    addNode(new CharData(n.chars));
  }

  @Override
  public final void visitTemp(TempExpression n) {
    // Creation emits a tempfile element that sets the property named by the temp reference under
    // the parent's directory, plus a mkdir of the value when the expression is not inline.
    if (mode == 1)
    {
      addAttribute(XmlFactory.newAttribute(propertyElem, render(n.tempRef.ref)));
      addAttribute(XmlFactory.newAttribute(destDirAttr, render(n.parent.getValue())));
      addNode(XmlFactory.newEmptyElement(tempfileAttr, takeAttributes()));
      if (!n.inline) {
        addAttribute(XmlFactory.newAttribute(dirAttr, render(n.getValue())));
        addNode(XmlFactory.newEmptyElement(mkdirTask, takeAttributes()));
      }
    }
    else if (mode == 2)
    {
      // Cleanup emits a delete that does not fail the build, using file= for an inline expression
      // and dir= otherwise.
      addAttribute(XmlFactory.newAttribute(failOnErrorAttr, "false"));
      addAttribute(XmlFactory.newAttribute(n.inline ? fileAttr : dirAttr, render(n.getValue())));
      addNode(XmlFactory.newEmptyElement(deleteAttr, takeAttributes()));
    }
    else {
      throw new RuntimeException();
    }
  }

  @Override
  public final void visitSequence(Sequence s) {
    // Children are visited in array order, so the output keeps the order of the steps.
    Step[] c = s.children;
    int i = -1;
    int l = c.length;
    while (++i < l)
      c[i].accept(this);
  }

  private String expressionFor(Expression e)
  {
    return render(e.getValue());
  }

  @Override
  public final void emitCall(Target t) {
    ArrayList saved = takeNodes();
    visitSequence(t.body);
    writePair(t, restoreNodes(saved));
  }

  @Override
  public final void visitFileset(FilesetNode n) {
    // A fileset node emits exactly what its wrapped task element emits.
    visitTaskElement(n.fileset);
  }
}
