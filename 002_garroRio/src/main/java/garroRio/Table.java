/*
 * Tree node identified by a kind and a variant, with rows kept only for kind 10. equals requires
 * the same kind and variant and, for kind 10 only, equal rows compared array by array.
 */
package garroRio;

public final class Table extends Tree
{
  public int variant;
  public int kind;
  public static int TYPE_NONE = 0;
  public static int TYPE_ONE = 1;
  public static int TYPE_TWO = 2;
  public char[][] rows;

  private Table(int kind)
  {
    this.kind = kind;
  }

  public Table(TypeDeclaration name)
  {
    // Delegates to the rows constructor, so the result has kind 10 and variant 0.
    this(name.qualifiedName, 0);
  }

  public Table(char[][] rows, int variant)
  {
    kind = 10;
    this.variant = variant;
    this.rows = rows;
  }

  /**
   * createSimple and createMarked both give kind 5, with variant 0 and 1 respectively; createWide
   * gives kind 9.
   */
  public static Table createSimple()
  {
    return new Table(5);
  }

  public static Table createMarked(int i)
  {
    Table t = new Table(5);
    t.variant = 1;
    return t;
  }

  public static Table createWide()
  {
    return new Table(9);
  }

  @Override
  public final void accept(NodeVisitor v)
  {
    v.visitTable(this);
  }

  @Override
  public final boolean equals(Object object)
  {
    if (!(object instanceof Table)) return false;
    Table other = (Table)object;
    if ((kind != other.kind) || (variant != other.variant)) return false;
    if (kind != 10) return true;
    if (rows.length != other.rows.length) return false;
    int i = rows.length;
    while (--i >= 0) {
      if (!java.util.Arrays.equals(rows[i], other.rows[i])) return false;
    }
    return true;
  }
}
