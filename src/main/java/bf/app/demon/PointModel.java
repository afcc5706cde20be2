package bf.app.demon;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A point history row; itemType 0 text, 1 one picture, 2 three pictures, 3 video cover.
 */
public class PointModel implements MultiItemEntity {
    private int itemType;
    private String title;
    private String imgUrl;
    private List<String> imgUrls;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }
}
