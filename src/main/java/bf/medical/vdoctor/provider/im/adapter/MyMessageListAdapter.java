/*
 * Extends the chat library's message list adapter so each row is first bound by the parent and
 * then has its sender name view hidden.
 */
package bf.medical.vdoctor.provider.im.adapter;

import android.content.Context;
import android.view.View;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;

public class MyMessageListAdapter extends MessageListAdapter {


    public MyMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        super.bindView(v, position, data);

        ViewHolder holder = (ViewHolder) v.getTag();

        // A row whose tag holds no holder keeps the name view as the parent left it.
        if (holder != null) {
            holder.nameView.setVisibility(View.GONE);
        }

    }
}
