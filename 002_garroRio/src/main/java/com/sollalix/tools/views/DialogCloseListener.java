package com.sollalix.tools.views;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
  * When the dialog of <code>Dialog.class</code> is closed, this stores a
  * 'false' answer and disposes the dialog.
*/
final class DialogCloseListener extends WindowAdapter
{
  private boolean[] flags;
  private java.awt.Dialog dialog;
  
  DialogCloseListener(final boolean[] flags,final java.awt.Dialog dialog)
  {
    this.flags=flags;
    this.dialog=dialog;
  }
  
  @Override
  public final void windowClosing(final WindowEvent e){
    flags[0]=false;
    dialog.setVisible(false);
    dialog.dispose();
  }
}
