package bf.medical.vdoctor.data;

import java.io.Serializable;

/**
* @Description: 关注时，用到的文章Model
*/

public class Article implements Serializable {

    /**
     * 文章Id
     * */
    public int id;

    /**
     * 模板code
     * */
    public String msgCode;

    /**
     * 标题
     * */
    public String title;
    /**
     * 描述
     * */
    public String smellTitle;

    /**
     * 文章Url
     * */
    public String articleUrl;

    /**
     * 类型名字
     * */
    public String msgTypeName;

    /**
     * 文章类型
     * */
    public int msgType;

}
