import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class createAlert extends Dialog implements ActionListener {

	Button b1;
	Button b2;
	Panel p1;
	Panel p2;
	String theResult = "";

	/*
	 * Create a very nice looking alert with Frame f, text theMessage,
	 * and set the two buttons text to button1 and button2;
	 */
	public createAlert(Frame f,
			String title, String theMessage, String button1, String button2) {

		// Modal, so setVisible(true) in displayAlert blocks until a button closes the dialog.
		super(f, title, true);

		setResizable(false);

		// Look and feel
		setBackground(Color.white);
		setFont(new Font("Dialog",Font.PLAIN,10));

		p1 = new Panel();
		p2 = new Panel();	

		b1 = new Button(button1);
		b2 = new Button(button2);

		// Let's first setup the textArea
		TextArea theMessageText = new TextArea(theMessage,3,45,TextArea.SCROLLBARS_NONE);
		theMessageText.setEditable(false);
		p1.setLayout(new FlowLayout(FlowLayout.LEFT));
		p1.validate();
		p1.add(theMessageText);

		b1.addActionListener(this);
		b2.addActionListener(this);
		// The close box ends the modal wait with no button pressed.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		b1.setSize(50, 100);
		b2.setSize(50, 100);
		b1.validate();
		b2.validate();

		p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// An empty second label gives a one-button alert.
		if (button2.length() > 0) {
			p2.add(b2);
		}
		// b1 is added last, so under the right-aligned layout it sits at the far right.
		p2.add(b1);

		add("Center", p1);
		add("South", p2);
		pack();
		setLocation(50,50);

	}

	public String displayAlert() {

		// Returns the empty string if the dialog closes without a button press.
		this.setVisible(true);

		//	The dialog will block execution until this returns
		return theResult;
	}

	public void actionPerformed(ActionEvent e) {
		/*
		 * All buttons on this dialog box send their label as the action command
		 */

			theResult = e.getActionCommand();
			this.setVisible(false);
			this.dispose();

	}

}
