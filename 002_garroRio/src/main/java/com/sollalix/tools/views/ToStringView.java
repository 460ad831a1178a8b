package com.sollalix.tools.views;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import garroRio.Listener;
import garroRio.ListenerList;

/**
  * This Canvas objects sets its layout and disposes this on screen according to the size
  * of a <code>String</code> value, returned by the <code>toString()</code>.<br>
  * If the underlying value is a ListenerList, this view registers itself as a listener of it.
  * @see garroRio.ListenerList
  */
public class ToStringView extends Canvas implements Listener {

  private Object text;
  private Font font;
  private boolean ready=false;
  private String[] lines;
  /**
   * -1 means unset; getPreferredSize then uses the font size.
   */
  private int marginX=-1;
  private int marginY=-1;

  /**
    * This Canvas sets its size according to the size of a <code>String</code> (provided by the <code>o</code>),
    * as returned by the method {@link #toString()} of that object.
    * @param o This can be an <code>Object</code> ++ a <code>ListenerList</code> ++
    * any other object whose <code>String</code> representation can be given through a toString() method.
    */
  public ToStringView(Object o){
    this(o,null);
  }
    
  /**
    * This Canvas sets its size according to the size of a {@link #toString toString()} of a defined
    * <code>Object o</code>. This is suited for multi line text values.
    * @param o  the value whose <code>String</code> representation ({@link #toString toString()}) is to be
    * displayed on screen. If the object given is a <code>ListenerList</code> then this automatically
    * adds itself as a listener to the object and repaints
    * @param f  not used; the font of the graphics context is taken when the size is first computed.
    */
  private ToStringView(Object o,Font f){
    this(o,null,true);
  }

  private ToStringView(Object o,Font f, boolean r){
    // A null value is shown as the text null.
    if(o==null) o="null";
    if(text instanceof ListenerList){
      ((ListenerList)text).removeListener(this);
    }
    text=o;
    lines=null;
    if(text instanceof ListenerList){
      ((ListenerList)text).addListener(this);
    }
    repaint();
    font=f;
    // From here on getLines caches its result.
    ready=true;
  }

  private String[] splitLines(){
    final char[] chars=this.text.toString().toCharArray();
    final int size=chars.length;
    final int[] breaks=new int[size];
    // the positions of the line breaks are stored at the end of breaks, starting at index first
    int first=size;
    int i=size;
    while(--i>=0)
      if(chars[i]=='\n')
        breaks[--first]=i;
    // first ends as size minus the number of breaks, so count is breaks plus one. Example: "ab",
    // newline, "cd" gives first=4, breaks[4]=2, count=2, lines "ab" and "cd".
    final int count=size+1-first;
    final char[][] phrases;
    if(count==1)
      phrases=new char[][]{chars};
    else{
      phrases=new char[count][];
      int line=0;
      int start,length;
      length=breaks[first];
      System.arraycopy(chars,0,phrases[0]=new char[length],0,length);
      while(++first<size){
        start=breaks[first-1]+1;
        line++;
        length=breaks[first]-start;
        System.arraycopy(chars,start,phrases[line]=new char[length],0,length);
      }
      // The segment after the last break; a trailing newline gives an empty last line, and an
      // empty text gives one empty line.
      start=breaks[first-1]+1;
      line++;
      length=size-start;
      System.arraycopy(chars,start,phrases[line]=new char[length],0,length);
    }
    final String[] lines=new String[i=phrases.length];
    while(--i>=0)
      lines[i]=new String(phrases[i]).replace('\t',' ');
    return lines;
  }

  private String[] getLines(){
    if(ready){
      // Once computed, lines are reused; later changes to the text's toString() are not picked up.
      if(lines==null){
        lines=splitLines();
      }
      return lines;
    }
    else return splitLines();
  }

  @Override
  public Dimension getMinimumSize(){
    return getPreferredSize();
  }

  @Override
  public Dimension getPreferredSize()
  {
    final Font notSet=this.font;
    // Needs a peer, as after pack(); getGraphics() returns null before that. The font is taken
    // from it on the first call and kept.
    final Graphics2D g=(Graphics2D)getGraphics();
    final Font font;
    int width=50,charWidth=0,fontSize;
    if(notSet==null)
      font=this.font=g.getFont();
    else font=this.font;
    fontSize=font.getSize();
    if(this.marginX==-1)
      setMargins(fontSize,marginY);
    if(this.marginY==-1)
      setMargins(marginX,fontSize);
    final String[] lines=getLines();
    final int totalLines=lines.length;
    // Line step is 4/3 of the font size, matching paint. Example: size 12 and three lines give
    // 12+12+12+2*16=68 high.
    final int lineHeight=fontSize+fontSize/3;
    int height=this.marginY+fontSize+this.marginY;
    if(totalLines>1)
      height+=lineHeight*(totalLines-1);
    int i=totalLines;
    while(--i>=0){
      Rectangle2D r=font.getStringBounds(lines[i],g.getFontRenderContext());
      charWidth=(int)r.getWidth();
      if(charWidth>width)
        width=charWidth;
    }
    g.dispose();
    // Width is at least 50 plus both margins.
    return new Dimension(width+this.marginX+this.marginX,height);
  }

  public static void main(String[]arg)
  {
    Frame frame=new Frame("Test ToStringView");
    StringBuffer sb=new StringBuffer();
    for(int i=0;i<arg.length;i++){
      if(i>0) sb.append("\n");
      sb.append(arg[i]);
    }
    frame.add("Center",new ToStringView(sb));
    frame.addWindowListener(new FrameCloseListener(frame));
    frame.pack();
    frame.setSize(frame.getPreferredSize());
    frame.setVisible(true);
  }

  @Override
  public void paint(Graphics g){
    g.setColor(getBackground());
    g.fillRect(0,0,getWidth(),getHeight());
    final Font prevFont=g.getFont();
    g.setFont(font);
    g.setColor(Color.black);
    String[] lines=this.getLines();
    final int baseLine=font.getSize();
    int vPos=this.marginY+baseLine;
    int hPos=marginX;
    final int verticalDist=baseLine+baseLine/3;
    for(String l:lines){
      g.drawString(l,hPos,vPos);
      vPos+=verticalDist;
    }
    g.setFont(prevFont);
  }

  @Override
  public void setFont(Font f){
    // No size change is forced here; getPreferredSize reads this font on the next layout.
    this.font=f;
    repaint();
  }
  
  private void setMargins(int x, int y)
  {
    if(x<0) x=-1;
    if(y<0) y=-1;
    marginX=x;
    marginY=y;
  }
}
