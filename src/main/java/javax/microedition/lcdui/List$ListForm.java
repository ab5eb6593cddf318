package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.UIConstants;

class List$ListForm extends Form {
    
    private final List owner;
    
    public List$ListForm(List owner, String title) {
        super(title);
        this.owner = owner;
    }
    
    void setupViewport() {
        super.setupViewport();
        viewport[1] = 8;
        viewport[3] = fullScreenMode ? Device.getDisplayHeight() : 6*UIConstants.CHOICE_BOX_ZONE[3];
        
    }
}
