// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView): up to three
// wheels of choices, linked (each column lists the children of the choice to its left) or not,
// reporting the picked indexes to OnOptionsSelectListener on 确定.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private final int[] selected = new int[3];

    private boolean linked;
    private List<T> options1;
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;
    private List<T> options2;
    private List<T> options3;

    public OptionsPickerView(Context context, String title, boolean isDialog, int[] selectOptions,
                             OnOptionsSelectListener listener) {
        super(context, title, isDialog);
        this.listener = listener;
        System.arraycopy(selectOptions, 0, selected, 0, 3);
        wheel1 = addWheel(null);
        wheel2 = addWheel(null);
        wheel3 = addWheel(null);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linked) {
                    // Changing the first column sets the second and third back to index 0, and
                    // changing the second sets the third back to 0; the library by default keeps
                    // each column's current index, cut down to the new list's last index.
                    fillLinked(wheel1.getValue(), picker == wheel1 ? 0 : wheel2.getValue(), 0);
                }
            }
        };
        wheel1.setOnValueChangedListener(onChange);
        wheel2.setOnValueChangedListener(onChange);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linked = true;
        options1 = options1Items;
        linked2 = options2Items;
        linked3 = options3Items;
        setItems(wheel1, texts(options1), selected[0]);
        fillLinked(wheel1.getValue(), selected[1], selected[2]);
    }

    /** Three independent columns; a null list hides its column. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked = false;
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        setItems(wheel1, texts(options1), selected[0]);
        fillColumn(wheel2, options2, selected[1]);
        fillColumn(wheel3, options3, selected[2]);
    }

    /**
     * Reopening puts the wheels back on the last confirmed indexes, or the builder's if none were
     * confirmed, so a scroll that was cancelled is undone; the library leaves the wheels where the
     * user last turned them.
     */
    @Override
    public void show() {
        if (options1 != null) {
            wheel1.setValue(Math.min(selected[0], wheel1.getMaxValue()));
            if (linked) {
                fillLinked(wheel1.getValue(), selected[1], selected[2]);
            } else {
                fillColumn(wheel2, options2, selected[1]);
                fillColumn(wheel3, options3, selected[2]);
            }
        }
        super.show();
    }

    @Override
    protected void onSubmit(View v) {
        int i1 = clamp(wheel1.getValue(), options1);
        int i2;
        int i3;
        if (linked) {
            List<T> column2 = child(linked2, i1);
            i2 = clamp(wheel2.getValue(), column2);
            i3 = clamp(wheel3.getValue(), child(child(linked3, i1), i2));
        } else {
            i2 = clamp(wheel2.getValue(), options2);
            i3 = clamp(wheel3.getValue(), options3);
        }
        selected[0] = i1;
        selected[1] = i2;
        selected[2] = i3;
        if (listener != null) {
            listener.onOptionsSelect(i1, i2, i3, v);
        }
    }

    private void fillLinked(int i1, int i2, int i3) {
        List<T> column2 = child(linked2, i1);
        fillColumn(wheel2, linked2 == null ? null : column2, i2);
        List<T> column3 = child(child(linked3, i1), wheel2.getValue());
        fillColumn(wheel3, linked3 == null ? null : column3, i3);
    }

    private void fillColumn(NumberPicker wheel, List<T> items, int select) {
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        setItems(wheel, texts(items), select);
    }

    private static <E> List<E> child(List<? extends List<E>> lists, int index) {
        return lists != null && index >= 0 && index < lists.size() ? lists.get(index) : new ArrayList<E>();
    }

    private static int clamp(int index, List<?> items) {
        return items == null || items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
    }

    private List<String> texts(List<T> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                        : String.valueOf(item));
            }
        }
        return texts;
    }
}
