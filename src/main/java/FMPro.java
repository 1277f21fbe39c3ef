import fminc.web.FMProFieldNotFoundExcept;
import fminc.web.FMProProxy;
import fminc.web.FMProRequest;
import fminc.web.FMProRequestException;
import fminc.web.FMProResponse;
import fminc.web.FMProResponseException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds the record currently shown, the browse/find/sort state and the requests sent through the
 * proxy, keeping the UI fields and the database in step.
 */
class FMPro {

	FMProProxy proxy;
	FMProRequest request = new FMProRequest();
	FMProRequest findRequest = new FMProRequest();
	FMProResponse response;
	FMMemoPad anApp;
	CreateUI UI;

	String Subject;
	String Task;
	String Date;
	String Priority;
	String Completed;
	String Mode;
	String sortOrder;
	String RecID;
	/**
	 * Mode to return to once a record created in New mode has been saved.
	 */
	String oldMode = "Browse";

	int TotalRecords;
	/**
	 * Zero-based position within the current set, sent as the skip count so a one-record request
	 * returns this record.
	 */
	int CurrentRecord;

	/**
	 * Empty means the proxy is built from the applet's document base.
	 */
	String hostName = "";

	String theOutput = "Error!";


	/*
	 * constructor
	 */
	public FMPro(FMMemoPad anApp) {

		this.anApp = anApp;

		Mode = "Browse";
		sortOrder = "Unsort";

		//	First thing we do is create the UserInterface.
		UI = new CreateUI(this);

		// The UI must exist first because setEnables and displayRecord act on its widgets, and the
		// record must be fetched before it is displayed.
		setEnables();
		GetRecord("First");
		UI.displayRecord();

	}

	public FMProProxy getProxy() {
	/*
	 * This method is used to get a proxy for the application, and if it 
	 * fails, it'll handle the exception and respond to the user.
	 */

		try {
			if (hostName.length() != 0) {
				URL url = new URL("http://" + hostName);
				proxy = new FMProProxy(url);
			}
			else {
				proxy = new FMProProxy(anApp.getDocumentBase());
			}
		}
		catch (MalformedURLException me) {
			theOutput = "MalformedURLException: " + me; //debug
			noHostAvailable();
			// On a bad host the proxy keeps its previous value, which is null on the first call.
			CurrentRecord = 0;
		}

		return proxy;
	}

	public void GetRecord(String record) {
	/*
	 * This method retrieves a record in the database that we're connecting
	 * to.  In the case of this application, the proxy is found in getProxy().  
	 * CurrentRecord is updated via another method and references the record 
	 * number in a sequence.  Whether it's a "Find" or "Show All Records" style
	 * mode is handled in this method as well.  
	 */

		createAlert alert;
		int lastRecord = CurrentRecord;

		try {
			// Set some basic default info for the request
			request.reset();
			request.setDatabaseName("FMMemoPad.fp3");
			request.setLayoutName("Data Entry");
			// One record per request; the skip count picks which one.
			request.setMaxRecords(1);

			// Check the mode and set the basic action needed
			if (Mode.equals("Find")) {
				// In Find mode the search criteria come from what is typed in the UI.
				getRecordFromUI();
				request.setAction(0);	// find
			} 
			else if (Mode.equals("Found")) {
				// Found mode reuses the stored criteria so navigation stays within the found set;
				// the copy is what gets reset next time, not findRequest.
				request = (FMProRequest)findRequest.clone();
				request.setAction(0);	// find
			}
			else {
				request.setAction(1);	// show all
			}

			// Check sort order and set it if needed.
			if (sortOrder.equals("Sort")) {
				setSortInfo();
			}
			else {
				request.resetSort();
			}

			// Basically all the logic to get CurrentRecord and skipRecords
			CurrentRecord = getRecordLocation(record);
			// For example, with 5 found records Last gives 4, and skipping 4 returns the fifth.
			request.setSkipRecords(CurrentRecord);


			// Setup proxy and send request.
			if (proxy == null) {
				// The proxy is created on first use and reused afterwards.
				proxy = getProxy(); 
			}

			// Make the request
			response = proxy.processRequest(request);
	
			// process the found record
			getRecordInfo();
			// Refreshes TotalRecords and RecID from this response, so they always describe the
			// record just shown.
			GetDBStatus();

		}
		catch (FMProResponseException e) {
			theOutput = "FMProResponseException: " + e; //debug
			// Other error codes leave the counters unchanged.
			if (e.getErrorCode() == 401)
      	{ 
				// error 401 means no records found, so no record is left to edit.
				CurrentRecord = 0;
				TotalRecords = 0;
				response = null;
			}
			if (Mode.equals("Find")) {
				alert = new createAlert(UI.f, 
								FMMemoPad.ALERTNORECORDSFOUND[0], 
								FMMemoPad.ALERTNORECORDSFOUND[1], 
								FMMemoPad.ALERTNORECORDSFOUND[2], 
								FMMemoPad.ALERTNORECORDSFOUND[3]);
			} 
			else {
				alert = new createAlert(UI.f, 
								FMMemoPad.ALERTNORECORDS[0], 
								FMMemoPad.ALERTNORECORDS[1], 
								FMMemoPad.ALERTNORECORDS[2], 
								FMMemoPad.ALERTNORECORDS[3]);
			}
			// Fields are cleared before the modal alert blocks, so nothing from the previous
			// record stays behind it.
			clearAllFields();
			alert.displayAlert();

			
		}
		catch (IOException e) {
			// The record shown stays, so its position does too.
			theOutput = "IOException: " + e; //debug
			CurrentRecord = lastRecord;
			noHostAvailable();
		}
	}	

	public void getRecordInfo() {
	/*
	 * This method retrieves the fields of the first returned record by name.
	 * The information is then stored into various variables
	 */

		try {
			// Only the first value of each field of the first record is kept; a missing field
			// stops here, leaving later fields as they were.
			Subject = response.getFieldValue(0,"Subject")[0]; 
			Task = response.getFieldValue(0,"Notes")[0];
			Date = response.getFieldValue(0,"Date")[0];
			Priority = response.getFieldValue(0,"Priority")[0];
			Completed = response.getFieldValue(0,"Completed")[0];
		}
		catch (FMProFieldNotFoundExcept e) {
				theOutput = "FMProFieldNotFoundExcept: " + e; //debug
		}

	}

	public void clearAllFields() {
	/*
	 * Clear all stored field values
	 */

		Subject = "";
		Task = "";
		Date = "";
		Priority = "";
		Completed = "";

	}

	/**
	 * Also updates CurrentRecord itself. New gives TotalRecords, one past the last; any other
	 * string, including "<<", steps back. Moves never go below 0 or past TotalRecords-1.
	 */
	public int getRecordLocation(String record) {
	/*
	 * This will return the record number based on the location.
	 */
		if (record.equals("First")) {
			CurrentRecord=0;	
		}
		else if (record.equals("Last")) {
			CurrentRecord=TotalRecords-1;	
		}
		else if (record.equals("New")) {
			CurrentRecord=TotalRecords;	
		}
		else if (record.equals(">>")) {
			if (CurrentRecord<TotalRecords-1) {
				CurrentRecord++;
			}
		}
		else {
			if (CurrentRecord>0) {
				CurrentRecord--;
			}
		}

		return CurrentRecord;
	}

	public void NewRecord() {
	/*
	 * This method is designed to create a new record.  It'll first check
	 * to see if there's a need to update the old, and it'll pass all the
	 * fields as empty.  The action is handled in the UpdateRecord method.  
	 */

		if (!Mode.equals("New")) {
			oldMode = Mode;
		}

		// Saves pending edits first; UpdateRecord also restores Mode from New before it is set
		// again below.
		if (!UpdateRecord()) {
			return;
		}
		Mode = "New";
		clearAllFields();

		UI.displayRecord();

	}

	public void getRecordFromUI() {
	/*
	 * This is a generic method to add all the fields to the request as defined
	 * from the UI.  This makes it easy to use with both update and searching
	 * without significant change.
	 */

		try {
			request.addField("Subject",UI.fields[CreateUI.SUBJECT].getText());
			request.addField("Notes",UI.fieldArea[CreateUI.TASK].getText());
			request.addField("Date",UI.fields[CreateUI.DATE].getText());
			// Any sends an empty priority, and an unchecked box an empty Completed, matching the
			// text Modified builds for comparison.
			request.addField("Priority", 
				(!UI.checkboxGroups[CreateUI.PRIORITY].getSelectedCheckbox().getLabel().equals("Any")?
				UI.checkboxGroups[CreateUI.PRIORITY].getSelectedCheckbox().getLabel():""));
			request.addField("Completed", 
				UI.checkboxes[CreateUI.COMPLETED].getState()?"Completed":"");
		} catch(FMProRequestException e) {
			theOutput = "FMProRequestException: " + e; //debug
		}

	}

	public void setSortInfo() {
	/*
	 * Add the sort order by priority to the request.
	 */
		try {
			request.addSortField("Priority",
				2, 
				"Priority");
		} catch(FMProRequestException e) {
			theOutput = "FMProRequestError: " + e;//debug
		}
	}

	public void NextRecord() {
	/*
	 * This method is used to handle the event that >> is tapped.
	 */

		if (!UpdateRecord()) {
			return;
		}
		setEnables();
		GetRecord(">>");
		UI.displayRecord();

	}

	public void PreviousRecord() {
	/*
	 * This method is used to handle the event that << is tapped.  
	 */

		if (!UpdateRecord()) {
			return;
		}
		setEnables();
		GetRecord("<<");
		UI.displayRecord();

	}

	public void DeleteRecord() {
	/*
	 * This method asks for confirmation and then deletes the current
	 * record.
	 */

	  createAlert alert;

		alert = new createAlert(UI.f, 
            FMMemoPad.ALERTDELETERECORD[0], 
            FMMemoPad.ALERTDELETERECORD[1], 
            FMMemoPad.ALERTDELETERECORD[2], 
            FMMemoPad.ALERTDELETERECORD[3]);
    
    // displayAlert returns the label of the clicked button, so only the Delete button proceeds.
    if (alert.displayAlert().equals("Delete")) {
			try {
				request.reset();
				request.setDatabaseName("FMMemoPad.fp3");
				request.setLayoutName("Data Entry");
				request.setRecordID(RecID);
				request.setAction(6);	// delete
				response = proxy.processRequest(request);
			}
			catch (FMProResponseException e) {
				theOutput = "FMProResponseException: " + e; //debug
				// The record was not deleted, so it stays on screen.
				return;
			}
			catch (IOException e) {
				theOutput = "IOException: " + e; //debug
				return;
			}
      // After deleting, the previous record is shown.
      GetRecord("<<");
      UI.displayRecord();
    }
	}

	public void sortRecords() {
	/*
	 * UpdateRecord so we don't lose any data and set sortRecords to whatever
	 * is appropriate for the current loaded type.
	 */

		if (!UpdateRecord()) {
			return;
		}
		sortOrder = "Sort";
		setEnables();
		GetRecord("First");
		UI.displayRecord();
	}

	public void unsortRecords() {
	/*
	 * This is just the opposite of SortRecords() with less sorting code.
	 */

		if (!UpdateRecord()) {
			return;
		}
		sortOrder = "Unsort";
		setEnables();
		GetRecord("First");
		UI.displayRecord();
	}

	public void FindRecord() {
	/*
	 * This method is similar to NewRecord, only in this case we'll clear all
	 * the fields, enable the find now button, and put the app in find mode.
	 * When already in find mode, it returns to browsing.
	 */

		if (!UpdateRecord()) {
			return;
		}

		// Pressing Find again while in Find mode returns to browsing.
		if (Mode.equals("Browse") || Mode.equals("Found")) {
			Mode = "Find";
			RecID = "0";
			Subject = "";
			Task = "";
			Date = "";
			Priority = "";
			Completed = "";
		}
		else {
			Mode = "Browse";
			GetRecord("First");
		}

		UI.displayRecord();
		setEnables();

	}

	public void FindNow() {
	/*
	 * This method will actually perform the find. There's more to a find
	 * than just going to the first record.  It's important to store info
	 * about what the find was done for and how, so a show all doesn't 
	 * require us to track down all the records to find everything.
	 */

		GetRecord("First");
		storeFindCriteria();
		Mode = "Found";
		UI.displayRecord();
		setEnables();
		UI.updateRecordCounter();

	}

	public void storeFindCriteria() {
	/*
	 * Keep a copy of the find request so later navigation stays within
	 * the found set.
	 */

		findRequest = (FMProRequest)request.clone();

	}

	public void FindAllRecords() {
	/*
	 * Set browse mode and get the first record.
	 * Lets us have a show all records state.
	 */

		if (!UpdateRecord()) {
			return;
		}
		Mode = "Browse";
		setEnables();
		GetRecord("First");
		UI.displayRecord();

	}

	public void setEnables() {
	/*
	 *	Keep the buttons, checkboxes, etc behaving properly.  This isn't part
	 *	of the error checking or user-friendliness, but a way to force the
	 *	user into a deliberate approach and add additional clarity.
	 */

		if (Mode.equals("Find")) {
			// This checkbox is shown only while entering find criteria.
			UI.checkboxes2[CreateUI.PRIORITY][CreateUI.ANY].setVisible(true);
		}
		else {
			UI.checkboxes2[CreateUI.PRIORITY][CreateUI.ANY].setVisible(false);
		}

		if (Mode.equals("Find")) {
			// New mode leaves this label as it was.
			UI.buttons[CreateUI.FIND].setLabel("Find Now");
		}
		else if (Mode.equals("Found")) {
			UI.buttons[CreateUI.FIND].setLabel("Find");
		}
		else if (Mode.equals("Browse")) {
			UI.buttons[CreateUI.FIND].setLabel("Find");
		}

		if (sortOrder.equals("Sort")) {
			UI.buttons[CreateUI.SORT].setLabel("Unsort");
		} 
		else { 
		UI.buttons[CreateUI.SORT].setLabel("Sort");
		}


	}

	public boolean UpdateRecord() {
	/*
	 * This method is designed to cover all the bases for updating a record.
	 * It returns false when a save failed and the user keeps the edits, so the caller leaves
	 * them on screen.
	 */

		boolean saved = true;

		if (Modified()) {
			try {
				//	Reset request and set all needed variables.
				request.reset();
				request.setDatabaseName("FMMemoPad.fp3");
				request.setLayoutName("Data Entry");
				request.setRecordID(RecID);

				//	We need to check the mode.  Depending on the mode, we'll
				// need to do a slightly different operation.
				if (Mode.equals("New")) {
					request.setAction(2);	// new
				}
				else if (Mode.equals("Find")) {
					request.setAction(0);	// find
				}
				else if (response != null && response.getFoundCount() > 0) {
					request.setAction(5);	// edit
				}
				else { // If there's nothing to edit, we'll just return
					// Returning here skips the mode restore below, which only New mode needs, and
					// New is handled above.
					return true;
				}

				if (proxy == null) {
					proxy = getProxy(); 
				}

				// Add the field values from the UI.
				getRecordFromUI();

				// Make the request.
				response = proxy.processRequest(request);
				GetDBStatus();

			}
			catch (FMProResponseException e) {
				theOutput = "FMProResponseException: " + e; //debug
				saved = false;
			}
			catch (IOException e) {
				theOutput = "IOException: " + e; //debug
				saved = false;
			}
		}

		// A find typed in Find mode saves nothing. Edits that are kept keep the mode too, so New
		// mode creates the record on the next try.
		if (!saved && !Mode.equals("Find")) {
			createAlert alert = new createAlert(UI.f, 
					FMMemoPad.ALERTNOTSAVED[0], 
					FMMemoPad.ALERTNOTSAVED[1], 
					FMMemoPad.ALERTNOTSAVED[2], 
					FMMemoPad.ALERTNOTSAVED[3]);
			if (!alert.displayAlert().equals("Discard")) {
				return false;
			}
		}

		if (Mode.equals("New")) {
			// After a new record is saved, the mode from before New is restored.
			Mode = oldMode;
		}

		return true;
	}

	public void noHostAvailable() {
	/*
	 * This method is used to handle some of the anticipated errors
	 * we'd run into with the MalformedURLException in getProxy().
	 */

			createAlert alert = new createAlert(UI.f, 
						FMMemoPad.ALERTNOHOST[0], 
						FMMemoPad.ALERTNOHOST[1], 
						FMMemoPad.ALERTNOHOST[2], 
						FMMemoPad.ALERTNOHOST[3]);
			alert.displayAlert();

	}


	public boolean Modified() {
	/* 
	 * If the beginning-stored data does not match that of what is in the
	 * UI, then there'd be a difference.  If there's a difference, then
	 * the data is considered modified.  
	 */

		if ((Subject+Task+Date+Priority+Completed).compareTo(
         UI.fields[CreateUI.SUBJECT].getText() + UI.fieldArea[CreateUI.TASK].getText()
          + UI.fields[CreateUI.DATE].getText() +
          (!UI.checkboxGroups[CreateUI.PRIORITY].getSelectedCheckbox().getLabel().equals(
            "Any")?UI.checkboxGroups[CreateUI.PRIORITY].getSelectedCheckbox().getLabel():"")
          + (UI.checkboxes[CreateUI.COMPLETED].getState()?"Completed":"")) == 0) {
				return false;
		}
		else {
			return true;
		}

	}

	public void GetDBStatus() {
	/*
	 * This method stores the found count as TotalRecords, as well as
	 * the ID of the current record.
	 */

		TotalRecords = (response.getFoundCount() > 0? response.getFoundCount(): 0);
		RecID = response.getRecordID(0);

	}
}
