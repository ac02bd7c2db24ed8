/*
 * Passes each action event to radioProxy_actionPerformed of the RegisterDialog given to the
 * constructor, keeping the handling in the dialog.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_radioProxy_actionAdapter implements ActionListener {
  RegisterDialog adaptee;

  RegisterDialog_radioProxy_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.radioProxy_actionPerformed(e);
  }
}
