/*
 * Passes every button action event unchanged to the CreateUI given at construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonHandler implements ActionListener {
    CreateUI UI;

    public ButtonHandler(CreateUI aUI) {
	UI = aUI;
    }
    
    public void actionPerformed(ActionEvent e) {
	UI.handleEvent(e);
    }
}
