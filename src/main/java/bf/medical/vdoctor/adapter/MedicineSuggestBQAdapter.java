/*
 * Binds each suggested medicine, held as a string map, into the item_rv_medicalsuggest row layout;
 * BaseQuickAdapter calls convert once for every row it binds. convert copies four map values into
 * text views and registers the edit and delete views as child click targets, so their taps reach
 * the adapter's item-child click listener instead of being handled here.
 */
package bf.medical.vdoctor.adapter;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class MedicineSuggestBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    int width = 0, height = 0;

    public MedicineSuggestBQAdapter(ArrayList<HashMap<String, String>> list) {
        super(R.layout.item_rv_medicalsuggest, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        // A key that is absent from the map yields null, which is passed straight to setText, so
        // that field shows empty.
        helper.setText(R.id.tv_title, item.get("drugName"))
                .setText(R.id.tv_unit, item.get("drugSpecification"))
                .setText(R.id.tv_amount, item.get("quantity"))
                .setText(R.id.tv_use, item.get("drugUsage"));
        // Registering only marks the view as clickable through the adapter; the listener set with
        // setOnItemChildClickListener receives the view id and tells edit from delete.
        helper.addOnClickListener(R.id.txt_edit);
        helper.addOnClickListener(R.id.txt_delete);
        helper.addOnClickListener(R.id.txt_delete);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
