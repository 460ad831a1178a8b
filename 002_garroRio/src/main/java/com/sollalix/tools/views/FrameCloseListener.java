/*
 * Closing the watched frame hides it, releases its resources, then exits the program.
 */
package com.sollalix.tools.views;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseListener extends WindowAdapter
{
  private Frame frame;
  
  FrameCloseListener(final Frame frame){
    this.frame=frame;
  }
  
  @Override
  public final void windowClosing(final WindowEvent e){
    frame.setVisible(false);
    frame.dispose();
    // Exits with status zero, which ends the whole application and not just this window.
    System.exit(0);
  }
}
