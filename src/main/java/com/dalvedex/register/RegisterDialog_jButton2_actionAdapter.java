/*
 * Forwards each action event to jButton2_actionPerformed on the RegisterDialog passed in, so the
 * dialog holds the handler logic.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_jButton2_actionAdapter implements ActionListener {
  RegisterDialog adaptee;

  RegisterDialog_jButton2_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
