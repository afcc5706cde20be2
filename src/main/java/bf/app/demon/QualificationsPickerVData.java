package bf.app.demon;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A job title shown by a picker.
 */
public class QualificationsPickerVData implements IPickerViewData {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
