// Stand-in for the IDE sample gallery's base of wizard actions: the gallery uses an action through it.
package com.ibm.gallery.common.wizards;

import org.eclipse.jface.wizard.IWizard;

public abstract class GalleryWizardAction {

    public abstract void setInitializationString(String initString);

    public abstract IWizard getWizard();
}
