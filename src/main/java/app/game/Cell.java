/*
 * Holds one widget's layout attributes as boxed values, where null means "not set", plus the
 * bounds computed for it. Attribute sets combine in three ways: copyFrom copies every field
 * including nulls, merge overrides only with non-null fields, and clear and setDefaults blank or
 * fill them all. Builder-style setters return the cell for chaining. Attaching a widget goes
 * through the owning LayoutBase, so setTable must be called before setWidget.
 */
package app.game;

public class Cell<C> {

	Value spaceTop, spaceLeft, spaceBottom, spaceRight;
	Value padTop, padLeft, padBottom, padRight;
	Float scaleX, scaleY;
	Integer alignment, colspan, rowspan, layoutWeight;
	Value growTop, growBottom, growLeft, growRight;       // can be null.
	Value padDefault , spaceDefault;	                // can be null.
	Boolean expand, wrap, ignore;		                // can be null.


	C widget;

	int columnIndex, rowIndex;
	/**
	 * -1 when new and again after reset.
	 */
	int layoutIndex = -1;

	private LayoutBase table;

	/**
	 * Written only by setBounds and setCellY; fillX, fillY, offsetX and offsetY are not written by
	 * any method here.
	 */
	float cellWidth, cellHeight;
	float cellX, cellY;
	float fillX, fillY, offsetX, offsetY;

	boolean dirty;

	/**
	 * Copies every attribute, nulls included, so afterwards the attributes match defaults exactly;
	 * widget, table, bounds and indices are left alone.
	 */
	void copyFrom (Cell defaults) {
		padTop = defaults.padTop;
		padBottom = defaults.padBottom;
		padLeft = defaults.padLeft;
		padRight = defaults.padRight;
		padDefault = defaults.padDefault;
		spaceDefault = defaults.spaceDefault;
		spaceTop = defaults.spaceTop;
		spaceBottom = defaults.spaceBottom;
		spaceLeft = defaults.spaceLeft;
		spaceRight = defaults.spaceRight;
		growTop = defaults.growTop;
		growBottom = defaults.growBottom;
		growLeft = defaults.growLeft;
		growRight = defaults.growRight;
		scaleX = defaults.scaleX;
		scaleY = defaults.scaleY;
		alignment = defaults.alignment;
		rowspan = defaults.rowspan;
		colspan = defaults.colspan;
		expand = defaults.expand;
		layoutWeight = defaults.layoutWeight;
		wrap = defaults.wrap;
		ignore = defaults.ignore;
	}

	/** Merges this cell's values with the specified cell's values. */
	void merge (Cell cellDefaults) {
		// A null argument is a no-op. Only non-null fields overwrite, so merging a cell that has
		// just padTop set changes padTop and nothing else.
		if(cellDefaults == null)
			return;

		if (cellDefaults.padTop != null) padTop = cellDefaults.padTop;
		if (cellDefaults.padBottom != null) padBottom = cellDefaults.padBottom;
		if (cellDefaults.padLeft != null) padLeft = cellDefaults.padLeft;
		if (cellDefaults.padRight != null) padRight = cellDefaults.padRight;
		if (cellDefaults.padDefault != null) padDefault = cellDefaults.padDefault;
		if (cellDefaults.spaceDefault != null) spaceDefault = cellDefaults.spaceDefault;
		if (cellDefaults.spaceTop != null) spaceTop = cellDefaults.spaceTop;
		if (cellDefaults.spaceBottom != null) spaceBottom = cellDefaults.spaceBottom;
		if (cellDefaults.spaceLeft != null) spaceLeft = cellDefaults.spaceLeft;
		if (cellDefaults.spaceRight != null) spaceRight = cellDefaults.spaceRight;
		if (cellDefaults.growTop != null) growTop = cellDefaults.growTop;
		if (cellDefaults.growBottom != null) growBottom = cellDefaults.growBottom;
		if (cellDefaults.growLeft != null) growLeft = cellDefaults.growLeft;
		if (cellDefaults.growRight != null) growRight = cellDefaults.growRight;
		if (cellDefaults.scaleX != null) scaleX = cellDefaults.scaleX;
		if (cellDefaults.scaleY != null) scaleY = cellDefaults.scaleY;
		if (cellDefaults.alignment != null) alignment = cellDefaults.alignment;
		if (cellDefaults.rowspan != null) rowspan = cellDefaults.rowspan;
		if (cellDefaults.colspan != null) colspan = cellDefaults.colspan;
		if (cellDefaults.expand != null) expand = cellDefaults.expand;
		if (cellDefaults.layoutWeight != null) layoutWeight = cellDefaults.layoutWeight;
		if (cellDefaults.wrap != null) wrap = cellDefaults.wrap;
		if (cellDefaults.ignore != null) ignore = cellDefaults.ignore;
	}
	
	public void setTable (LayoutBase table) {
		this.table = table;
	}

	public Cell setWidget (C widget) {
		// The widget field is not assigned here; the table's widgetLayout does it, and a null
		// table throws a NullPointerException.
		table.widgetLayout.setWidget(table, this, widget);
		return this;
	}

	public C getWidget()
	{
		return widget;
	}
	/** Sets the top, left and default padding. */
	public Cell setPad (Value value) {
		// Bottom and right are untouched, so after setDefaults they keep PAD_BOTTOM and PAD_RIGHT;
		// all three fields share one Value instance.
		padTop = value;
		padLeft = value;
		padDefault = value;
		return this;
	}
	
	/** Sets the top, left and default padding. */
	public Cell setPad (float px) {
		setPad(new Value.FloatValue(px));
		return this;
	}

	/** Sets the space between elements for all sides.
	 * @exception IllegalArgumentException for negative space values. */
	public Cell setSpace(float px)
	{
		// Zero is allowed; only negative values are rejected.
		if (px < 0)
			throw new IllegalArgumentException("space cannot be < 0.");

		Value v = new Value.FloatValue(px);
		// All four sides share one FloatValue, and spaceDefault keeps its old value.
		spaceLeft = spaceRight = spaceBottom = spaceTop = v;
		return this;
	}

	/** Sets the grow factor for all sides. */
	public Cell setGrow (float grow) {
		Value v = new Value.FloatValue(grow);
		// One FloatValue instance is shared by all four sides.
		growLeft = growRight = growTop = growBottom = v;
		return this;
	}
	
	public Cell setGrowRight(float grow)
	{

		// Only the right side changes; the other three grow values stay as they were.
		growRight = new Value.FloatValue(grow);
		return this;
	}
	
	/** Sets scaleX and scaleY to 1. */
	public Cell scaleFill() {
		// Overrides the 0f that setDefaults puts in both scale fields.
		scaleX = 1f;
		scaleY = 1f;
		return this;
	}

	/** Sets scaleX to 1. */
	public Cell scaleFillX() {
		scaleX = 1f;
		return this;
	}

	/** Sets scaleY to 1. */
	public Cell scaleFillY() {
		scaleY = 1f;
		return this;
	}

	/** Sets the cell to span one row and column. */
	public Cell spanOne() {
		// setDefaults leaves both spans at 0; this sets both to 1.
		rowspan = 1;
		colspan = 1;
		return this;
	}

	/** Sets the cell to span one row. */
	public Cell rowspanOne() {
		rowspan = 1;
		return this;
	}

	/** Sets the cell to span one column. */
	public Cell colspanOne() {
		colspan = 1;
		return this;
	}

	/** @return whether expand is set to true. */
	public boolean isExpand()
	{
		// A null expand counts as false, and the null check comes first so the Boolean is never
		// unboxed while null.
		return expand != null && expand;
	}

	/** Set the cell's bounds.
	 * @see #getCellWidth() */
	public void setBounds (float x, float y, float width, float height) {
		// Stores the values as given, with no check on sign or size.
		cellX = x;
		cellY = y;
		cellWidth = width;
		cellHeight = height;
	}

	public float getCellX() {
		return cellX;
	}

	public float getCellY()
	{
		return cellY;
	}
	public void setCellY(float y)
	{
		// Moves the cell vertically only; X and size keep their values.
		this.cellY= y;
	}
	public float getCellWidth() {
		return cellWidth;
	}

	public float getCellHeight()
	{
		return cellHeight;
	}
	/** Removes all attributes. */
	public void clear () {
		// Blanks every attribute so a later merge or copyFrom fills them all; widget, table,
		// bounds and indices are kept.
		padTop = null;
		padBottom = null;
		padLeft = null;
		padRight = null;
		padDefault = null;
		spaceDefault = null;
		spaceTop = null;
		spaceBottom = null;
		spaceLeft = null;
		spaceRight = null;
		growTop = null;
		growBottom = null;
		growLeft = null;
		growRight = null;
		scaleX = null;
		scaleY = null;
		alignment = null;
		rowspan = null;
		colspan = null;
		expand = null;
		layoutWeight = null;
		wrap = null;
		ignore = null;
	}
	
	/** Resets the cell to the state it was when new. */
	public void reset () {
		// Only ownership and bookkeeping are reset; attributes, bounds and row and column indices
		// keep their values, so clear is a separate step.
		widget = null;
		table = null;
		dirty = false;
		layoutIndex = -1;
	}

	/**
	 * Fills concrete starting values: spans 0, alignment 1, weight 1, expand false and all space
	 * and grow sides ZERO, while wrap and ignore stay null.
	 */
	void setDefaults()
	{
		padTop = Value.PAD_TOP;
		padBottom = Value.PAD_BOTTOM;
		padLeft = Value.PAD_LEFT;
		padRight = Value.PAD_RIGHT;
		padDefault = Value.PAD_DEFAULT;
		spaceDefault = Value.SPACE_DEFAULT;
		spaceTop = Value.ZERO;
		spaceBottom = Value.ZERO;
		spaceLeft = Value.ZERO;
		spaceRight = Value.ZERO;
		growTop = Value.ZERO;
		growBottom = Value.ZERO;
		growLeft = Value.ZERO;
		growRight = Value.ZERO;
		scaleX = 0f;
		scaleY = 0f;
		alignment = 1;
		rowspan = 0;
		colspan = 0;
		expand = false;
		layoutWeight = 1;
		wrap = null;
		ignore = null;
	}

}
