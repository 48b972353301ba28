package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * The Class ExpiredForm.
 * Registration form like the register form, but with an exit command instead of
 * a back command. A 14 character code is checked against the user id on the phone,
 * a 15 character code is sent to the registration server.
 */
public final class ExpiredForm extends Form implements CommandListener {

	/** The exit command. */
	private Command exitCommand;
   	
	/**
	 * The user id field.
	 * TextField
	 * The text field showing the generated user id.
	 */

	private TextField userIdField;
	
	/** The submit command. */
	private Command submitCommand;
	
	/** The record buffer. */
	private byte[] recordBuffer;
		
	/**
	 * The code field.
	 * TextField
	 * The text field for set the code to validate..
	 */

	private TextField codeField;

	/** The email field. */
	private TextField emailField;
	
	/** The account id. */
	private String accountId = "NA";
	
	/**
	 * The app.
	 * network the main midlet controller
	 */

	private network app;

	/**
	 * Instantiates a new expired form.
	 * 
	 * @param app the app
	 */
	public ExpiredForm(network app) {
		super(app.registerLabel);
		this.app = app;
		this.exitCommand = new Command(app.exitLabel, Command.EXIT, 1);

		this.submitCommand = new Command(app.registerLabel, Command.SCREEN, 2);
		
		// Stays 0 if the store could not be opened, so a new id is generated and shown even though
		// it cannot be saved.
		int num_recs=0;
		//check if a previous registration exists
		app.regStore = this.openStore(this.app.regUidStoreName);
		try {
			num_recs = app.regStore.getNumRecords();
					
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		//the regStore has not numRecords, this declares that its the first
		//execution, a new user id will be generated
		if (num_recs<1) {
			long id1=0,id2=0;
			Random number;
			//generate the account key
			while (Long.toString(id1).length() != 9)
			{
				number = new Random(System.currentTimeMillis());
				// nextInt() % 1000000000 lies between -999999999 and 999999999; abs keeps the
				// magnitude and the loop retries until it has exactly 9 digits, e.g. -234567890
				// gives 234567890.
				id1 = Math.abs(number.nextInt() % (900000000 + 100000000));
			}
			
			while (Long.toString(id2).length() != 4)
			{
				number = new Random(System.currentTimeMillis()+12345);
				// The modulus 10000 and the loop keep only 4 digit values, 1000 to 9999.
				id2 = Math.abs(number.nextInt() % (9000 + 1000));
			}
			
			// Gives the 14 character form ddddddddd-dddd, e.g. 234567890-4321, which the submit
			// check requires.
			this.accountId = Long.toString(id1)+"-"+Long.toString(id2);
			
			
			String storeName = this.accountId;
			// save the new key
			String num = storeName;

			try {

				ByteArrayOutputStream outs = new ByteArrayOutputStream();
				DataOutputStream outd = new DataOutputStream(outs);
				// writeUTF stores a 2 byte length and the 14 ASCII characters, 16 bytes, which
				// fits the 30 byte buffer used when it is read back.
				outd.writeUTF(num);
				outd.flush();

				byte[] buffer = outs.toByteArray();
				app.regStore.addRecord(buffer, 0, buffer.length);
				outs.close();
				outd.close();
			} catch (Exception e) {
				System.out.println(e.toString());
			}			
			
			
		} else {
			//read the key stored
			recordBuffer = new byte[30];
			// get the info from disk
			this.accountId = readAccountId();
		}
		
		// Close the record store
		try {
			// Closed on every path; an exception from a null store is ignored.
			app.regStore.closeRecordStore();
		} catch (Exception e) {
		}
		userIdField = new TextField(app.userIdLabel, this.accountId, 20,
				TextField.UNEDITABLE);
		codeField = new TextField(app.regKeyLabel, null, 20, TextField.ANY);
		emailField = new TextField("Email:", null, 50, TextField.ANY);

		this.addCommand(this.submitCommand);
		this.addCommand(this.exitCommand);
		this.append(userIdField);
		this.append(codeField);
		this.append(emailField);
		this.setCommandListener(this);

	}
  
  /**
   * Check code char.
   * 
   * @param c1 the digit of the user id
   * @param c2 the character of the code
   * 
   * @return true, if successful
   */
  private static boolean checkCodeChar(String c1,String c2)
  {
	  // Each digit of the id requires one fixed capital letter in the code, compared
	  // case-sensitively; a c1 that is not a single digit always passes.
	  if(c1.equals("0")) //C
	  {
		  if(c2.equals("C"));
		  else
			  return false;
	  }
	  else if(c1.equals("1")) //P
	  {
		  if(c2.equals("P"));
		  else
			  return false;
	  }	  
	  else if(c1.equals("2")) //Y
	  {
		  if(c2.equals("Y"));
		  else
			  return false;
	  }	  
	  else if(c1.equals("3")) //K
	  {
		  if(c2.equals("K"));
		  else
			  return false;
	  }	  
	  else if(c1.equals("4")) //L
	  {
		  if(c2.equals("L"));
		  else
			  return false;
	  }	  
	  else if(c1.equals("5")) //W
	  {
		  if(c2.equals("W"));
		  else
			  return false;
	  }	  
	  else if(c1.equals("6")) //M
	  {
		  if(c2.equals("M"));
		  else
			  return false;
	  }	  
	  else if(c1.equals("7")) //B
	  {
		  if(c2.equals("B"));
		  else
			  return false;
	  }	  
	  else if(c1.equals("8")) //E
	  {
		  if(c2.equals("E"));
		  else
			  return false;
	  }	  
	  else if(c1.equals("9")) //R
	  {
		  if(c2.equals("R"));
		  else
			  return false;
	  }	  
	  return true;
  }


	/**
	 * Open a specified store.
	 * 
	 * @param storeName the store name
	 * 
	 * @return the record store
	 */
	private static RecordStore openStore(String storeName) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, true);
		} catch (Exception re) {
		}
		return rs;
	}
  	
	/**
 * Command action.
 * 
 * @param c the command
 * @param s the displayable
 */
public void commandAction(Command c, Displayable s) {
		if (c == submitCommand) {
			// An id that could not be read stays "NA" and always fails here.
			if (this.accountId.length() == 14) {
				String code = codeField.getString();
				if(code.length()==15)
				{
					// a 15 character code is validated by the registration server
					String regStr = "http://acmeapps.example/register/acc/register.php?userid="+userIdField.getString()+"&email="+this.emailField.getString()+"&regcode="+this.codeField.getString();
					// Action 2 makes the activation form's back command return to this form.
					RequestHandler req = new RequestHandler(this.app,regStr,2);
					req.startActivation();
				}
				else if (code.length() == 14) {
					// make the checksum
					String id = this.accountId;
					String recg = code;  
					
					// Only positions 1, 3, 4, 8 and 12 are checked; 9 is the dash. For
					// 234567890-4321 the code needs K, W, M, C and Y there, and any other
					// characters.
					boolean success = true;
					// check the code
					String d1 = id.substring(1, 2);
					String d2 = id.substring(3, 4);
					String d3 = id.substring(4, 5);
					String d4 = id.substring(8, 9);
					String d5 = id.substring(12, 13);

					String rd1 = recg.substring(1, 2);
					String rd2 = recg.substring(3, 4);
					String rd3 = recg.substring(4, 5);
					String rd4 = recg.substring(8, 9);
					String rd5 = recg.substring(12, 13);

					// check code
					if (!checkCodeChar(d1, rd1))
						success = false;
					else if (!checkCodeChar(d2, rd2))
						success = false;
					else if (!checkCodeChar(d3, rd3))
						success = false;
					else if (!checkCodeChar(d4, rd4))
						success = false;
					else if (!checkCodeChar(d5, rd5))
						success = false;

					if (success) {
						
						int tiempo=1000;
						// clean old values
						this.recordBuffer = new byte[30];
						// The old count is discarded before 1000 is saved.
						try {
							RecordStore.deleteRecordStore(this.app.useTimeStoreName);
						} catch (Exception e) {
						}
						app.settingsStore = openStore(app.useTimeStoreName);

						String tmpString = Integer.toString(tiempo);
						app.saveUseCount(tmpString); // save new count in disk

						Alert alertSuccess = new Alert(app.successTitle,
								app.successText, null, AlertType.INFO);
						alertSuccess.setTimeout(2000);
						// The main form loses its back command before the alert returns to it.
						this.app.mainForm.removeCommand(this.app.mainForm.backCommand);
						app.display.setCurrent(alertSuccess, app.mainForm);
					} else {
						Alert alertFailed = new Alert(app.failText,
								app.invalidCodeText, null, AlertType.INFO);
						alertFailed.setTimeout(2000);
						this.app.display.setCurrent(alertFailed, this);
					}
				} else {
					Alert alertFailed = new Alert(app.failText,
							app.invalidCodeText, null, AlertType.INFO);
					alertFailed.setTimeout(2000);
					this.app.display.setCurrent(alertFailed, this);
				}
			} else {
			Alert alertFailed = new Alert(app.failText, app.invalidCodeText,
					null, AlertType.INFO);
			alertFailed.setTimeout(2000);
			app.display.setCurrent(alertFailed, this);
			}
		} else if (c == this.exitCommand) {
			try {
				// destroyApp runs before notifyDestroyed; if it fails, the system error text is
				// printed and the MIDlet keeps running.
				this.app.destroyApp(false);
				this.app.notifyDestroyed();
			} catch (Exception e) {
				System.out.println(app.systemErrorText);
			}
		}
	}
  
  /**
   * Read account id.
   * 
   * @return the string
   */
  private String readAccountId()
  {
	  // "NA" is returned whenever reading fails, e.g. no record 1 or a record longer than 30
	  // bytes.
	  String num = "NA";
		try {

			// The stream wraps recordBuffer before getRecord fills it; ByteArrayInputStream reads
			// the array itself, so it sees the bytes copied in afterwards.
			ByteArrayInputStream ins = new ByteArrayInputStream(recordBuffer);
			DataInputStream ind = new DataInputStream(ins);

			// populate the info
			app.regStore.getRecord(1, recordBuffer, 0);
			num = ind.readUTF();

			ins.close();
			ind.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}		
	  
	  return num;
  }
}
