/*
 * Connects a portlet to a business-process engine so that it can start a process from a named
 * template. init looks up an EJB home by JNDI and creates a session bean. It tries the
 * flow-manager home first and falls back to the older process home, and useWPS records which one
 * is held. setTemplate loads a template, creates its empty input message and publishes that
 * message in the portlet session. initiateProcess then starts the process with that same message
 * wrapper, so calls must go init, setTemplate, then initiateProcess.
 */
package com.ibm.wps.bp;

import com.ibm.bpe.api.BusinessFlowManager;
import com.ibm.bpe.api.BusinessFlowManagerHome;
import com.ibm.bpe.api.BusinessProcess;
import com.ibm.bpe.api.BusinessProcessHome;
import com.ibm.bpe.api.ClientObjectWrapper;
import com.ibm.bpe.api.ProcessTemplateData;

import java.util.AbstractMap;
import java.util.Set;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.apache.jetspeed.portlet.PortletException;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.wsif.WSIFMessage;

public class WPProcessInitiationHelper {

    public static final String PROCESS_INITIATION_HELPER = "PROCESS_INITIATION_HELPER";
    public static final String PROCESS_INPUT_MESSAGE = "PROCESS_INPUT_MESSAGE";
    
    /**
     * True only when the flow-manager bean was created; every later call uses it to choose which
     * interface businessProcess is cast to.
     */
    private boolean useWPS;
    
    /**
     * Holds either a BusinessFlowManager or a BusinessProcess, so it is typed Object and cast at
     * each use.
     */
    private Object businessProcess;
    
    /**
     * Non-null only between setTemplate and a successful initiateProcess; this controls both the
     * reload check and whether initiation happens.
     */
    private ProcessTemplateData processTemplateData;
    
    private ClientObjectWrapper clientObjectWrapper;
    
    public WPProcessInitiationHelper() {
        super();
    }

    public void init() throws PortletException {
        try {
            InitialContext ctx = new InitialContext();
            try {
                // Any failure here (missing binding or class, narrow or create error) is
                // swallowed, and the catch below tries the older home instead.
                Object ref = ctx.lookup("java:comp/env/ejb/BusinessFlowManagerHome"); 
                Class cls = Class.forName("com.ibm.bpe.api.BusinessFlowManagerHome");
		        BusinessFlowManagerHome flowHome =
			        (BusinessFlowManagerHome) PortableRemoteObject.narrow(ref,cls);
			    businessProcess = flowHome.create();
                // Set only after create succeeds, so a failed first attempt leaves it false.
                useWPS = true;
		    } catch (Exception e) {
                Object ref = ctx.lookup("java:comp/env/ejb/BusinessProcessHome");
                // The Class object is cached in a static field on the first fallback. A
                // ClassNotFoundException becomes NoClassDefFoundError, an Error, which escapes the
                // outer catch(Exception) instead of becoming a PortletException.
                Class cls = businessProcessHomeClass;                
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.bpe.api.BusinessProcessHome"); 
                	} catch (ClassNotFoundException e_) {
                    	throw new NoClassDefFoundError(e_.getMessage()); 
          	    	}
                    businessProcessHomeClass = cls;
                }
		        BusinessProcessHome processHome =
			        (BusinessProcessHome) PortableRemoteObject.narrow(ref,cls);
			    businessProcess = processHome.create();
            }
        } catch (Exception ex) {
            // Failures from the fallback path end up here; the exception from the first attempt is
            // discarded.
            throw new PortletException(ex);
        }
    }

    public void setTemplate(PortletRequest request, String templateName) throws PortletException {
        // Skips reloading when the same template is already pending, so the session message and
        // its wrapper keep their edits.
        if ((processTemplateData != null) && processTemplateData.getName().equals(templateName)) {
            return;
        }
        try {
            if (useWPS) {
                processTemplateData = ((BusinessFlowManager) businessProcess).getProcessTemplate(templateName);
                clientObjectWrapper = ((BusinessFlowManager) businessProcess).createMessage(
                    processTemplateData.getID(), processTemplateData.getInputMessageTypeName());
            } else {
                processTemplateData = ((BusinessProcess) businessProcess).getProcessTemplate(templateName);
                clientObjectWrapper = ((BusinessProcess) businessProcess).createMessage(
                    processTemplateData.getID(), processTemplateData.getInputMessageTypeName());
            }
            // A WSIFMessage is wrapped so that session users can read and set message parts by
            // name through a Map.
            Object inputMessage = clientObjectWrapper.getObject();
            if (inputMessage instanceof WSIFMessage) {
                inputMessage = new MessageMap((WSIFMessage) inputMessage);
            }
            // Replaces any earlier input message in the session.
            request.getPortletSession().setAttribute(PROCESS_INPUT_MESSAGE, inputMessage);            
        } catch (Exception ex) {
            throw new PortletException(ex);
        }        
    }

    public void initiateProcess() throws PortletException {
        try {
            // Does nothing if setTemplate was not called or the process was already started.
            if (processTemplateData != null) {
                if (useWPS) {
                    ((BusinessFlowManager) businessProcess).initiate(processTemplateData.getName(), clientObjectWrapper);
                } else {
                    ((BusinessProcess) businessProcess).initiate(processTemplateData.getName(), clientObjectWrapper);
                }
                // Cleared so that a repeated call does nothing and the next setTemplate, even for
                // the same name, builds a fresh message.
                processTemplateData = null;
            }
        } catch (Exception ex) {
            throw new PortletException(ex);
        }
    }
    
    /**
     * Map view over a WSIF message in which each key's toString() is used as a part name.
     */
    public class MessageMap extends AbstractMap {
        
        private WSIFMessage message;
        
        public MessageMap(WSIFMessage message) {
            this.message = message;
        }
        
        public Object get(Object key) {
            Object value = null;
            try {
                // A null key or a missing or unreadable part throws inside the try, so get returns
                // null.
                value = message.getObjectPart(key.toString());
            } catch (Exception e) {
            }
            return value;
        }
        
        public Object put(Object key, Object value) {
            // The old value is read through get, so it is null both when the part was unset and
            // when reading failed.
            Object oldValue = get(key);
            try {
                message.setObjectPart(key.toString(), value);
            } catch (Exception e) {
                // Write failures, including a null key, surface as IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }        
            return oldValue;
        }

        public Set entrySet() {
            // Only get and put are backed by the message; entries are not exposed
            return null;
        }
    }
    
    /**
     * Shared by all instances and filled on the first fallback in init.
     */
    static Class businessProcessHomeClass;
}
