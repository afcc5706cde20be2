/*
 * Pairs a numeric type id with its name; toString yields only the name.
 */
package bf.medical.vdoctor.data;

/**
* @Description:   通用api所要保存的bean
*/
public class ParamType {

    public int typeId;

    public String typeName;

    @Override
    public String toString() {
        return this.typeName;
    }

}
