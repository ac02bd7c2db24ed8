/*
 * Hands each action event to jButton6_actionPerformed on the RegisterDialog supplied, so the logic
 * stays in the dialog itself.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_jButton6_actionAdapter implements ActionListener {
  RegisterDialog adaptee;

  RegisterDialog_jButton6_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton6_actionPerformed(e);
  }
}
