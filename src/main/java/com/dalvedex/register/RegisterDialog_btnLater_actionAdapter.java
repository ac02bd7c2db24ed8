/*
 * Relays action events to btnLater_actionPerformed on the RegisterDialog given to the constructor,
 * so the dialog holds the handling code.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_btnLater_actionAdapter implements ActionListener {
  private RegisterDialog adaptee;
  RegisterDialog_btnLater_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnLater_actionPerformed(e);
  }
}
