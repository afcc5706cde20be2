package bf.app.demon;

/**
 * A titled list item with a text and one picture.
 */
public class Model {
    private String title;
    private String content;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
