/*
 * Shows a tree in a table column by using a JTree as the cell renderer for columns whose class is
 * TreeTableModel; each cell paints only its own row of the full-height tree. The tree and the
 * table share one model, set through setTreeModel. Will-expand and will-collapse listeners measure
 * how many visible rows a node is about to show or hide. Expansion listeners then fire matching
 * row inserts or deletes on the table model, select the new rows and scroll them into view.
 * Ctrl+Right and Ctrl+Left expand or collapse every selected node as one batch, and a separately
 * tracked focused cell is drawn highlighted.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class TreeTable extends JTable implements CellHighlighter
{
	public TreeTable.TreeTableCellRenderer tree;
	
	/**
	 * Marker used to measure expansions: on expand, the path just below the node before it opens
	 * (null if the node is the last row); on collapse, the next sibling of the node or of its
	 * nearest ancestor that has one.
	 */
	public TreePath expandedPath;
	/**
	 * Number of visible rows shown or hidden by the current expansion; the table-model events
	 * cover rows row+1 through row+expandedRowCount.
	 */
	public int expandedRowCount;
	public Action expandAction;
	public Action collapseAction;
	/**
	 * Paths are gathered here before any toggling, because each expand or collapse shifts the row
	 * indexes of everything below it.
	 */
	private List pathsToToggle = new ArrayList();
	
	/**
	 * Daemon timer, created in installActions, that fires the one-second busy check for batch
	 * toggles.
	 */
	private Timer timer;
	/**
	 * True while a batch expand or collapse runs; it suppresses per-node scrolling and lets the
	 * timer mark the main window busy.
	 */
	private boolean selectionDeferred;
	
	public TreePath focusedPath = null;
	/**
	 * -1 when there is no focused path or when that path is hidden under a collapsed ancestor.
	 */
	public int focusedRow = -1;
	/**
	 * Stored as a model column index so the focus follows the column if columns are reordered; -1
	 * means none.
	 */
	public int focusedColumn = -1;
	
	public TreeTable()
	{
		tree = createTree();
		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
		// Row height 0 or less means variable heights in JTree, but the row-offset painting needs
		// a fixed height, so both components get 18.
		if(tree.getRowHeight() < 1) setRowHeight(18);
		installActions();
		tree.addTreeWillExpandListener(new TreeWillExpandListener()
		{
			
			public void treeWillExpand(TreeExpansionEvent event)
			{
				updateExpansionRows(true, event);
			}

			
			public void treeWillCollapse(TreeExpansionEvent event)
			{
				updateExpansionRows(false, event);
			}

			public void updateExpansionRows(boolean expand, TreeExpansionEvent event)
			{
				JTree tree = getTree();
				TreePath path = event.getPath();
				// Row of the node itself, read before the tree changes.
				int row = tree.getRowForPath(path);
				if(!expand)
				{
					// find the next sibling of the collapsing node or of its nearest ancestor
					TreePath pathToUpdate = path;
					TreeNode nodeToComplete;
					do
					{
						TreeNode node = (TreeNode)pathToUpdate.getLastPathComponent();
						int pathCount = pathToUpdate.getPathCount();
						nodeToComplete = null;
						TreeNode parent = null;
						if(pathCount >= 2)
						{
							parent = (TreeNode)pathToUpdate.getPathComponent(pathCount - 2);
							int childIndex = parent.getIndex(node);
							if(childIndex < parent.getChildCount() - 1) nodeToComplete = parent.getChildAt(childIndex + 1);
						}
						// Stops when a following sibling is found or when the walk reaches the
						// root, which has no parent to search.
						if(nodeToComplete != null || pathCount < 2) break;
						pathToUpdate = pathToUpdate.getParentPath();
					}
					while(true);
					if(nodeToComplete == null)
					{
						// No later sibling anywhere up the path, so every row below the node is
						// hidden.
						expandedRowCount = getRowCount() - 1 - row;
						return;
					} else
					{
						TreePath completedPath = pathToUpdate.getParentPath();
						expandedPath = completedPath.pathByAddingChild(nodeToComplete);
						int completedRow = tree.getRowForPath(expandedPath);
						expandedRowCount = completedRow - row - 1;
						return;
					}
				} else
				{
					// Read before expansion, so this is the row that will end up just below the
					// new children.
					expandedPath = tree.getPathForRow(row + 1);
					return;
				}
			}

		});
		tree.addTreeExpansionListener(new TreeExpansionListener()
		{
			
			public void treeExpanded(TreeExpansionEvent event)
			{
				updateExpansionRowsAndScroll(true, event);
			}

			
			public void treeCollapsed(TreeExpansionEvent event)
			{
				updateExpansionRowsAndScroll(false, event);
			}

			public void updateExpansionRowsAndScroll(boolean expand, TreeExpansionEvent event)
			{
				JTree tree = getTree();
				// During treeCollapsed this reads the count computed in treeWillCollapse. On
				// expand it recounts from where the marker path has moved.
				int row = tree.getRowForPath(event.getPath());
				if(expand)
					if(expandedPath == null)
					{
						expandedRowCount = getRowCount() - row - 1;
					} else
					{
						int topExpandedRow = tree.getRowForPath(expandedPath);
						// Example: the node at row 3 had path P at row 4; after expanding five
						// children P is at row 9, so the count is 9 - 1 - 3 = 5 and rows 4 to 8
						// are inserted.
						expandedRowCount = topExpandedRow - 1 - row;
					}
				// The model must be an AbstractTableModel, so the table learns of the row change
				// here rather than on its own.
				AbstractTableModel model = (AbstractTableModel)getModel();
				if(expand) model.fireTableRowsInserted(row + 1, row + expandedRowCount);
				else
					model.fireTableRowsDeleted(row + 1, row + expandedRowCount);
				if(expand) getSelectionModel().addSelectionInterval(row + 1, row + expandedRowCount);
				if(!isSelectionDeferred() && expand)
				{
					int bottomExpandedRow = row + expandedRowCount;
					Rectangle visibleRect = getVisibleRect();
					// Covers the expanded node's row through its last new row, assuming every row
					// is getRowHeight() tall.
					Rectangle expandedPathRect = new Rectangle(visibleRect.x, row * getRowHeight(), visibleRect.width, (bottomExpandedRow + 1 - row) * getRowHeight());
					if(!visibleRect.contains(expandedPathRect))
					{
						// A block taller than the viewport is passed as is. Otherwise the target
						// is a viewport-sized rectangle ending at the block's bottom, so the whole
						// block comes into view. Example: row height 18, node row 20, three
						// children: block y 360 height 72, viewport height 300 gives target y 132,
						// height 300.
						if(expandedPathRect.height > visibleRect.height)
							expandedPathRect = new Rectangle(visibleRect.x, expandedPathRect.y, visibleRect.width, expandedPathRect.height);
						else
							expandedPathRect = new Rectangle(visibleRect.x, expandedPathRect.y - (visibleRect.height - expandedPathRect.height), visibleRect.width, visibleRect.height);
						scrollRectToVisible(expandedPathRect);
					}
				}
			}

		});
		addMouseListener(new MouseAdapter()
		{

			public void mousePressed(MouseEvent e)
			{
				// Any mouse press on the table drops the highlighted focused cell.
				TreeTable.this.clearFocusedCell();
			}
		});
	}
	
	public void setTreeModel(TreeRowModel model)
	{
		// The same object serves as tree model and table model, so tree rows and table rows match.
		tree.setModel(model);
		setModel(model);
	}

	
	public void installActions()
	{
		expandAction = new AbstractAction()
		{
			
			public void actionPerformed(ActionEvent e)
			{
				expandSelection();
			}
		};
		collapseAction = new AbstractAction()
		{
			
			public void actionPerformed(ActionEvent e)
			{
				collapseSelection();
			}
		};
		// Each keystroke is its own action key, linking the input map to the action map below.
		InputMap inputMap = getInputMap();
		inputMap.put(KeyStrokes.ctrlRight, KeyStrokes.ctrlRight);
		inputMap.put(KeyStrokes.ctrlLeft, KeyStrokes.ctrlLeft);
		ActionMap actionMap = getActionMap();
		actionMap.put(KeyStrokes.ctrlRight, expandAction);
		actionMap.put(KeyStrokes.ctrlLeft, collapseAction);
		timer = new Timer(true);
	}

	/**
	 * Returns true if any selected row is a non-leaf that is not yet in the requested state
	 * (collapsed when expanding, expanded when collapsing). An empty selection gives min and max
	 * of -1, and index -1 is never selected, so the result is false.
	 */
	public boolean hasSelectionToToggle(boolean expand)
	{
		ListSelectionModel selection = getSelectionModel();
		int rangeMin = selection.getMinSelectionIndex();
		int rangeMax = selection.getMaxSelectionIndex();
		JTree tree = getTree();
		for(int i = rangeMin; i <= rangeMax; i++)
		{
			if(!selection.isSelectedIndex(i))
				continue;
			TreePath rowPath = tree.getPathForRow(i);
			if((!expand || tree.isExpanded(rowPath)) && (expand || !tree.isExpanded(rowPath)))
				continue;
			if(!((TreeNode)rowPath.getLastPathComponent()).isLeaf()) return true;
		}

		return false;
	}
	
	public boolean canExpandSelection()
	{
		return hasSelectionToToggle(true);
	}
	
	public void expandSelection()
	{
		if(!canExpandSelection())
			SoundUtil.beep();
		else		
		{
			setSelectionDeferred(true);
			scheduleSelectionReset();
			JTree tree = getTree();
			ListSelectionModel selection = getSelectionModel();
			int rangeMin = selection.getMinSelectionIndex();
			int rangeMax = selection.getMaxSelectionIndex();
			// The anchor is saved as a path and restored afterwards, because expansion moves its
			// row.
			int anchorRow = selection.getAnchorSelectionIndex();
			selection.setValueIsAdjusting(true);
			TreePath anchorPath = tree.getPathForRow(anchorRow);
			pathsToToggle.clear();
			for(int i = rangeMin; i <= rangeMax; i++)
			{
				if(!selection.isSelectedIndex(i)) continue;
				TreePath rowPath = tree.getPathForRow(i);
				if(!tree.isExpanded(rowPath) && rowPath != null && !((TreeNode)rowPath.getLastPathComponent()).isLeaf())
					pathsToToggle.add(rowPath);
			}
			TreePath path;
			// Each expandPath fires the listeners above, which insert and select the new rows;
			// scrolling is skipped while the batch flag is set.
			for(Iterator iterator = pathsToToggle.iterator(); iterator.hasNext(); tree.expandPath(path))
				path = (TreePath)iterator.next();

			selection.setAnchorSelectionIndex(tree.getRowForPath(anchorPath));
			// Passing false always clears the main window's busy state, whether or not the timer
			// has set it.
			updateRowExpansion(false);
			setSelectionDeferred(false);
			selection.setValueIsAdjusting(false);
			requestFocus();
		}
	}
	
	public boolean canCollapseSelection()
	{
			return hasSelectionToToggle(false);
	}

	
	public void collapseSelection()
	{
		if(!canCollapseSelection())
			SoundUtil.beep();
		else
		{
			setSelectionDeferred(true);
			scheduleSelectionReset();
			selectionModel.setValueIsAdjusting(true);
			JTree tree = getTree();
			ListSelectionModel selection = getSelectionModel();
			int rangeMin = selection.getMinSelectionIndex();
			int rangeMax = selection.getMaxSelectionIndex();
			int anchorRow = selection.getAnchorSelectionIndex();
			TreePath anchorPath = tree.getPathForRow(anchorRow);
			pathsToToggle.clear();
			// Walks bottom-up and queues a selected expanded node only when none of its expanded
			// descendants is also selected, so a selection spanning nested levels collapses the
			// deepest ones first.
			for(int i = rangeMax; rangeMin <= i; i--)
			{
				if(!selection.isSelectedIndex(i)) continue;
				TreePath rowPath = tree.getPathForRow(i);
				if(tree.isExpanded(rowPath))
				{
					// only collapse the innermost expanded levels
					Enumeration childPaths = tree.getExpandedDescendants(rowPath);
					boolean hasSelectedChildren = false;
					while(childPaths.hasMoreElements()) 
					{
						TreePath childPath = (TreePath)childPaths.nextElement();
						if(!rowPath.equals(childPath) && tree.isExpanded(childPath) && isRowSelected(tree.getRowForPath(childPath)))
						{
							hasSelectedChildren = true;
							break;
						}
					}
					if(!hasSelectedChildren) pathsToToggle.add(rowPath);
				}
			}

			TreePath path;
			for(Iterator iterator = pathsToToggle.iterator(); iterator.hasNext(); tree.collapsePath(path))
				path = (TreePath)iterator.next();

			selection.setAnchorSelectionIndex(tree.getRowForPath(anchorPath));
			updateRowExpansion(false);
			setSelectionDeferred(false);
			selection.setValueIsAdjusting(false);
			requestFocus();
		}
	}

	public abstract MainWindow getMainWindow();
	
	/**
	 * True comes from the timer: busy is set only if the batch is still running after one second.
	 * False comes from the end of a batch and always clears busy.
	 */
	private void updateRowExpansion(boolean schedule)
	{
		if(!schedule || isSelectionDeferred()) getMainWindow().setBusy(schedule);
	}
	
	private void scheduleSelectionReset()
	{
		timer.schedule(new TimerTask()
		{

			public void run()
			{
				updateRowExpansion(true);
			}

		}, 1000L);
	}

	private void setSelectionDeferred(boolean selectionDeferred)
	{
		this.selectionDeferred = selectionDeferred;
	}

	private boolean isSelectionDeferred()
	{
		return selectionDeferred;
	}
	
	public void setRowHeight(int rowHeight)
	{
		super.setRowHeight(rowHeight);
		// JTable's constructor sets the row height before the tree field is assigned, hence the
		// null check.
		if(tree != null && tree.getRowHeight() != rowHeight)
			tree.setRowHeight(getRowHeight());
	}

	public int getEditingRow()
	{
		// Reports -1 while the editing column is the tree column; other columns report the real
		// editing row.
		return getColumnClass(editingColumn) == TreeTableModel.class ? -1 : editingRow;
	}

	
	public void updateUI()
	{
		super.updateUI();
		// Also reached from JTable's constructor, when tree is still null.
		if(tree != null)
			tree.updateUI();
		setUI(new CustomTableUI());
		LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");
	}
	
	public TreeTable.TreeTableCellRenderer getTree()
	{
		return tree;
	}
	
	public TreeTable.TreeTableCellRenderer createTree()
	{
		return new TreeTable.TreeTableCellRenderer();
	}
	
	public void setFocusedPath(TreePath path)
	{
		focusedPath = path;
		// A path under a collapsed ancestor has no row, so focusedRow becomes -1 while the path is
		// kept.
		if(tree.isVisible(path))
		{
			focusedRow = tree.getRowForPath(path);
		} else
		{
			focusedRow = -1;
			return;
		}
	}

	public TreePath getFocusedPath()
	{
		return focusedPath;
	}

	public int getFocusedRow()
	{
		return focusedRow;
	}

	public void setFocusedColumn(int column)
	{
		focusedColumn = convertColumnIndexToModel(column);
	}

	public int getFocusedColumn()
	{
		return convertColumnIndexToView(focusedColumn);
	}

	public boolean hasNoFocusedPath()
	{
		return focusedPath == null;
	}

	public boolean isHighlighted(int row, int column)
	{
		return getFocusedRow() == row && getFocusedColumn() == column;
	}

	public void setFocusedCell(TreePath path, int column)
	{
		// The old rectangle must be taken before the focus fields change, so both the old and new
		// cells get repainted.
		Rectangle oldFocusRect = getCellRect(getFocusedRow(), getFocusedColumn(), false);
		setFocusedPath(path);
		setFocusedColumn(column);
		Rectangle newFocusRect = getCellRect(getFocusedRow(), column, false);
		repaint(oldFocusRect.x, oldFocusRect.y, oldFocusRect.width, oldFocusRect.height);
		repaint(newFocusRect.x, newFocusRect.y, newFocusRect.width, newFocusRect.height);
	}
	
	public void clearFocusedCell()
	{
		if(!hasNoFocusedPath())
		{
			Rectangle oldFocusRect = getCellRect(getFocusedRow(), getFocusedColumn(), false);
			focusedPath = null;
			focusedRow = -1;
			focusedColumn = -1;
			repaint(oldFocusRect.x, oldFocusRect.y, oldFocusRect.width, oldFocusRect.height);
		}
	}
	
	public class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
	{

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			return owner.tree;
		}

		// forwards mouse events on the tree column to the tree, never starts editing
		public boolean isCellEditable(EventObject event)
		{
			if(event instanceof MouseEvent)
			{
				for(int column = owner.getColumnCount() - 1; column >= 0; column--)
					if(owner.getColumnClass(column) == TreeTableModel.class)
					{
						MouseEvent mouseEvent = (MouseEvent)event;
						int newID = mouseEvent.getID() != MouseEvent.MOUSE_RELEASED ? mouseEvent.getID() : MouseEvent.MOUSE_PRESSED;
						MouseEvent newEvent = new MouseEvent(owner.tree, newID, mouseEvent.getWhen(), mouseEvent.getModifiers(), mouseEvent.getX() - owner.getCellRect(0, column, true).x, mouseEvent.getY(), mouseEvent.getClickCount(), mouseEvent.isPopupTrigger());
						owner.tree.dispatchEvent(newEvent);
						break;
					}
			}
			return false;
		}
		
		private final TreeTable owner;

		public TreeTableCellEditor()
		{
			owner = TreeTable.this;
		}
	}
	
	public class TreeTableCellRenderer extends JTree implements TableCellRenderer
	{
		
		public void setBackground(Color background)
		{
			// Colors are kept in local fields instead of the component's own, and the renderer
			// counts as opaque whenever a background is set.
			this.background = background;
		}

		public Color getBackground()
		{
			return background;
		}

		public void setForeground(Color foreground)
		{
			this.foreground = foreground;
		}

		public Color getForeground()
		{
			return foreground;
		}

		public boolean isOpaque()
		{
			return background != null;
		}

		public void repaint()
		{}

		
		public void invalidate()
		{}

		
		public boolean isRowSelected(int row)
		{
			// owner is unset until the JTree constructor returns, so calls made during
			// construction see nothing selected.
			if(owner != null) return owner.isRowSelected(row);
			else
				return false;
		}

		public boolean isPathSelected(TreePath path)
		{
			// Tree selection mirrors table row selection, so nodes draw as selected exactly where
			// table rows are selected.
			return isRowSelected(getRowForPath(path));
		}
		
		public void setRowHeight(int rowHeight)
		{
			if(rowHeight > 0) super.setRowHeight(rowHeight);
		}

		
		public void setBounds(int x, int y, int w, int h)
		{
			// Keeps the cell's x and width but makes the tree span the whole table height from y
			// 0, so every row is laid out.
			super.setBounds(x, 0, w, owner.getHeight());
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)getCellRenderer();
			// The highlighted focused cell uses the menu selection color throughout. Other cells
			// get transparent node backgrounds over the table's selection color or transparent.
			if(owner.isHighlighted(row, column))
			{
				setBackground(selectionBackground);
				renderer.setBackground(selectionBackground);
				renderer.setBackgroundSelectionColor(selectionBackground);
				renderer.setBackgroundNonSelectionColor(selectionBackground);
			} else
			{
				renderer.setBackgroundSelectionColor(transparent);
				renderer.setBackgroundNonSelectionColor(transparent);
				if(isSelected) setBackground(table.getSelectionBackground());
				else
					setBackground(transparent);
			}
			focused = hasFocus;
			renderedRow = row;
			renderedColumn = column;
			return this;
		}

		
		public void paint(Graphics graphics)
		{
			// shift so that only the rendered row of the whole tree is painted into the cell
			int rowOffset = renderedRow * getRowHeight() + 1;
			graphics.translate(0, -rowOffset);
			super.paint(graphics);
			graphics.translate(0, rowOffset);
			if(focused)
			{
				// The focus border uses the cell's size from the table, since the tree itself is
				// sized to the whole table.
				Rectangle visibleRect = owner.getCellRect(renderedRow, renderedColumn, false);
				graphics.setColor(TableColors.focusBorderColor);
				graphics.drawRect(0, 0, visibleRect.width - 1, visibleRect.height - 1);
			}
		}

		public void updateUI()
		{
			super.updateUI();
			TreeCellRenderer renderer = getCellRenderer();
			if(renderer instanceof DefaultTreeCellRenderer)
			{
				DefaultTreeCellRenderer defaultRenderer = (DefaultTreeCellRenderer)renderer;
				// Selected node text and background take the table's selection colors.
				defaultRenderer.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
				defaultRenderer.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
			}
		}

		private Color background;
		private Color foreground;
		public Color transparent;
		public Color selectionBackground;
		public boolean focused;
		public int renderedRow;
		public int renderedColumn;
		private final TreeTable owner;

		public TreeTableCellRenderer()
		{
			// Fully transparent color, alpha 0, used for non-highlighted backgrounds.
			transparent = new Color(0, 0, 0, 0);
			// Highlight color for the focused cell.
			selectionBackground = UIManager.getColor("MenuItem.selectionBackground");
			owner = TreeTable.this;
		}
	}

}
