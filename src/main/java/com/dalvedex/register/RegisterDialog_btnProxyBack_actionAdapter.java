/*
 * Sends each action event to btnProxyBack_actionPerformed of the RegisterDialog passed in, so the
 * handling stays inside the dialog.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_btnProxyBack_actionAdapter implements ActionListener {
  RegisterDialog adaptee;

  RegisterDialog_btnProxyBack_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnProxyBack_actionPerformed(e);
  }
}
