/*
 * Runs as an applet that shows a single Open Memo Pad button; the first click creates the FMPro
 * instance and shows its UI frame, and later clicks re-show that frame if it was hidden. The
 * static strings are shared with CreateUI: the command names must match the button captions, and
 * the priority names label the radio choices. stop tears the window down and drops the FMPro
 * instance, so the next click afterwards builds a fresh one.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FMMemoPad extends Applet implements ActionListener
{
  static final String TITLE = "Digital Memo Pad";
  
  static final String DBNAME = "FMMemoPad.fp3";
  static final String LAYOUT = "Data Entry";
  
  static final String SUBJECT = "Subject";
  static final String TASK = "Notes";
  static final String DATE = "Date";
  static final String PRIORITY = "Priority";
  static final String COMPLETED = "Completed";
  static final String DELETE = "Delete";
  static final String FIND = "Find";
  static final String FINDALL = "Find All"; 
  static final String FINDNOW = "Find Now";
  static final String NEW = "New";
  static final String UNSORT = "Unsort"; 
  static final String SORT = "Sort";
  static final String NEXT = ">>";
  static final String PREVIOUS = "<<";
  static final String LAST = "Last";
  static final String FIRST = "First";
  static final String BROWSE = "Browse";
  static final String FOUND = "Found";
  
  static final String HIGH = "High";
  static final String MEDIUM = "Medium";
  static final String LOW = "Low";
  static final String ANY = "Any";
  
  /**
   * Each alert is four strings: heading, message and two button captions, the second empty when
   * only one is offered.
   */
  static final String[] ALERTNORECORDS = {"No Records", "No records are present.  To create a new record, click on the New button.", "OK", ""};
  static final String[] ALERTNORECORDSFOUND = {"No Records", "No records match this request.", "OK", ""};
  static final String[] ALERTDELETERECORD = {"Delete Record", "Permanently delete this record?", "Cancel", "Delete"};
  static final String[] ALERTNOTSAVED = {"Not Saved", "The changes to this record could not be saved.  Keep them to try again, or discard them.", "Keep", "Discard"};
  static final String[] ALERTNOHOST = {"No host found", "A host cannot be found please quit and relaunch Digital Memo Pad.", "OK", ""};
  
  FMPro DB;
  
  public void init() 
  {
      setLayout(new BorderLayout());
      Button openButton = new Button("Open Memo Pad");
      openButton.addActionListener(this);
      add(openButton, BorderLayout.CENTER);
  }
  public void stop()
  {
      // Hides and disposes the frame and clears DB so that a later click creates a new FMPro
      // rather than reusing a disposed window.
      if(DB != null) {
	 DB.UI.f.setVisible(false);   
	 DB.UI.f.dispose();
	 DB = null;
      }
  }
  public void start() {}

  public void actionPerformed(ActionEvent e) {
      // Created lazily, only on the first click after init or stop.
      if(DB == null)
        DB = new FMPro(this);
      if(!DB.UI.f.isVisible())
	    DB.UI.f.setVisible(true);
  }
}
