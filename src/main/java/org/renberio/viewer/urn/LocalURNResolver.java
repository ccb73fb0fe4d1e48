package org.renberio.viewer.urn;

import java.applet.AppletStub;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import org.renberio.viewer.bioatlas.Application;
import org.renberio.viewer.util.Replacer;

/**
 * Resolves a URN from data registered in memory, falling back to a parameter of one of the
 * registered applications.
 */
public class LocalURNResolver implements URNResolver {
	private static final LocalURNResolver instance =
		new LocalURNResolver();

	private Properties inputMap = new Properties();
	private ArrayList applications = new ArrayList();
	
	private LocalURNResolver() {
	}

	public static LocalURNResolver getInstance() {
		return instance;
	}
	
	public static void register(String urn, String inputData) {
		getInstance().inputMap.setProperty(urn,inputData);
	}

	public static void remove(String urn) {
		getInstance().inputMap.remove(urn);
	}
	
	public static void register(Application application) {
		getInstance().applications.add(application);
	}

	public static void remove(Application application) {
		getInstance().applications.remove(application);
	}
	
	public void connect(String urnString) {
	}

	public InputStream openStream(String urnString) {
		
		// Data registered for the exact URN takes precedence over applet parameters.
		String data = inputMap.getProperty(urnString);
		
		if (data == null){
		    Iterator it = applications.iterator();
		    //The urn has the form urn:renberio:parameter:xxxx where xxxx is the name of the applet parameter
		    //(subvolume0, sceneID0 etc); the parameter is queried from the applets.
		    urnString = urnString.substring(urnString.lastIndexOf(":") + 1);
		    // Applications are asked in registration order, and the first non-null parameter wins.
		    // Each one is expected to hold an AppletStub under the key "AppletStub".
		    while(data == null && it.hasNext()){
		        Application a = (Application)it.next();
		        AppletStub appletStub = (AppletStub)a.getApplicationContext().get("AppletStub");
		        //If the urn was urn:renberio:parameter:blabla1, urnString must be blabla1
		        data = appletStub.getParameter(urnString);
		    }
		}
		
		// When neither source knows the URN, callers get null rather than a stream.
		if (data == null) {
			return null;
		}

		// Replace '|' macro characters with line break characters.
		data = Replacer.replace(data, "|", "\r\n");

		// Turn the data String into a recognizable
		// ByteArrayInputStream
		return new ByteArrayInputStream(data.getBytes());
	}
}
