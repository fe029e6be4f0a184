/*
 * Holds the capture screen's current choices: effect categories, a filter list, available
 * materials and selected materials. Setters clear and refill the three lists instead of replacing
 * them, so each field keeps the same list object for the life of the instance. copy builds a new
 * instance whose lists are fresh copies of this instance's contents, while both instances share
 * the filter reference.
 */
package app.ui.capture;

import java.util.ArrayList;
import java.util.List;

import app.wire.FilterItem;
import app.wire.ItemList;
import app.wire.StickerCategory;

public class SelectionState {
    private List<StickerCategory> effects = new ArrayList();
    private ItemList filter;
    private List<FilterItem> materials = new ArrayList();
    private List<FilterItem> selectedMaterials = new ArrayList();

    /**
     * Appends without removing duplicates; the argument must be non-null because addAll is called
     * on it directly.
     */
    public void addMaterials(List<FilterItem> list) {
        this.materials.addAll(list);
    }

    public void addEffect(StickerCategory stickerCategory) {
        this.effects.add(stickerCategory);
    }

    /**
     * Lists are copied element by element, so adding to the copy's lists leaves the original
     * unchanged. The FilterItem, StickerCategory and ItemList objects themselves are shared.
     */
    public SelectionState copy() {
        SelectionState copy = new SelectionState();
        copy.setSelectedMaterials(getSelectedMaterials());
        copy.setMaterials(getMaterials());
        copy.setEffects(getEffects());
        copy.setFilter(getFilter());
        return copy;
    }

    /**
     * Returns the live list, so changes made by the caller change this state.
     */
    public List<FilterItem> getMaterials() {
        return this.materials;
    }

    public List<FilterItem> getSelectedMaterials() {
        return this.selectedMaterials;
    }

    public List<StickerCategory> getEffects() {
        return this.effects;
    }

    public ItemList getFilter() {
        return this.filter;
    }

    /**
     * A null argument leaves the list empty instead of failing.
     */
    public void setMaterials(List<FilterItem> list) {
        this.materials.clear();
        if (list != null) {
            this.materials.addAll(list);
        }
    }

    public void setSelectedMaterials(List<FilterItem> list) {
        this.selectedMaterials.clear();
        if (list != null) {
            this.selectedMaterials.addAll(list);
        }
    }

    public void setEffects(List<StickerCategory> list) {
        this.effects.clear();
        if (list != null) {
            this.effects.addAll(list);
        }
    }

    public void setFilter(ItemList itemList) {
        this.filter = itemList;
    }
}
