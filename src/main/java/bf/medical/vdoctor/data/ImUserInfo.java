/*
 * Holds a chat user's id, name, avatar and role, all strings.
 */
package bf.medical.vdoctor.data;

/**
* @Description:   融云群聊创始人信息需要的Model
*/

public class ImUserInfo {

    public String userId;

    public String userName;

    public String headImg;

    public String userRole;


}
