/*
 * Builds and drives the memo pad window: a fixed-size frame holding one GridBagLayout panel whose
 * buttons, checkboxes, lines, labels, text fields and notes area are created from parallel arrays
 * of names and grid positions. The constructor fills those arrays first and then runs the Create
 * methods. Each Create method reuses the single shared GridBagConstraints object, resetting it
 * through setConstraints before registering a component. Button clicks come back through
 * ButtonHandler into handleEvent, which calls the matching record operation on the FMPro instance.
 * displayRecord copies that instance's current record into the widgets and refreshes the record
 * counter.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;

class CreateUI {
    /**
     * Indices into the widget arrays: SUBJECT and DATE select the two text fields, while PRIORITY,
     * COMPLETED and TASK are 0 because each of their arrays has a single entry.
     */
    static final int SUBJECT = 0;
    static final int DATE = 1;
    static final int PRIORITY = 0;
    static final int COMPLETED = 0;
    static final int TASK = 0;
    /**
     * Position of the Any choice among the priority names, which are ordered High, Medium, Low,
     * Any.
     */
    static final int ANY = 3;
    /**
     * Label indices; each also selects the matching row of labelsCon, font and labelColors.
     */
    static final int lTITLE=0, lSUBJECT=1, lTASK=2, lDATE=3, lPRIORITY=4, lRANGE=5, lSPACE=6;
    /**
     * Button indices into buttonNames and buttonsCon; they also fix the order in which buttons are
     * added to the panel, which the tab-order insertions rely on.
     */
    static final int DELETE=0, SORT=1, FIND=2, FINDALL=3, NEW=4, PREVIOUS=5, NEXT=6;

    FMPro aDB;
    Frame f;
    Panel p = new Panel();
    GridBagLayout gb = new GridBagLayout();
    /**
     * Shared, mutable constraints reused for every component; GridBagLayout.setConstraints stores
     * a copy, so changing gbc afterwards does not affect components already registered.
     */
    GridBagConstraints gbc = new GridBagConstraints();
    Insets insets = new Insets(4, 7, 0, 7);
    Image offImage;
    Font title = new Font("San Serif", Font.BOLD, 16);
    Font body = new Font("San Serif", Font.PLAIN, 12);
    Font LabelFont = new Font("San Serif", Font.BOLD, 10);
    
    Button buttons[];
    Checkbox checkboxes[];
    Checkbox checkboxes2[][];
    CheckboxGroup checkboxGroups[];
    Color labelColors[];
    Font font[];
    Label labels[];
    
    String labelNames[], buttonNames[], checkboxNames[], checkboxNames2[][], checkboxGroupNames[], checkboxGroupNames2[][];

    /**
     * Each ...Con row is {gridx, gridy, gridwidth}; the TabOrder arrays give the panel index at
     * which a component is inserted, with -1 meaning append at the end.
     */
    int labelsCon[][], buttonsCon[][], checkboxCon[][], checkboxGroupCon[][], checkboxGroupCon2[][],
	checkboxTabOrder[], checkboxGroupTabOrder[][], fieldWidth[], fieldAreaTabOrder[], fieldTabOrder[],
	fieldsCon[][], fieldAreaCon[][], lineCon[][];
    
    TextField fields[];
    TextArea fieldArea[];

    public CreateUI(FMPro aDB) {
	this.aDB = aDB;
	f = new Frame("Digital Memo Pad");
	f.setResizable(false);
	f.addWindowListener(new wListener(this));
	gbc.insets = insets;
	p.setLayout(gb);
	f.setBackground(Color.white);
	// Must run first: it allocates the arrays and tables that every Create method reads.
	initializeUIInfo();
	// The Create calls must keep this order, because the tab-order indices refer to how many
	// components the panel holds at that moment: the seven buttons take indices 0 to 6, Completed
	// is appended at 7, the priority boxes are inserted at 4 to 7, and later the fields go to 1
	// and 2 and the notes area to 3. An index larger than the current count makes Container.add
	// throw.
	CreateButtons(p);
	CreateCheckBoxes(p);
	CreateCheckboxGroup(p);
	CreateLines(p);
	CreateLabels(p);
	CreateFields(p);
	// CreateFieldArea comes last among the component builders because its setConstraints call
	// leaves gridheight at 4, which the three-argument overload never resets.
	CreateFieldArea(p);
	// Listeners are attached only after CreateButtons has filled the array; each button gets its
	// own ButtonHandler bound to this UI.
	for(int i=0;i < buttons.length; i++) 
	    buttons[i].addActionListener(new ButtonHandler(this));
	f.add(p, BorderLayout.CENTER);
	// pack computes the preferred size from the layout, and the frame is then fixed at that size
	// since resizing is disabled.
	f.pack();
	f.setSize(f.getPreferredSize());
    }

    public void initializeUIInfo() {
	buttons = new Button[7];
	buttonNames = new String[7];
	checkboxGroups = new CheckboxGroup[1];
	checkboxGroupNames = new String[1];
	checkboxNames = new String[1];
	checkboxes = new Checkbox[1];
	checkboxes2 = new Checkbox[1][4];
	fields = new TextField[2];
	fieldArea = new TextArea[1];
	labels = new Label[7];
	labelNames = new String[7];

	labelNames[lTITLE] = new String("Digital Memo Pad:");
	labelNames[lTASK] = new String("Notes:");
	labelNames[lSUBJECT] = new String("Subject:");
	labelNames[lDATE] = new String("Date:");
	labelNames[lPRIORITY] = new String("Priority:");
	labelNames[lRANGE] = new String("---");
	labelNames[lSPACE] = new String("  ");

	buttonNames[NEW] = new String("New");
	buttonNames[DELETE] = new String("Delete");
	buttonNames[SORT] = new String("Sort");
	buttonNames[FIND] = new String("Find");
	buttonNames[FINDALL] = new String("Find All");
	buttonNames[NEXT] = new String(">>");
	buttonNames[PREVIOUS] = new String("<<");

	checkboxNames[COMPLETED] = new String("Completed");
	checkboxGroupNames[PRIORITY] = new String("Priority");
	Color tLabelColors[] = {
	    new Color(119,0,0),
	    Color.black, Color.black, Color.black, Color.black, Color.black, Color.black
	};
	Font tFont[] = {title, LabelFont, LabelFont, LabelFont, LabelFont, LabelFont, LabelFont};
	int tButtonsCon[][] = { {1, 16, 1}, {2, 16, 1}, {3, 16, 1}, {4, 16, 1}, {5, 16, 1},
				 {5, 1, 1}, {7, 1, 1} };
						
	int tCheckboxCon[][] = { {1, 15, 4} };
	int tCheckboxGroupCon2[][] = { {5, 7, 3}, {5, 8, 3}, {5, 9, 3}, {5, 10, 3} };
	int tCheckboxTabOrder[] = { -1 };
	int tCheckboxGroupTabOrder[][] = { {4, 5, 6, 7} };
	int tFieldAreaCon[][] = { {1, 7, 4} };
	int tFieldAreaTabOrder[] = { 3 };
	int tFieldsCon[][] = { {1, 5, 4}, {5, 5, 4} };
	int tFieldTabOrder[] = { 1, 2 };
	// Only the first two widths are used by the text fields; the notes area uses the subject width
	// minus one, 33 - 1 = 32 columns.
	int tFieldWidth[] = { 33, 10, 10 };
	// Rows follow the l-constants: for example the title spans four columns at (1,1) and the
	// record counter sits at (6,1).
	int tLabelsCon[][] = { {1, 1, 4}, {1, 4, 4}, {1, 6, 4}, {5, 4, 1}, {5, 6, 1}, {6, 1, 1}, {4, 1, 1} };
	int tLineCon[][] = { {20, 20, 3}, {20, 20, 3} };
	// The priority choices carry the shared FMMemoPad strings so that whichCheckbox can match a
	// record's Priority value against them.
	String tCheckboxGroupNames2[][] = {{ FMMemoPad.HIGH, FMMemoPad.MEDIUM, FMMemoPad.LOW, FMMemoPad.ANY}};
	buttonsCon = tButtonsCon;
	checkboxCon = tCheckboxCon;
	checkboxGroupCon2 = tCheckboxGroupCon2;
	checkboxGroupNames2 = tCheckboxGroupNames2;
	checkboxTabOrder = tCheckboxTabOrder;
	checkboxGroupTabOrder = tCheckboxGroupTabOrder;
	fieldAreaTabOrder = tFieldAreaTabOrder;
	fieldsCon = tFieldsCon;
	fieldTabOrder = tFieldTabOrder;
	fieldWidth = tFieldWidth;
	fieldAreaCon = tFieldAreaCon;
	font = tFont;
	labelColors = tLabelColors;
	labelsCon = tLabelsCon;
	lineCon = tLineCon;
    }
    public void displayRecord() {
	// In Find or New mode the priority shows Any instead of the stored value, and Completed is
	// ticked whenever the stored text is non-empty.
	fields[SUBJECT].setText(aDB.Subject);
	fieldArea[TASK].setText(aDB.Task);
	fields[DATE].setText(aDB.Date);
	if(aDB.Mode.equals(FMMemoPad.FIND) || aDB.Mode.equals(FMMemoPad.NEW)) 
	    checkboxGroups[PRIORITY].setSelectedCheckbox(whichCheckbox(FMMemoPad.ANY));
	else checkboxGroups[PRIORITY].setSelectedCheckbox(whichCheckbox(aDB.Priority));
	checkboxes[COMPLETED].setState(aDB.Completed.length() > 0);
	updateRecordCounter();
	f.repaint();
    }
    public void updateRecordCounter() {
	// CurrentRecord is zero-based, so CurrentRecord 0 with TotalRecords 5 shows "1 of 5"; in New
	// or Find mode "----" is shown, and an empty database reads "0 of 0".
	if(aDB.TotalRecords == 0) labels[lRANGE].setText("0 of 0");
	else if(!aDB.Mode.equals(FMMemoPad.NEW) && !aDB.Mode.equals(FMMemoPad.FIND)) labels[lRANGE].setText("" + (aDB.CurrentRecord + 1) + " of " + aDB.TotalRecords);
	else labels[lRANGE].setText("----");
    }
    public Checkbox whichCheckbox(String s) {
	// Linear search over the priority names; a string matching none, including null, falls back to
	// the first box, High.
	for(int i=0;i < checkboxGroupNames2[PRIORITY].length; i++) 
	    if(checkboxGroupNames2[PRIORITY][i].equals(s)) return checkboxes2[PRIORITY][i];
	return checkboxes2[PRIORITY][0];
    }
    public void handleEvent(ActionEvent e) {
	// An AWT Button's action command defaults to its label, so the captions in buttonNames must
	// equal these FMMemoPad strings; a command matching no branch does nothing.
	String s = e.getActionCommand();
	if(FMMemoPad.NEW.equals(s)) aDB.NewRecord();
	else if(FMMemoPad.DELETE.equals(s)) aDB.DeleteRecord();
	else if(FMMemoPad.SORT.equals(s)) aDB.sortRecords();
	else if(FMMemoPad.UNSORT.equals(s)) aDB.unsortRecords();
	else if(FMMemoPad.FIND.equals(s)) aDB.FindRecord();
	else if(FMMemoPad.FINDALL.equals(s)) aDB.FindAllRecords();
	else if(FMMemoPad.FINDNOW.equals(s)) aDB.FindNow();
	else if(FMMemoPad.NEXT.equals(s)) aDB.NextRecord();
	else if(FMMemoPad.PREVIOUS.equals(s)) aDB.PreviousRecord();
    }
    public void CreateButtons(Panel p) {
	Color color = new Color(221, 221, 221);
 	for(int i=0; i < buttons.length; i++) {
	    setConstraints(buttonsCon[i][0], buttonsCon[i][1], buttonsCon[i][2]);
	    buttons[i] = new Button(buttonNames[i]);
	    buttons[i].setFont(body);
	    // A button not yet laid out reports width 0, so this gives ipadx = 67 / 2 = 33; ipadx is
	    // not reset by setConstraints and so carries over to every component created afterwards.
	    gbc.ipadx = (67 - buttons[i].getSize().width) / 2;
	    buttons[i].setForeground(Color.black);
	    buttons[i].setBackground(color);
	    gb.setConstraints(buttons[i], gbc);
	    p.add(buttons[i]);
	}
    }
    public void CreateLabels(Panel p) {
	for(int i=0; i < labels.length; i++) {
	    setConstraints(labelsCon[i][0], labelsCon[i][1], labelsCon[i][2]);
	    labels[i] = new Label(labelNames[i]);
	    labels[i].setFont(font[i]);
	    labels[i].setForeground(labelColors[i]);
	    gb.setConstraints(labels[i], gbc);
	    p.add(labels[i]);
	}
    }
    public void CreateCheckboxGroup(Panel p) {
	for(int i=0; i < checkboxGroups.length; i++) {
	    checkboxGroups[i] = new CheckboxGroup();
	    for(int j=0; j < checkboxes2[i].length; j++) {
		// Positions come from checkboxGroupCon2 by choice index j: the four priority choices stack
		// in rows 7 to 10 of column 5, three columns wide.
		setConstraints(checkboxGroupCon2[j][0], checkboxGroupCon2[j][1], checkboxGroupCon2[j][2]);
		// Sharing checkboxGroups[i] makes these boxes mutually exclusive radio buttons; none is
		// selected until displayRecord picks one.
		checkboxes2[i][j] = new Checkbox(checkboxGroupNames2[i][j], checkboxGroups[i], false);
		checkboxes2[i][j].setFont(body);
		checkboxes2[i][j].setBackground(Color.white);
		gb.setConstraints(checkboxes2[i][j], gbc);
		p.add(checkboxes2[i][j], checkboxGroupTabOrder[i][j]);
	    }
	}
    }
    public void CreateCheckBoxes(Panel p) {
	for(int i=0;i < checkboxes.length; i++) {
	    setConstraints(checkboxCon[i][0], checkboxCon[i][1], checkboxCon[i][2]);
	    // A null group makes Completed an independent on/off checkbox.
	    checkboxes[i] = new Checkbox(checkboxNames[i], null, false);
	    checkboxes[i].setFont(LabelFont);
	    checkboxes[i].setBackground(Color.white);
	    gb.setConstraints(checkboxes[i], gbc);
	    p.add(checkboxes[i], checkboxTabOrder[i]);
	}
    }
    public void CreateFields(Panel p) {
	for(int i=0;i < fields.length; i++) {
	    setConstraints(fieldsCon[i][0], fieldsCon[i][1], fieldsCon[i][2]);
	    fields[i] = new TextField("", fieldWidth[i]);
	    fields[i].setFont(body);
	    fields[i].setBackground(Color.white);
	    gb.setConstraints(fields[i], gbc);
	    p.add(fields[i], fieldTabOrder[i]);
	}
    }
    public void CreateFieldArea(Panel p) {
	for(int i=0;i < fieldArea.length; i++) {
	    // The four-argument overload spans the notes area over four grid rows.
	    setConstraints(fieldAreaCon[i][0], fieldAreaCon[i][1], 4, fieldAreaCon[i][2]);
	    // Nine visible rows with a vertical scrollbar only, so long lines wrap instead of
	    // scrolling sideways.
	    fieldArea[i] = new TextArea("", 9, fieldWidth[SUBJECT]-1, TextArea.SCROLLBARS_VERTICAL_ONLY);
	    fieldArea[i].setFont(body);
	    fieldArea[i].setBackground(Color.white);
	    gb.setConstraints(fieldArea[i], gbc);
	    p.add(fieldArea[i], fieldAreaTabOrder[i]);
	}
    }
    public void CreateLines(Panel p) {
	for(int i=0;i < lineCon.length; i++) {
	    setConstraints(lineCon[i][0], lineCon[i][1], lineCon[i][2]);
	    // Each lineCon entry places one blue Line component in the grid.
	    Line theLine = new Line();
	    theLine.setForeground(Color.blue);
	    theLine.setBackground(Color.blue);
	    gb.setConstraints(theLine, gbc);
	    p.add(theLine);
	}
    }
    /**
     * Resets only position, width, fill and anchor; gridheight, ipadx and insets keep whatever
     * earlier calls set.
     */
    public void setConstraints(int x, int y, int width) {
	gbc.gridx = x;
	gbc.gridy = y;
	gbc.gridwidth = width;
	gbc.fill = -1;
	gbc.anchor = GridBagConstraints.NORTHWEST;
    }
    public void setConstraints(int x, int y, int height, int width) {
	gbc.gridx = x;
	gbc.gridy = y;
	gbc.gridheight = height;
	gbc.gridwidth = width;
	gbc.fill = -1;
	gbc.anchor = GridBagConstraints.NORTHWEST;
    }
     public void closeWindow() {
	// The current record is written back through aDB before the frame is hidden; the frame is
	// hidden, not disposed, so it can be shown again.
	aDB.UpdateRecord();
	f.setVisible(false);
    }
}
