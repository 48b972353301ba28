package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * The Class AboutForm.
 * Shows the about information of the application, with commands for visiting
 * the website and checking for a new version.
 */
public final class AboutForm
    extends Form implements CommandListener {

	/** The back command. */
	private Command backCommand;
 
 
    /** The check for new version command. */
 
    private Command updateCommand;
    
 
    /** The network app. MIDlet logic controller*/
 
    private network app;
 
 
    /** The contact item. */
 
    private StringItem contactItem;
 
    
    /** The visit site command. */
    private Command websiteCommand;
    

	/** The logo image. */
	private Image logoImage = null;

 
 
    /**
     * Instantiates a new about form.
     * 
     * @param app the app
     */
 
    public AboutForm(network app) {
 
        // The form title comes from the app's about label; the labels below are also read from the
        // app, so app must be fully set up before this form is built.
        super(app.aboutLabel);
 
        this.app = app;
 
        backCommand = new Command(app.backLabel,Command.BACK, 1);
        updateCommand = new Command("Check for new version",Command.SCREEN, 2);
        websiteCommand = new Command(app.visitSiteText,Command.SCREEN, 3);
 
 
        // If the logo cannot be loaded, logoImage stays null and the ImageItem below gets no
        // image, so the form still opens.
        try {
			logoImage =Image.createImage("/ball601.png");
			
		} catch (Exception e) {
			System.out.println("Ouch.., ErrorForm Create Image Error...");
			}
		 this.append( new ImageItem(null, logoImage,
                ImageItem.LAYOUT_CENTER
                | ImageItem.LAYOUT_NEWLINE_AFTER,
                null));
		 this.append("\n");
 

         this.append("NetworkAcc - Mobile Network Accelerator\n");
         this.append("Ver 1.30 \n");
         
        
        this.append("Copyright 2007-2009\n");
        
        
        this.append("Acme Apps\n");
        
 
        // The same field is reused for both links; each StringItem stays on the form once
        // appended, so reassigning the field does not remove the first link.
        contactItem = new StringItem(
                             "Home:",
                             "Http://www.acmeapps.example", Item.HYPERLINK);
 
        this.append(contactItem);
 
        contactItem = new StringItem("Mobile:",
                             "Http://wap.acmeapps.example", Item.HYPERLINK);
        
        this.append(contactItem);
 
 
        // Lower priority numbers rank first, so back comes before the update and website commands.
        this.addCommand(backCommand);
        this.addCommand(updateCommand);
        this.addCommand(websiteCommand);
 
 
        this.setCommandListener(this);
    }
 
 
    /**
     * Command action. The back command shows the main form, the other commands
     * open the website or the update page.
     */
 
    public void commandAction(Command c, Displayable s) {
        // Commands are compared by identity with the instances created in the constructor.
        if (c == backCommand ) {
 
            app.display.setCurrent(app.mainForm);
 
        }
        else if(c==websiteCommand){
        	try {
				app.platformRequest("http://wap.acmeapps.example");
			} catch (ConnectionNotFoundException e) {
				// The error form's state is set before showMessage so it is already in place when
				// the link error text is shown.
				app.errorForm.state = 1;
				app.errorForm.showMessage(this.app.linkErrorText);
			}  
        }
        else if(c==updateCommand)
        {
        	try {
				app.platformRequest("http://wap.acmeapps.example/update_networkacc.php");
			} catch (ConnectionNotFoundException e) {
				app.errorForm.state = 1;
				app.errorForm.showMessage(this.app.linkErrorText);
			}  
        }
    }
}
