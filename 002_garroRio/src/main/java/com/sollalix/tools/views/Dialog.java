package com.sollalix.tools.views;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;

/**
  * This is an application that shows a question, defined in the program's code,
  * in a modal dialog with two buttons and waits until the user answers it.
  * @see #main
*/
public class Dialog {
/**
  * Application entry point. A question with 2 buttons is shown, while the application is in waiting mode until
  * the user presses one of the 2 buttons or closes the dialog. The dialog then disappears and the
  * application exits.<br>
  * The question "Are you over 18 ?" and the button labels "Yes" and "No " are defined in the program's code.
  * The left button shows "Yes" and the right button "No ". Closing the dialog counts as a negative answer.
  * @param arg not used.
*/
  public static void main(String[]arg)
  {
    String question="Please, answer to the next question : \nAre you over 18 ?",title="? ? ?";
    String no="No ",yes="Yes";
    boolean yesAnswer=true;
    int i,j;
    final java.awt.Dialog dialog=new java.awt.Dialog(new Frame(),title,true);
    // One-element array so the button listeners can write the answer back.
    final boolean[] returnValue={yesAnswer};
    final WindowAdapter closeListener=new DialogCloseListener(returnValue,dialog);
    dialog.addWindowListener(closeListener);
    final GridBagLayout layout=new GridBagLayout();
    final GridBagConstraints gbc=new GridBagConstraints();
    dialog.setLayout(layout);
    layout.setConstraints(dialog,gbc);
    gbc.weightx=1.0d;
    gbc.weighty=1.0d;
    gbc.fill=GridBagConstraints.BOTH;
    gbc.gridwidth=GridBagConstraints.REMAINDER;
    final ToStringView toView=new ToStringView(question);
    layout.setConstraints(toView,gbc);
    dialog.add(toView);
    // RELATIVE puts Yes next to last in its row; No then closes the row with REMAINDER.
    gbc.gridwidth=GridBagConstraints.RELATIVE;
    // The button row keeps its height; extra vertical space goes to the question text.
    gbc.weighty=0f;
    gbc.fill=GridBagConstraints.NONE;
    final Button yesB=new Button(yesAnswer?yes:no);
    final ActionListener yesListener=new YesButtonListener(returnValue,yesAnswer,dialog,closeListener);
    yesB.addActionListener(yesListener);
    layout.setConstraints(yesB,gbc);
    dialog.add(yesB);
    gbc.gridwidth=GridBagConstraints.REMAINDER;
    final Button noB=new Button(yesAnswer?no:yes);
    ActionListener noListener=new NoButtonListener(returnValue,yesAnswer,dialog,closeListener);
    noB.addActionListener(noListener);
    layout.setConstraints(noB,gbc);
    dialog.add(noB);
    dialog.pack();
    dialog.setSize(dialog.getPreferredSize());
    final Dimension size=dialog.getPreferredSize();
    final Dimension screenSize=dialog.getToolkit( ).getScreenSize( );
    i=(screenSize.width/2)-(size.width/2);
    j=(screenSize.height/2)-(size.height/2);
    // Clamp so a dialog larger than the screen keeps its top-left corner visible. Example: screen
    // 1920 wide, dialog 300 wide gives x=810.
    if(i<0) i=0;
    if(j<0) j=0;
    dialog.setLocation(i,j);
    // Modal: this call blocks until the dialog is hidden.
    dialog.setVisible(true);
    // Exit explicitly; the owner Frame is never disposed and would keep AWT running.
    System.exit(0);
  }
}
