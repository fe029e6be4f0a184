package selectable;

/**
 * How many rows a SelectableListAdapter lets be selected at once.
 */
public enum SelectionMode {
    Single, Multiple
}
