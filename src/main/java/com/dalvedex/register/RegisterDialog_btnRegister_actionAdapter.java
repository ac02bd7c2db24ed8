/*
 * Relays action events to btnRegister_actionPerformed on the RegisterDialog passed to the
 * constructor, keeping the handler inside the dialog.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_btnRegister_actionAdapter implements ActionListener {
  RegisterDialog adaptee;

  RegisterDialog_btnRegister_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnRegister_actionPerformed(e);
  }
}
