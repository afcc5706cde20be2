package bf.app.demon;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A comment row; itemType 0 text, 1 one picture, 2 three pictures, 3 video cover.
 */
public class CommentModel implements MultiItemEntity {
    private int itemType;
    private String title;
    private String imgUrl;
    private List<String> imgUrls;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }
}
