package app.ui.fastscroll;

import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.List;

/** The names a list screen shows; kept across configuration changes. */
public final class ListViewModel extends ViewModel {
    private List<String> items = Collections.emptyList();

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    /** Fast scroll is offered while the list has names to scroll through. */
    public boolean isFastScrollEnabled() {
        return !items.isEmpty();
    }
}
