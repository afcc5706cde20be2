/*
 * A list row for a multi-type adapter: getItemType returns the itemType read from the reply, which
 * picks the row layout, and the other getters feed that layout.
 */
package bf.app.demon;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A guide row; itemType 0 text, 1 one picture, 2 three pictures, 3 video cover.
 */
public class GuideModel implements MultiItemEntity {
    private int itemType;
    private String title;
    private List<String> img;
    private String vedioImg;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImg() {
        return img;
    }

    public String getVedioImg() {
        return vedioImg;
    }
}
