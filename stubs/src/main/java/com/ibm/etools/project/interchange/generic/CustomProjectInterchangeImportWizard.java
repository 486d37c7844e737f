// Stand-in for the IDE's project interchange import wizard: it keeps the name and ID it was made for.
package com.ibm.etools.project.interchange.generic;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;

public class CustomProjectInterchangeImportWizard extends Wizard {

    public final String wizardName;

    public final String wizardID;

    private CustomProjectInterchangeImportWizard(String wizardName, String wizardID) {
        this.wizardName = wizardName;
        this.wizardID = wizardID;
    }

    public static IWizard createInstance(String wizardName, String wizardID) {
        return new CustomProjectInterchangeImportWizard(wizardName, wizardID);
    }

    public boolean performFinish() {
        return true;
    }
}
