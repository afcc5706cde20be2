/*
 * Shows each Article's title in a row and registers tv_detail as a child click target, so the
 * host's child-click listener receives taps on it with the row position.
 */
package bf.medical.vdoctor.adapter;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.Article;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ArticleSelectAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {

    public ArticleSelectAdapter() {
        super(R.layout.adapter_article_select);
    }

    @Override
    protected void convert(BaseViewHolder holder, Article item) {
        holder.setText(R.id.tv_name, item.title);
        holder.addOnClickListener(R.id.tv_detail);
    }
}
