/*
 * Forwards each action event to btnRegNow_actionPerformed of the RegisterDialog supplied, so the
 * logic lives in the dialog itself.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_btnRegNow_actionAdapter implements ActionListener {
  private RegisterDialog adaptee;
  RegisterDialog_btnRegNow_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnRegNow_actionPerformed(e);
  }
}
