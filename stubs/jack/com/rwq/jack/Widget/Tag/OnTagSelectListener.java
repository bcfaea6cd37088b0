// Replacement written from the app's callers: the selection change of a FlowTagLayout.
package com.rwq.jack.Widget.Tag;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
