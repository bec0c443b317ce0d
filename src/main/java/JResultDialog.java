/*
 * Output window with a text area filling the centre and an empty control panel at the bottom,
 * sized to 820 by 700 pixels.
 */
import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

class JResultDialog
    extends H2FrameTransient
{

  H2TextArea textArea;
  Container content_pane = getContentPane();

  public JResultDialog() {
    super(" Install System Procedures Output Screen ");

    textArea = new H2TextArea();
    JPanel controlPanel = new JPanel();

    content_pane.add(controlPanel, BorderLayout.SOUTH);
    content_pane.add(textArea, BorderLayout.CENTER);

    setSize(820, 700);

  }

}
