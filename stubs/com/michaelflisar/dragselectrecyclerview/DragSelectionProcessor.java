// Stand-in for MFlisar's DragSelectRecyclerView (not served): com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor.
package com.michaelflisar.dragselectrecyclerview;

import java.util.Set;

/**
 * Turns the drag listener's range changes into selection updates on the handler, in the one mode
 * the gallery uses, FirstItemDependent: the whole range gets the opposite of the first row's state
 * before the drag, and rows that leave the range get the first row's state back.
 */
public class DragSelectionProcessor implements DragSelectTouchListener.OnAdvancedDragSelectListener {

    public enum Mode {
        FirstItemDependent
    }

    public interface ISelectionHandler {
        Set<Integer> getSelection();

        boolean isSelected(int index);

        void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart);
    }

    private final ISelectionHandler selectionHandler;
    private boolean firstWasSelected;

    public DragSelectionProcessor(ISelectionHandler selectionHandler) {
        this.selectionHandler = selectionHandler;
    }

    public DragSelectionProcessor withMode(Mode mode) {
        return this;
    }

    @Override
    public void onSelectionStarted(int start) {
        Set<Integer> selected = selectionHandler.getSelection();
        firstWasSelected = selected != null && selected.contains(start);
        selectionHandler.updateSelection(start, start, !firstWasSelected, true);
    }

    @Override
    public void onSelectionFinished(int end) {
    }

    @Override
    public void onSelectChange(int start, int end, boolean isSelected) {
        selectionHandler.updateSelection(start, end, isSelected ? !firstWasSelected : firstWasSelected, false);
    }
}
