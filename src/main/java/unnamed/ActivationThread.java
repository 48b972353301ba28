package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

/**
 * The Class ActivationThread.
 * Worker thread that opens the registration URL, reads the response code and headers
 * of the server and shows the progress and the result on an activation form.
 */
 final class ActivationThread extends Thread {
    
    /** The app. */
    private network app;
    
    /** The form. */
    private Form form;
    
    /** The status item. */
    private StringItem statusItem;
    
    /** The progress gauge. */
    private Gauge progressGauge;
    
    /** The max value. */
    private int maxValue = 6;
    
    /** The finished. */
    private boolean finished = false;
        
    /** The listener . */
    private RequestHandler listener;
    
    /** The url. */
    private String url;
        
    /**
     * Instantiates a new activation thread.
     * 
     * @param p the request handler (not used)
     * @param app the app
     * @param url the url
     * @param l the command listener of the activation form
     */
    public ActivationThread(RequestHandler p, network app, String url,RequestHandler l){
        // Builds the activation screen and makes it current on the calling thread, before start(),
        // so the progress is visible while the request runs.
        this.statusItem = new StringItem("Initializing..", "", Item.PLAIN);
        this.app=app;            
        this.url = url;
        this.listener = l;
        form=new Form("Activation");
        progressGauge = new Gauge("", false, maxValue, 0);
        form.append(progressGauge);
        form.append(statusItem);
        this.form.setCommandListener(this.listener);
        app.display.setCurrent(this.form);
    }
    
    /**
     * Run.
     */
    public final void	run(){
    	// Stays -1 in the error text when the connection fails before a response code arrives.
    	int respCode = -1;
    	HttpConnection c = null;
        try {
        	c 			= (HttpConnection) Connector.open(url);
        	// Waits for the server's reply; every header read below comes from that same reply.
        	respCode 	= c.getResponseCode();
        	String rcont = null;
        	rcont 		= c.getHeaderField("rc");
        	rcont 		= c.getHeaderField("re");
        	String rcon 	= c.getHeaderField(5);
        	rcon = c.getHeaderField(6);
    		
    		// Each step waits 2000 ms, so a successful activation takes about six seconds after
    		// the response.
    		Thread.sleep(2000);
    		// The gauge moves to 2, 4, then 6 of maxValue; a true result from showStep ends the
    		// worker with the screen left as it is.
    		if (this.showStep("Connecting to server..", 2))
    			return;
    		
    		if(respCode==200){
    			// the server accepts the code with the rc header set to S
    			rcont = c.getHeaderField("rc");
    			if( (rcont!=null) && (rcont.equals("S")))
    			{
    				Thread.sleep(2000);
    				if (this.showStep("Activating..", 4))
    	    			return;
    	    		
    				// The use-time store is deleted and recreated empty, so the count saved next
    				// is the only value in it.
    				deleteStore(app.useTimeStoreName );
	    		
    				app.settingsStore = openStore(app.useTimeStoreName);
	    			
    				// The same reset as a 14 character code accepted on the phone: the use count
    				// becomes 1000.
    				String tmpString = Integer.toString(1000);
	    			app.saveUseCount(tmpString);
    	    		app.mainForm.removeCommand(app.mainForm.backCommand);

	    			Thread.sleep(2000);
	    			if (this.showStep("Done!", maxValue))
	    				return;
	    			this.statusItem.setText(this.app.successText);
    	    		//enable the back button and return to the main form
    	    		
    	    		this.form.addCommand(listener.backCommand);
    	    		// After success, back returns to the main form whichever form started the
    	    		// activation.
    	    		RequestHandler.setAction(listener, 1);
    			}
    			else
    			{
    				Thread.sleep(2000);
    				if (this.showStep("Activating..", 4))
    	    			return;
    	    		
	    			Thread.sleep(2000);
	    			if (this.showStep("Failed.", maxValue))
	    				return;
    	    		this.statusItem.setText(this.app.invalidCodeText);
    	    		
	    			// On a rejected code the action is kept, so back returns to the form the code
	    			// came from.
	    			this.form.addCommand(listener.backCommand);
    	    		
    			}
    		}
            else {
            	Thread.sleep(2000);
            	if (this.showStep("Retry connecting..", 4))
            		return;
            	String message;
            	// 404 has its own message, the listed redirect and server error codes share one,
            	// any other code gets the generic text.
            	if(respCode==404){
            		message = "WARNING: URL NOT FOUND "+"["+Integer.toString(respCode)+"] ";
            	}
            	else if((respCode==301) 						||
            			(respCode==302) 						||
            			(respCode==303) 						||
            			(respCode==500) 						||
            			(respCode==501) 						||
            			(respCode==502)	    					||
            			(respCode==504)							||
            			(respCode==505)){
            		message = "WARNING: Server error status "+"["+Integer.toString(respCode)+"] ";
            	}
            	else {
            		message = "Fail to get connected with server.";
            	}
            	Thread.sleep(2000);
                this.showStep("Failed.", maxValue);
                this.statusItem.setText(message);
                this.form.addCommand(listener.backCommand);
            }
        }
        catch(Exception e){
            // Any exception, including a failed open or an interrupted sleep, ends on the Failed
            // step with the exception text.
            this.showStep("Failed.", maxValue);
            this.statusItem.setText("The operation breaks up with an unexpected interruption: "+e.toString()+"Error Code: "+Integer.toString(respCode));
            this.form.addCommand(listener.backCommand);
        }
        finally{
        	try{
        		if(c != null){
        			c.close();
        		}
        	}
        	catch(Exception ee){
        		// If closing fails, this message replaces the result already shown.
        		this.showStep("Failed.", maxValue);
                this.statusItem.setText("Fail to get connected with server.");
                this.form.addCommand(listener.backCommand);
                return;
        	}
        }
    }
    
    /**
     * Show step.
     * 
     * @param text the text
     * @param step the step
     * 
     * @return true, if successful
     */
    private boolean showStep(String text, int step){
        // Updates the display first, then reports whether the worker should stop.
        this.progressGauge.setValue(step);
        this.statusItem.setLabel(text);
        if (this.finished) return true;
        else return false;
    }
    
	  /**
  	 * Opens the named record store, creating it if needed.
  	 * @param storeName the store name String
  	 * @return the record store Object, null on failure
  	 */
  	private static RecordStore openStore(String storeName) {
      RecordStore rs = null;
      try {
          // Creates the store if absent; any error gives null.
          rs = RecordStore.openRecordStore(storeName, true);
      } catch (Exception re) {
      }
      return rs;
	  }
	    
	  /**
  	 * Delete store.
  	 * 
  	 * @param storeName the store name
  	 */
      private static void deleteStore(String storeName)
	  {
  		// Deleting a store that does not exist throws, which is ignored here.
  		try {
  			RecordStore.deleteRecordStore(storeName);
  		} catch (Exception re) {
  		}
	    }
}
