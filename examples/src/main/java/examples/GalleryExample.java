// Does the IDE sample gallery's part: on a thread with a Display, it hands the action the
// initialization string given as the argument and prints what the wizard it gets was made for.
package examples;

import com.ibm.etools.portal.examples.application.PortalApplicationExamplesAction;
import com.ibm.etools.project.interchange.generic.CustomProjectInterchangeImportWizard;
import com.ibm.gallery.common.wizards.GalleryWizardAction;

import org.eclipse.swt.widgets.Display;

public class GalleryExample {

    public static void main(String[] args) {
        Display.getDefault();
        GalleryWizardAction action = new PortalApplicationExamplesAction();
        action.setInitializationString(args[0]);
        CustomProjectInterchangeImportWizard wizard = (CustomProjectInterchangeImportWizard) action.getWizard();
        System.out.println("wizard " + wizard.wizardName + ", ID " + wizard.wizardID);
    }
}
