/*
 * Forwards action events to btnDoNotReg_actionPerformed on the RegisterDialog passed in, so the
 * handling code stays in the dialog.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_btnDoNotReg_actionAdapter implements ActionListener {
  private RegisterDialog adaptee;
  RegisterDialog_btnDoNotReg_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnDoNotReg_actionPerformed(e);
  }
}
