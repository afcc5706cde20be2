package bf.app.demon;

/**
 * Paged banners (rows: bannerName, linkUrl, linkType, ...).
 */
public class VersionModel extends BaseModel {
    private ListDataModel result;

    public ListDataModel getResult() {
        return result;
    }

    public void setResult(ListDataModel result) {
        this.result = result;
    }
}
