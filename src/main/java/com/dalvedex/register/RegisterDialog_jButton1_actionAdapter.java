/*
 * Sends action events to jButton1_actionPerformed of the RegisterDialog supplied to the
 * constructor, keeping the handling code in the dialog.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_jButton1_actionAdapter implements ActionListener {
  RegisterDialog adaptee;

  RegisterDialog_jButton1_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
