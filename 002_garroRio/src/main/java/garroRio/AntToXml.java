package garroRio;

import java.util.ArrayList;

public final class AntToXml extends XmlBuilder
  implements Visitor
{
  private int mode;

  @Override
  public final void visitExpressionRef(ExpressionRef n)
  {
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

  @Override
  public final void visitLiteral(LiteralExpression n) {
  }

  @Override
  public final void visitMove(Move n) {
    Element el;
    if (n.from.inline)
    {
      add(XmlFactory.newAttribute(fileAttr, expressionFor(n.from)));
      if (n.to.inline) {
        add(XmlFactory.newAttribute(toFileAttr, text(n.to.getValue())));
      }
      else {
        add(XmlFactory.newAttribute(toDirAttr, text(n.to.getValue())));
      }
      add(XmlFactory.newAttribute(overwriteAttr, "true"));
      el = XmlFactory.newEmptyElement(copyTask, attributes());
    } else {
      if (n.from.inline) {
        throw new AssertionError();
      }

      ArrayList saved = beginContent();
      add(new ValueContent(n.from.getValue()));
      Content[] cc = endContent(saved);
      add(XmlFactory.newAttribute(toDirAttr, text(n.to.getValue())));
      add(XmlFactory.newAttribute(overwriteAttr, "true"));

      ElementNode ce = XmlFactory.newElementNode(copyTask, attributes());
      ce.content = cc;
      el = ce;
    }
    add(el);
  }

  @Override
  public final void visitTaskElement(TaskElement n) {
    ArrayList saved = beginContent();
    if (n.nested != null) {
      NamedElement.acceptAll(n.nested, this);
    }
    Content[] cc = endContent(saved);
    if (n.children != null) {
      NamedNode.acceptAll(n.children, this);
    }
    ElementNode ce = XmlFactory.newElementNode(n.name.toCharArray(), attributes());
    ce.content = cc;
    add(ce);
  }

  @Override
  public final void visitValueNode(ValueNode n) {
    add(XmlFactory.newAttribute(n.name.toCharArray(), text(n.value)));
  }

  @Override
  public final void visitTargetAttribute(TargetAttribute n) {
    add(XmlFactory.newAttribute(n.name.toCharArray(), expressionFor(n.target)));
  }

  @Override
  public final void visitHolderStep(HolderStep s) {
    s.holder.accept(this);
  }

  @Override
  public final void visitCharsNode(CharsNode n) {
    add(new CharData(n.chars));
  }

  @Override
  public final void visitTemp(TempExpression n) {
    if (mode == 1)
    {
      add(XmlFactory.newAttribute(propertyElem, text(n.tempRef.name)));
      add(XmlFactory.newAttribute(destDirAttr, text(n.parent.getValue())));
      add(XmlFactory.newEmptyElement(tempfileAttr, attributes()));
      if (!n.inline) {
        add(XmlFactory.newAttribute(dirAttr, text(n.getValue())));
        add(XmlFactory.newEmptyElement(mkdirTask, attributes()));
      }
    }
    else if (mode == 2)
    {
      add(XmlFactory.newAttribute(failOnErrorAttr, "false"));
      add(XmlFactory.newAttribute(n.inline ? fileAttr : dirAttr, text(n.getValue())));
      add(XmlFactory.newEmptyElement(deleteAttr, attributes()));
    }
    else {
      throw new RuntimeException();
    }
  }

  @Override
  public final void visitSequence(Sequence s) {
    Step[] c = s.children;
    int i2 = -1;
    int l = c.length;
    while (++i2 < l)
      c[i2].accept(this);
  }

  private String expressionFor(Expression e)
  {
    return text(e.getValue());
  }

  @Override
  public final void emitCall(Target t) {
    ArrayList saved = beginContent();
    visit(t.body);
    addTarget(t, endContent(saved));
  }

  @Override
  public final void visitFileset(FilesetNode n) {
    visitTaskElement(n.fileset);
  }
}
