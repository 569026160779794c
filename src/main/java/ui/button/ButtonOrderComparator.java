/*
 * Comparator with two orderings chosen by kind. Kind 0 sorts MaterialButtons of a toggle group by
 * their s flag, then by pressed state, then by child index. Any other kind compares v_2 items by
 * the strings that o3.b's g maps them to, using i1.a_2.d.
 */
package ui.button;

import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import types.v_2;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator {

    public final int kind;
    public final Object target;

    public ButtonOrderComparator(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0: {
                MaterialButton materialButton = (MaterialButton) first;
                MaterialButton materialButton2 = (MaterialButton) second;
                // Boolean.compareTo puts false before true, so buttons whose s is false sort
                // first.
                int compareTo = Boolean.valueOf(materialButton.s).compareTo(Boolean.valueOf(materialButton2.s));
                if (compareTo != 0) {
                    return compareTo;
                }
                int compareTo2 = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                LinearLayout group = (MaterialButtonToggleGroup) this.target;
                // Child index breaks the final tie, so buttons with equal flags keep their layout
                // order. A button not in the group has index -1 and sorts first.
                return compareTo2 == 0 ? Integer.valueOf(group.indexOfChild(materialButton)).compareTo(Integer.valueOf(group.indexOfChild(materialButton2))) : compareTo2;
            }
            default: {
                // Orders by the text form of each item's mapped value.
                v_2 left = (v_2) first;
                o3.b mapper = (o3.b) this.target;
                String leftText = mapper.g(left).toString();
                v_2 right = (v_2) second;
                return i1.a_2.d(leftText, mapper.g(right).toString());
            }
        }
    }
}
