/*
 * Button handler that writes the negation of its stored boolean into a shared array, then hides
 * and disposes the dialog.
 */
package com.sollalix.tools.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;

final class NoButtonListener implements ActionListener
{
  private boolean[] answer=null;
  private boolean value;
  private java.awt.Dialog dialog;
  private WindowAdapter closeListener;
  
  NoButtonListener(final boolean[] answer,final boolean value, final java.awt.Dialog dialog,
                   final WindowAdapter closeListener)
  {
    this.answer=answer;
    this.value=value;
    this.dialog=dialog;
    this.closeListener=closeListener;
  }
  
  @Override
  public final void actionPerformed(final ActionEvent e)
  {
    // The caller reads slot zero after the dialog closes, so a stored true records false.
    answer[0]=!value;
    dialog.setVisible(false);
    // Removed first so that listener gets no further events from this dialog.
    dialog.removeWindowListener(closeListener);
    dialog.dispose();
  }
}
