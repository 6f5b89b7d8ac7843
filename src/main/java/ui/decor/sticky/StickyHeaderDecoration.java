package ui.decor.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * This item decoration gives any item view the capability to "stick" to the top of the RecyclerView
 * for any adapter that implements {@link StickyHeaderFilter}
 * and returns {@code true} for any view type id that returns {@code true} from
 * {@link StickyHeaderFilter#isStickyType(int)}.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
  /**
   * Only ever holds an adapter that implements StickyHeaderFilter, or null; onDraw enforces this
   * before any cast.
   */
  public RecyclerView.Adapter adapter = null;
  public View headerView = null;
  public int stickyOffset;
  public Rect clipRect;
  public int headerPosition = RecyclerView.NO_POSITION;
  /**
   * Answers are per view type and belong to the current adapter; they are cleared whenever the
   * adapter changes.
   */
  public Map<Integer, Boolean> stickyTypeCache = new HashMap<>();

  /**
   * Checks to see if the view type with the specified {@code viewTypeId} is noted to be for a
   * sticky header.
   *
   * @param viewTypeId the view type id
   * @return true if this view type id is for a sticky header, false otherwise
   */
  public final boolean isStickyViewType(final int viewTypeId) {
    if (!stickyTypeCache.containsKey(viewTypeId)) {
      stickyTypeCache.put(viewTypeId,
          ((StickyHeaderFilter) adapter).isStickyType(viewTypeId));
    }

    // Never null here, because isStickyType returns a primitive that is boxed on insert.
    return stickyTypeCache.get(viewTypeId);
  }

  @Override
  public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
    /*
     Check that the adapter is the same as the one we used last time and if it isn't then perform
     cleanup.
      */
    if (adapter != parent.getAdapter()) {
      // Reset all values
      headerView = null;
      headerPosition = RecyclerView.NO_POSITION;
      // Cached answers and the bound header came from the previous adapter and may not apply to
      // the new one.
      stickyTypeCache.clear();

      // Ensure the adapter is the right type
      if (parent.getAdapter() instanceof StickyHeaderFilter) {
        adapter = parent.getAdapter();
      } else {
        adapter = null;
      }
    }

    // If the layout manager isn't a linear layout manager then just don't do stickies
    if (parent.getLayoutManager() instanceof LinearLayoutManager) {
      /*
     Get the first visible item position
       */
      final int firstVisibleItemPosition
          = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();

      /*
       Look back up from that first visible view position and find the nearest sticky type cell.
        */
      int stickyPosition = RecyclerView.NO_POSITION;
      if (adapter != null && firstVisibleItemPosition <= adapter.getItemCount()) {
        // For loop from first visible item back to 0
        for (int i = firstVisibleItemPosition; i >= 0; i--) {
          /*
           The first sticky type found going back is the closest to the first visible item.
           */
          if (isStickyViewType(
              adapter.getItemViewType(i))) {
            stickyPosition = i;
            break;
          }
        }
      }

      if (stickyPosition == RecyclerView.NO_POSITION) {
        headerView = null;
        headerPosition = RecyclerView.NO_POSITION;
      }

      /*
       If this is a sticky position and it isn't already in play then lets take a snap shot of it,
       bind it to our view holder and use it as the canvas overlay until it changes again
        */
      if (stickyPosition != RecyclerView.NO_POSITION
          && headerPosition != stickyPosition) {
        headerPosition = stickyPosition;

        // Create the view holder and bind it to the adapter view
        final int viewType = adapter.getItemViewType(headerPosition);
        final RecyclerView.ViewHolder viewHolder
            = adapter.createViewHolder(parent, viewType);
        adapter.bindViewHolder(viewHolder, headerPosition);

        // Get a height measurement spec based on the layout params or the view height
        headerView = viewHolder.itemView;
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        if (lp == null) {
          lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
          headerView.setLayoutParams(lp);
        }
        int heightMode = View.MeasureSpec.getMode(lp.height);
        int heightSize = View.MeasureSpec.getSize(lp.height);
        // A fixed layout height such as 48px reads as mode UNSPECIFIED with size 48, so it is
        // turned into EXACTLY 48.
        if (heightMode == View.MeasureSpec.UNSPECIFIED) {
          heightMode = View.MeasureSpec.EXACTLY;
        }
        final int maxHeight =
            parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();

        // Limit the height to the available space
        if (heightSize > maxHeight) {
          // The header is never taller than the parent's height inside its padding.
          heightSize = maxHeight;
        }

        // Setup the spec
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth()
            - parent.getPaddingLeft()
            - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        // Measure the view and layout it
        headerView.measure(widthSpec, heightSpec);
        // The view is never attached to the parent, so it is laid out at the origin; its on-screen
        // position comes from the canvas translation in onDrawOver.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
      }
    }

    /*
     If we've got a sticky header and we've got it bound to a view then we can draw it over the
     recycler view.
     */
    if (headerView != null) {
      /*
       Draw the view over the top
       */
      final int textAreaTop = headerView.getTop();
      // After the layout at the origin the top is 0, so this equals the header height.
      final int textAreaBot = textAreaTop + headerView.getHeight();

      // Get the next view below the top of our sticky but add 1 as a fudge factor so we avoid
      // drawing dividers over it
      final View next =
          parent.findChildViewUnder(c.getWidth() / 2f, textAreaBot + 1);

      // Get the position and view type and check for sticky types
      final int adapterPosition = parent.getChildPosition(next);
      final boolean isMatchingPosition = (adapterPosition != RecyclerView.NO_POSITION
          && isStickyViewType(adapter.getItemViewType(adapterPosition)));

      // Calculate the draw offset which will be the dividing line between the header and the next
      // view
      stickyOffset = (isMatchingPosition) ? next.getTop() - headerView.getHeight() : 0;

      // Set the clip rect for this view so we don't render over dividers or the next sticky header
      // in the case of stacked stickies
      clipRect = c.getClipBounds();
      // onDraw runs before the children and onDrawOver after them, so clipRect and stickyOffset
      // are handed over to onDrawOver, which resets top to 0.
      clipRect.top = stickyOffset - headerView.getHeight();
      c.clipRect(clipRect);
    }
  }

  @Override
  public void onDrawOver(final Canvas c, final RecyclerView parent,
      final RecyclerView.State state) {
    /*
     If we've got a sticky header then lets save the current state of the recycler view, apply the
     clip rect for this view before translating so we don't overlap other headers, draw the view,
     then restore the recycler view.
     */
    if (headerView != null) {
      // Save and restore keep the clip and translation from leaking into any later drawing on this
      // canvas.
      c.save();
      clipRect.top = 0;
      c.clipRect(clipRect, Region.Op.INTERSECT);
      c.translate(0f, stickyOffset);
      headerView.draw(c);
      c.restore();
    }
  }

  /**
   * Defines a mechanism for informing the sticky header item decoration which types are for a
   * sticky header.
   */
  public interface StickyHeaderFilter {

    /**
     * Called only once per view type for each adapter because results are cached, so the answer
     * must not change over time.
     */
    boolean isStickyType(final int viewType);
  }
}
