package bf.medical.vdoctor.data;

/**
* @Description:   订单列表需要的Model
*/

public class Order {

}
