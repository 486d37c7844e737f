/*
 * Stores an initialization string and, on request, builds a project interchange import wizard from
 * a fixed wizard class name plus that string.
 */
package com.ibm.etools.portal.examples.application;

import com.ibm.etools.project.interchange.generic.CustomProjectInterchangeImportWizard;
import com.ibm.gallery.common.wizards.GalleryWizardAction;

import org.eclipse.jface.wizard.IWizard;

public class PortalApplicationExamplesAction extends GalleryWizardAction {
	private String wizardID;
	public PortalApplicationExamplesAction() {	}
	
	/**
	 * Kept as given and passed on every later getWizard call; it stays null until this runs.
	 */
	public void setInitializationString(String initString) {
		wizardID = initString;
	}
	
    public IWizard getWizard() {
        return CustomProjectInterchangeImportWizard.createInstance(
                "com.ibm.etools.portal.examples.application.PortalApplicationExamplesWizard", wizardID); //$NON-NLS-1$

    }
}
