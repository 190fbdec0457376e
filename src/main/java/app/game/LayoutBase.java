package app.game;

/**
 * The table a Cell belongs to; its widget layout places a widget in a cell.
 */
public class LayoutBase {

	public WidgetLayout widgetLayout = new WidgetLayout();

	public static class WidgetLayout {
		@SuppressWarnings("unchecked")
		public void setWidget(LayoutBase table, Cell cell, Object widget) {
			cell.widget = widget;
		}
	}
}
