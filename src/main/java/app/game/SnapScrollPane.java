package app.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.tablelayout.Cell;

import java.util.List;

/**
 * Scroll pane that snaps to the nearest page.
 */
public class SnapScrollPane extends ScrollPane {
	private PageListener pageListener;
    private int currentPage;
	private boolean wasScrolling = false;
	private Table table;

	public SnapScrollPane() {
		super(null);
		buildLayout();
	}

	private void buildLayout() {
		// Create table to put in scroll pane to hold widgets.
		table = new Table();
		table.defaults().space(50f);
		super.setWidget(table);
	}

	/**
	 * Adds a page to use in the scroll pane.
	 * @param page       the page to add
	 */
	public void addPage(Actor page) {
		table.add(page).colspan(1).fillY();
	}

	/**
	 * Snap to nearest page.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		// Snap once, on the first frame after panning, dragging and flinging have all stopped;
		// wasScrolling keeps a resting pane from snapping every frame.
		if (wasScrolling && isPanning() == false && isDragging() == false && isFlinging() == false) {
			wasScrolling = false;
			snapToNearestPage();
		} else if (isPanning() || isDragging() || isFlinging()) {
			wasScrolling = true;
		}
	}

	/**
	 * Override setWidth method in order to make every page as wide as the pane.
	 */
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		// The table is null until buildLayout runs in the constructor.
		if (table != null) {
			List<Cell> cells = table.getCells();
			for (int i = 0, n = cells.size(); i < n; i ++) {
				Cell cell = cells.get(i);
				// Every cell gets the pane width; invalidate makes the table lay out again.
				cell.width(width);
			}
			table.invalidate();
		}
	}

	/**
	 * Sets the space between each page.
	 * @param space              the space between pages
	 */
	public void setPageSpacing(float space) {
		if (table != null) {
			// Updating the defaults also covers pages added later.
			table.defaults().space(space);
			List<Cell> cells = table.getCells();
			for (int i = 0, n = cells.size(); i < n; i ++) {
				Cell cell = cells.get(i);
				cell.space(space);
			}
			table.invalidate();
		}
	}

	/**
	 * Snap to nearest page using current scroll position
	 */
	private void snapToNearestPage() {
		float width = getWidth();
		float scrollX = getScrollX();
		float maxX = getMaxX();

		Array<Actor> children = this.table.getChildren();

		float actorPrevX = 0f;
		float actorWidth = 0f;

		if (children.size > 0) {
			// Find match.
			int i = 0;

			// Stop at the first page whose midpoint lies past scrollX. If none does, the loop ends
			// with the last page's position and i equals the page count.
			for (Actor a : children) {
				actorPrevX = a.getX();
				actorWidth = a.getWidth();

				if (scrollX < actorPrevX + actorWidth * 0.5) {
					break;
				}
				i++;
			}
			currentPage = i;
			// The listener gets 1-based page numbers.
			pageListener.pageChanged(currentPage+1);
			// Centers the page in the view, clamped to [0, maxX]. For example, width 800 and a
			// page at x 1000 with width 400 gives scrollX 800.
			this.setScrollX(MathUtils.clamp(actorPrevX - (width - actorWidth) / 2.0f, 0.0f, maxX));
		}
	}

	/**
	 * Scrolls to given page number.
	 * @param page           page number
	 */
	public void scrollToPage(int page) {
		float width = getWidth();
		float maxX = getMaxX();
		Array<Actor> children = this.table.getChildren();
		int i = 0;
		float actorPrevX = 0f;
		float actorWidth = 0f;
		for (int n = children.size; i < n; i++) {
			Actor a = children.get(i);
			actorPrevX = a.getX();
			actorWidth = a.getWidth();
			if (page == i)
				break;
		}

		this.setScrollX(MathUtils.clamp(actorPrevX - (width - actorWidth) / 2.0f, 0.0f, maxX));
	}

	/**
	 * Shows the given page.
	 * @param page          page to show.
	 */
	public void showPage(int page) {
		// Takes a 1-based number. Below 1 it returns before notifying or scrolling.
		currentPage = page-1;
		if(currentPage<0) {
			return;
		}
		pageListener.pageChanged(currentPage+1);
		scrollToPage(currentPage);
	}

	/**
	 * Sets the page listener to monitor the current page.
	 * @param pageListener   listener for page.
	 */
	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * Notifier when page changes.
	 */
	public interface PageListener {
		/**
		 * Notifies when the current page changes.
		 * @param page           page number
		 */
		public void pageChanged(int page);
	}
}
