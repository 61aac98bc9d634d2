/*
 * Plain holder for one history row, filled and read field by field.
 */
package items;

/**
 * A picture the user opened, with the widget layout it was opened for. A row of
 * tableHistoryForWidgetModel: link is column link_img, layout is column key_enum_layout.
 */
public class HistoryItem {
    public String link;
    public int layout;
}
