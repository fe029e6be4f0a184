// Stand-in for MFlisar's DragSelectRecyclerView (not served): com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor.
package com.michaelflisar.dragselectrecyclerview;

import java.util.HashSet;
import java.util.Set;

/**
 * Turns the drag listener's range changes into selection updates on the handler, by mode:
 * Simple selects what the range covers; FirstItemDependent gives the whole range the opposite of
 * the first row's state before the drag and restores it for rows that leave the range.
 */
public class DragSelectionProcessor implements DragSelectTouchListener.OnAdvancedDragSelectListener {

    public enum Mode {
        Simple, ToggleAndUndo, FirstItemDependent, FirstItemDependentToggleAndUndo
    }

    public interface ISelectionHandler {
        Set<Integer> getSelection();

        boolean isSelected(int index);

        void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart);
    }

    private final ISelectionHandler selectionHandler;
    private Mode mode = Mode.Simple;
    private Set<Integer> originalSelection;
    private boolean firstWasSelected;

    public DragSelectionProcessor(ISelectionHandler selectionHandler) {
        this.selectionHandler = selectionHandler;
    }

    public DragSelectionProcessor withMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public void onSelectionStarted(int start) {
        originalSelection = new HashSet<>();
        Set<Integer> selected = selectionHandler.getSelection();
        if (selected != null) {
            originalSelection.addAll(selected);
        }
        firstWasSelected = originalSelection.contains(start);
        switch (mode) {
            case Simple:
                selectionHandler.updateSelection(start, start, true, true);
                break;
            case ToggleAndUndo:
            case FirstItemDependent:
            case FirstItemDependentToggleAndUndo:
                selectionHandler.updateSelection(start, start, !firstWasSelected, true);
                break;
        }
    }

    @Override
    public void onSelectionFinished(int end) {
        originalSelection = null;
    }

    @Override
    public void onSelectChange(int start, int end, boolean isSelected) {
        switch (mode) {
            case Simple:
                selectionHandler.updateSelection(start, end, isSelected, false);
                break;
            case FirstItemDependent:
                selectionHandler.updateSelection(start, end, isSelected ? !firstWasSelected : firstWasSelected, false);
                break;
            case ToggleAndUndo:
            case FirstItemDependentToggleAndUndo:
                for (int i = start; i <= end; i++) {
                    boolean original = originalSelection != null && originalSelection.contains(i);
                    boolean target = mode == Mode.ToggleAndUndo ? !original : !firstWasSelected;
                    selectionHandler.updateSelection(i, i, isSelected ? target : original, false);
                }
                break;
        }
    }
}
