/*
 * Checks that the portal application examples action, given an initialization string, gives the
 * gallery a project interchange import wizard whose name is the examples wizard's class name and
 * whose ID is that string.
 */
package com.ibm.etools.portal.examples.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.etools.project.interchange.generic.CustomProjectInterchangeImportWizard;
import com.ibm.gallery.common.wizards.GalleryWizardAction;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class PortalApplicationExamplesActionTest {

    @Test
    void galleryGetsTheExamplesImportWizard() {
        // Makes sure an SWT Display exists on this thread before the action is built.
        Display.getDefault();
        GalleryWizardAction action = new PortalApplicationExamplesAction();
        action.setInitializationString("examples.id");
        CustomProjectInterchangeImportWizard wizard = (CustomProjectInterchangeImportWizard) action.getWizard();
        assertEquals("com.ibm.etools.portal.examples.application.PortalApplicationExamplesWizard", wizard.wizardName);
        assertEquals("examples.id", wizard.wizardID);
    }
}
