/*
 * Lists patient groups with name and member count in two modes: in normal mode a row tap is passed
 * to the OnPatientGroupClickListener, and in edit mode it toggles a checkbox. The selection is
 * kept in selectItem, keyed by group id rather than row position, so a row's check state depends
 * only on its group's id. setViewModel and clearSelect empty the selection and rebind every row,
 * and callers read the chosen groups through getSelectItem.
 */
package bf.medical.vdoctor.adapter;

import android.view.View;
import android.widget.CheckBox;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.PatientGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PatientGroupBQAdapter extends BaseQuickAdapter<PatientGroup, BaseViewHolder> {
    public static final int NORMAL = 0;
    public static final int EDIT = 1;

    public interface OnPatientGroupClickListener {
        void onItem(int adapterPosition, PatientGroup item);
    }

    /**
     * Any value other than NORMAL behaves as edit mode in both convert and the click handler.
     */
    private int viewModel;// 0 普通 1 编辑
    public Map<Integer, PatientGroup>  selectItem;
    private OnPatientGroupClickListener mListener;

    public PatientGroupBQAdapter() {
        this(NORMAL);
    }

    public PatientGroupBQAdapter(int viewModel) {
        super(R.layout.item_rv_patientgroup);
        this.viewModel = viewModel;
        selectItem = new HashMap<>();
    }

    public void setViewModel(int viewModel){
        this.viewModel = viewModel;
        selectItem.clear();
        notifyDataSetChanged();
    }
    public void clearSelect(){
        selectItem.clear();
        notifyDataSetChanged();
    }
    @Override
    public void replaceData(Collection<? extends PatientGroup> data) {
        // A null list becomes an empty one before it reaches the base adapter; unlike
        // setViewModel, this leaves the selection as it is.
        super.replaceData(data == null ? Collections.emptyList() : data);
    }
    public int getViewModel(){
        return viewModel;
    }

    public  Map<Integer, PatientGroup> getSelectItem(){
        return selectItem;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PatientGroup item) {
        helper.setText(R.id.tv_title, item.groupName)
                .setText(R.id.tv_date, String.valueOf(item.countGroup));
        final CheckBox checkBox = helper.getView(R.id.iv_check);
        if (viewModel == NORMAL) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            // The check state is set both ways because a recycled view keeps the check state of
            // the group it last showed.
            if (selectItem.containsKey(item.groupId)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(viewModel==NORMAL){
                   if (mListener != null) {
                       mListener.onItem(helper.getAdapterPosition(),item);
                   }
               }else{
                   // Toggling updates the map and this row's checkbox directly without notifying
                   // the adapter, so no other row rebinds.
                   if(selectItem.containsKey(item.groupId)){
                       selectItem.remove(item.groupId);
                       checkBox.setChecked(false);
                   }else{
                       selectItem.put(item.groupId,item);
                       checkBox.setChecked(true);
                   }

               }
            }
        });
    }

    public void setListener(OnPatientGroupClickListener mListener) {
        this.mListener = mListener;
    }
}
