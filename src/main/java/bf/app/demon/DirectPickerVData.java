/*
 * A node of the area tree that fastjson fills and the picker displays. A province row carries its
 * cities in citiesList, and a city row carries its districts in districtList. getPickerViewText
 * shows only the name.
 */
package bf.app.demon;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

/**
 * One area of the province / city / district tree shown by the area picker.
 */
public class DirectPickerVData implements IPickerViewData {
    private String id;
    private String name;
    /**
     * Either list is null when the reply omits that level, so a reader must check it before
     * building the next picker column.
     */
    private ArrayList<DirectPickerVData> citiesList;
    private ArrayList<DirectPickerVData> districtList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<DirectPickerVData> getCitiesList() {
        return citiesList;
    }

    public void setCitiesList(ArrayList<DirectPickerVData> citiesList) {
        this.citiesList = citiesList;
    }

    public ArrayList<DirectPickerVData> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(ArrayList<DirectPickerVData> districtList) {
        this.districtList = districtList;
    }

    @Override
    public String getPickerViewText() {
        // The picker shows this text, and a null name gives null text.
        return name;
    }
}
