package bf.app.demon;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A plain text choice shown by a picker.
 */
public class SubjectPickerVData implements IPickerViewData {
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
